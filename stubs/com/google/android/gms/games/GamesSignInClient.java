/*
 * Stand-in for the Google Play Games Services sign-in client (com.google.android.gms.games), which
 * is not on Maven Central. Signing in needs no account: it signs in the device-local player for
 * as long as this client lives (one app session, like the old GoogleApiClient connection), and
 * the leaderboards and achievements clients it hands out work while it is signed in. Scores and
 * achievements are kept on the device (LocalGamesStore). Unlike the real clients it answers at
 * once instead of through Tasks.
 */
package com.google.android.gms.games;

import android.content.Context;

/**
 * サインイン(スタンドイン)
 */
public final class GamesSignInClient {
	private final LocalGamesStore store;
	private boolean signedIn;

	public GamesSignInClient(Context context) {
		store = new LocalGamesStore(context);
	}

	/**
	 * 端末内のプレイヤーでサインインする
	 * @return サインインできた場合 true
	 */
	public boolean signIn() {
		signedIn = true;
		return signedIn;
	}

	public void signOut() {
		signedIn = false;
	}

	public boolean isAuthenticated() {
		return signedIn;
	}

	public LeaderboardsClient getLeaderboardsClient() {
		return new LeaderboardsClient(this, store);
	}

	public AchievementsClient getAchievementsClient() {
		return new AchievementsClient(this, store);
	}

	/**
	 * サインインしていなければ例外(本物の SIGN_IN_REQUIRED にあたる)
	 */
	void checkSignedIn() {
		if (!signedIn) throw new IllegalStateException("SIGN_IN_REQUIRED");
	}
}
