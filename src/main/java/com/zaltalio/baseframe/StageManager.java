/*
 * Owns the current stage and a pending one, and swaps them at the start of render so that a stage
 * is never replaced while it is acting or drawing. Each swap disposes the old stage, initializes
 * and lays out the new one, and hands it input. The constructor registers the game's resource
 * table in GameState, so stages created afterwards can look up assets.
 */
package com.zaltalio.baseframe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * ステージの切り替えと描画
 * 切り替えの要求は次のフレームの先頭で反映する(アクションの途中でステージを捨てないため)。
 */
public abstract class StageManager {
	private BaseStage current;
	private BaseStage next;
	private ShapeRenderer shapeRenderer;

	public StageManager() {
		GameState.getInstance().setResource(getGameResource());
	}

	protected abstract BaseStage getStageById(int screenId);

	protected abstract BaseStage getDefaultStage();

	protected abstract BaseStage getGameStage();

	protected abstract BaseStage getFinishStage();

	protected abstract GameResource getGameResource();

	public void start() {
		setStage(getDefaultStage());
	}

	public void changeStage(int screenId) {
		setStage(getStageById(screenId));
	}

	public void finish() {
		setStage(getFinishStage());
	}

	public void setStage(BaseStage stage) {
		// A pending stage that is replaced before it was ever shown is disposed here; passing the
		// same stage again keeps it.
		if (next != null && next != stage) next.dispose();
		next = stage;
	}

	private void switchStage() {
		BaseStage stage = next;
		next = null;
		// Order matters: the old stage is released, initialize builds the new actors, resize
		// positions them for the current orientation, and only then does the stage receive input.
		if (current != null) current.dispose();
		current = stage;
		current.initialize();
		current.resize();
		Gdx.input.setInputProcessor(current);
	}

	public void render(float delta) {
		if (next != null) switchStage();
		// The screen is cleared to black every frame, even before start has supplied a stage.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (current == null) return;
		current.act(delta);
		// The shared ShapeRenderer gets the stage camera each frame, so actors that draw shapes
		// line up with the world.
		getShapeRenderer().setProjectionMatrix(current.getCamera().combined);
		current.draw();
	}

	public void resize(int width, int height) {
		// width and height are ignored, because the stage reads the size from Gdx.graphics itself.
		if (current != null) current.resize();
	}

	public void pause() {
		if (current != null) current.pause();
	}

	public void resume() {
		if (current != null) current.resume();
	}

	public ShapeRenderer getShapeRenderer() {
		if (shapeRenderer == null) shapeRenderer = new ShapeRenderer();
		return shapeRenderer;
	}

	public void dispose() {
		if (next != null) next.dispose();
		if (current != null) current.dispose();
		if (shapeRenderer != null) shapeRenderer.dispose();
	}
}
