/*
 * Static lookups from numeric resource ids to asset paths under data/, plus the shared colors for
 * menus, coins, bets, yaku and win or lose marks. Only the texture lookup depends on its id. Sound
 * and music build their paths from the number, and the skin, font and message lookups return fixed
 * paths.
 */
package com.zaltalio.oichokabu;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;

/**
 * リソースIDとファイルパス、部品の色
 */
public class OichokabuResource {
	public static final Color COLOR_MENU_UP = new Color(1f, 1f, 1f, 1f);
	public static final Color COLOR_MENU_PRESS = new Color(1f, 0.85f, 0.2f, 1f);
	public static final Color COLOR_RED = new Color(0.85f, 0.1f, 0.1f, 1f);
	public static final Color COLOR_ORANGE = new Color(1f, 0.55f, 0f, 1f);
	public static final Color COLOR_COIN1 = new Color(0.75f, 0.75f, 0.75f, 1f);
	public static final Color COLOR_COIN5 = new Color(0.3f, 0.6f, 1f, 1f);
	public static final Color COLOR_COIN25 = new Color(0.2f, 0.8f, 0.3f, 1f);
	public static final Color COLOR_COIN100 = new Color(1f, 0.3f, 0.3f, 1f);
	public static final Color COLOR_COIN500 = new Color(0.7f, 0.3f, 0.9f, 1f);
	public static final Color COLOR_COIN2000 = new Color(1f, 0.6f, 0.1f, 1f);
	public static final Color COLOR_COIN5000 = new Color(0.1f, 0.8f, 0.8f, 1f);
	public static final Color COLOR_COIN25000 = new Color(1f, 0.85f, 0.1f, 1f);
	public static final Color COLOR_BET = new Color(1f, 0.9f, 0.3f, 1f);
	public static final Color COLOR_BETLINE = new Color(1f, 0.8f, 0.2f, 0.8f);
	public static final Color COLOR_YAKU = new Color(1f, 0.95f, 0.6f, 1f);
	public static final Color COLOR_YAKU2 = new Color(1f, 1f, 0.4f, 1f);
	public static final Color COLOR_WIN = new Color(1f, 0.3f, 0.2f, 1f);
	public static final Color COLOR_LOSE = new Color(0.4f, 0.5f, 1f, 1f);

	/** 背景グラデーションの上端の色(インデックスは Background.setGradation の番号) */
	private static final Color[] GRADATION = {
		new Color(0.1f, 0.1f, 0.3f, 1f),
		new Color(0.3f, 0.1f, 0.1f, 1f),
		new Color(0.1f, 0.3f, 0.1f, 1f),
		new Color(0.05f, 0.35f, 0.2f, 1f),
	};

	public static Color getColor(int index) {
		// The index wraps around the four colors, so 5 gives the same color as 1; a negative index
		// gives a negative remainder and fails.
		return GRADATION[index % GRADATION.length];
	}

	/**
	 * Ids not listed, such as 10100 loaded at startup, fall through to the default ui atlas.
	 */
	public static String getTexturePath(int textureNo) {
		switch (textureNo) {
		case 10000: return "data/hanafuda.atlas";
		case 10010: return "data/kabu.atlas";
		case 10020: return "data/trump.atlas";
		case 10150: return "data/yaku.atlas";
		default: return "data/ui.atlas";
		}
	}

	public static String getSkinPath(int type) {
		return "data/uiskin.json";
	}

	public static String getFontPath(int fontNo) {
		return "data/font.fnt";
	}

	/**
	 * For example, sound 3 maps to data/sound/se3.wav; music uses the bgm prefix in the same way.
	 */
	public static String getSoundPath(int soundNo) {
		return "data/sound/se" + soundNo + ".wav";
	}

	public static String getMusicPath(int musicNo) {
		return "data/sound/bgm" + musicNo + ".wav";
	}

	/**
	 * 英語のメッセージファイルだけを持つので言語によらず同じものを返す
	 */
	public static ArrayList<String> getMessageData(int messageNo) {
		// A new list is built on each call, so the caller may change it.
		ArrayList<String> list = new ArrayList<String>();
		list.add("data/messages.txt");
		return list;
	}
}
