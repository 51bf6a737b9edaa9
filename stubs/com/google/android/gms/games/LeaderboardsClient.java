/*
 * Stand-in for Play Games Services' LeaderboardsClient (com.google.android.gms.games). Scores go to
 * the device-local store (the best one per leaderboard stays); the leaderboard screens are Intents
 * whose extras carry the stored best scores. Every call needs the GamesSignInClient that made
 * this client to be signed in.
 */
package com.google.android.gms.games;

import android.content.Intent;

import java.util.Map;
import java.util.TreeMap;

/**
 * リーダーボード(スタンドイン)
 */
public final class LeaderboardsClient {
	/** 1つのリーダーボードの画面 */
	public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
	/** 全リーダーボードの一覧画面 */
	public static final String ACTION_VIEW_ALL_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
	/** String: リーダーボードID */
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
	/** long: 最高点(まだ点がなければ入らない) */
	public static final String EXTRA_SCORE = "com.google.android.gms.games.SCORE";
	/** String[]: 点のあるリーダーボードID(ID順) */
	public static final String EXTRA_LEADERBOARD_IDS = "com.google.android.gms.games.LEADERBOARD_IDS";
	/** long[]: EXTRA_LEADERBOARD_IDS と同じ順の最高点 */
	public static final String EXTRA_SCORES = "com.google.android.gms.games.SCORES";

	private final GamesSignInClient signIn;
	private final LocalGamesStore store;

	LeaderboardsClient(GamesSignInClient signIn, LocalGamesStore store) {
		this.signIn = signIn;
		this.store = store;
	}

	public void submitScore(String leaderboardId, long score) {
		signIn.checkSignedIn();
		store.submitScore(leaderboardId, score);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		signIn.checkSignedIn();
		Intent intent = new Intent(ACTION_VIEW_LEADERBOARD);
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		Long best = store.getBestScores().get(leaderboardId);
		if (best != null) intent.putExtra(EXTRA_SCORE, best.longValue());
		return intent;
	}

	public Intent getAllLeaderboardsIntent() {
		signIn.checkSignedIn();
		TreeMap<String, Long> scores = store.getBestScores();
		String[] ids = new String[scores.size()];
		long[] values = new long[scores.size()];
		int i = 0;
		for (Map.Entry<String, Long> e : scores.entrySet()) {
			ids[i] = e.getKey();
			values[i] = e.getValue();
			i++;
		}
		Intent intent = new Intent(ACTION_VIEW_ALL_LEADERBOARDS);
		intent.putExtra(EXTRA_LEADERBOARD_IDS, ids);
		intent.putExtra(EXTRA_SCORES, values);
		return intent;
	}
}
