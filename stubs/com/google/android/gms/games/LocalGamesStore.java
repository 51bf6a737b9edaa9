/*
 * Part of the Play Games Services stand-in (com.google.android.gms.games): the device-local store
 * that replaces the Play Games servers. It holds each leaderboard's best score and the unlocked
 * achievements in one SharedPreferences file of the application.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 端末内の Play Games データ(リーダーボード最高点、解除済み実績)
 */
final class LocalGamesStore {
	private static final String PREF_NAME = "com.google.android.gms.games.local";
	private static final String KEY_ACHIEVEMENTS = "achievements";
	private static final String KEY_SCORE = "score.";

	private final SharedPreferences prefs;

	LocalGamesStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 点数を送る。リーダーボードごとに高い方を残す
	 */
	void submitScore(String leaderboardId, long score) {
		String key = KEY_SCORE + leaderboardId;
		if (prefs.contains(key) && prefs.getLong(key, 0) >= score) return;
		prefs.edit().putLong(key, score).commit();
	}

	/**
	 * @return リーダーボードIDごとの最高点(ID順)
	 */
	TreeMap<String, Long> getBestScores() {
		TreeMap<String, Long> scores = new TreeMap<String, Long>();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			if (e.getKey().startsWith(KEY_SCORE)) {
				scores.put(e.getKey().substring(KEY_SCORE.length()), (Long) e.getValue());
			}
		}
		return scores;
	}

	/**
	 * 実績を解除済みにする(解除済みなら何もしない)
	 */
	void unlock(String achievementId) {
		TreeSet<String> ids = getUnlocked();
		if (ids.add(achievementId)) prefs.edit().putStringSet(KEY_ACHIEVEMENTS, ids).commit();
	}

	/**
	 * @return 解除済み実績ID(ID順)
	 */
	TreeSet<String> getUnlocked() {
		return new TreeSet<String>(prefs.getStringSet(KEY_ACHIEVEMENTS, new TreeSet<String>()));
	}
}
