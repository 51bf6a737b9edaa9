/*
 * Holds one hand's classification: yakuId, the sum of card values and Double/Triple flags, written
 * by YakuTester and read by Kyokumen. Ids 0 to 9 equal that sum modulo 10, and 10 to 12 are
 * special hands. Kyokumen compares plain yakuIds, so the constant order is the strength order.
 */
package com.zaltalio.oichokabu.simulation;

/**
 * 役を表すクラス
 */
public class Yaku {
	public static final int YAKU_BUTA = 0;
	public static final int YAKU_PIN = 1;
	public static final int YAKU_NIZOU = 2;
	public static final int YAKU_SANTA = 3;
	public static final int YAKU_YOTSUYA = 4;
	public static final int YAKU_GOKE = 5;
	public static final int YAKU_ROPPOU = 6;
	public static final int YAKU_SHICHIKEN = 7;
	public static final int YAKU_OICHO = 8;
	public static final int YAKU_KABU = 9;
	public static final int YAKU_SHIPPIN = 10;
	public static final int YAKU_KUPPIN = 11;
	public static final int YAKU_ARASHI = 12;
	/** 役の数 */
	public static final int NUM_YAKU = 13;

	/**
	 * 役の値
	 */
	int yakuId;
	/**
	 * 札の数値の合計
	 * */
	int value;

	public Yaku() {
		clear();
	}

	public void clear() {
		// A new or cleared Yaku is Buta with value 0 and neither flag set.
		yakuId = YAKU_BUTA;
		value = 0;
		setDouble(false);
		isTriple = false;
	}

	/**
	 * Copies all four fields from the argument.
	 */
	public void set(Yaku yaku) {
		yakuId = yaku.yakuId;
		value = yaku.value;
		setDouble(yaku.isDouble());
		isTriple = yaku.isTriple;
	}

	/**
	 * 役IDを取得する
	 * @return 役ID
	 */
	public int getYakuId() {
		return yakuId;
	}

	/**
	 * 役名を取得する
     * @return 役名
	 */
	public String getYakuName() {
		return getYakuName(yakuId);
	}

	/**
	 * 現在の役名を取得
     * @param yakuId 役ID
	 * @return 現在の役名
	 */
	public static String getYakuName(final int yakuId) {
		// Ids outside 0 to 12 match no case and give an empty name.
		String name = "";
		switch (yakuId){
		case YAKU_BUTA:
			name = "Buta";
			break;

		case YAKU_PIN:
			name = "Pin";
			break;
		case YAKU_NIZOU:
			name = "Nizou";
			break;
		case YAKU_SANTA:
			name = "Santa";
			break;
		case YAKU_YOTSUYA:
			name = "Yotsuya";
			break;
		case YAKU_GOKE:
			name = "Goke";
			break;
		case YAKU_ROPPOU:
			name = "Roppou";
			break;
		case YAKU_SHICHIKEN:
			name = "Shichiken";
			break;
		case YAKU_OICHO:
			name = "Oicho";
			break;
		case YAKU_KABU:
			name = "Kabu";
			break;
		case YAKU_SHIPPIN:
			name = "Shippin";
			break;
		case YAKU_KUPPIN:
			name = "Kuppin";
			break;
		case YAKU_ARASHI:
			name = "Arashi";
			break;
		}
		return name;
	}

	/**
	 * ダブル状態を取得する
     * @return ダブル状態ならtrue
	 */
	public boolean isDouble() {
		return isDouble;
	}

	public void setDouble(boolean isDouble) {
		this.isDouble = isDouble;
	}

	/**
	 * トリプル状態を取得する
     * @return トリプル状態ならtrue
	 */
	public boolean isTriple() {
		return isTriple;
	}

	public void setTriple(boolean isTriple) {
		this.isTriple = isTriple;
	}

	/**
	 * YakuTester sets isDouble for two-card Shippin or Kuppin and isTriple for three equal
	 * numbers; getRoundPoints pays a higher multiple for a triple.
	 */
	private boolean isDouble;
	private boolean isTriple;
}
