/*
 * Actor that fills its bounds with a vertical gradient, from the resource colour at the top to a
 * quarter of its brightness at the bottom, tinted and faded by the actor's own colour. It draws
 * with the stage manager's shared ShapeRenderer, pausing the sprite batch around it.
 */
package com.zaltalio.baseframe.parts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.GameState;

/**
 * ステージ全体の縦グラデーション背景(上端は GameResource の色、下端はその暗い色)
 */
public class Background extends Actor {
	private final BaseStage stage;
	private final Color top = new Color();
	private final Color bottom = new Color();
	private final Color c1 = new Color();
	private final Color c2 = new Color();

	public Background(BaseStage stage) {
		this.stage = stage;
		// Touches pass through to the actors beneath.
		setTouchable(Touchable.disabled);
		setGradation(0);
		// The size is taken from the stage now; resize must be called again whenever the stage
		// size changes.
		resize();
	}

	public void setGradation(int index) {
		top.set(GameState.getInstance().getResource().getColor(index));
		// The bottom colour keeps a quarter of each RGB channel and full alpha.
		bottom.set(top).mul(0.25f, 0.25f, 0.25f, 1f);
	}

	public void resize() {
		setBounds(0, 0, stage.getWidth(), stage.getHeight());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float alpha = getColor().a * parentAlpha;
		// Both ends are tinted by the actor colour and share one alpha, the actor alpha times the
		// parent alpha.
		c1.set(bottom).mul(getColor()).a = alpha;
		c2.set(top).mul(getColor()).a = alpha;
		// The batch has to be ended before the ShapeRenderer draws and restarted afterwards, since
		// the two cannot draw at once; reusing the batch projection keeps the rectangle aligned.
		batch.end();
		ShapeRenderer renderer = stage.getManager().getShapeRenderer();
		renderer.setProjectionMatrix(batch.getProjectionMatrix());
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		// The colours run bottom-left, bottom-right, top-right, top-left, so c1 fills the bottom
		// edge and c2 the top.
		renderer.rect(getX(), getY(), getWidth(), getHeight(), c1, c1, c2, c2);
		renderer.end();
		batch.begin();
	}
}
