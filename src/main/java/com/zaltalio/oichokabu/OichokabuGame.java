/*
 * Registers itself and the platform with GameState when built, and does the real setup in create.
 * There it reads the saved sound and music switches, builds the stage manager, loads textures,
 * fonts and the skin, and starts the manager. Every libGDX lifecycle call is passed on to the
 * manager. receive is the single entry for events; it moves calls from other threads onto the game
 * thread before it switches stages or forwards the event to the platform through GameState.
 */
package com.zaltalio.oichokabu;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.IGameCallbacks;
import com.zaltalio.baseframe.IPlatform;
import com.zaltalio.baseframe.SoundManager;
import com.zaltalio.baseframe.TextureManager;

/**
 * ゲーム本体
 * コンストラクタは libGDX の準備前に呼ばれるので、受け取ったものを覚えるだけにする。
 * ActionUtil.event のイベントIDでステージを切り替え、それ以外はプラットフォームへ渡す。
 */
public class OichokabuGame implements ApplicationListener, IGameCallbacks {
	private OichokabuStageManager manager;
	private OichokabuSettingInfo settingInfo;
	private Thread gameThread;

	public OichokabuGame(IPlatform platform) {
		GameState.getInstance().setGame(this, platform);
	}

	@Override
	public void create() {
		// create runs on the render thread, so this is the thread that receive compares against.
		gameThread = Thread.currentThread();
		settingInfo = new OichokabuSettingInfo("SettingPrefs");
		OichokabuSettings settings = (OichokabuSettings) settingInfo.loadSettings();
		SoundManager.getInstance().setSoundOff(!settings.soundEnabled);
		SoundManager.getInstance().setMusicOff(!settings.bgmEnabled);

		manager = new OichokabuStageManager();
		TextureManager texture = TextureManager.getInstance();
		texture.load(10100, OichokabuResource.getTexturePath(10100));
		texture.load(10150, OichokabuResource.getTexturePath(10150));
		texture.load(81001, OichokabuResource.getFontPath(81001));
		texture.load(81002, OichokabuResource.getFontPath(81002));
		texture.load(80001, OichokabuResource.getSkinPath(80001));
		// The manager starts only after finishLoading has returned, so the loads queued above come
		// first.
		texture.finishLoading();
		manager.start();
	}

	public OichokabuSettingInfo getSettingInfo() {
		return settingInfo;
	}

	/**
	 * 他のスレッドからの呼び出しはゲームのスレッドで実行する
	 */
	@Override
	public void receive(final int what, final Object data) {
		// postRunnable runs on the render thread, so the reposted call passes this check and goes
		// on to the switch.
		if (Thread.currentThread() != gameThread) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					receive(what, data);
				}
			});
			return;
		}
		switch (what) {
		case 2:
			manager.changeStage(OichokabuStageManager.STAGE_LOGO);
			break;
		case 3:
			manager.changeStage(OichokabuStageManager.STAGE_TITLE);
			break;
		case 4:
			manager.changeStage(OichokabuStageManager.STAGE_MENU);
			break;
		case 8:
			manager.changeStage(OichokabuStageManager.STAGE_GAME);
			break;
		case 10:
			// 終わったゲームの結果画面の前に全画面広告
			GameState.getInstance().sendEventMsg(50, 0, 0, null);
			// The ad message goes out before the result stage is shown.
			manager.changeStage(OichokabuStageManager.STAGE_GAMEOVER);
			break;
		case 12:
			manager.changeStage(OichokabuStageManager.STAGE_SETTING);
			break;
		case 14:
			manager.changeStage(OichokabuStageManager.STAGE_RESULT);
			break;
		case 990:
		case 999:
			manager.finish();
			break;
		default:
			// Any other event id goes to the platform with the data's string form, or with null
			// when there is no data.
			GameState.getInstance().sendEventMsg(what, 0, 0, data == null ? null : data.toString());
			break;
		}
	}

	public OichokabuStageManager getStageManager() {
		return manager;
	}

	@Override
	public void resize(int width, int height) {
		manager.resize(width, height);
	}

	@Override
	public void render() {
		manager.render(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void pause() {
		manager.pause();
	}

	@Override
	public void resume() {
		manager.resume();
	}

	@Override
	public void dispose() {
		// The manager is disposed before the shared texture and sound singletons.
		manager.dispose();
		TextureManager.getInstance().dispose();
		SoundManager.getInstance().dispose();
	}
}
