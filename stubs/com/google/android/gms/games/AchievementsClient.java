/*
 * Stand-in for Play Games Services' AchievementsClient (com.google.android.gms.games). Unlocked
 * achievements go to the device-local store; the achievements screen is an Intent whose extra
 * lists them. Every call needs the GamesSignInClient that made it to be signed in.
 */
package com.google.android.gms.games;

import android.content.Intent;

import java.util.TreeSet;

/**
 * 実績(スタンドイン)
 */
public final class AchievementsClient {
	/** 実績の画面 */
	public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
	/** String[]: 解除済み実績ID(ID順) */
	public static final String EXTRA_UNLOCKED_IDS = "com.google.android.gms.games.UNLOCKED_IDS";

	private final GamesSignInClient signIn;
	private final LocalGamesStore store;

	AchievementsClient(GamesSignInClient signIn, LocalGamesStore store) {
		this.signIn = signIn;
		this.store = store;
	}

	public void unlock(String achievementId) {
		signIn.checkSignedIn();
		store.unlock(achievementId);
	}

	public Intent getAchievementsIntent() {
		signIn.checkSignedIn();
		TreeSet<String> ids = store.getUnlocked();
		Intent intent = new Intent(ACTION_VIEW_ACHIEVEMENTS);
		intent.putExtra(EXTRA_UNLOCKED_IDS, ids.toArray(new String[0]));
		return intent;
	}
}
