package com.zaltalio.oichokabu;

import com.zaltalio.baseframe.Settings;

/**
 * アプリケーション環境設定
 * 環境設定情報
 *
 */
public class OichokabuSettings extends Settings {
	/**
	 * 背景色
	 */
	public int backColor;
	/**
	 * BGME設定
	 */
	public boolean bgmEnabled;
	/**
	 * 札の種類
	 */
	public int fudaType;
	/**
	 * 自動ヒット
	 */
	public boolean autoHit;
	/**
	 * 保存局面の有無
	 */
	public boolean hasKyokumen;
	/**
	 * ゲーム最大ラウンド数
	 */
	public int gameRounds;
	/**
	 * 画面向き指定
	 */
	public int orientationType;

	/**
	 * ゲームラウンド数を取得する
	 * @return ラウンド数(5 または 10)
	 */
	public int getGameRound() {
		// Anything other than exactly 5, including the unset 0, is treated as 10 rounds.
		if (gameRounds != 5) return 10;
		return 5;
	}

	/**
	 * 自動ログイン
	 */
	public boolean autoSignIn;
}
