/*
 * Shows a round's outcome: the oya yaku at the top, one ResultLine per ko place, then the round
 * and total scores. showResult fills the labels through setScores and queues a timed sequence on
 * the frame. That sequence calls the listener's payment() and, 0.2 s later, sets waiting, after
 * which act() turns the next screen touch into one touched() call. Layout happens only in setSize,
 * and draw() adds three black rules after the children.
 */
package com.zaltalio.oichokabu.stage.parts;

import static com.badlogic.gdx.graphics.Color.BLACK;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.TextManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.oichokabu.OichokabuResource;
import com.zaltalio.oichokabu.simulation.Constants;
import com.zaltalio.oichokabu.simulation.Kyokumen;
import com.zaltalio.oichokabu.simulation.Yaku;

public class ResultFrame extends Group {
	private static final boolean D = false;
	private static final String TAG = "ResultFrame";

	public interface ResultFrameListener {
		public void touched();
		public void payment();
	}

	ShapeRenderer renderer;

	Image	background;
	
	Label 	lblTitle;
	Label	lblOya;
	Label	lblOyaYaku;
	Label	lblYakuNum;
	Label	lblRound;
	Label	lblTotal;

	Label	lblYaku;
	Label	lblBet;

	Label	lblHighScore;
	Label 	lblRoundScore;
	Label 	lblTotalScore;

	ResultFrameListener listener;
	/**
	 * There is one line per ko place, and setScores writes line i for each koyaku entry, so koyaku
	 * must not be longer than this array.
	 */
	ResultLine resultLines[] = new ResultLine[Constants.KOPLACE_NUM];

	/**
	 * Set only by the second ready action and cleared once a touch is passed on, so touches before
	 * that step are ignored.
	 */
	boolean waiting;

	public ResultFrame(BaseStage stage) {
		BitmapFont fnt  = TextureManager.getInstance().getFont(81002);
		BitmapFont fntS = TextureManager.getInstance().getFont(81001);

		LabelStyle style      = new LabelStyle(fnt, Color.BLACK);
		LabelStyle styleLine  = new LabelStyle(fnt, Color.WHITE);
		LabelStyle styleS     = new LabelStyle(fntS, Color.BLACK);
		LabelStyle styleHighScore = new LabelStyle(fntS, OichokabuResource.COLOR_ORANGE);
		renderer = stage.getManager().getShapeRenderer();

		background = new Image(TextureManager.getInstance().findPatch(10100, "menuskin2"));
		background.setOrigin(background.getWidth() * 0.5f, background.getHeight() * 0.5f);

		addActor(background);

		// The fresh Yaku only gives the oya label a starting text; setScores replaces it, along
		// with the (0) and 9999 placeholders below.
		Yaku yaku = new Yaku();

		for (int i = 0; i < resultLines.length; i++) {
			resultLines[i] = new ResultLine(i + 1, styleLine);
			addActor(resultLines[i]);
		}

		TextManager txt = TextManager.getInstance();
		lblTitle = new Label(txt.getString("Result"), style);
		lblOya  = new Label(txt.getString("Oya"), style);
		lblOyaYaku = new Label(txt.getString(Yaku.getYakuName(yaku.getYakuId())), style);
		lblYakuNum = new Label(String.format("(%d)", 0), style);
		lblRound = new Label(txt.getString("Round Score") + " :", style);
		lblTotal = new Label(txt.getString("Total Score") + " :", style);

		lblYaku = new Label(txt.getString("Yaku"), styleS);
		lblBet = new Label(txt.getString("Bet"), styleS);

		lblHighScore = new Label(txt.getString("HighScore!"), styleHighScore);
		lblRoundScore  = new Label(String.format("%d", 9999), styleLine);
		lblTotalScore = new Label(String.format("%d", 9999), style);

		addActor(lblTitle);
		addActor(lblOya);
		addActor(lblOyaYaku);
		addActor(lblYakuNum);
		addActor(lblYaku);
		addActor(lblBet);

		addActor(lblRound);
		addActor(lblTotal);
		addActor(lblHighScore);
		addActor(lblRoundScore);
		addActor(lblTotalScore);

		waiting = false;
	}

	private boolean isWaiting() {
		return waiting;
	}
	
	public void setListener(ResultFrameListener listener) {
		this.listener = listener;
	}

	public void hide(boolean touch) {
		if (touch) addAction(ActionUtil.delayVisible(0.1f, false));
		else addAction(ActionUtil.delayVisible(0.8f, false));
	}
	
	private void touched() {
		if (isWaiting()) {
			if (listener != null) {
				listener.touched();
			}
			waiting = false;
		}
	}

