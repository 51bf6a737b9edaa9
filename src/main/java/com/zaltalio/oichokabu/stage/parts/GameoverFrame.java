/*
 * Builds a game-over result panel: a translucent nine-patch background and a table with a title,
 * column headings, a vertically scrolling list of per-round lines, the starting points, the total,
 * the game score and a high-score notice. setSize lays the table out 10 pixels inside the
 * background. showResult fades the panel in and fills every value from a Kyokumen, and
 * showHighScore reveals the notice. showHighScore has to come after showResult, because filling
 * the scores hides the notice again.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.TextManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.oichokabu.OichokabuResource;
import com.zaltalio.oichokabu.simulation.Kyokumen;

public class GameoverFrame extends Group {
	private static final String TAG = "GameoverFrame";
	private static final boolean D = false;
	Table baseTable;
	Table parentTable;
	Image background;
	Label lblStartPoint;
	Label lblTotal;
	Label lblGameScore;
	Label lblTitleScore;
	Label lblHighScore;
	Label.LabelStyle style;
	Label.LabelStyle styleL;
	Label.LabelStyle styleS;

	public GameoverFrame(BaseStage stage) {
		BitmapFont fnt = TextureManager.getInstance().getFont(81002);
		BitmapFont fntS = TextureManager.getInstance().getFont(81001);
		style = new Label.LabelStyle(fnt, Color.BLACK);
		styleL = new Label.LabelStyle(fnt, Color.WHITE);
		styleS = new Label.LabelStyle(fntS, Color.YELLOW);
		Label.LabelStyle styleHighScore = new Label.LabelStyle(fntS, OichokabuResource.COLOR_ORANGE);

		// The origin is put at the centre so any scale or rotation applied to the background
		// pivots there.
		background = new Image(TextureManager.getInstance().findPatch(10100, "menuskin2"));
		background.setOrigin(background.getWidth()*0.5f, background.getHeight()*0.5f);
		addActor(background);
		background.getColor().a = 0.70f;

		baseTable = new Table();
		TextManager txt = TextManager.getInstance();
		String ttlTitle = txt.getString("Result");
		String ttlRound = txt.getString("Round");
		String ttlPoint = txt.getString("Point");
		String ttlStartPoint = txt.getString("StartPoint");
		String ttlGameScore = txt.getString("GameScore");

		// Wide placeholder values stand until setScores fills in real points; "%, 3d" groups
		// thousands and puts a space before non-negative values, so 99999 shows as " 99,999".
		lblStartPoint = new Label(String.format("%, 3d", 99999), style);
		lblTotal = new Label(String.format("%, 3d", 99999), style);
		lblGameScore = new Label(String.format("%, 3d", 99999), styleL);

		Skin uiskin = stage.getSkin(80001);
		parentTable = new Table();
		ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle(uiskin.get(ScrollPane.ScrollPaneStyle.class));
		// With no scroll-pane background, the frame's own background shows behind the round list.
		scrollStyle.background = null;
		ScrollPane scroll = new ScrollPane(baseTable, scrollStyle);
		scroll.setColor(1, 1, 1, 0.85f);
		scroll.setClamp(true);
		// Only vertical scrolling is allowed, and clamping stops the list from being dragged past
		// its ends.
		scroll.setScrollingDisabled(true, false);

		lblTitleScore = new Label(ttlGameScore, styleS);
		lblHighScore = new Label(txt.getString("HighScore!"), styleHighScore);

		addActor(parentTable);
		// Two-column layout: the round and point headings sit above the scroll list, the start
		// point and total labels take the left and right columns below it, and the high-score
		// notice and game score follow.
		parentTable.add(new Label(ttlTitle,style)).colspan(2).padLeft(12).height(32).center().bottom();
		parentTable.row();
		parentTable.add(new Label(ttlRound, styleS)).padLeft(12).height(24).left().bottom();
		parentTable.add(new Label(ttlPoint, styleS)).padRight(16).height(24).right().bottom();
		parentTable.row();
		parentTable.add(scroll).colspan(2).expand().fill();
		parentTable.row();
		parentTable.add(new Label(ttlStartPoint, styleS)).padLeft(12).right();
		parentTable.add(new Label(ttlTitle, styleS)).right();
		parentTable.row();
		parentTable.add(lblStartPoint).padLeft(12).height(24).right();
		parentTable.add(lblTotal).right().height(32);
		parentTable.row();
		parentTable.add(lblHighScore).padLeft(12).right().bottom();
		parentTable.add(lblTitleScore).padLeft(12).right().bottom();
		parentTable.row();
		parentTable.add(lblGameScore).colspan(2).padLeft(12).height(24).right().bottom();

	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// The table is inset by 10 on every side; for a 400 by 300 frame it gets 380 by 280 at
		// (10, 10).
		parentTable.setPosition(10, 10);
		parentTable.setSize(width-20, height-20);
		background.setSize(width, height);
	}

	public void showResult(float time, Kyokumen kyokumen) {
		float showResultTime = 0.3f;
		// fadeIn animates alpha to 1 from its current value, so the frame needs a low alpha
		// beforehand for the fade to be visible.
		addAction(Actions.sequence(Actions.fadeIn(time), Actions.delay(showResultTime)));
		setScores(time, showResultTime, kyokumen);
	}

	private void setScores(float time, float showTime, Kyokumen kyokumen) {
		// Each round in pointsKo adds a RoundLine, numbered from 1, in a fixed 380 by 32 cell;
		// rows are appended, so lines from an earlier call remain.
		for (int i=0; i<kyokumen.pointsKo.size(); i++) {
			RoundLine line = new RoundLine(i+1, kyokumen.pointsKo.get(i), styleL);
			baseTable.row();
			baseTable.add(line).size(380, 32);
		}
		// This label has no space flag, unlike the other score labels, so 12345 shows as "12,345".
		lblStartPoint.setText(String.format("%,3d", kyokumen.getStartPocket()));
		lblTotal.setText(String.format("%, 3d", kyokumen.getTotalKoPoints(false)));
		long gameScore = kyokumen.getTotalKoPoints(true);
		lblGameScore.setText(String.format("%, 3d", gameScore));
		// A game score of exactly zero is shown in red, the same as a negative one.
		if (gameScore > 0) {
			lblGameScore.setColor(Color.BLACK);
		} else {
			lblGameScore.setColor(OichokabuResource.COLOR_RED);
		}
		// The notice is hidden on every fill, so showHighScore must be called after showResult.
		lblHighScore.setVisible(false);
	}

	public void showHighScore() {
		lblHighScore.setVisible(true);
	}

}
