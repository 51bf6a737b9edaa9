/*
 * Maps the game's screen ids to new stage instances for the base StageManager and supplies the
 * resource lookup it uses. getStageById creates a fresh stage on every call, and the blank id and
 * any unknown id fall through to a BlankStage with a delayed event action. The default stage is
 * that blank one, the game stage is fixed to STAGE_GAME, and the finish stage is a separate
 * OichokabuBlankStage. The resource object forwards every lookup to the static methods of
 * OichokabuResource.
 */
package com.zaltalio.oichokabu;

import com.badlogic.gdx.graphics.Color;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.GameResource;
import com.zaltalio.baseframe.StageManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.baseframe.parts.BlankStage;
import com.zaltalio.oichokabu.stage.GameStage;
import com.zaltalio.oichokabu.stage.GameoverStage;
import com.zaltalio.oichokabu.stage.LogoStage;
import com.zaltalio.oichokabu.stage.MenuStage;
import com.zaltalio.oichokabu.stage.OichokabuBlankStage;
import com.zaltalio.oichokabu.stage.ResultStage;
import com.zaltalio.oichokabu.stage.SettingStage;
import com.zaltalio.oichokabu.stage.TitleStage;

import java.util.ArrayList;

/**
 * ステージ管理
 *
 */
public class OichokabuStageManager extends StageManager {
	private static final String TAG = OichokabuStageManager.class.getSimpleName();

	/**
	 * 空の保持ステージ
	 */
	public final static int STAGE_BLANK = 0;
	/**
	 * ロゴイントロ
	 */
	public final static int STAGE_LOGO = 1001;
	/**
	 * タイトル
	 */
	public final static int STAGE_TITLE = 1002;
	/**
	 * メニュー
	 */
	public final static int STAGE_MENU = 1020;
	/**
	 * ゲーム本体
	 */
	public final static int STAGE_GAME = 1030;
	/**
	 * ゲームオーバー
	 */
	public final static int STAGE_GAMEOVER = 1050;
	/**
	 * 設定
	 */
	public final static int STAGE_SETTING = 1060;
	/**
	 * リザルト
	 */
	public final static int STAGE_RESULT = 1070;

	/**
	 * ステージを取得
	 *
	 * @param screenId ステージ定数
	 * @return 処理ステージ
	 */
	@Override
	protected BaseStage getStageById(int screenId) {
		BaseStage stage;
		switch (screenId) {
			case STAGE_LOGO:
				stage = new LogoStage(this);
				break;
			case STAGE_TITLE:
				stage = new TitleStage(this);
				break;
			case STAGE_MENU:
				stage = new MenuStage(this);
				break;
			case STAGE_GAME:
				stage = new GameStage(this);
				break;
			case STAGE_GAMEOVER:
				stage = new GameoverStage(this);
				break;
			case STAGE_SETTING:
				stage = new SettingStage(this);
				break;
			case STAGE_RESULT:
				stage = new ResultStage(this);
				break;
			// STAGE_BLANK has no case of its own and reaches this branch, as does any unlisted id.
			default:
				stage = new BlankStage(this, ActionUtil.eventDelayed(2, 0.1f));
				break;
		}
		return stage;
	}

	/**
	 * 初期表示ステージを取得
	 *
	 * @return 初期表示ステージ
	 */
	@Override
	protected BaseStage getDefaultStage() {
		// Goes through the default branch of getStageById, so a new BlankStage is returned on each
		// call.
		return getStageById(STAGE_BLANK);
	}

	/**
	 * ゲームステージを取得
	 *
	 * @return ゲームステージ
	 */
	@Override
	protected BaseStage getGameStage() {
		return getStageById(STAGE_GAME);
	}

	/**
	 * 終了画面ステージを取得
	 *
	 * @return 終了画面ステージ
	 */
	@Override
	protected BaseStage getFinishStage() {
		// Uses OichokabuBlankStage directly instead of the BlankStage built by getStageById.
		return new OichokabuBlankStage(this);
	}

	/**
	 * ゲームリソースを取得
	 *
	 * @return リソース管理
	 */
	@Override
	protected GameResource getGameResource() {
		// A new instance is returned on each call; it holds no state.
		return new OichokabuGameResource();
	}

	/**
	 * ゲームリソース取得用インナークラス
	 *
	 */
	private static class OichokabuGameResource implements GameResource {
		/**
		 * Each method passes its number through unchanged to OichokabuResource and returns that
		 * result.
		 */
		@Override
		public Color getColor(int index) {
			return OichokabuResource.getColor(index);
		}

		@Override
		public String getTexturePath(int textureNo) {
			return OichokabuResource.getTexturePath(textureNo);
		}

		@Override
		public String getSkinPath(int type) {
			return OichokabuResource.getSkinPath(type);
		}

		@Override
		public String getFontPath(int fontNo) {
			return OichokabuResource.getFontPath(fontNo);
		}

		@Override
		public String getSoundPath(int soundNo) {
			return OichokabuResource.getSoundPath(soundNo);
		}

		@Override
		public String getMusicPath(int musicNo) {
			return OichokabuResource.getMusicPath(musicNo);
		}

		@Override
		public ArrayList<String> getMessageData(int messageNo) {
			return OichokabuResource.getMessageData(messageNo);
		}
	}
}
