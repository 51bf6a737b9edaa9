/*
 * Builds a fixed 320 by 180 panel that shows two captioned numbers taken from the kyokumen passed
 * in: its start pocket and its bet limit. A nine-patch background fills the panel, and a Table
 * stretched over it stacks four rows of white labels. The values are formatted once here, and
 * nothing in the class updates them later.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zaltalio.baseframe.TextManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.oichokabu.simulation.Kyokumen;

public class PocketFrame extends Group {
	Image 	background;

	Label 	lblPocket;
	Label 	lblPocketValue;
	Label 	lblLimit;
	Label 	lblLimitValue;

	public PocketFrame(Kyokumen kyokumen) {
		float infW = 320;
		float infH = 180;

		setSize(infW, infH);
		LabelStyle style = new LabelStyle(TextureManager.getInstance().getFont(81002), Color.WHITE);

		background = new Image(TextureManager.getInstance().findPatch(10100, "menuskin"));
		background.setOrigin(background.getWidth() * 0.5f, background.getHeight() * 0.5f);
		background.setSize(infW, infH);

		addActor(background);

		TextManager txt = TextManager.getInstance();
		lblPocket = new Label(txt.getString("Pocket"), style);
		// The "%, 3d" pattern adds grouping separators and a leading space for non-negative
		// values, so in a comma locale 12000 shows as " 12,000".
		lblPocketValue = new Label(String.format("%, 3d", kyokumen.getStartPocket()), style);
		lblLimit = new Label(txt.getString("Doumae"), style);
		lblLimitValue = new Label(String.format("%, 3d", kyokumen.getBetLimit()), style);

		Table table = new Table();
		addActor(table);
		table.setFillParent(true);
		// Caption rows are 32 high and centred, and value rows are 24 high and right-aligned with
		// a 12 left pad.
		table.add(lblPocket).height(32).center().bottom();
		table.row();
		table.add(lblPocketValue).height(24).padLeft(12).right().bottom();
		table.row();
		table.add(lblLimit).height(32).center().bottom();
		table.row();
		table.add(lblLimitValue).height(24).padLeft(12).right().bottom();
	}
}
