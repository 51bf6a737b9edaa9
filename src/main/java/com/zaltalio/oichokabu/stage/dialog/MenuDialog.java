/*
 * Builds the modal in-game menu dialog, which shows the current round and pocket and has two
 * buttons. The constructor lays out labels and buttons in a single column and leaves the dialog
 * hidden until show resizes it to 420 by 360 and slides it in. The exit button reports
 * EVENT_ID_EXIT to the listener and calls exitScreen, which sends event 4 after a delay. The
 * resume button reports EVENT_ID_RESUME and slides the dialog out.
 */
package com.zaltalio.oichokabu.stage.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.TextManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.baseframe.parts.BaseDialog;

/**
 * メニューからのダイアログ
 */
public class MenuDialog extends BaseDialog {
	private static final String TAG = "MenuDialog";
	
	public static final int EVENT_ID_EXIT = 102;
	public static final int EVENT_ID_RESUME = 103;
	
	private static final int WIDTH = 420;
	private static final int HEIGHT = 360;

	Label lblPocket, lblRound;
	Label.LabelStyle lblStyle, lblStyleS;
	BitmapFont fnt;
	boolean exitting = false;
	Skin imgSkin;
	
	/**
	 * Kept so the anonymous click listeners can pass the dialog itself to the static BaseDialog
	 * helpers, because inside them `this` is the listener.
	 */
	final MenuDialog instance = this;
	
	GameState gameState = GameState.getInstance();
	
	public MenuDialog(BaseStage stage) {
		super(stage, "Menu", TextureManager.getInstance().getSkin(80001), TAG);
		
		Skin skin = TextureManager.getInstance().getSkin(80001);
		
		BitmapFont fntS = TextureManager.getInstance().getFont(81001);
		BitmapFont fnt  = TextureManager.getInstance().getFont(81002);
		
		lblStyle = new Label.LabelStyle(fnt, Color.WHITE);
		lblStyleS = new Label.LabelStyle(fntS, Color.WHITE);
		
		// ダイアログでのボタン
		TextManager txt = TextManager.getInstance();
		String strExit = txt.getString("Return to Menu");
		String strResume = txt.getString("Resume");
		
		TextButton buttonExit = new TextButton(strExit, skin);
		buttonExit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event,
					float x, float y) {
				listener.event(MenuDialog.EVENT_ID_EXIT, null);
				// exitScreen ignores repeated calls, but the listener still receives EVENT_ID_EXIT
				// on every click.
				exitScreen(0.5f);
			}
		});
		TextButton buttonResume = new TextButton(strResume, skin);
		buttonResume.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event,
					float x, float y) {
				listener.event(MenuDialog.EVENT_ID_RESUME, null);
				BaseDialog.hideVSlide(instance);
			}
		});
		
		String ttlRound = txt.getString("Round");
		String ttlPocket = txt.getString("Pocket");
		lblRound = new Label(ttlRound + " %d", lblStyle);
		lblPocket = new Label(String.format("%,3d", 999), lblStyle);
		
		Label lblMessageBack = new Label(txt.getString("backmessage"), lblStyleS);
		Label lblMessageResume = new Label(txt.getString("resumemessage"), lblStyleS);
		
		// Every cell is followed by row(), so the table is a single column: a title above each
		// value, then each message above its button.
		add(new Label(ttlRound, lblStyleS)).left();
		row();
		add(lblRound).center();
		row();
		
		add(new Label(ttlPocket, lblStyleS)).left();
		row();
		add(lblPocket).center();
		row();
		
		add(lblMessageBack).bottom();
		row();
		add(buttonExit).size(220.0f, 48.0f).pad(10.0f);
		
		row();
		add(lblMessageResume).bottom();
		row();
		add(buttonResume).size(220.0f, 48.0f);
		
		setMovable(false);
		setModal(true);
		// The dialog starts hidden and only appears through show.
		setVisible(false);
	}

	/**
	 * The round is stored zero-based and shown one-based, so round 0 displays as 1; "%,3d" groups
	 * thousands and pads to at least 3 characters, so 1234567 becomes "1,234,567" and 5 becomes "
	 * 5".
	 */
	public void setInformaion(int round, long pocket) {
		lblPocket.setText(String.format("%,3d", pocket));
		lblRound.setText(String.format("%d", round + 1));
	}

	@Override
	public void show() {
		BaseDialog.resize(instance, MenuDialog.WIDTH, MenuDialog.HEIGHT);
		BaseDialog.showVSlide(instance);
	}

	@Override
	public void hide() {
		// Unlike the resume button's slide, this hides the dialog at once and clears the open
		// flag.
		this.opendFlg = false;
		setVisible(false);
	}
	
	/**
	 * 終了
	 * @param waitTime
	 */
	public void exitScreen(float waitTime) {
		// exitting is never reset in this class, so event 4 is scheduled at most once for the life
		// of the dialog.
		if (!exitting) {
			Gdx.app.log(TAG, "exitScreen");
			exitting = true;
			addAction(ActionUtil.eventDelayed(4, waitTime));
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	public boolean isExiting() {
		return this.exitting;
	}
}
