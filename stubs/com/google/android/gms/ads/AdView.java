/*
 * Stand-in for Google Mobile Ads' banner AdView (com.google.android.gms.ads). It measures itself
 * to the requested AdSize and draws a plain placeholder once loadAd has "loaded" it; no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * バナー広告のビュー(スタンドイン)
 */
public class AdView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AdSize adSize;
	private String adUnitId;
	private boolean loaded;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		if (this.adSize != null) throw new IllegalStateException("The ad size can only be set once on AdView.");
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId) {
		if (this.adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
		this.adUnitId = adUnitId;
	}

	/**
	 * 広告を読み込む(ネットワークは使わず、その場で読み込み済みになる)
	 */
	public void loadAd(AdRequest request) {
		if (adSize == null || adUnitId == null) {
			throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
		}
		// Marks the ad loaded at once with no network request, unlike the Google Mobile Ads
		// AdView, which loads asynchronously.
		loaded = true;
		invalidate();
	}

	/**
	 * @return loadAd を済ませた場合 true
	 */
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			setMeasuredDimension(0, 0);
			return;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Configuration conf = getResources().getConfiguration();
		int w = Math.round(adSize.getWidthDp(conf.screenWidthDp) * dm.density);
		int h = Math.round(adSize.getHeightDp(conf.screenHeightDp) * dm.density);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!loaded) return;
		// Draws a plain gray box labeled Ad instead of real ad content.
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(getHeight() * 0.4f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.65f, paint);
	}
}
