/*
 * Runs on the main looper and turns message codes sent by the game into sign-in, leaderboard,
 * achievement and banner calls on the helper and the activity. Codes that are not listed pass
 * through the switch untouched, which leaves them to subclasses.
 */
package com.zaltalio.android.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltalio.baseframe.GameState;

/**
 * ゲームから送られたメッセージ(GameState.sendEventMsg)をメインスレッドで処理する。
 * サインイン、リーダーボード、実績、バナー広告の表示を受け持つ。
 * ゲームごとのメッセージはサブクラスが super.handleMessage の後で処理する。
 */
public class GameHandler extends Handler {
	/** サインイン */
	public static final int MSG_SIGN_IN = 150001;
	/** サインアウト */
	public static final int MSG_SIGN_OUT = 150011;
	/** 実績画面 */
	public static final int MSG_SHOW_ACHIEVEMENTS = 150066;
	/** リーダーボード画面(IDは GameState.getLeaderboadKey()) */
	public static final int MSG_SHOW_LEADERBOARD = 150077;
	/** スコア送信(arg1: スコア, obj: リーダーボードID) */
	public static final int MSG_SUBMIT_SCORE = 17700;
	/** 実績解除(obj: 実績ID) */
	public static final int MSG_UNLOCK_ACHIEVEMENT = 17610;

	private final BaseGameActivity mActivity;
	private final BaseGameHelper mHelper;

	public GameHandler(BaseGameActivity activity, BaseGameHelper helper) {
		// Binding to the main looper puts handleMessage on the UI thread, which starting
		// activities and changing view visibility both need.
		super(Looper.getMainLooper());
		mActivity = activity;
		mHelper = helper;
	}

	public BaseGameActivity getActivity() {
		return mActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_SIGN_IN:
				mHelper.signIn();
				break;
			case MSG_SIGN_OUT:
				mHelper.signOut();
				break;
			case MSG_SHOW_ACHIEVEMENTS:
				mHelper.showAchievements();
				break;
			case MSG_SHOW_LEADERBOARD:
				// The leaderboard ID is read from GameState when the message is handled, not when
				// it was sent.
				mHelper.showLeaderboard(GameState.getInstance().getLeaderboadKey());
				break;
			case MSG_SUBMIT_SCORE:
				// arg1 is an int, so scores are limited to the int range before they are widened
				// to long.
				mHelper.submitScore((String) msg.obj, msg.arg1);
				break;
			case MSG_UNLOCK_ACHIEVEMENT:
				mHelper.unlockAchievement((String) msg.obj);
				break;
			case GameState.MSG_SHOW_AD:
				// An arg1 of 1 shows the banner; any other value hides it.
				mActivity.showAd(msg.arg1 == 1);
				break;
		}
	}
}
