/*
 * Persists the game's preferences, statistics, a generated id and two saved game positions through
 * the inherited settings store. Settings and results are read through getVal and getLong and
 * written with put calls followed by flush. Saved positions are packed by saveKyokumen into a
 * fixed-width Code64 string, encrypted with a per-key cipher from getCriptor and stored as text,
 * and loadKyokumen must decode the fields in exactly the same order. Several flags are stored
 * inverted, with 1 meaning off, so the 0 default in isBgmEnable and isAutoSignIn reads as on.
 * Saving a position also refreshes the cached pocket value and pocket key that other getters read.
 */
package com.zaltalio.oichokabu;

import com.badlogic.gdx.Gdx;
import com.zaltalio.baseframe.SettingInfo;
import com.zaltalio.baseframe.Settings;
import com.zaltalio.baseframe.net.data.Code64;
import com.zaltalio.oichokabu.crypt.BlowfishCriptor;
import com.zaltalio.oichokabu.crypt.Criptor;
import com.zaltalio.oichokabu.crypt.RandomKey;
import com.zaltalio.oichokabu.simulation.Fuda;
import com.zaltalio.oichokabu.simulation.Kyokumen;

import java.util.Arrays;

public class OichokabuSettingInfo extends SettingInfo {
	private static final String TAG = OichokabuSettingInfo.class.getSimpleName();
	private static final boolean DEBUG = false;

	public static final String SP_TOTAL = "Total";
	public static final String SP_TOTAL_LOSE = "TotalLose";
	public static final String SP_TOTAL_WIN = "TotalWin";
	public static final String SP_HIGHSCORE = "Highscore";
	public static final String SP_UNIT_ID = "UnitId";
	public static final String SP_BGM = "BgmEnable";
	public static final String SP_AUTOHIT = "AutoHit";
	public static final String SP_HAS_KYOKUMEN = "HashKyokumen";
	public static final String SP_KYOKUMEN = "Kyokumen";
	public static final String SP_ROUND_5 = "TotalRound5Highscore";
	public static final String SP_ROUND_10 = "TotalRound10Highscore";
	public static final String SP_GAME_ROUNDS = "GameRounds";
	public static final String SP_ORIENTATION_TYPE = "OrientationType";
	public static final String SP_POCKET = "Pocket";
	public static final String SP_POCKET_KEY = "PocketKey";
	public static final String SP_POCKET_INFO_VALUE = "PocketInfoValue";
	public static final String SP_N_YAKU = "NumYaku_";
	public static final String SP_FUDA_TYPE = "FudaType";
	public static final String SP_AUTOSIGNIN = "AutoSingin";

	/**
	 * Values stored under SP_FUDA_TYPE and mapped to a Fuda.MODE by getFudaMode.
	 */
	public static final int FUDA_TYPE_KABU = 0;
	public static final int FUDA_TYPE_HANA = 1;
	public static final int FUDA_TYPE_TRUMP = 2;

	public OichokabuSettingInfo(String prefName) {
		super(prefName);
	}

	/**
	 * スクリーンモードを取得
	 *
	 * @return 画面向きの設定値
	 */
	public int getScreenMode() {
		// Returns the raw stored value; only loadSettings caps it at 2.
		return settings.getInteger(SP_ORIENTATION_TYPE, 0);
	}

	/**
	 * Bgm状態を取得
	 * @return BGM有効の場合はtrue
	 */
	public boolean isBgmEnable() {
		int bgm = settings.getInteger(SP_BGM, 0);
		// A stored 1 means disabled, and any other value, including the default 0, means enabled.
		return bgm != 1;
	}

	public void setBgmEnable(boolean bgmEnable) {
		if (bgmEnable) {
			settings.putInteger(SP_BGM, 0);
		} else {
			settings.putInteger(SP_BGM, 1);
		}
	}

	/**
	 * 自動ログイン状態を取得
	 * @return 自動ログイン有効の場合はtrue
	 */
	public boolean isAutoSignIn() {
		int signIn = settings.getInteger(SP_AUTOSIGNIN, 0);
		return signIn != 1;
	}

