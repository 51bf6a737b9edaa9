/*
 * Stage with nothing to draw whose only work is the actions it queues in initialize. The two
 * constructors exclude each other: one takes an action and never finishes, while the other has no
 * action and, when finish is true, queues a delay followed by exiting the app.
 */
package com.zaltalio.baseframe.parts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.StageManager;

/**
 * 何も表示しないステージ
 * アクションを渡すとそれを実行し、終了画面としては GameState の終了時間の後にアプリを終える。
 */
public class BlankStage extends BaseStage {
	private final Action action;
	private final boolean finish;

	public BlankStage(StageManager manager, Action action) {
		super(manager);
		this.action = action;
		this.finish = false;
	}

	public BlankStage(StageManager manager, boolean finish) {
		super(manager);
		this.action = null;
		this.finish = finish;
	}

	@Override
	public void initialize() {
		if (action != null) addAction(action);
		if (finish) {
			// The exit runs only after the delay has passed, because both steps sit in one
			// sequence on the stage.
			addAction(Actions.sequence(Actions.delay(GameState.getInstance().getFinishTime()), Actions.run(new Runnable() {
				@Override
				public void run() {
					Gdx.app.exit();
				}
			})));
		}
	}
}
