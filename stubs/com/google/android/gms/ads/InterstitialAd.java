/*
 * Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), the older
 * constructor-based API the first commit calls. loadAd loads at once (no network); show() shows
 * the loaded ad once and records it, after which a new loadAd is needed, as with the real one.
 * Nothing is drawn, so the shown ad is closed at once and the listener hears onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * 全画面広告(スタンドイン)
 */
public final class InterstitialAd {
	private static final String TAG = "InterstitialAd";
	private String adUnitId;
	private boolean loaded;
	private int showCount;
	private AdListener listener;

	/**
	 * @param context 表示先(スタンドインでは使わない)
	 */
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		if (this.adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (adUnitId == null) throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * 読み込み済みの広告を一度だけ表示する。読み込まれていなければ何もしない
	 */
	public void show() {
		if (!loaded) {
			Log.w(TAG, "The interstitial has not loaded.");
			return;
		}
		loaded = false;
		showCount++;
		if (listener != null) listener.onAdClosed();
	}

	/**
	 * @return 表示した回数
	 */
	public int getShowCount() {
		return showCount;
	}
}
