/*
 * Wraps a Play Games sign-in client and forwards leaderboard and achievement requests to it,
 * refusing each request with false while not signed in. setup must run before anything else does
 * work: until then the client is null, signIn returns false, signOut does nothing and every show
 * or submit call returns false. After each sign-in or sign-out, the signed-in flag is copied into
 * GameState, so game code can read it without touching this class.
 */
package com.zaltalio.android.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.zaltalio.baseframe.GameState;

/**
 * Google Play Gamesへのサインインと、リーダーボード・実績の呼び出し。
 * サインイン状態は GameState に反映する(ゲームのメニューが表示に使う)。
 * サインインしていない間の要求は何もせず false を返す。
 */
public class BaseGameHelper {
	private static final String TAG = "BaseGameHelper";
	/** リーダーボード・実績画面の requestCode(結果は使わない) */
	public static final int RC_UNUSED = 5001;

	private final BaseGameActivity mActivity;
	private GamesSignInClient mSignInClient;
	private boolean mToastInvitation;

	/**
	 * Activityのコンストラクタで作られる。サインインのクライアントは setup() で作る
	 */
	public BaseGameHelper(BaseGameActivity activity) {
		mActivity = activity;
	}

	/**
	 * 招待を受けた時にトーストで知らせるか。
	 * (このゲームは対戦をせず、サインインのサービスも招待を送らないので、値を持つだけ)
	 */
	public void setToastInvitation(boolean toast) {
		mToastInvitation = toast;
	}

	/**
	 * ActivityのonCreateから呼ぶ。サインインしていない状態で始める
	 */
	void setup() {
		// Each setup starts with the shared GameState marked as signed out.
		mSignInClient = new GamesSignInClient(mActivity);
		GameState.getInstance().setSignIn(false);
	}

	/**
	 * @return サインインできた場合 true
	 */
	public boolean signIn() {
		if (mSignInClient == null) return false;
		// Skips a new sign-in when the client already reports itself as authenticated.
		if (!mSignInClient.isAuthenticated()) {
			mSignInClient.signIn();
		}
		// The result is whatever the client reports right after signIn returns, and the same value
		// is stored in GameState.
		return updateState();
	}

	public void signOut() {
		if (mSignInClient == null) return;
		mSignInClient.signOut();
		updateState();
	}

	public boolean isSignedIn() {
		return mSignInClient != null && mSignInClient.isAuthenticated();
	}

	/**
	 * リーダーボードの画面を開く
	 * @param leaderboardId リーダーボードID(空なら全リーダーボードの一覧)
	 * @return 画面を開いた場合 true
	 */
	public boolean showLeaderboard(String leaderboardId) {
		if (!isSignedIn()) return false;
		LeaderboardsClient leaderboards = mSignInClient.getLeaderboardsClient();
		// Both null and "" open the list of all leaderboards; GameState's default key is "", so
		// the list opens until a key is set.
		if (leaderboardId == null || leaderboardId.isEmpty()) {
			return startScreen(leaderboards.getAllLeaderboardsIntent());
		}
		return startScreen(leaderboards.getLeaderboardIntent(leaderboardId));
	}

	/**
	 * 実績の画面を開く
	 * @return 画面を開いた場合 true
	 */
	public boolean showAchievements() {
		if (!isSignedIn()) return false;
		return startScreen(mSignInClient.getAchievementsClient().getAchievementsIntent());
	}

	/**
	 * @return 送った場合 true
	 */
	public boolean submitScore(String leaderboardId, long score) {
		// A null ID is refused, but an empty one is passed on to the client.
		if (!isSignedIn() || leaderboardId == null) return false;
		mSignInClient.getLeaderboardsClient().submitScore(leaderboardId, score);
		return true;
	}

	/**
	 * @return 送った場合 true
	 */
	public boolean unlockAchievement(String achievementId) {
		if (!isSignedIn() || achievementId == null) return false;
		mSignInClient.getAchievementsClient().unlock(achievementId);
		return true;
	}

	/**
	 * Mirrors the client's state into GameState; used after both sign-in and sign-out.
	 */
	private boolean updateState() {
		boolean signedIn = isSignedIn();
		GameState.getInstance().setSignIn(signedIn);
		return signedIn;
	}

	private boolean startScreen(Intent intent) {
		try {
			// The request code marks these screens; their results are not read in this class.
			mActivity.startActivityForResult(intent, RC_UNUSED);
			return true;
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "No screen for " + intent.getAction(), e);
			return false;
		}
	}
}
