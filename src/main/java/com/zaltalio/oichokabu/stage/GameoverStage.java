/*
 * Builds the game-over screen. initialize reads the saved pocket state from the game's setting
 * info and adds a gradient background, a translucent picture, two menu buttons and a result frame,
 * then registers the click handlers. The orientation callbacks call updatePositions, which centres
 * the frame, puts the buttons under it and fits the picture to the stage width. When a state is
 * present, its result is shown and saved as a round score. Above a points threshold it is also
 * sent as leaderboard and achievement events.
 */
package com.zaltalio.oichokabu.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.StageManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.baseframe.parts.Background;
import com.zaltalio.oichokabu.OichokabuGame;
import com.zaltalio.oichokabu.OichokabuSettingInfo;
import com.zaltalio.oichokabu.simulation.Kyokumen;
import com.zaltalio.oichokabu.stage.parts.GameoverFrame;
import com.zaltalio.oichokabu.stage.parts.MenuButton;

//---------------------------------------------------------------------------------------------------------------------
//  ゲームオーバーステージ
//=====================================================================================================================
public class GameoverStage extends BaseStage {
	private static final boolean D = false;
	private static final String TAG = GameoverStage.class.getSimpleName();
	/**
	 * Owned by this stage: loaded in initialize and released in dispose.
	 */
	private Texture bgTxture;
	
	MenuButton btnContinue;
	MenuButton btnMenu;
	Kyokumen kyokumen;
	GameoverFrame gameoverFrame;
	Background background;
	Image imgBackground;		// image.
	TextureRegion rgBackground;	// region.
	OichokabuSettingInfo settingInfo;
	boolean doneFlg;
	
	//---------------------------------------------------------------------------------------------
	// コンストラクタ.
	//---------------------------------------------------------------------------------------------
	public GameoverStage(StageManager manager) {
		super(manager);
	}
	
