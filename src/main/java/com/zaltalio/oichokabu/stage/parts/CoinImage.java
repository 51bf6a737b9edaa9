/*
 * Maps a fixed set of coin denominations (1, 5, 25, 100, 500, 2000, 5000, 25000) to texture region
 * names, tint colours, positions and the next larger denomination, and builds an Image for one
 * denomination from region group 10100 of the texture manager. The constructor picks its region
 * and colour through getUnitName and getUnitColor, so an unlisted unit is drawn as a 1 coin while
 * getUnit still reports the value passed in.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.oichokabu.OichokabuResource;

public class CoinImage extends Image {
	Color color;

	private int unit;

	public CoinImage(int unit) {
		super(TextureManager.getInstance().findRegion(10100,
				CoinImage.getUnitName(unit)));

		setUnit(unit);
		setColor(CoinImage.getUnitColor(unit));
	}

	private void setUnit(int unit) {
		this.unit = unit;
	}

	public int getUnit() {
		return this.unit;
	}

	/**
	 * Any value outside the listed denominations, including 0 or negatives, falls through to the
	 * default and gets the 1-coin colour; getUnitName below treats them the same way.
	 */
	public static Color getUnitColor(int unit) {
		Color color = null;
		switch (unit) {
		case 5:
			color = OichokabuResource.COLOR_COIN5;
			break;
		case 25:
			color = OichokabuResource.COLOR_COIN25;
			break;
		case 100:
			color = OichokabuResource.COLOR_COIN100;
			break;
		case 500:
			color = OichokabuResource.COLOR_COIN500;
			break;
		case 2000:
			color = OichokabuResource.COLOR_COIN2000;
			break;
		case 5000:
			color = OichokabuResource.COLOR_COIN5000;
			break;
		case 25000:
			color = OichokabuResource.COLOR_COIN25000;
			break;
		case 1:
		default:
			color = OichokabuResource.COLOR_COIN1;
			break;
		}

		return color;
	}

	public static String getUnitName(int unit) {
		String name = null;
		switch (unit) {
		case 5:
			name = "coin5";
			break;
		case 25:
			name = "coin25";
			break;
		case 100:
			name = "coin100";
			break;
		case 500:
			name = "coin500";
			break;
		case 2000:
			name = "coin2k";
			break;
		case 5000:
			name = "coin5k";
			break;
		case 25000:
			name = "coin25k";
			break;

		case 1:
		default:
			name = "coin1";
			break;
		}

		return name;
	}

	/**
	 * Builds a new array on each call, in ascending order; the positions match getIndex, e.g. 500
	 * sits at index 4.
	 */
	public static int[] getUnitArray() {
		return new int[] { 1, 5, 25, 100, 500, 2000, 5000, 25000 };
	}

	/**
	 * Returns the unit's position in getUnitArray, or -1 for an unlisted unit.
	 */
	public static int getIndex(int unit) {
		int ret = -1;
		switch (unit) {
		case 1:
			ret = 0;
			break;
		case 5:
			ret = 1;
			break;
		case 25:
			ret = 2;
			break;
		case 100:
			ret = 3;
			break;
		case 500:
			ret = 4;
			break;
		case 2000:
			ret = 5;
			break;
		case 5000:
			ret = 6;
			break;
		case 25000:
			ret = 7;
			break;
		default:

			break;
		}
		return ret;
	}

	/**
	 * Steps up one denomination, e.g. 100 gives 500; 25000, the largest, and any unlisted unit
	 * give -1.
	 */
	public static int getNextUnit(int unit) {
		int ret = -1;
		switch (unit) {
		case 1:
			ret = 5;
			break;
		case 5:
			ret = 25;
			break;
		case 25:
			ret = 100;
			break;
		case 100:
			ret = 500;
			break;
		case 500:
			ret = 2000;
			break;
		case 2000:
			ret = 5000;
			break;
		case 5000:
			ret = 25000;
			break;
		default:

			break;
		}
		return ret;
	}

}
