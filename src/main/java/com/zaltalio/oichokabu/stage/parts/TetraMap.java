/*
 * Fills the stage with a randomly thinned grid of light-grey tile images, some of which blink.
 * resize() must run once the stage has its size, because it records that size, removes all tiles
 * and builds fresh rows that alternate upright and flipped tiles. Tiles inside a central box,
 * chosen by type, are placed less often and drawn fainter.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.baseframe.parts.ActionUtil;

public class TetraMap extends Group {
	private static boolean D = false;
	private static String TAG = "TetraMap";

	float size;

	BaseStage stage;
	float stageH, stageW;
	int type;

	float shiftX;
	float shiftY;

	Color tetraColor;

	TextureRegion tetraInvert1;
	TextureRegion tetraInvert2;

	public TetraMap(BaseStage stage, float piece) {
		this(stage, piece, 0);
	}

	public TetraMap(BaseStage stage, float piece, int type) {
		this.stage = stage;
		this.size = piece;

		// The random offset, between -size and 0 on each axis, moves the whole pattern to a
		// different start each time.
		shiftX = -MathUtils.random(size);
		shiftY = -MathUtils.random(size);

		tetraColor = Color.LIGHT_GRAY;
		tetraInvert1 = new TextureRegion(TextureManager.getInstance().findRegion(10100, "tetra1"));
		tetraInvert2 = new TextureRegion(TextureManager.getInstance().findRegion(10100, "tetra2"));
		// The flipped copies are kept for odd rows, while even rows fetch the upright regions in
		// generateImage.
		tetraInvert1.flip(false, true);
		tetraInvert2.flip(false, true);

		this.type = type;
	}

	public void resize() {
		stageH = stage.getHeight();
		stageW = stage.getWidth();

		float half = size * 0.35f;
		float invertX1 = size * 0.5f;
		float invertX2 = size * 0.27f;
		float invertX3 = size * 0.23f;

		// The extra column and row cover the partial cells at the far edges, and rows are counted
		// at a step of 0.35 size.
		int col = (int)(stage.getWidth() / size) + 1;
		int row = (int)(stage.getHeight() / half) + 1;

		clearChildren();
		if (D) Gdx.app.log(TAG, "row:" + row + ", col:" + col + " size:" + size);

		float rowH = 0;
		int pos = 0;
		for (int r = 0; r < row; r++) {
			boolean invert = (r % 2 != 0);
			float h = invert ? size * 0.9f : size * 0.5f;

			for (int c = 0; c < col; c++) {
				float x = shiftX + c * size;
				float y = shiftY + rowH;

				// pos cycles from 0 to 3 across rows and shifts each row sideways; with size 100
				// the offsets are 0, +50, +27 and -23.
				switch (pos) {
				case 0:
					break;
				case 1:
					x += invertX1;
					break;
				case 2:
					x += invertX2;
					break;
				case 3:
					x -= invertX3;
					break;
				}

				boolean center = isCenter(x, y, type);
				int show;

				if (center) {
					if (D) Gdx.app.log(TAG, "center r:" + r + ", c:" + c);
					// MathUtils.random(n) includes n, so a tile appears for 4 of 13 draws in the
					// centre but for 4 of 5 draws elsewhere.
					show = MathUtils.random(12);
				} else {
					show = MathUtils.random(4);
				}

				if (show <= 3){
					Image img = generateImage(invert, size);
					img.setPosition(x, y);
					setTetraColor(img, center, type);
					addActor(img);
					if (D) Gdx.app.log(TAG, "x:" + x + ", y:" + y);
				}
			}

			rowH += h;
			if (++pos > 3) pos = 0;
		}
	}

	private void setTetraColor(Image img, boolean center, int type) {
		img.setColor(tetraColor);
		int range = 3;

		if (center) {
			// setColor copies the values, so this alpha change leaves Color.LIGHT_GRAY itself
			// untouched.
			img.getColor().a = (type == 1) ? 0.125f : 0.4f;
		}

		// About one tile in four blinks, but no centre tile does when type is 1. A blinking tile
		// waits 1 to 4 s, uses a time of 4 to 8 s, and for one draw in three starts fully
		// transparent.
		int blink = MathUtils.random(range);
		if (type == 1 && center) blink = 1;

		if (blink == 0) {
			float time = MathUtils.random(4.0f, 8.0f);
			float wait = MathUtils.random(1.0f, 4.0f);
			int show = MathUtils.random(2);

			img.addAction(ActionUtil.blink(wait, time));
			if (show == 1) img.getColor().a = 0.00f;
		}
	}

	private boolean isCenter(float x, float y, int type) {
		float l,r;

		// With stageW 800 and type 0, a tile counts as central when 160 < x < 600, with the bounds
		// themselves excluded.
		if (type == 1) { l = 0.07f; r = 0.8f; }
		else { l = 0.2f; r = 0.75f; }

		float minX = stageW * l;
		float maxX = stageW * r;

		float minY = stageH * l;
		float maxY = stageH * r;
		return (x > minX && x < maxX && y > minY && y < maxY);
	}

	private Image generateImage(boolean invert, float size) {
		int variant = MathUtils.random(1);
		TextureRegion region;

		if (invert) {
			if (variant == 0) {
				region = tetraInvert1;
			} else {
				region = tetraInvert2;
			}
		} else {
			if (variant == 0) {
				region = TextureManager.getInstance().findRegion(10100, "tetra1");
			} else {
				region = TextureManager.getInstance().findRegion(10100, "tetra2");
			}
		}

		Image img = new Image(region);
		// Tiles are 3 narrower than the column step, which leaves a thin gap between neighbours,
		// and their origin sits at their middle.
		img.setSize(size - 3, size);
		img.setOrigin(size * 0.5f, size * 0.5f);

		return img;
	}

}
