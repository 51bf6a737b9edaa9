package com.zaltalio.baseframe;

/**
 * プラットフォーム側からゲームへの通知
 */
public interface IGameCallbacks {
	/**
	 * @param what イベントID
	 * @param data 付加情報(なければnull)
	 */
	public void receive(int what, Object data);
}