	/**
	 * Every child is placed from the new size here, so until the owner calls this the children
	 * stay at their default positions.
	 */
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);

		background.setSize(width, height);
		
		float margin = 112f;
		float left = width * 0.1f;
		float step = height * 0.11f;

		for (int i = 0; i < resultLines.length; i++) {
			float y = margin + step * (i + 1);
			resultLines[i].setPosition(left, height - y);
		}
		
		lblTitle.setPosition((width - lblTitle.getWidth()) * 0.5f, height - 42);
		
		lblOya.setPosition(24f, height - 110);
		lblOyaYaku.setPosition(left + 60f, height - 110);
		lblYakuNum.setPosition(210 + left, height - 110);

		lblYaku.setPosition(left + 60f, height - 80);
		lblBet.setPosition(320f + left, height - 80);

		lblRound.setPosition(60f, 32f);
		lblTotal.setPosition(60f, 2f);
		
		lblRoundScore.setPosition(360f , 32f);
		lblTotalScore.setPosition(360f, 2f);
		
		lblHighScore.setPosition(342, 56);

		lblRoundScore.setAlignment(Align.right);
		lblTotalScore.setAlignment(Align.right);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// The check reads global input, so a touch anywhere on screen counts, not only one on this
		// frame.
		if (Gdx.input.justTouched()) {
			touched();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// The rules are drawn between the batch's runs, so they keep their place in the draw order.
		batch.end();
		renderer.begin(ShapeType.Filled);

		// Child positions are relative to this group, so the frame's own x and y are added. This
		// 2-high rule runs under the oya row to 10 short of the right edge.
		float x = getX() + lblOya.getX();
		float y = getY() + lblOya.getY();
		renderer.rect(x, y, getWidth() - (lblOya.getX() + 10), 2, BLACK, BLACK, BLACK, BLACK);

		x = getX() + lblRound.getX();
		// The thicker 3-high rule sits 28 above the round score row.
		y = getY() + lblRound.getY() + 28;
		renderer.rect(x, y, getWidth() - (lblRound.getX() + 10), 3f, BLACK, BLACK, BLACK, BLACK);

		// This vertical divider stands 52 left of the Bet heading and rises from 8 above the frame
		// bottom to 10 below that heading.
		x = getX() + lblBet.getX() - 52;
		y = getY() + 8;
		float h = lblBet.getY() - 10;
		renderer.rect(x, y, 3, h, BLACK, BLACK, BLACK, BLACK);

		renderer.end();
		batch.begin();
	}

	public void showResult(float time, Kyokumen kyokumen) {
		float showResultTime = 0.3f;
		float paymentTime = 0.2f; // 支払いが終わった後から反映表示まで
		
		// With time 1.0, payment() fires at 1.3 s and touches start counting at 1.5 s.
		addAction(sequence(
				delay(time),
				delay(showResultTime),		// 役表示後 ⇒結果表示
				readyAction(0),			// 支払い
				delay(paymentTime),
				readyAction(1)));			// タッチ待ち
		
		setScores(time, showResultTime, kyokumen);
		
		// The badge is hidden again at the start of each result, so showHighScore has to come
		// after this call.
		lblHighScore.setVisible(false);
	}

	private void setScores(float time, float showTime, Kyokumen kyokumen) {
		int roundScore = 0, roundMinus = 0;
		long totalScore = kyokumen.getTotalKoPoints(false) - kyokumen.getAllBets();

		for (int i = 0; i < kyokumen.koyaku.length; i++) {
			// A ko place wins only with a strictly higher yaku id than the oya; equal ids count as
			// a loss.
			boolean result = kyokumen.oyayaku.getYakuId() < kyokumen.koyaku[i].getYakuId();

			int bet;
			if (result) {
				// A win pays triple for a triple yaku and double otherwise, while a loss is shown
				// negative and added as a positive amount to roundMinus. For example, a 100 win on
				// a plain yaku and a 50 loss give roundScore 200, roundMinus 50 and roundTotal
				// 150.
				if (kyokumen.koyaku[i].isTriple())
					bet = kyokumen.getBet(i) * 3;
				else
					bet = kyokumen.getBet(i) * 2;
				roundScore += bet;
			} else {
				bet = kyokumen.getBet(i) * -1;
				roundMinus += kyokumen.getBet(i);
			}
			resultLines[i].setYaku(kyokumen.koyaku[i], bet, result);
		}

		lblOyaYaku.setText(TextManager.getInstance().getString(kyokumen.oyayaku.getYakuName()));
		// Only yaku ids up to YAKU_KABU get their number in brackets; higher ids show a single
		// space.
		if (kyokumen.oyayaku.getYakuId() <= Yaku.YAKU_KABU)
			lblYakuNum.setText(String.format("(%d)", kyokumen.oyayaku.getYakuId()));
		else
			lblYakuNum.setText(" ");

		int roundTotal = roundScore - roundMinus;
		if (roundTotal < 0)
			lblRoundScore.setColor(OichokabuResource.COLOR_RED);
		else
			lblRoundScore.setColor(BLACK);

		lblRoundScore.setText(String.format("%,3d", roundTotal));
		lblTotalScore.setText(String.format("%,3d", totalScore));
		
		// The total-score action waits the same time + showTime as the payment step, so both start
		// together. It is given totalScore and roundScore + totalScore, without roundMinus.
		lblTotalScore.addAction(sequence(
				delay(time + showTime),
				ActionUtil.score2(totalScore, roundScore + totalScore, 0.6f)
				));
	}
	
	/**
	 * Each ready action does its work on its first act() and returns true, so it ends at once and
	 * the sequence moves on. Mode 0 reports payment, and any other mode arms touch waiting.
	 */
	private Action readyAction(final int mode) {
		return new Action() {
			@Override
			public boolean act(float delta) {
				if (mode == 0) {
					listener.payment();
				} else {
					waiting = true;
				}
				return true;
			}
		};
	}

	public void showHighScore() {
		lblHighScore.setVisible(true);
	}
}
