/*
 * Target that GameState forwards game messages to; BaseGameActivity implements it on Android.
 */
package com.zaltalio.baseframe;

/**
 * ゲームからプラットフォーム側(Android、デスクトップ)へのメッセージ送信先
 */
public interface IPlatform {
	public void sendEventMsg(int what, int arg1, int arg2, String obj);
}
