/*
 * Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): the banner sizes that
 * BaseGameActivity asks for, in dp, without the real SDK.
 */
package com.google.android.gms.ads;

/**
 * バナーの大きさ(dp)。幅 -1 は画面幅いっぱい、高さ -2 は画面の高さで決まる(スマートバナー)
 */
public final class AdSize {
	public static final int FULL_WIDTH = -1;
	public static final int AUTO_HEIGHT = -2;

	/** 320x50 dp */
	public static final AdSize BANNER = new AdSize(320, 50);
	/** 画面幅いっぱい、高さは画面の高さによって 32/50/90 dp */
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * @param screenWidthDp 画面の幅(dp)
	 * @return 広告の幅(dp)
	 */
	int getWidthDp(int screenWidthDp) {
		return width == FULL_WIDTH ? screenWidthDp : width;
	}

	/**
	 * @param screenHeightDp 画面の高さ(dp)
	 * @return 広告の高さ(dp)
	 */
	int getHeightDp(int screenHeightDp) {
		if (height != AUTO_HEIGHT) return height;
		if (screenHeightDp <= 400) return 32;
		if (screenHeightDp <= 720) return 50;
		return 90;
	}
}
