/*
 * Base for every scene2d stage. It keeps a world of at least 800 by 480, swapped to 480 by 800
 * when the screen is taller than wide, and calls the subclass's landscape or portrait layout hook
 * after each resize. Pausing freezes actor updates while drawing goes on. The remaining methods
 * are shortcuts into the TextureManager, TextManager, SoundManager and GameState singletons, so
 * GameState's resource must be set before a stage looks anything up.
 */
package com.zaltalio.baseframe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * 全ステージの基底クラス
 * 横長の画面は約800x480、縦長は約480x800のワールドで配置する。
 * initialize の後と画面サイズの変更ごとに、向きに合わせて landScapePosition または
 * portraitPosition を呼ぶ。一時停止中はアクターを動かさない。
 */
public abstract class BaseStage extends Stage {
	public static final float WORLD_LONG = 800f;
	public static final float WORLD_SHORT = 480f;

	private final StageManager manager;
	private boolean pause;

	public BaseStage(StageManager manager) {
		// Starts with landscape minimums; updateViewport, called right after, swaps them if the
		// screen is taller than it is wide.
		super(new ExtendViewport(WORLD_LONG, WORLD_SHORT));
		this.manager = manager;
		updateViewport();
	}

	public abstract void initialize();

	@Override
	public void act(float delta) {
		// Only act is skipped; StageManager still calls draw while the stage is paused, so the
		// scene stays visible but frozen.
		if (!pause) super.act(delta);
	}

	public void resize() {
		updateViewport();
		// StageManager calls this right after initialize and again on every screen resize, so the
		// hooks see the current world size each time.
		if (isPortrait()) portraitPosition();
		else landScapePosition();
	}

	/**
	 * 画面の向きに合わせてワールドの大きさを決める(initialize の前にも大きさが分かるように)
	 */
	private void updateViewport() {
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		ExtendViewport viewport = (ExtendViewport) getViewport();
		// Example: a 1080x1920 screen gets minimums of 480x800; ExtendViewport keeps the width at
		// 480 and extends the height to 480*1920/1080, about 853.
		if (w < h) {
			viewport.setMinWorldWidth(WORLD_SHORT);
			viewport.setMinWorldHeight(WORLD_LONG);
		} else {
			viewport.setMinWorldWidth(WORLD_LONG);
			viewport.setMinWorldHeight(WORLD_SHORT);
		}
		// Passing true recentres the camera so that world (0,0) is the bottom-left corner of the
		// screen.
		viewport.update(w, h, true);
	}

	protected void landScapePosition() {
	}

	protected void portraitPosition() {
	}

	public void pause() {
		pause = true;
	}

	public void resume() {
		pause = false;
	}

	public boolean isPause() {
		return pause;
	}

	public GameState.GameStateListener getGameStateListener() {
		return null;
	}

	public StageManager getManager() {
		return manager;
	}

	/**
	 * @param rx 横の割合(0 左端、0.5 中央、1 右端)
	 * @param ry 縦の割合(0 下端、0.5 中央、1 上端)
	 * @return アクターを置く左下の座標
	 */
	public Vector2 getScreenPosition(Actor actor, float rx, float ry) {
		// Example: on an 800x480 stage, an actor of 100x50 with rx 0.5 and ry 1 gets (350, 430),
		// centred against the top edge.
		return new Vector2((getWidth() - actor.getWidth()) * rx, (getHeight() - actor.getHeight()) * ry);
	}

	public TextureRegion findRegion(int id, String name) {
		return TextureManager.getInstance().findRegion(id, name);
	}

	public Drawable findDrawable(int id, String name) {
		return new TextureRegionDrawable(findRegion(id, name));
	}

	public BitmapFont getFont(int id) {
		return TextureManager.getInstance().getFont(id);
	}

	public Skin getSkin(int id) {
		return TextureManager.getInstance().getSkin(id);
	}

	public String getString(String key) {
		return TextManager.getInstance().getString(key);
	}

	public void playSound(int id) {
		SoundManager.getInstance().play(id);
	}

	public float getCenterX() {
		return getWidth() * 0.5f;
	}

	public float getCenterY() {
		return getHeight() * 0.5f;
	}

	public Vector2 getCenterPosition() {
		return new Vector2(getCenterX(), getCenterY());
	}

	public boolean isPortrait() {
		// Uses the world size, which follows the screen's orientation through updateViewport.
		return getWidth() < getHeight();
	}

	public boolean isLandscape() {
		return !isPortrait();
	}

	public float getVHeight() {
		return getViewport().getWorldHeight();
	}

	public void catchBackKey(boolean flg) {
		// With true, the back key is kept from the system so the stage can handle it.
		Gdx.input.setCatchKey(Keys.BACK, flg);
	}

	public void showAd(boolean flg) {
		// Goes through GameState to the platform; on Android, BaseGameActivity posts it to
		// GameHandler, which shows the banner for 1 and hides it for 0.
		GameState.getInstance().sendEventMsg(GameState.MSG_SHOW_AD, flg ? 1 : 0, 0, null);
	}

	public void setVisible(boolean flg, Actor... actors) {
		for (Actor actor : actors) actor.setVisible(flg);
	}
}
