/*
 * Shows a list of text lines one at a time in a framed box, typing each into lblText through a
 * label action that ends with finishLine. finishLine calls checkNext, which asks the listener
 * whether to pause before the next line. A pause shows a blinking touch prompt and sets waiting; a
 * touch then resumes with the next line or reports completion. setTextData must come before
 * startAnimation, and setSize positions the text and the prompt.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zaltalio.baseframe.TextManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.baseframe.parts.ActionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * テキストメッセージ画面
 * テキストの配列
 *
 */
public class MessageFrame extends Group{
	private static final String TAG = "MessageFrame";
	private static final boolean D = false;
	private static final float SPACE = 10;
	/**
	 * Default delay before a line is typed when wait is true.
	 */
	private static final float WAIT_NEXT = 0.4f;

	/**
	 * Index of the line to show next; touched reads it to resume after a pause.
	 */
	int nextIndex = 0;
	float waitTime = WAIT_NEXT;
	private boolean waiting = false;

	List<String> listTxt;
	Image background;
	Label lblText;
	Label lblWait;
	int row;
	int lineMax;
	int key;
	MessageFrameListener listener;

	public interface MessageFrameListener {
		public void complete(int key, boolean fromTouch);

		public boolean progress(int key, int nextIndex);
	}

	public MessageFrame(int type) {
		String backimage;
		Color fontColor;
		Color tapColor;
		// Type 0 uses the menuskin background with white text and a yellow prompt; every other
		// type, including the no-argument constructor, uses menuskin2 with dark gray text and a
		// red prompt.
		if (type == 0) {
			backimage = "menuskin";
			fontColor = Color.WHITE;
			tapColor = Color.YELLOW;
		} else {
			backimage = "menuskin2";
			fontColor = Color.DARK_GRAY;
			tapColor = Color.RED;
		}
		background = new Image(TextureManager.getInstance().findPatch(10100, backimage));
		background.setOrigin(background.getWidth()*0.5f, background.getHeight()*0.5f);
		addActor(background);

		BitmapFont fnt = TextureManager.getInstance().getFont(81002);
		BitmapFont fntS = TextureManager.getInstance().getFont(81001);
		Label.LabelStyle style = new Label.LabelStyle(fnt, fontColor);
		Label.LabelStyle styleS = new Label.LabelStyle(fntS, tapColor);

		lblText = new Label("A", style);
		lblText.setAlignment(Align.topLeft);

		lblWait = new Label(TextManager.getInstance().getString("touch"), styleS);
		lblWait.setVisible(false);

		addListener(clickListner);
		addActor(lblText);
		addActor(lblWait);
	}

	public MessageFrame() {
		this(1);
	}

	public void setText(CharSequence txt) {
		lblText.setText(txt);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		background.setSize(width, height);
		updateTextPosition();
	}

	private void updateTextPosition() {
		float height = background.getHeight();
		float width = background.getWidth();
		float textHeight = 32;
		// The text label is placed SPACE in from the left and 52 below the top, so a 200-high box
		// gives a txtY of 148; the prompt sits SPACE in from the bottom-right corner, using its
		// current width.
		float txtY = height - (textHeight + SPACE + SPACE);
		lblText.setPosition(SPACE, txtY);
		float lw =  lblWait.getWidth() + SPACE;
		lblWait.setPosition(width - lw, SPACE);
	}

	public void textAnimation(final int lineNum, final String strText, boolean wait) {
		textAnimation(lineNum, strText, waitTime, wait);
	}

	public void textAnimation(final int lineNum, final String strText, float time, boolean wait) {
		// The label is cleared first so the previous line does not show during the delay.
		lblText.setText("");
		lblText.setAlignment(Align.topLeft);
		if (wait) {
			lblText.addAction(Actions.sequence(Actions.delay(time), ActionUtil.textAnim(strText, 20, 1.5f), finishLine(lineNum)));
		} else {
			lblText.addAction(Actions.sequence(ActionUtil.textAnim(strText, 20, 1.5f), finishLine(lineNum)));
		}

	}

	private void checkNext(int lineIndex) {
		boolean wait = false;
		nextIndex = lineIndex + 1;
		if (listener != null) {
			wait = listener.progress(key, nextIndex);
		}
		if (nextIndex  < listTxt.size()) {
			if (!wait) {
				textAnimation(nextIndex, listTxt.get(nextIndex), true);
			} else {
				updateWaitLabel(true);
			}
		} else {
			if (!wait) {
				if (listener != null) listener.complete(key, false);
			} else {
				updateWaitLabel(true);
			}
		}
	}

	private void updateWaitLabel(boolean flg) {
		if (flg) {
			lblWait.setVisible(true);
			// Any previous blink is dropped before a new one starts.
			lblWait.clearActions();
			lblWait.addAction(ActionUtil.blink(0.2f, 0.6f));
			waiting = true;
		} else {
			lblWait.setVisible(false);
			waiting = false;
		}
	}

	ClickListener clickListner = new ClickListener() {
		@Override
		public void clicked (InputEvent event, float x, float y) {
			touched();
		}
	};

	public Action finishLine(final int lineIndex) {
		return new Action() {
			@Override
			public boolean act(float delta) {
				checkNext(lineIndex);
		    	// Returning true ends the action on its first act, so checkNext runs once for each
		    	// finished line.
		    	return true;
			}
		};
	}

	public void setTextData(int _key, ArrayList<String> _list) {
		key = _key;
		listTxt = _list;
	}

	public void startAnimation(boolean wait) {
		toFront();
		nextIndex = 0;
		textAnimation(nextIndex, listTxt.get(nextIndex), wait);
	}

	public void startAnimation(float _waitTime) {
		toFront();
		nextIndex = 0;
		textAnimation(nextIndex, listTxt.get(nextIndex), _waitTime, true);
	}

	private boolean isWaiting() {
		return waiting;
	}

	public void setListener(MessageFrameListener listener) {
		this.listener = listener;
	}

	public void hide(boolean touch) {
		if (touch) {
			// Queues delayVisible with false, after 0.1 s when closed by touch and 0.8 s
			// otherwise.
			addAction(ActionUtil.delayVisible(0.1f, false));
		} else {
			addAction(ActionUtil.delayVisible(0.8f, false));
		}
	}

	/**
	 * Does nothing unless a pause prompt is showing; once all lines are done, it reports complete
	 * with fromTouch set to true.
	 */
	private void touched() {
		if (isWaiting()) {
			if (nextIndex < listTxt.size()) {
				updateWaitLabel(false);
				textAnimation(nextIndex, listTxt.get(nextIndex), true);
			} else {
				if (listener != null) listener.complete(key, true);
				updateWaitLabel(false);
			}
		}
	}

	/**
	 * The typing runs on the text label, so it is stopped too, and a waiting prompt no longer takes
	 * touches.
	 */
	@Override
	public void clearActions() {
		super.clearActions();
		lblText.clearActions();
		updateWaitLabel(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// justTouched reads global input, so a tap anywhere on the screen also advances, not only
		// a tap on this frame. The click listener reaches the same touched call, and once waiting
		// is cleared a second call does nothing.
		if (Gdx.input.justTouched()) {
			touched();
		}
	}

}
