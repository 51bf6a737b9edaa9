/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which is not on Maven
 * Central. It only carries the members this project calls; no network is used.
 */
package com.google.android.gms.ads;

/**
 * 広告リクエスト(スタンドイン): 中身を持たない要求
 */
public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
