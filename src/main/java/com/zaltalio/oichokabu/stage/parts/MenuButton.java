/*
 * Image button with a text label. The pressed and released states use the same rectangle region,
 * so a press shows only as a -2, -2 offset and as a change of label colour that draw applies on
 * every frame.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zaltalio.baseframe.TextureManager;

public class MenuButton extends ImageButton {
	public enum Type {
		Center,
		Left
	}

	Color textColor = Color.WHITE;
	Color pressedColor = Color.YELLOW;
	Label lblName;

	public MenuButton(String text) {
		this(Type.Center, text);
	}

	public MenuButton(Type type, String text) {
		super(getStyle(type));

		BitmapFont fnt = TextureManager.getInstance().getFont(81002);
		Label.LabelStyle style = new Label.LabelStyle(fnt, textColor);
		lblName = new Label(text, style);
		add(lblName);
	}

	private static ImageButtonStyle getStyle(Type type) {
		ImageButtonStyle style = new ImageButtonStyle();
		TextureRegion regionMenu = TextureManager.getInstance().findRegion(10100, "rect6");
		TextureRegionDrawable drawableUp = new TextureRegionDrawable(regionMenu);
		TextureRegionDrawable drawableDown = new TextureRegionDrawable(regionMenu);
		style.up = drawableUp;
		style.down = drawableDown;
		// While pressed, the button content shifts 2 pixels left and 2 pixels down.
		style.pressedOffsetX = -2;
		style.pressedOffsetY = -2;
		return style;
	}

	public void setFontColor(Color color) {
		lblName.setColor(color);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The label colour is rewritten on every frame from textColor or pressedColor, so a colour
		// set with setFontColor lasts only until the next draw; setTextColor changes the pair of
		// colours that draw uses.
		if (!isDisabled() && isPressed()) {
			lblName.setColor(pressedColor);
		} else {
			lblName.setColor(textColor);
		}

		super.draw(batch, parentAlpha);
	}

	public void setTextColor(Color foreColor, Color pressColor) {
		this.textColor = foreColor;
		this.pressedColor = pressColor;

	}
}