	public long getPocketInfoValue() {
		long val = settings.getLong(SP_POCKET_INFO_VALUE, 0);
		// 200以下の値は0として扱う
		if (val <= 200) {
			// For example, a stored 150 reads as 0 and 201 reads back unchanged; negative values
			// also become 0.
			val = 0;
		}
		if (DEBUG) {
			Gdx.app.log(TAG, String.format("load pocket value %d", val));
		}
		return val;
	}

	public void savePocketInfoValue(long ko) {
		// Uses the same threshold as getPocketInfoValue and saveKyokumen, so every writer keeps
		// the cached value either at 0 or above 200. The value is flushed at once.
		if (ko <= 200) {
			settings.putLong(SP_POCKET_INFO_VALUE, 0);
		} else {
			settings.putLong(SP_POCKET_INFO_VALUE, ko);
		}
		settings.flush();

		if (DEBUG) {
			Gdx.app.log(TAG, String.format("save pocket value %d", ko));
		}
	}

	/**
	 * ポケットマネー情報を保存
	 * @param kyokumen ポケッとマネー情報
	 */
	public void savePocketData(Kyokumen kyokumen) {
		// Besides storing the position, this empties the SP_KYOKUMEN slot and updates the pocket
		// key and cached pocket value (see saveKyokumen).
		saveKyokumen(kyokumen, SP_POCKET);
		if (DEBUG) {
			Gdx.app.log(TAG, "save pocket data");
		}
	}

	public Kyokumen loadPocketData() {
		// Returns null when the slot is empty or its decryption fails.
		return loadKyokumen(SP_POCKET);
	}


	/**
	 * ゲーム中の情報を保存
	 * @param kyokumen ゲーム局面情報
	 */
	public void saveGameDatat(Kyokumen kyokumen) {
		saveKyokumen(kyokumen, SP_KYOKUMEN);
		if (DEBUG) {
			Gdx.app.log(TAG, "save kyokumen");
		}
	}

	/**
	 * ゲーム中の情報をロードする
	 * @return ゲーム局面情報
	 */
	public Kyokumen loadGameData() {
		return loadKyokumen(SP_KYOKUMEN);
	}


	private void saveKyokumen(Kyokumen kyokumen, String key) {
		// A null position clears the slot with an empty string, which loadKyokumen turns back into
		// null. It also zeroes the cached pocket value whichever key is given.
		if (kyokumen == null) {
			if (DEBUG) {
				Gdx.app.log(TAG, "Remove kyokumen key : " + key);
			}
			settings.putString(key, "");
			settings.putLong(SP_POCKET_INFO_VALUE, 0);
			settings.flush();
			return;
		}
		if (DEBUG) {
			Gdx.app.log(TAG, "save kyukumen key = " + key + " total point = " + kyokumen.getTotalKoPoints(false));
		}

		// The layout is state ordinal, max round, round, start pocket (long), bet limit, yama
		// index, then each card array prefixed by its length. Kofuda is written as a hand count
		// followed by each length-prefixed hand, then four bets and the count-prefixed ko points.
		// Card and round values are narrowed to short.
		StringBuilder str = Code64.encodeShort((short) kyokumen.state.ordinal());
		str.append(Code64.encodeShort((short) kyokumen.getMaxRound()));
		str.append(Code64.encodeShort((short) kyokumen.getRound()));
		str.append(Code64.encodeLong(kyokumen.getStartPocket()));
		str.append(Code64.encodeInt(kyokumen.getBetLimit()));

		str.append(Code64.encodeShort((short) kyokumen.yamaIndex));
		str.append(Code64.encodeShort((short) kyokumen.yamafuda.length));
		for (int i = 0; i < kyokumen.yamafuda.length; i++) {
			str.append(Code64.encodeShort((short) kyokumen.yamafuda[i]));
		}
		str.append(Code64.encodeShort((short) kyokumen.oyafuda.length));
		for (int i = 0; i < kyokumen.oyafuda.length; i++) {
			str.append(Code64.encodeShort((short) kyokumen.oyafuda[i]));
		}
		str.append(Code64.encodeShort((short) kyokumen.kofuda.length));
		for (int i = 0; i < kyokumen.kofuda.length; i++) {
			str.append(Code64.encodeShort((short) kyokumen.kofuda[i].length));
			for (int j = 0; j < kyokumen.kofuda[i].length; j++) {
				str.append(Code64.encodeShort((short) kyokumen.kofuda[i][j]));
			}
		}
		// Exactly four bets are written, and loadKyokumen reads exactly four, so changing one side
		// requires changing the other.
		for (int i = 0; i < 4; i++) {
			str.append(Code64.encodeInt(kyokumen.getBet(i)));
		}
		str.append(Code64.encodeShort((short) kyokumen.pointsKo.size()));
		for (int i = 0; i < kyokumen.pointsKo.size(); i++) {
			str.append(Code64.encodeInt(kyokumen.pointsKo.get(i)));
		}
		Criptor criptor = getCriptor(key);
		String raw = str.toString();
		byte[] data = criptor.encrypt(raw);
		// Saving pocket data empties the game slot, so loadGameData returns null afterwards.
		if (key.equals(SP_POCKET)) {
			settings.putString(SP_KYOKUMEN, "");
		}
		// The encrypted bytes are stored in Arrays.toString form, for example "[12, -3, 40]", and
		// getBytes reads them back for loading.
		settings.putString(key, Arrays.toString(data));
		// The pocket key is stored along with either slot and is returned by getStartPocketKey.
		settings.putString(SP_POCKET_KEY, kyokumen.getStartPocketKey());

		long pocket = kyokumen.getTotalKoPoints(false);
		if (pocket <= 200) {
			settings.putLong(SP_POCKET_INFO_VALUE, 0);
		} else {
			settings.putLong(SP_POCKET_INFO_VALUE, pocket);
		}

		settings.flush();

		if (DEBUG) {
			Gdx.app.log(TAG, raw);
		}
	}


