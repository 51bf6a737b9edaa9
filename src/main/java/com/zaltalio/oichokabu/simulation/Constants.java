/*
 * Shared game constants: role and turn codes where KO is 1 and OYA is 0, player positions,
 * KOPLACE_NUM, language codes and card sizes.
 */
package com.zaltalio.oichokabu.simulation;

public interface Constants {
	public static final boolean D = false;
	public static final boolean ENABLE_REMOTE = true;

	public static final int KO = 1;
	public static final int OYA = 0;
	public static final int TURN_KO = 1;
	public static final int TURN_OYA = 0;

	public static final int PLAYER_UP = 0;
	public static final int PLAYER_DOWN = 1;

	public static final int KOPLACE_NUM = 4;

	public static final int FUDA_EMPTY = 99;

	public static final int LANG_ENG = 0;
	public static final int LANG_JP = 1;

	public static final float FUDA_SCALE = 1.5f;

	/**
	 * Card height and width after scaling: 85 * 1.5 = 127.5 and 51 * 1.5 = 76.5.
	 */
	public static final float H_FUDA=85*FUDA_SCALE;
	public static final float W_FUDA=51*FUDA_SCALE;
}
