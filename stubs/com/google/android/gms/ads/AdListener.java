/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): the ad events an app
 * overrides. The stand-in InterstitialAd calls onAdClosed when its shown ad is closed.
 */
package com.google.android.gms.ads;

/**
 * 広告のイベントを受け取る(スタンドイン)
 */
public abstract class AdListener {
	/**
	 * 表示した広告が閉じられた
	 */
	public void onAdClosed() {
	}
}
