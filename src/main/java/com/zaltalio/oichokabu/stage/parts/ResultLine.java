/*
 * Shows one ko place's row in the result panel: row number, yaku name and number, a triple marker
 * and the signed bet. setYaku rewrites every text and sets the colours and visibility from the
 * bet's sign. Column offsets are fixed once at construction.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.zaltalio.baseframe.TextManager;
import com.zaltalio.oichokabu.OichokabuResource;
import com.zaltalio.oichokabu.simulation.Yaku;

public class ResultLine extends Group {
	Label lblIndex;
	Label lblYaku;
	Label lblBet;
	Label lblBonus;
	Label lblYakuNum;

	public ResultLine(int index, LabelStyle style) {
		String ttlRow = TextManager.getInstance().getString("Row");
		// The "Yaku" and "X2" texts are placeholders that the first setYaku call replaces.
		lblIndex  = new Label(ttlRow + String.format("%d", index), style);
		lblYaku   = new Label("Yaku", style);
		lblBet    = new Label(String.format("%d", 0), style);
		lblBonus  = new Label("X2", style);
		lblYakuNum = new Label(String.format("(%d)", 0), style);

		lblIndex.setColor(Color.BLACK);

		addActor(lblIndex);
		addActor(lblYaku);
		addActor(lblYakuNum);
		addActor(lblBet);
		addActor(lblBonus);
		updatePosition();
	}

	public void setYaku(Yaku yaku, int bet, boolean win) {
		String strYaku = TextManager.getInstance().getString(Yaku.getYakuName(yaku.getYakuId()));
		lblYaku.setText(strYaku);
		lblBet.setText(String.format("%d", bet));
		lblBonus.setText(getBonus(yaku));

		if (yaku.getYakuId() <= Yaku.YAKU_KABU)
			lblYakuNum.setText(String.format("(%d)", yaku.getYakuId()));
		else
			lblYakuNum.setText(" ");

		lblYaku.setColor(Color.BLACK);
		lblYakuNum.setColor(Color.BLACK);
		// The group colour is reset to opaque first, so a line dimmed for a zero bet recovers when
		// it is reused.
		setColor(1, 1, 1, 1);

		// A zero bet hides the amount and dims the whole row to half alpha, and a negative bet
		// turns red. Only a positive bet also recolours the bonus text.
		if (bet == 0) {
			setColor(1, 1, 1, 0.5f);
			lblBet.setVisible(false);
		} else if (bet < 0) {
			lblBet.setColor(OichokabuResource.COLOR_RED);
			lblBet.setVisible(true);
		} else {
			lblBet.setColor(Color.BLACK);
			lblBonus.setColor(Color.BLACK);
			lblBet.setVisible(true);
		}
	}

	private String getBonus(Yaku yaku) {
		String strBonus = "";
		// Only triple yaku get a marker; any other yaku gets an empty string.
		if (yaku.isTriple()) strBonus = "x 3";
		return strBonus;
	}

	private void updatePosition() {
		// A negative half width centres the row number on the group's origin.
		lblIndex.setX(lblIndex.getWidth() * -0.5f);
		lblYaku.setX(60f);
		lblYakuNum.setX(210f);
		lblBonus.setX(260f);

		lblBet.setX(360f);
		lblBet.setAlignment(Align.right);
	}

}
