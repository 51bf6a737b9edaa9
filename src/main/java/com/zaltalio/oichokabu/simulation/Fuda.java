/*
 * Models one card of a 40-card deck whose identity is its FUDAINDEX ordinal. The constructors
 * derive the month, number, type and TANINDEX from that index. The static initYamaFuda builds one
 * card per index and can shuffle them. The evaluator compares cards by their number field.
 */
package com.zaltalio.oichokabu.simulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fuda {

	public enum TYPE {
		KOU, TANE, TAN, KASU
	}

	public enum MODE {
		KABU, HANAFUDA, TRUMP
	}

	public static enum TANINDEX {
		MATSU_TAN,
		UME_TAN,
		SAKURA_TAN,
		BOTAN_TAN,
		KIKU_TAN,
		MOMIJI_TAN,
		FUJI_TAN,
		SHOBU_TAN,
		HAGI_TAN,
		YANAGI_TAN,
		OTHER
	};

	/**
	 * Entries come in groups of four per month, so ordinal / 4 gives the month from 0 to 9. The
	 * switches below match on these names, so the order and names must stay in step with them.
	 */
	public static enum FUDAINDEX {
		MATSU_KOU,
		MATSU_TAN,
		MATSU_KASU_1,
		MATSU_KASU_2,
		UME_TANE,
		UME_TAN,
		UME_KASU_1,
		UME_KASU_2,
		SAKURA_KOU,
		SAKURA_TAN,
		SAKURA_KASU_1,
		SAKURA_KASU_2,
		FUJI_TANE,
		FUJI_TAN,
		FUJI_KASU_1,
		FUJI_KASU_2,
		SHOBU_TANE,
		SHOBU_TAN,
		SHOBU_KASU_1,
		SHOBU_KASU_2,
		BOTAN_TANE,
		BOTAN_TAN,
		BOTAN_KASU_1,
		BOTAN_KASU_2,
		HAGI_TANE,
		HAGI_TAN,
		HAGI_KASU_1,
		HAGI_KASU_2,
		SUSUKI_KOU,
		SUSUKI_TANE,
		SUSUKI_KASU_1,
		SUSUKI_KASU_2,
		KIKU_TANE,
		KIKU_TAN,
		KIKU_KASU_1,
		KIKU_KASU_2,
		MOMIJI_TANE,
		MOMIJI_TAN,
		MOMIJI_KASU_1,
		MOJIJI_KASU_2
	};

	public FUDAINDEX fudaIndex;
	public int tsuki;
	public TYPE type;
	public MODE mode;
	public TANINDEX tanIndex;
	public int number;


	/**
	 * Returns a new list of 40 cards with indexes 0 to 39 in order, shuffled with the default
	 * randomness of Collections.shuffle when requested.
	 */
	public static List<Fuda> initYamaFuda(boolean shuffle) {
		List<Fuda> tempFuda = new ArrayList<Fuda>();

		int fudaNum = 40;

		for (int i = 0; i < fudaNum; i++) {
			tempFuda.add(new Fuda(i));
		}

		if (shuffle) {
			Collections.shuffle(tempFuda);
		}

		return tempFuda;
	}

	public Fuda(int _fudaIndex) {
		mode = MODE.KABU;
		// An index outside 0 to 39 throws ArrayIndexOutOfBoundsException.
		fudaIndex = FUDAINDEX.values()[_fudaIndex];
		type = checkType(fudaIndex);
		tsuki = checkTsuki(fudaIndex);
		tanIndex = checkTanIndex(fudaIndex);
		number = checkNumber(fudaIndex);
	}

	/**
	 * Only this constructor sets a mode other than KABU, and none of the derived fields depend on
	 * the mode.
	 */
	public Fuda(FUDAINDEX _fudaIndex, MODE _mode) {
		mode = _mode;
		fudaIndex = _fudaIndex;
		type = checkType(_fudaIndex);
		tsuki = checkTsuki(_fudaIndex);
		tanIndex = checkTanIndex(fudaIndex);
		number = checkNumber(fudaIndex);
	}

	public Fuda(FUDAINDEX _fudaIndex) {
		mode = MODE.KABU;
		fudaIndex = _fudaIndex;
		type = checkType(_fudaIndex);
		tsuki = checkTsuki(_fudaIndex);
		tanIndex = checkTanIndex(fudaIndex);
		number = checkNumber(fudaIndex);
	}

	/**
	 * Gives the same result as the month: for example, SUSUKI_KOU has ordinal 28, and 28 / 4 = 7.
	 */
	private int checkNumber(FUDAINDEX fuda) {
		return fuda.ordinal() / 4;
	}

	public final int checkTsuki(FUDAINDEX fuda) {
		return fuda.ordinal() / 4;
	}

	/**
	 * Maps each of the nine TAN cards to its own TANINDEX entry and every other card to OTHER.
	 */
	public final TANINDEX checkTanIndex(FUDAINDEX fuda) {
		TANINDEX tanindex;
		switch (fuda) {
		case MATSU_TAN:
			tanindex = TANINDEX.MATSU_TAN;
			break;
		case UME_TAN:
			tanindex = TANINDEX.UME_TAN;
			break;
		case SAKURA_TAN:
			tanindex = TANINDEX.SAKURA_TAN;
			break;
		case BOTAN_TAN:
			tanindex = TANINDEX.BOTAN_TAN;
			break;
		case KIKU_TAN:
			tanindex = TANINDEX.KIKU_TAN;
			break;
		case MOMIJI_TAN:
			tanindex = TANINDEX.MOMIJI_TAN;
			break;
		case FUJI_TAN:
			tanindex = TANINDEX.FUJI_TAN;
			break;
		case SHOBU_TAN:
			tanindex = TANINDEX.SHOBU_TAN;
			break;
		case HAGI_TAN:
			tanindex = TANINDEX.HAGI_TAN;
			break;
		default:
			tanindex = TANINDEX.OTHER;
			break;
		}
		return tanindex;
	}

	/**
	 * Marks 9 cards as TAN, 3 as KOU and 8 as TANE, and the default case gives KASU to the
	 * remaining 20 cards.
	 */
	public static TYPE checkType(FUDAINDEX fuda) {
		TYPE t;
		switch (fuda) {
		case MATSU_TAN:
		case UME_TAN:
		case SAKURA_TAN:
		case BOTAN_TAN:
		case KIKU_TAN:
		case MOMIJI_TAN:
		case FUJI_TAN:
		case SHOBU_TAN:
		case HAGI_TAN:
			t = TYPE.TAN;
			break;
		case MATSU_KOU:
		case SAKURA_KOU:
		case SUSUKI_KOU:
			t = TYPE.KOU;
			break;
		case UME_TANE:
		case FUJI_TANE:
		case SHOBU_TANE:
		case BOTAN_TANE:
		case HAGI_TANE:
		case SUSUKI_TANE:
		case KIKU_TANE:
		case MOMIJI_TANE:
			t = TYPE.TANE;
			break;
		default:
			t = TYPE.KASU;
			break;
		}

		return t;
	}
}