	private Kyokumen loadKyokumen(String key) {
		// A fresh instance is filled field by field, or replaced by null when nothing was
		// decrypted.
		Kyokumen kyokumen = new Kyokumen();
		Criptor criptor = getCriptor(key);
		byte[] data = getBytes(key);
		String decrypted = "";
		try {
			// A decryption failure is printed and leaves decrypted empty, so a corrupt slot loads
			// as null instead of throwing.
			if (data != null) decrypted = criptor.decrypt(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (DEBUG) {
			Gdx.app.log(TAG, decrypted);
		}

		if (decrypted.equals("")) {
			kyokumen = null;
		} else {
			// The index advances by fixed widths: 3 characters per short, 6 per int and 12 per
			// long. The header therefore takes 3+3+3+12+6 = 27 characters before yamaIndex, and a
			// two-card yamafuda then adds 3 (index) + 3 (length) + 2×3 = 12 more.
			int index = 0;
			// The stored ordinal indexes State.values(), so reordering the enum constants changes
			// the meaning of positions already saved.
			kyokumen.state = Kyokumen.State.values()[Code64.decodeShort(decrypted.substring(index, index + 3))];
			index += 3;
			kyokumen.setMaxRound(Code64.decodeShort(decrypted.substring(index, index + 3)));
			index += 3;
			kyokumen.setRound(Code64.decodeShort(decrypted.substring(index, index + 3)));
			index += 3;
			kyokumen.setStartPocket(Code64.decodeLong(decrypted.substring(index, index + 12)));
			index += 12;
			kyokumen.setBetLimit(Code64.decodeInt(decrypted.substring(index, index + 6)));
			index += 6;

			kyokumen.yamaIndex = Code64.decodeShort(decrypted.substring(index, index + 3));
			index += 3;
			int size = Code64.decodeShort(decrypted.substring(index, index + 3));
			index += 3;
			kyokumen.yamafuda = new int[size];
			for (int i = 0; i < kyokumen.yamafuda.length; i++) {
				kyokumen.yamafuda[i] = Code64.decodeShort(decrypted.substring(index, index + 3));
				index += 3;
			}
			size = Code64.decodeShort(decrypted.substring(index, index + 3));
			index += 3;
			kyokumen.oyafuda = new int[size];
			for (int i = 0; i < kyokumen.oyafuda.length; i++) {
				kyokumen.oyafuda[i] = Code64.decodeShort(decrypted.substring(index, index + 3));
				index += 3;
			}
			size = Code64.decodeShort(decrypted.substring(index, index + 3));
			index += 3;
			kyokumen.kofuda = new int[size][];
			for (int i = 0; i < kyokumen.kofuda.length; i++) {
				int len = Code64.decodeShort(decrypted.substring(index, index + 3));
				index += 3;
				kyokumen.kofuda[i] = new int[len];
				for (int j = 0; j < kyokumen.kofuda[i].length; j++) {
					kyokumen.kofuda[i][j] = Code64.decodeShort(decrypted.substring(index, index + 3));
					index += 3;
				}
			}
			for (int i = 0; i < 4; i++) {
				int bet = Code64.decodeInt(decrypted.substring(index, index + 6));
				index += 6;
				// Bets are restored through bet(i, value), the counterpart of the getBet calls
				// used when saving.
				kyokumen.bet(i, bet);
			}
			int pointsCount = Code64.decodeShort(decrypted.substring(index, index + 3));
			index += 3;
			for (int i = 0; i < pointsCount; i++) {
				int point = Code64.decodeInt(decrypted.substring(index, index + 6));
				index += 6;
				// Points are appended to the pointsKo list of the freshly created instance.
				kyokumen.pointsKo.add(point);
			}
		}
		return kyokumen;
	}

	/**
	 * ファイルから環境設定情報を取得
	 */
	@Override
	public Settings loadSettings() {
		// A new settings object is built on each call; backColor and hasKyokumen are not read here
		// and keep their defaults.
		OichokabuSettings settings = new OichokabuSettings();
		// Sound, BGM and auto sign-in are stored with 1 meaning off, while autoHit uses 1 for on.
		// saveSettings writes the same encodings.
		settings.soundEnabled = getVal("SoundEnable") != 1;
		settings.soundVol = getVal("SoundVol");
		settings.gameRounds = getVal(SP_GAME_ROUNDS);
		if (DEBUG) {
			Gdx.app.log(TAG, "load game rounds = " + settings.gameRounds);
		}
		settings.fudaType = getVal(SP_FUDA_TYPE);
		settings.autoHit = getVal(SP_AUTOHIT) != 0;
		settings.bgmEnabled = getVal(SP_BGM) != 1;
		settings.autoSignIn = getVal(SP_AUTOSIGNIN) != 1;

		int orientation = getVal(SP_ORIENTATION_TYPE);
		// Values above 2 are capped, so 5 becomes 2; lower values pass through unchanged.
		if (orientation > 2) orientation = 2;
		settings.orientationType = orientation;

		return settings;
	}

	/**
	 * ファイルに環境設定情報を保存
	 *
	 * @param src 設定ファイル情報
	 */
	@Override
	public void saveSettings(Settings src) {
		// The cast requires an OichokabuSettings instance; any other Settings subtype throws
		// ClassCastException.
		OichokabuSettings settings = (OichokabuSettings) src;
		this.settings.putInteger("SoundEnable", settings.soundEnabled ? 0 : 1);
		this.settings.putInteger("SoundVol", settings.soundVol);
		this.settings.putInteger(SP_GAME_ROUNDS, settings.gameRounds);
		this.settings.putInteger(SP_FUDA_TYPE, settings.fudaType);
		this.settings.putInteger(SP_AUTOHIT, settings.autoHit ? 1 : 0);
		this.settings.putInteger(SP_BGM, settings.bgmEnabled ? 0 : 1);
		this.settings.putInteger(SP_ORIENTATION_TYPE, settings.orientationType);
		this.settings.putInteger(SP_AUTOSIGNIN, !settings.autoSignIn ? 1 : 0);
		this.settings.flush();
	}

	public GameResult loadResults() {
		GameResult result = new GameResult();
		result.totalGame = getVal(SP_TOTAL);
		result.totalGameWin = getVal(SP_TOTAL_WIN);
		result.totalGameLose = getVal(SP_TOTAL_LOSE);
		// Scores are stored as long and narrowed to int here.
		result.highestWin = (int) getLong(SP_HIGHSCORE);
		result.highestWin5Rounds = (int) getLong(SP_ROUND_5);
		result.highestWin10Rounds = (int) getLong(SP_ROUND_10);
		return result;
	}

	/**
	 * Each call counts one more game and adds win and lose to the running totals. The high score
	 * is replaced only when total is strictly greater, and only then is true returned.
	 */
	public boolean saveHighScore(long total, int win, int lose) {
		long highScore = getLong(SP_HIGHSCORE);
		int nTotal = getVal(SP_TOTAL);
		int totalWin = getVal(SP_TOTAL_WIN);
		int totalLose = getVal(SP_TOTAL_LOSE);

		boolean isNewResult = false;
		if (total > highScore) {
			settings.putLong(SP_HIGHSCORE, total);
			isNewResult = true;
		}
		settings.putInteger(SP_TOTAL, nTotal + 1);
		settings.putInteger(SP_TOTAL_WIN, totalWin + win);
		settings.putInteger(SP_TOTAL_LOSE, totalLose + lose);
		settings.flush();

		return isNewResult;
	}

	public boolean saveRoundScore(int rounds, long total) {
		String key = SP_ROUND_5;
		// Rounds of 5 or fewer use the 5-round record and anything above 5 uses the 10-round
		// record. For example, rounds=10 with total 300 against a stored 250 writes 300 and
		// returns true, while an equal total leaves the record unchanged and skips the flush.
		if (rounds > 5) key = SP_ROUND_10;
		long bestScore = getLong(key);

		boolean newScore = false;
		if (total > bestScore) {
			settings.putLong(key, total);
			settings.flush();
			newScore = true;
		}
		return newScore;
	}
	/**
	 * 暗号情報を取得
	 * @return 暗号化処理クラス
	 */
	private Criptor getCriptor(String key) {
		// The cipher key wraps the preference key, so each slot gets its own key, and save and
		// load of the same slot must pass the same key. A new cipher is created on each call.
		String s1 = "OT";
		String s2 = "Ax";
		return new BlowfishCriptor(s1 + key + s2, "56781234");
	}

	/**
	 * ポケットマネー仕切りに対応する開始ポケットキーを取得する
	 *
	 * @return ポケットキー
	 */
	public String getStartPocketKey() {
		// Returns null if no position has ever been saved.
		return settings.getString(SP_POCKET_KEY, null);
	}

	/**
	 * UID情報を取得
	 * @return UID情報
	 */
	public String getUId() {
		String val = settings.getString(SP_UNIT_ID, null);
		if (DEBUG) {
			Gdx.app.log(TAG, "load uid = " + val);
		}
		return val;
	}

	public void clearUId() {
		if (DEBUG) {
			Gdx.app.log(TAG, "clear uid");
		}
		// Clearing writes an empty string instead of removing the entry, so getUId then returns ""
		// rather than null.
		settings.putString(SP_UNIT_ID, "");
		settings.flush();
	}

	/**
	 * UIDを保存
	 */
	public void saveUId() {
		// Each call generates a new 10-character alphanumeric id and overwrites the previous one.
		RandomKey randKey = new RandomKey(10);
		String strUID = randKey.nextString(RandomKey.Type.AlphaNumeric);
		settings.putString(SP_UNIT_ID, strUID);
		settings.flush();

		if (DEBUG) {
			Gdx.app.log(TAG, "save uid = " + strUID);
		}
	}

	public Fuda.MODE getFudaMode() {
		int data = getVal(SP_FUDA_TYPE);
		// KABU covers FUDA_TYPE_KABU and any unrecognized stored value.
		Fuda.MODE mode = Fuda.MODE.KABU;
		if (data == FUDA_TYPE_HANA) mode = Fuda.MODE.HANAFUDA;
		else if (data == FUDA_TYPE_TRUMP) mode = Fuda.MODE.TRUMP;
		if (DEBUG) {
			Gdx.app.log(TAG, "fuda mode = " + mode);
		}
		return mode;
	}
}
