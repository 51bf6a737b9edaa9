/*
 * Builds a non-interactive scene2d group that spells out a yaku as a sequence of syllable images,
 * with an optional translated name label and, in highlight mode, a win or lost badge. showYaku
 * looks up the yaku's syllable keys with getYakuImageNum and turns each key into an atlas region
 * name with getRegionByKey. It then lays the images out either as a descending diagonal
 * (highlight) or a near-horizontal row, scaling them more tightly as the syllable count grows.
 * showYaku only adds children and never removes earlier ones, so reset must be called before
 * showing another yaku or the new images stack on top of the old ones.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.TextManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.oichokabu.OichokabuResource;
import com.zaltalio.oichokabu.simulation.Constants;
import com.zaltalio.oichokabu.simulation.Yaku;

public class YakuImage extends Group {
	private static final boolean D = false;
	private static final String TAG = "YakuImage";
	/**
	 * Syllable keys. Their values only need to be distinct, because getYakuImageNum emits them and
	 * getRegionByKey switches on them.
	 */
	private static final int KEY_A = 0;
	private static final int KEY_BU = 1;
	private static final int KEY_CHI = 2;
	private static final int KEY_CHO = 3;
	private static final int KEY_GO = 4;
	private static final int KEY_I = 5;
	private static final int KEY_KA = 6;
	private static final int KEY_KE = 7;
	private static final int KEY_KU = 8;
	private static final int KEY_N = 9;
	private static final int KEY_NI = 10;
	private static final int KEY_O = 11;
	private static final int KEY_PPI = 12;
	private static final int KEY_PPO = 13;
	private static final int KEY_RA = 14;
	private static final int KEY_RO = 15;
	private static final int KEY_SA = 16;
	private static final int KEY_SHI = 17;
	private static final int KEY_TA = 18;
	private static final int KEY_TSU = 19;
	private static final int KEY_U = 20;
	private static final int KEY_YA = 21;
	private static final int KEY_YO = 22;
	private static final int KEY_ZO = 23;
	private static final int KEY_PI = 24;

	private static final int KEY_WIN = 40;
	private static final int KEY_LOST = 50;

	public YakuImage() {
		// With touch disabled, hit testing skips this group and its children, so touches reach the
		// actors beneath it.
		setTouchable(Touchable.disabled);
	}

	/**
	 * highlight selects the compact result layout with a badge, bet selects the zoom-in animation
	 * and the coloured versions, and win picks the win or lost badge.
	 */
	public void showYaku(Yaku yaku, boolean highlight, boolean win, boolean bet, float delaySound) {
		float startX = 0.0f;
		float startY = 0.0f;
		float yakuScale = 0.8f;
		float xratio = 1.0f;
		float yratio = 1.0f;
		// A yaku id with no mapping returns null, and nothing is drawn.
		int[] keys = getYakuImageNum(yaku.getYakuId());
		if (keys == null) {
			return;
		}

		// Each image steps right by width*scale*xratio and down by height*scale*yratio. With two
		// keys that is 0.48 of the width and 0.72 of the height; three keys give 0.375 and four
		// give 0.28, so longer names overlap more.
		if (highlight) {
			startY = 20.0f;
			xratio = 0.6f;
			yratio = 0.9f;
			if (keys.length == 3) {
				yakuScale = 0.75f;
				xratio = 0.5f;
			}
			if (keys.length == 4) {
				yakuScale = 0.7f;
				xratio = 0.4f;
			}

		} else {
			// In the row layout each step drops only 0.2 of the scaled height. Names with more
			// than three syllables shrink to 0.85 so the row stays narrower.
			startX = startY = 30.0f;
			xratio = 0.9f;
			yratio = 0.2f;
			yakuScale = 1.0f;
			if (keys.length > 3) {
				yakuScale = 0.85f;
			}
		}

		for (int i = 0; i < keys.length; i++) {
			String region = getRegionByKey(keys[i]);

			// An unknown key stops the method here. Images for earlier keys stay added, and no
			// label or badge is created.
			if (region == null)
				return;

			Image img = new Image(TextureManager.getInstance().findRegion(10150, region));
			addActor(img);
			img.setPosition(startX, startY);
			// Each new image is pushed to the back, so earlier syllables overlap later ones.
			img.toBack();
			// The delay falls as i rises. For three keys it is 0.15, 0.10 and 0.05 seconds, so the
			// last (rearmost) syllable appears first.
			float t = (keys.length - i) * 0.05f;
			if (bet || !highlight) {
				img.setVisible(false);
				// The image starts hidden at four times its size. After its delay it becomes
				// visible and is handed to ActionUtil.zoomBack with the final scale yakuScale.
				img.setScale(4.0f);
				Action seq = Actions.sequence(Actions.delay(t), Actions.visible(true), ActionUtil.zoomBack(yakuScale, 0.2f));
				img.addAction(seq);
			} else {
				img.setScale(yakuScale);
			}
			// getWidth and getHeight return the unscaled size, so yakuScale is applied by hand.
			// This keeps the spacing the same whether the image is still at scale 4 or already at
			// its final scale.
			startX += img.getWidth() * yakuScale * xratio;
			startY += img.getHeight() * yakuScale * yratio * -1.0f;
			// Highlighted entries without a bet are drawn grey. Every other case uses the yaku
			// colour.
			if (!highlight || bet) {
				img.setColor(OichokabuResource.COLOR_YAKU);
			} else {
				img.setColor(Color.GRAY);
			}

		}

		// The name label is added only when the language setting is not Japanese.
		if (GameState.getInstance().getLang() != Constants.LANG_JP) {
			String strYaku = TextManager.getInstance().getString(yaku.getYakuName());
			BitmapFont fnt = TextureManager.getInstance().getFont(81002);
			Label lblYakuName = new Label(strYaku, new Label.LabelStyle(fnt, OichokabuResource.COLOR_YAKU2));
			if (highlight) {
				lblYakuName.setY(76.0f);
			} else {
				lblYakuName.setPosition(60.0f, 126.0f);
			}
			addActor(lblYakuName);
			// The label starts fully transparent and fades in after 0.2 seconds.
			lblYakuName.getColor().a = 0.0f;
			lblYakuName.addAction(Actions.sequence(Actions.delay(0.2f), Actions.fadeIn(0.2f)));
		}

		// The win/lost badge exists only in highlight mode.
		if (highlight) {
			Image imgResult;
			if (win) {
				imgResult = new Image(TextureManager.getInstance().findRegion(10150, "win"));
			} else {
				imgResult = new Image(TextureManager.getInstance().findRegion(10150, "lost"));
			}
			addActor(imgResult);
			imgResult.setPosition(-10.0f, 100.0f);
			imgResult.setScale(0.75f);

			if (bet) {
				Action action;
				if (win) {
					action = Actions.sequence(Actions.delay(0.5f), ActionUtil.blink(2, 0.2f));
					imgResult.addAction(action);
					imgResult.setColor(OichokabuResource.COLOR_WIN);

				} else {
					action = Actions.sequence(Actions.delay(0.5f), ActionUtil.blink(1, 0.2f));
					imgResult.addAction(action);
					imgResult.setColor(OichokabuResource.COLOR_LOSE);
				}
				// Alpha is cleared after setColor, because setColor would otherwise overwrite it.
				// The blink starting at 0.5 seconds is what makes the badge appear: twice for a
				// win, once for a loss.
				imgResult.getColor().a = 0.0f;
			} else {
				// Without a bet the badge is static and grey, at the full alpha that Color.GRAY
				// carries.
				imgResult.setColor(Color.GRAY);
			}
		}
	}

	/**
	 * Maps a yaku id to its ordered syllable keys. Syllables such as KEY_N and KEY_SHI are shared
	 * between several yaku, and ids not listed here give null.
	 */
	public int[] getYakuImageNum(int yaku) {
		int[] imgnum = null;

		switch (yaku) {
			case Yaku.YAKU_BUTA:
				imgnum = new int[] { KEY_BU, KEY_TA };
				break;
			case Yaku.YAKU_PIN:
				imgnum = new int[] { KEY_PI, KEY_N };
				break;
			case Yaku.YAKU_NIZOU:
				imgnum = new int[] { KEY_NI, KEY_ZO, KEY_U };
				break;
			case Yaku.YAKU_SANTA:
				imgnum = new int[] { KEY_SA, KEY_N, KEY_TA };
				break;
			case Yaku.YAKU_YOTSUYA:
				imgnum = new int[] { KEY_YO, KEY_TSU, KEY_YA };
				break;
			case Yaku.YAKU_GOKE:
				imgnum = new int[] { KEY_GO, KEY_KE };
				break;
			case Yaku.YAKU_ROPPOU:
				imgnum = new int[] { KEY_RO, KEY_PPO, KEY_U };
				break;
			case Yaku.YAKU_SHICHIKEN:
				imgnum = new int[] { KEY_SHI, KEY_CHI, KEY_KE, KEY_N };
				break;
			case Yaku.YAKU_OICHO:
				imgnum = new int[] { KEY_O, KEY_I, KEY_CHO };
				break;
			case Yaku.YAKU_KABU:
				imgnum = new int[] { KEY_KA, KEY_BU };
				break;
			case Yaku.YAKU_SHIPPIN:
				imgnum = new int[] { KEY_SHI, KEY_PPI, KEY_N };
				break;
			case Yaku.YAKU_KUPPIN:
				imgnum = new int[] { KEY_KU, KEY_PPI, KEY_N };
				break;
			case Yaku.YAKU_ARASHI:
				imgnum = new int[] { KEY_A, KEY_RA, KEY_SHI };
				break;
		}
		return imgnum;
	}

	/**
	 * Returns the atlas region name for a key, or null for any key outside 0 to 24.
	 */
	public static String getRegionByKey(int key) {
		String region = null;
		switch (key) {
			case KEY_A:
				region = "a";
				break;
			case KEY_BU:
				region = "bu";
				break;
			case KEY_CHI:
				region = "chi";
				break;
			case KEY_CHO:
				region = "cho";
				break;
			case KEY_GO:
				region = "go";
				break;
			case KEY_I:
				region = "i";
				break;
			case KEY_KA:
				region = "ka";
				break;
			case KEY_KE:
				region = "ke";
				break;
			case KEY_KU:
				region = "ku";
				break;
			case KEY_N:
				region = "n";
				break;
			case KEY_NI:
				region = "ni";
				break;
			case KEY_O:
				region = "o";
				break;
			case KEY_PPI:
				region = "ppi";
				break;
			case KEY_PPO:
				region = "ppo";
				break;
			case KEY_RA:
				region = "ra";
				break;
			case KEY_RO:
				region = "ro";
				break;
			case KEY_SA:
				region = "sa";
				break;
			case KEY_SHI:
				region = "shi";
				break;
			case KEY_TA:
				region = "ta";
				break;
			case KEY_TSU:
				region = "tsu";
				break;
			case KEY_U:
				region = "u";
				break;
			case KEY_YA:
				region = "ya";
				break;
			case KEY_YO:
				region = "yo";
				break;
			case KEY_ZO:
				region = "zo";
				break;
			case KEY_PI:
				region = "pi";
				break;
		}
		return region;
	}

	/**
	 * Removes every child, including the badge and label. Their pending actions go with them.
	 */
	public void reset() {
		clearChildren();
	}
}