	//---------------------------------------------------------------------------------------------
	// ステージ情報を初期化します.
	//---------------------------------------------------------------------------------------------
	@Override
	public void initialize() {
		OichokabuGame game = (OichokabuGame)GameState.getInstance().getGame();
		
		// ポケット情報を抜き出し.
		settingInfo = game.getSettingInfo();
		// May be null; the else branch below then hides the result frame, and the continue button
		// stays hidden.
		kyokumen = settingInfo.loadPocketData(); 
		
		// １，背景を生成します.
		{
			background = new Background(this);
			background.setGradation(3);
			addActor(background);

			// background.
			bgTxture = new Texture(Gdx.files.internal("data/background.png"));
			bgTxture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			rgBackground = new TextureRegion(bgTxture, 0, 0, bgTxture.getWidth(), bgTxture.getHeight());
			
			// Created without a drawable, so it draws nothing until updatePositions gives it the
			// region; alpha 0.4 lets the gradient behind it show through.
			imgBackground = new Image();
			imgBackground.setColor(1.0f, 1.0f, 1.0f, 0.4f);
			addActor(imgBackground);
		}
		
		// ２，ボタンを生成します.
		btnContinue = new MenuButton(getString("Continue"));
		btnMenu = new MenuButton(getString("BackMenu"));
		addActor(btnContinue);
		addActor(btnMenu);
		btnContinue.setSize(190.0f, 52.0f);
		btnMenu.setSize(190.0f, 52.0f);
		
		// DEBUG: コンティニュー.
		btnContinue.setVisible(false);
		
		// ３．統計情報を生成します.
		{
			gameoverFrame = new GameoverFrame(this);
			gameoverFrame.setSize(440.0f, 340.0f);

			if (kyokumen != null) {
				// DEBUG: 全部の持ち点が 200G超えてたら、コンティニュー.
				if (kyokumen.getTotalKoPoints(false) > 200l) {
					// Continue is offered and scores are submitted only when the total is over
					// 200; a total of 150 leaves the button hidden and sends nothing.
					btnContinue.setVisible(true); 

					// リーダーボード送信.
					submitScore(kyokumen);
				}
				gameoverFrame.showResult(0.2f, kyokumen);
				
				// ハイスコア更新チェック.
				{
					int round = kyokumen.getMaxRound();
					// A true result from saveRoundScore is the only thing that triggers the
					// high-score display; the long total is cast to int before it is stored.
					if (settingInfo.saveRoundScore(round, (int)kyokumen.getTotalKoPoints(true))) {
						// ハイスコア更新.
						gameoverFrame.showHighScore();
					}
				}
			} else {
				gameoverFrame.setVisible(false);
			}
			// Added after the buttons, so scene2d draws it on top of them where they overlap.
			addActor(gameoverFrame);
		}
		
		// イベントを登録します.
		initButtons();
		catchBackKey(false);
	}
	
	
	//---------------------------------------------------------------------------------------------
	// ボタンの押下処理をします.
	//---------------------------------------------------------------------------------------------
	private void initButtons() {
		// Both handlers play the same sound and then queue a stage event after 0.2 seconds, event
		// 8 for continue and event 4 for the menu.
		btnContinue.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				playSound(20000);
				addAction(ActionUtil.eventDelayed(8, 0.2f));
			}
		});
		btnMenu.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				playSound(20000);
				addAction(ActionUtil.eventDelayed(4, 0.2f));
			}
		});
	}
	
	//---------------------------------------------------------------------------------------------
	// 座標を更新します.
	//---------------------------------------------------------------------------------------------
	private void updatePositions() {
		// Centres the frame; on an 800x480 stage the 440x340 frame lands at (180, 70).
		gameoverFrame.setPosition(getCenterX() - gameoverFrame.getWidth() * 0.5f, getCenterY() - gameoverFrame.getHeight() * 0.5f);
		// Buttons sit 10 units below the frame's bottom edge, so they depend on the frame being
		// placed first.
		float btnY = gameoverFrame.getY() - btnMenu.getHeight() - 10.0f;
		float btnW = btnMenu.getWidth() * btnMenu.getScaleX(); 
		float space = 20.0f;
		// The buttons sit 20 units either side of centre; with centre 400 and width 190 at scale
		// 1, menu starts at 190 and continue at 420.
		btnMenu.setPosition(getCenterX() - (btnW + space), btnY);
		btnContinue.setPosition(getCenterX() + space, btnY);
		
		if (isPortrait()) {
			// flip toggles an axis only when passed true, so this leaves the region Y-flipped
			// however often it runs, while the landscape branch leaves it unflipped.
			rgBackground.flip(false, !rgBackground.isFlipY());
			imgBackground.setDrawable(new TextureRegionDrawable(rgBackground));
			imgBackground.setSize(rgBackground.getRegionWidth(), rgBackground.getRegionHeight());
			// After the 90-degree turn the image's height spans the stage width; for a stage 480
			// wide and an image 960 high the scale is 0.5.
			float bgscale = getWidth() / imgBackground.getHeight();
			imgBackground.setScale(bgscale);
			imgBackground.setRotation(90);
			// Rotating about the bottom-left origin swings the image to the left of its x; placing
			// it at the stage width brings its scaled height, equal to that width, back onto the
			// stage.
			imgBackground.setPosition(getWidth(), 0.0f);
		} else {
			rgBackground.flip(false, rgBackground.isFlipY());
			imgBackground.setDrawable(new TextureRegionDrawable(rgBackground));
			imgBackground.setSize(rgBackground.getRegionWidth(), rgBackground.getRegionHeight());
			// In landscape the image's width is fitted to the stage width, with no rotation.
			float bgscale = getWidth() / imgBackground.getWidth();
			imgBackground.setScale(bgscale);
			imgBackground.setRotation(0);
			imgBackground.setPosition(0.0f,  0.0f);
		}
		
		background.resize();
	}
	
	//=============================================================================================
	// StageEventHandler
	//=============================================================================================
	@Override
	protected void landScapePosition() {
		// updatePositions then rebuilds the drawable, size, scale, rotation and position, so the
		// final layout is the one it sets.
		float bgscale = getWidth() / imgBackground.getWidth();
		imgBackground.setScale(bgscale);
		imgBackground.setPosition(0.0f,  0.0f);
		updatePositions();
	}
	@Override
	protected void portraitPosition() {
		float bgscale = getWidth() / imgBackground.getHeight();
		imgBackground.setScale(bgscale);
		imgBackground.setRotation(90);
		imgBackground.setPosition(getWidth(), 0.0f);
		updatePositions();
	}
	
	//=============================================================================================
	// Game Events
	//=============================================================================================
	
	//---------------------------------------------------------------------------------------------
	// disposeします.
	//---------------------------------------------------------------------------------------------
	public void dispose() {
		// Releases the texture this stage loaded before the base stage disposes itself.
		bgTxture.dispose();
		super.dispose();
	}

	//---------------------------------------------------------------------------------------------
	// スコアをリーダーボードに送信します.
	//---------------------------------------------------------------------------------------------
	private void submitScore(Kyokumen kyokumen) {
		GameState gs = GameState.getInstance();
		
		{
			// The total is cast to int for the leaderboard event.
			int topScore = (int)kyokumen.getTotalKoPoints(true);
			gs.sendEventMsg(17700, topScore, 0, "LEADERBOARD_ID_PLACEHOLDER");
		}

		{
			// 実績解除.
			long totalKoPoints = kyokumen.getTotalKoPoints(false);
			// The else-if chain sends only the highest tier reached. For example, 1,234,567 sends
			// only the tier for one million and up. Totals from 201 to 999 pass the caller's
			// threshold but send no achievement.
			if (totalKoPoints >= 100000000L) {
				gs.sendEventMsg(17610, 1, 0, "ACHIEVEMENT_ID_PLACEHOLDER_7");	// 1億G以上
			} else if (totalKoPoints >= 10000000L) {
				gs.sendEventMsg(17610, 1, 0, "ACHIEVEMENT_ID_PLACEHOLDER_6");	// 千万ゴールド
			} else if (totalKoPoints >= 1000000L) {
				gs.sendEventMsg(17610, 1, 0, "ACHIEVEMENT_ID_PLACEHOLDER_5");	// 百万ゴールド
			} else if (totalKoPoints >= 100000L) {
				gs.sendEventMsg(17610, 1, 0, "ACHIEVEMENT_ID_PLACEHOLDER_4");	// １０万ゴールド
			} else if (totalKoPoints >= 10000L) {
				gs.sendEventMsg(17610, 1, 0, "ACHIEVEMENT_ID_PLACEHOLDER_3");	// １万ゴールド.
			} else if (totalKoPoints >= 5000L) {
				gs.sendEventMsg(17610, 1, 0, "ACHIEVEMENT_ID_PLACEHOLDER_2");	// ５千ゴールド.
			} else if (totalKoPoints >= 1000L) {
				gs.sendEventMsg(17610, 1, 0, "ACHIEVEMENT_ID_PLACEHOLDER_1");	// １千ゴールド.
			}
		}
	}
}
