/*
 * Shows the logo fading in, holds it, fades it out and then fires stage event 3. A touch after the
 * fade-in cuts this short with a 0.1-second fade before the same event.
 */
package com.zaltalio.oichokabu.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.StageManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.baseframe.parts.ActionUtil;

//---------------------------------------------------------------------------------------------------------------------
//  ロゴ画面。
//=====================================================================================================================
public class LogoStage extends BaseStage {
	public static final String TAG = LogoStage.class.getSimpleName();

	Image logo;
	boolean doneFlg;
	boolean waitTouch;
	boolean touched;
	
	public LogoStage(StageManager manager) {
		super(manager);
	}

	@Override
	public void initialize() {
		doneFlg = false;
		waitTouch = false;
		touched = false;
		logo = new Image(TextureManager.getInstance().findRegion(10100, "logo"));
		Vector2 pos = getScreenPosition(logo, 0.5f, 0.5f);
		logo.getColor().a = 0.0f;
		logo.setPosition(pos.x, pos.y);
		// The two inline actions set flags at fixed points: waitTouch once the fade-in ends, and
		// doneFlg once the fade-out ends.
		logo.addAction(Actions.sequence(
			Actions.fadeIn(1.0f),
			new Action() {
				public boolean act(float delta) {
					waitTouch = true;
					return true;
				}
			},
			Actions.delay(0.5f),
			Actions.fadeOut(1.0f),
			new Action() {
				public boolean act(float delta) {
					doneFlg = true;
					return true;
				}
			},
			ActionUtil.event(3)
		));
		addActor(logo);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// タッチした.
		if (waitTouch && Gdx.input.justTouched() && !doneFlg) {
			// Touches during the fade-in are ignored because waitTouch is still false. Clearing
			// the actions drops the pending doneFlg setter, so the touched flag below sets doneFlg
			// instead, which keeps this block from firing a second event.
			logo.clearActions();
			logo.addAction(Actions.sequence(
				Actions.fadeOut(0.1f),
				ActionUtil.event(3)
			));
			touched = true;
		}
		
		if (touched && !doneFlg) {
			doneFlg = true;
		}
	}
}
