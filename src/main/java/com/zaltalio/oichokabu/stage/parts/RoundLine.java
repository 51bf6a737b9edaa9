/*
 * Shows one round's number and its points as a row, with the points in red when they are negative.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.zaltalio.oichokabu.OichokabuResource;

public class RoundLine extends Group {
	Label lblRound;
	Label lblPoints;

	public RoundLine(int round, long points, LabelStyle style) {
		lblRound  = new Label(String.format("%d", round), style);
		// The "999" text is a placeholder that is replaced after layout with grouped digits, so
		// -1500 shows as "-1,500" in a comma locale.
		lblPoints = new Label("999", style);

		addActor(lblRound);
		addActor(lblPoints);

		lblRound.setColor(Color.BLACK);
		if (points >= 0) lblPoints.setColor(Color.BLACK);
		else lblPoints.setColor(OichokabuResource.COLOR_RED);

		updatePosition();
		lblPoints.setText(String.format("%,3d", points));
	}

	private void updatePosition() {
		lblRound.setX(60f);
		lblPoints.setX(340f);
		// Right alignment keeps the points text at the right of its box.
		lblPoints.setAlignment(Align.right);
	}
}
