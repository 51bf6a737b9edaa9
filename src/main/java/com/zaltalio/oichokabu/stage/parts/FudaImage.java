/*
 * Draws one playing card as a scene2d image: the face region is looked up from the card's mode and
 * index, and the constructor also fetches the back, frame, gray filter and shadow regions from the
 * same texture set, plus number badge regions outside trump mode. The public flags (ura, shadow,
 * focus, filtered, shownuml, shownumr) are read on every draw call, so callers change the card's
 * look just by setting them. draw layers the shadow first, then either the back or the face with
 * its frame, an optional number badge and an optional gray overlay.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.oichokabu.simulation.Constants;
import com.zaltalio.oichokabu.simulation.Fuda;

/**
 * 花札用カスタムイメージ
 */
public class FudaImage extends Image {
	public static final String TAG = "FudaImage";
	public static final boolean D = false;

	/**
	 * Pixels the shadow extends past each edge of the card; draw adds 5 more when the card is
	 * focused.
	 */
	private static final float SP_LENGTH = 14f;

	/**
	 * Read with the fudaIndex ordinal divided by 4 in kabu mode, so each run of four ordinals
	 * shares one face; ordinals 12 to 15, for example, all give "four".
	 */
	static String[] kabuNames = { "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "one2", "four2" };
	/**
	 * Read directly with the fudaIndex ordinal in hanafuda mode.
	 */
	static String[] hanafudaNames = { "matsukou", "matsutan", "matsukasu1", "matsukasu2",
			"umetane", "umetan", "umekasu1", "umekasu2",
			"sakurakou", "sakuratan", "sakurakasu1", "sakurakasu2",
			"fujitane", "fujitan", "fujikasu1", "fujikasu2",
			"shobutane", "shobutan", "shobukasu1", "shobukasu2",
			"botantane", "botantan", "botankasu1", "botankasu2",
			"hagitane", "hagitan", "hagikasu1", "hagikasu2",
			"susukikou", "susukitane", "susukikasu1", "susukikasu2",
			"kikutane", "kikutan", "kikukasu1", "kikukasu2",
			"momijitane", "momijitan", "momijikasu1", "momijikasu2",
			"yanagikou", "yanagitane", "yanagitan", "yanagikasu",
			"kirikou", "kirikasu1", "kirikasu2", "kirikasu3"
	};

	/**
	 * Read directly with the fudaIndex ordinal in trump mode.
	 */
	static String[] trumpNames = { "trump1D", "trump1C", "trump1H", "trump1S",
		"trump2D", "trump2C", "trump2H", "trump2S",
		"trump3D", "trump3C", "trump3H", "trump3S",
		"trump4D", "trump4C", "trump4H", "trump4S",
		"trump5D", "trump5C", "trump5H", "trump5S",
		"trump6D", "trump6C", "trump6H", "trump6S",
		"trump7D", "trump7C", "trump7H", "trump7S",
		"trump8D", "trump8C", "trump8H", "trump8S",
		"trump9D", "trump9C", "trump9H", "trump9S",
		"trump10D", "trump10C", "trump10H", "trump10S",
	};

	private Fuda fuda;

	/** 配布済み */
	public boolean distributed;
	/** 許可されていないマスク */
	public boolean filtered;
	/** 裏側か */
	public boolean ura;
	/**
	 * When set, draw puts the shadow region under the card, larger than the card on every side.
	 */
	public boolean shadow;
	/** 手前の数字 */
	public boolean shownuml;
	/** 奥の数字 */
	public boolean shownumr;
	/** フォーカス状態か */
	public boolean focus;

	/**
	 * Fetched once in the constructor from the texture set that matches the card's mode;
	 * numbackRegion and numRegion stay null in trump mode, and draw never reads them in that mode.
	 */
	private TextureRegion filterRegion;
	private TextureRegion uraRegion;
	private TextureRegion frameRegion;
	private TextureRegion shadowRegion;
	private TextureRegion numbackRegion;
	private TextureRegion numRegion;
	/**
	 * Badge and digit sizes, fixed in the constructor from the width, height and scale the card
	 * has at that moment.
	 */
	private float numBW;
	private float numBH;
	private float numW;
	private float numH;

	private Color focusColor;
	private Color foreColor;
	private Color numBColor;
	private Color numColor;

	public FudaImage(Fuda _fuda) {
		// The face region must exist before super runs, so static helpers work out the texture set
		// and region name from the card alone.
		super(TextureManager.getInstance().findRegion(getTextureId(_fuda), getFudaName(_fuda)));
		fuda = _fuda;
		distributed = false;
		filtered = false;
		// Cards start face down, so only the back is drawn until ura is cleared.
		ura = true;
		shadow = false;
		setHeight(Constants.H_FUDA);
		setWidth(Constants.W_FUDA);

		if (fuda.mode == Fuda.MODE.HANAFUDA) {
			filterRegion = TextureManager.getInstance().findRegion(10000, "fudagray");
			uraRegion = TextureManager.getInstance().findRegion(10000, "fudaura");
			frameRegion = TextureManager.getInstance().findRegion(10000, "fudaframe");
			shadowRegion = TextureManager.getInstance().findRegion(10000, "shadow");
			numbackRegion = TextureManager.getInstance().findRegion(10000, "numback");
			numRegion = TextureManager.getInstance().findRegion(10000, getNumRegionKey(fuda));
		} else if (fuda.mode == Fuda.MODE.KABU) {
			filterRegion = TextureManager.getInstance().findRegion(10010, "fudagray");
			uraRegion = TextureManager.getInstance().findRegion(10010, "ura");
			frameRegion = TextureManager.getInstance().findRegion(10010, "fudaframe");
			shadowRegion = TextureManager.getInstance().findRegion(10010, "shadow");
			numbackRegion = TextureManager.getInstance().findRegion(10010, "numback");
			numRegion = TextureManager.getInstance().findRegion(10010, getNumRegionKey(fuda));
		} else {
			filterRegion = TextureManager.getInstance().findRegion(10020, "fudagray");
			uraRegion = TextureManager.getInstance().findRegion(10020, "ura");
			frameRegion = TextureManager.getInstance().findRegion(10020, "fudaframe");
			shadowRegion = TextureManager.getInstance().findRegion(10020, "shadow");
		}

		// The badge box is 40% and the digit 25% of the drawn card size; for a 100 by 150 card at
		// scale 1 that gives 40 by 60 and 25 by 37.5.
		numBW = getWidth()*getScaleX()*0.4f;
		numBH = getHeight()*getScaleY()*0.4f;

		numW = getWidth()*getScaleX()*0.25f;
		numH = getHeight()*getScaleY()*0.25f;

		focusColor = Color.YELLOW;
		foreColor = new Color(1, 1, 1, 1);
		numBColor = new Color(1, 1, 1, 0.8f);
		numColor = new Color(1, 0.2f, 0.2f, 0.9f);
	}

	/**
	 * Maps fuda.number to a digit region name: 0 gives "num1", 4 gives "num5", and 9 wraps to
	 * "num0".
	 */
	private String getNumRegionKey(Fuda fuda) {
		return fuda.number==9?"num0":"num"+String.valueOf(fuda.number + 1);
	}

	/**
	 * Kept in step with the constructor branches: hanafuda uses 10000, trump uses 10020, and every
	 * other mode uses 10010.
	 */
	private static int getTextureId(Fuda _fuda) {
		return _fuda.mode == Fuda.MODE.HANAFUDA ? 10000 :
			_fuda.mode == Fuda.MODE.TRUMP ? 10020 : 10010;
	}

	private static String getFudaName(Fuda _fuda) {
		String s;
		if (_fuda.mode == Fuda.MODE.KABU) {
			int idx = _fuda.fudaIndex.ordinal() / 4;
			s = kabuNames[idx];
		} else {
			s = _fuda.mode == Fuda.MODE.HANAFUDA ? hanafudaNames[_fuda.fudaIndex.ordinal()] : trumpNames[_fuda.fudaIndex.ordinal()];
		}
		return s;
	}

	public void setCenterOrigin() {

	}

	public Fuda getFuda() {
		return fuda;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// A focused card tints only its shadow with focusColor; the colour goes back to foreColor
		// before the card itself is drawn.
		if (focus) {
			batch.setColor(focusColor.r, focusColor.g, focusColor.b, focusColor.a*parentAlpha);
		} else {
			batch.setColor(foreColor.r, foreColor.g, foreColor.b, foreColor.a*parentAlpha);
		}

		if (shadow) {
			// Unfocused, the shadow starts 14 left of and below the card and is 28 wider and
			// taller; focused, the figures are 19 and 38.
			float sp1 = focus ? SP_LENGTH + 5f : SP_LENGTH;
			float sp2 = focus ? SP_LENGTH + 5f + SP_LENGTH + 5f : SP_LENGTH*2;
			batch.draw(shadowRegion, getX()-sp1, getY()-sp1, getWidth()*getScaleX()+sp2, getHeight()*getScaleY()+sp2);
		}
		if (focus)
			batch.setColor(foreColor.r, foreColor.g, foreColor.b, foreColor.a*parentAlpha);
		// The back honours origin, scale and rotation, while the face path draws its frame and
		// overlays with plain scaled width and height and no rotation.
		if (ura) {
			batch.draw(uraRegion, getX(), getY(), getOriginX(), getOriginY(),
					getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

		} else {
			// Image.draw paints the face region set in the constructor, using the actor colour and
			// parentAlpha.
			super.draw(batch, parentAlpha);

			batch.draw(frameRegion, getX(), getY(), getWidth()*getScaleX(), getHeight()*getScaleY());
			// Trump cards have no number regions, so the badge is skipped for them.
			if (fuda.mode != Fuda.MODE.TRUMP) {
				// The left badge wins when both shownuml and shownumr are set.
				if (shownuml) {
					batch.setColor(numBColor.r, numBColor.g, numBColor.b, numBColor.a*parentAlpha);
					// 負の幅で左右反転して描画
					batch.draw(numbackRegion, getX()+numBW, getY(), -numBW, numBH);

					batch.setColor(numColor.r, numColor.g, numColor.b, numColor.a*parentAlpha);
					// The digit sits 4 pixels in from the left and bottom edges, on top of the
					// mirrored badge.
					batch.draw(numRegion, getX()+4, getY()+4, numW, numH);
					// Restores the face colour so the gray overlay check below starts from it.
					batch.setColor(foreColor.r, foreColor.g, foreColor.b, foreColor.a*parentAlpha);
				} else if (shownumr) {
					batch.setColor(numBColor.r, numBColor.g, numBColor.b, numBColor.a*parentAlpha);
					// The right badge is the unmirrored region placed flush with the right edge of
					// the scaled card; the digit is inset 4 pixels from that edge.
					batch.draw(numbackRegion, getX()+getWidth()*getScaleX()-numBW, getY(), numBW, numBH);

					batch.setColor(numColor.r, numColor.g, numColor.b, numColor.a*parentAlpha);
					batch.draw(numRegion, getX()+getWidth()*getScaleX()-(numW+4), getY()+4, numW, numH);
					batch.setColor(foreColor.r, foreColor.g, foreColor.b, foreColor.a*parentAlpha);
				}
			}
			if (filtered) {
				// The gray overlay uses a fixed 0.65 alpha that is not multiplied by parentAlpha,
				// and the batch colour is left at this value when draw returns.
				batch.setColor(1, 1, 1, 0.65f);
				batch.draw(filterRegion, getX(), getY(), getWidth()*getScaleX(), getHeight()*getScaleY());
			}

		}
	}
}
