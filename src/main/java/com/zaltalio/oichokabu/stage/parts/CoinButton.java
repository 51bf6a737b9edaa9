/*
 * Image button for one coin denomination: its face comes from the unit's region, every draw tints
 * it with the unit's colour, and a frame is drawn under it while pressed.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zaltalio.baseframe.TextureManager;

public class CoinButton extends ImageButton {
	@SuppressWarnings("unused")
	private static final String TAG = "CoinButton";
	@SuppressWarnings("unused")
	private static final boolean D = false;
	
	private int unit;
	TextureRegionDrawable select;
	Color color;

	public CoinButton(int unit) {
		super(getImageButtonStyle(unit));
		this.unit = unit;
		
		select = new TextureRegionDrawable( 
				TextureManager.getInstance().findRegion(10100, "coin_select"));
	
		color = CoinImage.getUnitColor(unit);
	}
	
	public int getUnit() {
		return unit;
	}

	/**
	 * Static because the style must exist before the superclass constructor runs.
	 */
	private static ImageButtonStyle getImageButtonStyle(int unit) {
		final ImageButtonStyle style = new ImageButtonStyle();
		String regionName = CoinImage.getUnitName(unit);
		
		style.up = new TextureRegionDrawable( 
				TextureManager.getInstance().findRegion(10100, regionName));


		return style;
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Resetting the tint on each draw keeps the unit colour even if other code changes the
		// actor colour.
		setColor(color);
		// 選択時枠を書く
		if(isPressed()) {
			// The frame extends 5 pixels past every side of the scaled button and is drawn before
			// it, so it shows around the coin.
			select.draw(batch, getX()-5, getY()-5, getWidth()*getScaleX() + 10, 
					getHeight()*getScaleY() + 10);
		}
		
		super.draw(batch, parentAlpha);
	}
}
