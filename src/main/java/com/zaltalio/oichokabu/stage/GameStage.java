/*
 * Drives one game screen as a state machine over the int `state`. finishState moves it one step
 * along a fixed order, and initState runs the matching init_ method, which starts animations or
 * deals fuda. Progress comes back through listener callbacks: finish receives board action ids,
 * complete receives the message frame's state tag, and clicked and select handle buttons and
 * choices. These callbacks call finishState again when a phase ends. One Kyokumen holds all game
 * data; it is loaded or created at startup and saved from the menu's exit event or at game end.
 * First-time players get an instruction pass that puts messages before several phases.
 */
package com.zaltalio.oichokabu.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.SoundManager;
import com.zaltalio.baseframe.StageManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.baseframe.parts.Background;
import com.zaltalio.baseframe.parts.BaseDialog;
import com.zaltalio.oichokabu.OichokabuGame;
import com.zaltalio.oichokabu.OichokabuResource;
import com.zaltalio.oichokabu.OichokabuSettingInfo;
import com.zaltalio.oichokabu.OichokabuSettings;
import com.zaltalio.oichokabu.simulation.Constants;
import com.zaltalio.oichokabu.simulation.Fuda;
import com.zaltalio.oichokabu.simulation.Kyokumen;
import com.zaltalio.oichokabu.stage.dialog.MenuDialog;
import com.zaltalio.oichokabu.stage.parts.BaGroup;
import com.zaltalio.oichokabu.stage.parts.GameButtons;
import com.zaltalio.oichokabu.stage.parts.MenuButton;
import com.zaltalio.oichokabu.stage.parts.MessageFrame;
import com.zaltalio.oichokabu.stage.parts.PocketFrame;
import com.zaltalio.oichokabu.stage.parts.ResultFrame;

import java.util.ArrayList;

//-----------------------------------------------------------------
// GameStage Class
// メイン画面(親沢よか子よかのゲームを遊ぶ)
//-----------------------------------------------------------------
public class GameStage extends BaseStage implements MessageFrame.MessageFrameListener, 
	BaGroup.BaGroupListener, GameButtons.GameButtonsListener {
	private static final boolean D = false;
	private static final String TAG = "GameStage";

	// Action Id
	private static final int ACT_DISTRIBUTE_FIRST = 0;
	/**
	 * Ids handled by finish. They share numeric values with the state constants below but are a
	 * separate set, so finish switches only on these.
	 */
	private static final int ACT_DISTRIBUTE_ONE = 10;
	private static final int ACT_DISTRIBUTE_TWO = 20;
	private static final int ACT_DISTRIBUTE_HIT = 30;
	private static final int ACT_HIT_BACK = 40;
	private static final int ACT_DISTRIBUTE_OYA = 50;
	private static final int ACT_HIT_OYA = 60;
	private static final int ACT_OPEN_KOU = 70;
	private static final int ACT_RESET = 80;

	// State
	private static final int STATE_NONE = 0;
	/**
	 * Phase ids, in the order finishState steps through them. The current one is also given to the
	 * message frame with each text set, so complete receives it back as its actionId.
	 */
	private static final int STATE_RULE = 10;
	private static final int STATE_START = 20;
	private static final int STATE_ROUND = 30;
	private static final int STATE_DSTRB1 = 40;
	private static final int STATE_BID = 50;
	private static final int STATE_DSTRB2 = 60;
	private static final int STATE_DSTRB3 = 70;
	private static final int STATE_SHOBU = 80;
	private static final int STATE_OPEN = 90;
	private static final int STATE_RESULT = 100;
	private static final int STATE_FINISH = 110;

	// Light
	private static final int LIGHT_BOTTOM = 1002;
	private static final int LIGHT_TOP = 1003;

	// Member
	Background background;
	BaGroup baGroup;
	/**
	 * Holds the game data: fuda, bets, points, round counter and hands. Only loadKyokumen assigns
	 * it.
	 */
	Kyokumen kyokumen;
	MessageFrame msgFrame;
	GameButtons buttons;
	Image imgShobu;
	MenuDialog dialog;
	MenuButton btnSkip;
	ResultFrame resultFrame;
	Label.LabelStyle style;
	Label.LabelStyle styleS;

	// Setting
	OichokabuSettings settings;
	OichokabuSettingInfo settingInfo;
	/**
	 * True during the first-play instruction pass. While it is set, init_bid, init_dstrib2,
	 * init_dstrib3 and init_result show a message first and continue from complete, and STATE_NONE
	 * leads to STATE_RULE.
	 */
	boolean flgInstruction;
	/**
	 * Splits the bid instructions into two parts. While it is true, complete for STATE_BID starts
	 * bidding; after the coin-button message clears it, complete gives touch back to the buttons.
	 */
	boolean flgInstructionButton;

	// State
	private int state;

	public GameStage(StageManager manager) {
		super(manager);
	}

	/**
	 * Builds the actors, then loads or creates the game, then starts the first phase. loadKyokumen
	 * must run before initState because it picks the starting state. The back key is caught here
	 * only when that state is not STATE_NONE; otherwise init_round turns it on.
	 */
	@Override
	public void initialize() {
		OichokabuGame game = (OichokabuGame)GameState.getInstance().getGame();
		settingInfo = game.getSettingInfo();
		settings = (OichokabuSettings)settingInfo.loadSettings();

		// Texture
		Fuda.MODE mode = settingInfo.getFudaMode();
		// Loads one card texture set by mode; any mode other than the two named ones takes the
		// last branch.
		if (mode == Fuda.MODE.HANAFUDA) {
			TextureManager.getInstance().load(10000, OichokabuResource.getTexturePath(10000));
		} else if (mode == Fuda.MODE.TRUMP) {
			TextureManager.getInstance().load(10020, OichokabuResource.getTexturePath(10020));
		} else {
			TextureManager.getInstance().load(10010, OichokabuResource.getTexturePath(10010));
		}

		// The large style is used for headings and the small one for the last-round marker.
		style = new Label.LabelStyle(getFont(81002), Color.WHITE);
		styleS = new Label.LabelStyle(getFont(81001), Color.WHITE);

		// Background
		background = new Background(this);
		background.setGradation(3);
		addActor(background);

		// BaGroup
		baGroup = new BaGroup(0, settingInfo.getFudaMode());
		baGroup.setListener(this);
		addActor(baGroup);
		baGroup.updatePosition(this);

		// message
		msgFrame = new MessageFrame();
		msgFrame.setListener(this);
		addActor(msgFrame);
		msgFrame.setSize(400f, 120f);
		msgFrame.setVisible(false);

		// buttons
		buttons = new GameButtons(this);
		addActor(buttons);

		// 結果
		resultFrame = new ResultFrame(this);
		// Touching the result frame hides it and, after 0.6 s, moves RESULT on to FINISH; the
		// payment callback runs the settlement instead.
		resultFrame.setListener(new ResultFrame.ResultFrameListener() {
			@Override
			public void touched() {
				resultFrame.hide(true);
				addAction(Actions.sequence(Actions.delay(0.6f), finishStateAct()));
			}
			@Override
			public void payment() {
				init_payment();
			}
		});
		addActor(resultFrame);
		resultFrame.setSize(440f, 340f);
		resultFrame.setVisible(false);

		// Image
		imgShobu = new Image(findRegion(10100, "showdown"));
		addActor(imgShobu);
		imgShobu.setVisible(false);

		// ダイアログ
		dialog = new MenuDialog(this);
		dialog.setVisible(false);
		dialog.setEventListener(new BaseDialog.DialogEventListener() {
			@Override
			public void event(int id, String data) {
				switch (id) {
				case MenuDialog.EVENT_ID_EXIT:
					// The game saved here can be resumed by loadKyokumen at the round screen if it
					// passes isValid for the current start pocket key.
					settingInfo.saveGameDatat(kyokumen);
					break;
				case MenuDialog.EVENT_ID_RESUME:
					if (isPause()) {
						resume();
					}
					break;
				default:
					// 何もしない
					break;
				}
			}
		});
		addActor(dialog);

		// Game Load
		loadKyokumen();

		// Instruction
		if (settingInfo.getUId() != null && !settingInfo.getUId().isEmpty()) {
			flgInstruction = false;
		} else {
			flgInstruction = true;
			flgInstructionButton = true;
		}

		// 説明スキップボタン
		btnSkip = new MenuButton(getString("Skip instructions"));
		btnSkip.setSize(220f, 54f);
		btnSkip.setTextColor(OichokabuResource.COLOR_MENU_UP, OichokabuResource.COLOR_MENU_PRESS);
		btnSkip.setVisible(false);
		// Skipping stores the user id so later launches skip instructions, and it cuts the running
		// message short. It then advances RULE to START after 0.2 s, the same step complete takes
		// for STATE_RULE.
		btnSkip.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				settingInfo.saveUId();
				flgInstruction = false;
				msgFrame.clearActions();
				msgFrame.hide(true);
				btnSkip.addAction(ActionUtil.delayVisible(0.1f, false));
				addAction(Actions.sequence(Actions.delay(0.2f), finishStateAct()));
			}
		});
		addActor(btnSkip);

		// スタート
		initState();

		// 広告
		showAd(true);
		if (state != STATE_NONE) {
			catchBackKey(true);
		}
	}

	/**
	 * Chooses the starting data in priority order. An interrupted game resumes at its round
	 * screen; saved points start a fresh game at the pocket screen with round 0; anything else
	 * starts a new game with the start text. Each saved source must be non-null and valid for the
	 * current start pocket key.
	 */
	private void loadKyokumen() {
		String startPktKey = settingInfo.getStartPocketKey();

		// 中断局面を読み込む
		Kyokumen kyokumenBak = settingInfo.loadGameData();
		if (kyokumenBak != null && kyokumenBak.isValid(startPktKey)) {
			kyokumen = kyokumenBak;
			// Fuda are cleared and the deck is rebuilt, so a resumed round is dealt again from the
			// start.
			kyokumen.clearFuda();
			kyokumen.initYamafuda();
			// The max round is raised to the setting only when the saved round is still below it;
			// for example, saved round 7 with a setting of 5 keeps the saved max.
			if (kyokumen.getRound() < settings.getGameRound()) {
				kyokumen.setMaxRound(settings.getGameRound());
			}

			state = STATE_ROUND;
			return;
		}
		
		// 持ち点データを読み込む
		Kyokumen kyokumenPkt = settingInfo.loadPocketData();
		if (kyokumenPkt != null && kyokumenPkt.isValid(startPktKey)) {
			kyokumen = kyokumenPkt;
			kyokumen.updateStartPocket();
			kyokumen.clearFuda();
			kyokumen.setRound(0);
			kyokumen.setMaxRound(settings.getGameRound());
			kyokumen.initYamafuda();

			state = STATE_START;
			return;
		}
		
		// ゲーム初期化
		state = STATE_NONE;
		kyokumen = new Kyokumen();
		kyokumen.initYamafuda();
		kyokumen.setMaxRound(settings.getGameRound());
	}

	@Override
	public void resume() {
		super.resume();
		// Music fades back in only when it is not already playing.
		if (!SoundManager.getInstance().isPlayingMusic()) {
			addAction(ActionUtil.fadeInMusic(0.4f, 0.5f));
		}
	}

	@Override
	public void pause() {
		// Music is paused before the stage itself.
		SoundManager.getInstance().pauseMusic();
		super.pause();
	}

	@Override
	public void draw() {
		super.draw();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Runs the entry action of the phase just set in state. A value with no case does nothing, so
	 * a new state needs both a case here and a transition in finishState.
	 */
	private void initState() {
		switch (state) {
		case STATE_NONE:
			init_none();
			break;
		case STATE_RULE:
			init_rule();
			break;
		case STATE_START:
			init_pocket();
			break;
		case STATE_ROUND:
			init_round();
			break;
		case STATE_DSTRB1:
			init_dstrib1();
			break;
		case STATE_BID:
			init_bid();
			break;
		case STATE_DSTRB2:
			init_dstrib2();
			break;
		case STATE_DSTRB3:
			init_dstrib3();
			break;
		case STATE_SHOBU:
			init_shobu();
			break;
		case STATE_OPEN:
			init_open();
			break;
		case STATE_RESULT:
			init_result();
			break;
		case STATE_FINISH:
			init_finish();
			break;
		}
	}

	// ゲーム開始
	private void init_none() {
		// The label starts transparent at 1.3 of the stage height, above the top, then slides to
		// the centre and removes itself. The phase ends at 1.4 s, before its 1.6 s slide, hold and
		// fade have finished.
		Label lblStart = new Label(getString("Game Start"), style);
		lblStart.getColor().a = 0f;
		setCenterX(lblStart, 1.3f);
		addActor(lblStart);
		lblStart.addAction(Actions.sequence(slideIn(0.4f, lblStart.getX(), getCenterY(), true)));

		addAction(Actions.sequence(Actions.delay(1.4f), finishStateAct()));
	}

	/**
	 * Positions and starts the instruction text for the current state. Rule text uses a taller 420
	 * x 280 frame placed higher, at 0.3 of the height in portrait and 0.18 in landscape. Every
	 * other state uses 430 x 148 at 0.1. The frame starts below the screen and slides up to that
	 * y.
	 */
	private void showInstruction() {
		// サイズを設定
		float posY = 0.1f;
		float defW;
		float defH;
		if (state != STATE_RULE) {
			defW = 430f;
			defH = 148f;
		} else {
			defW = 420f;
			defH = 280f;
			if (isPortrait()) {
				posY = 0.3f;
			} else {
				posY = 0.18f;
			}
		}
		float y = getHeight() * posY;

		// 表示
		msgFrame.getColor().a = 0f;
		msgFrame.setVisible(true);

		// Each state gets its own message list. The state also tags the list, so complete knows
		// which phase to continue. Only the rule text gets the longer 1.0 s cool time and the skip
		// button.
		ArrayList<String> list = new ArrayList<String>();
		float cooltime = 0.4f;
		switch (state) {
		case STATE_RULE:
			cooltime = 1.0f;
			list.add(getMessage("message_rule1"));
			list.add(getMessage("message_rule2"));
			list.add(getMessage("message_rule3"));
			list.add(getMessage("message_rule4"));
			list.add(getMessage("message_rule5"));
			list.add(getMessage("message_rule6"));

			btnSkip.setVisible(true);
			// The skip button appears transparent and untouchable, fades in after 1.2 s and only
			// then accepts touches.
			btnSkip.setTouchable(Touchable.disabled);
			btnSkip.getColor().a = 0f;
			btnSkip.addAction(Actions.sequence(Actions.delay(1.2f),
				Actions.fadeIn(0.3f), Actions.touchable(Touchable.enabled)));
			break;
		case STATE_DSTRB2:
			list.add(getMessage("message_dst2_1"));
			list.add(getMessage("message_dst2_2"));
			list.add(getMessage("message_dst2_3"));
			list.add(getMessage("message_dst2_4"));
			list.add(getMessage("message_dst2_5"));
			list.add(getMessage("message_dst2_6"));
			break;
		case STATE_DSTRB3:
			list.add(getMessage("message_dst3_1"));
			list.add(getMessage("message_dst3_2"));
			break;
		case STATE_BID:
			list.add(getMessage("message_bid1"));
			list.add(getMessage("message_bid2"));
			break;
		case STATE_RESULT:
			list.add(getMessage("message_rst1"));
			list.add(getMessage("message_rst2"));
			list.add(getMessage("message_rst3"));
			list.add(getMessage("message_rst4"));
			break;
		}

		msgFrame.setTextData(state, list);
		// The size must be set before setCenterX, which centres using the current width and
		// height.
		msgFrame.setSize(defW, defH);

		// Position
		setCenterX(msgFrame, -0.24f);
		msgFrame.addAction(Actions.sequence(slideIn(0.8f, msgFrame.getX(), y, false)));
		msgFrame.startAnimation(cooltime);

		// スキップボタン
		if (btnSkip.isVisible()) {
			// Right-aligns the skip button with the frame, 8 px above the frame's target top. With
			// a 420 wide frame and a 220 wide button, it sits 200 px in from the frame's left
			// edge.
			btnSkip.setPosition(msgFrame.getX() + (defW - btnSkip.getWidth()), y + defH + 8f);
		}
	}

	/**
	 * Message strings hold the four characters backslash, r, backslash, n as a line-break marker;
	 * here they become a real CR LF.
	 */
	private String getMessage(String key) {
		return getString(key).replace("\\r\\n", "\r\n");
	}

	/**
	 * Second bid instruction, shown when a place is first selected during the instruction pass.
	 * The game buttons stay untouchable until its complete arrives. Clearing flgInstructionButton
	 * makes that complete re-enable them.
	 */
	private void showInstructionCoinButton() {
		float defW = 400f;
		float defH = 120f;
		float y = getHeight() * 0.1f;

		buttons.setTouchable(Touchable.disabled);

		// Position
		setCenterX(msgFrame, -0.24f);
		msgFrame.getColor().a = 0f;
		msgFrame.setVisible(true);
		msgFrame.addAction(Actions.sequence(slideIn(0.8f, msgFrame.getX(), y, false)));

		ArrayList<String> list = new ArrayList<String>();
		list.add(getMessage("message_bid3_1"));
		list.add(getMessage("message_bid3_2"));
		msgFrame.setTextData(state, list);
		msgFrame.setSize(defW, defH);
		msgFrame.startAnimation(1.0f);
		flgInstructionButton = false;
	}

	private void init_rule() {
		showInstruction();
	}

	// ポケットの残高を表示
	private void init_pocket() {
		// The pocket frame slides in over 1.5 s, holds 1 s and fades for 0.75 s, so it is removed
		// at 3.25 s. The phase ends earlier, at 2.5 s.
		PocketFrame pocketFrame = new PocketFrame(kyokumen);
		pocketFrame.getColor().a = 0f;
		setCenterX(pocketFrame, 0.3f);
		float y = getCenterY() - pocketFrame.getHeight() * 0.5f;
		pocketFrame.addAction(slideIn(1.5f, pocketFrame.getX(), y, true));
		addActor(pocketFrame);

		// 終了状態へ
		addAction(Actions.sequence(Actions.delay(2.5f), finishStateAct()));
	}

	// ラウンド数を表示
	private void init_round() {
		// Rounds are stored from zero and shown from one.
		Label lblRound = new Label(String.format(getString("Round") + " %d", kyokumen.getRound() + 1), style);
		lblRound.getColor().a = 0f;

		setCenterX(lblRound, 0.5f);
		float y = getHeight() * 0.6f;
		lblRound.addAction(slideIn(0.5f, lblRound.getX(), y, true));

		// ラストラウンド時にはLabel表示
		if (kyokumen.getRound() + 1 == kyokumen.getMaxRound()) {
			// Shown only on the final round, for example stored round 4 with a max of 5. It blinks
			// once and then removes itself.
			Label lblLast = new Label(getString("Last!"), styleS);
			lblLast.setColor(Color.YELLOW);
			lblLast.getColor().a = 0f;
			lblLast.setPosition(lblRound.getX() + 60f, y + 32f);
			lblLast.addAction(Actions.sequence(Actions.delay(0.5f), ActionUtil.blink(1, 0.2f), Actions.delay(0.2f), Actions.removeActor()));
			addActor(lblLast);
		}
		addActor(lblRound);

		addAction(Actions.sequence(Actions.delay(1.6f), finishStateAct()));

		// BACKキーでアプリ終了確認ダイアログ
		catchBackKey(true);
	}

	// 第一番目のカードを配る
	private void init_dstrib1() {
		// The first round waits longer before the first cards are dealt.
		float yamafudaDelay = 0.4f;
		if (kyokumen.getRound() == 0) {
			yamafudaDelay = 0.9f;
		}
		// Only the deck is placed here. The first deal and the move to BID are handled in finish
		// under ACT_DISTRIBUTE_FIRST and ACT_DISTRIBUTE_ONE.
		baGroup.setYamafuda(yamafudaDelay);
		buttons.setLimit(kyokumen.getBetLimit());
		buttons.setPocket(false, kyokumen.getTotalKoPoints(false), kyokumen.getAllBets());
		buttons.showPocket(true, true);
		buttons.showMenu(true, true);
	}

	private void distributeFirst() {
		// Draws one fuda at step 0 for the oya and one for each of ko places 0 to 3, in that
		// order, and hands all five to the board at once.
		int[] fudalist = new int[] {
			kyokumen.distributeOya(0),
			kyokumen.distributeKo(0, 0),
			kyokumen.distributeKo(1, 0),
			kyokumen.distributeKo(2, 0),
			kyokumen.distributeKo(3, 0),
		};
		baGroup.distributeOne(fudalist);
	}

	// 賭け設定
	private void init_bid() {
		if (flgInstruction) {
			showInstruction();
		} else {
			start_bidding();
		}
	}

	private void start_bidding() {
		// Turns selection on for betting; BTN_OK turns it off again when the player confirms.
		baGroup.selectable(true);
		buttons.showGuidMessage(GameButtons.MSG_SELECT_CARD);
	}

	// 閲覧者ターン
	private void init_dstrib2() {
		buttons.showGuidMessage(GameButtons.MSG_HIDE);
		if (flgInstruction) {
			showInstruction();
		} else {
			distributeTwo(0, 1);
		}
	}

	/** 配札 */
	private void distributeTwo(int index, int step) {
		// Step 0 is the first deal, 1 the second fuda and 2 a hit. The model draws the fuda for
		// that step, and the board animates it at the given place.
		int fuda = kyokumen.distributeKo(index, step);
		baGroup.distributeTwo(index, fuda);
	}

	/** 次の閲覧者アクション　または　次の状態 */
	private void checkNextAction() {
		// Runs after each second-fuda or hit deal. A place holding two unfixed fuda gets a choice:
		// with a bet the player is asked to hit or stand, and without one the board opens it, told
		// whether any place from here on has a bet. Otherwise the next place gets its second fuda,
		// and after the last place the phase ends.
		int idx = baGroup.getFocusIndex();

		if (baGroup.getFudaNum(idx) == 2 && !baGroup.isFixed(idx)) {
			if (isBetFuda()) {
				baGroup.checkHitOrStand(true);
			} else {
				baGroup.open(idx, hasNextBet(idx));
			}
		} else {
			baGroup.unfocusAll();
			// The pre-increment moves to the next place before the bound check, so focus
			// KOPLACE_NUM - 1 ends the phase.
			if (++idx < Constants.KOPLACE_NUM) {
				distributeTwo(idx, 1);
			} else {
				finishState();
			}
		}
	}

	private boolean isBetFuda() {
		return (kyokumen.getBet(baGroup.getFocusIndex()) > 0);
	}

	/** Standアクション */
	private void stand() {
		int idx = baGroup.getFocusIndex();
		// The second argument is true when the focused place has no bet.
		baGroup.stand(idx, !isBetFuda());
	}
	/** Hitアクション */
	private void hit() {
		int idx = baGroup.getFocusIndex();
		distributeTwo(idx, 2);
	}

	/**
	 * Returns true only when auto hit is off and this place or a later one holds a bet. With auto
	 * hit on, it returns false without scanning.
	 */
	private boolean hasNextBet(int index) {
		boolean isBet = false;

		if (!settings.autoHit) {
			for (int i = index; i < Constants.KOPLACE_NUM; i++) {
				if (kyokumen.getBet(i) > 0) {
					isBet = true;
					break;
				}
			}
		}
		return isBet;
	}

	private void init_dstrib3() {
		if (flgInstruction) {
			showInstruction();
		} else {
			distributeOya(1);
		}
	}

	/** 親の配札 */
	private void distributeOya(int step) {
		// Step 1 gives the oya its second fuda; step 2 is the hit sent from finish under
		// ACT_HIT_OYA.
		int fuda = kyokumen.distributeOya(step);
		baGroup.distributeOya(fuda);
	}

	/** 親に次の手があるかチェック */
	private void checkOyaAction() {
		// Same pattern as checkNextAction for the oya: two unfixed fuda ask the board about a hit;
		// otherwise the deal is over.
		if (baGroup.getOyaNum() == 2 && !baGroup.isOyaFixed()) {
			baGroup.checkHitOya();
		} else {
			// 次のステートへ
			finishState();
		}
	}

	// 勝負
	private void init_shobu() {
		// The showdown image is scaled to 1.4 before setCenterX, so it is centred at its drawn
		// size. It slides in, holds and hides itself, while the phase moves to OPEN after 1.0 s.
		baGroup.showLine(false);
		imgShobu.getColor().a = 0f;
		imgShobu.setVisible(true);
		imgShobu.setScale(1.4f);
		setCenterX(imgShobu, 0.3f);
		float y = getHeight() * 0.45f;
		imgShobu.addAction(
			Actions.sequence(
				slideIn(0.5f, imgShobu.getX(), y, false),
				Actions.delay(0.6f),
				Actions.fadeOut(0.2f),
				Actions.visible(false)));

		addAction(Actions.sequence(Actions.delay(1.0f), finishStateAct()));

		buttons.showMenu(true, false);
		playSound(20600);
	}

	// 親の勝負
	private void init_open() {
		// Hands must be computed before the oya's is shown, because openKoufda then reads the same
		// oyayaku and koyaku values.
		kyokumen.setYaku();
		baGroup.openOya(kyokumen.oyayaku);
	}

	// 閲覧者の勝負
	private void openKoufda() {
		// Reveals ko places one per call, taking the place after the focused one. The ko wins only
		// when its yaku id is strictly higher than the oya's, so a tie goes to the oya. Win or
		// lose sounds play only for places with a bet. When no place remains, selection is turned
		// off and the phase ends.
		int idx = baGroup.getFocusIndex();
		if (++idx < Constants.KOPLACE_NUM) {
			boolean flgWin = false;
			boolean flgBet = false;
			if (kyokumen.oyayaku.getYakuId() < kyokumen.koyaku[idx].getYakuId()) {
				flgWin = true;
			}
			if (kyokumen.getBet(idx) > 0) {
				// 賭けてるとき
				flgBet = true;
				if (flgWin) {
					playSound(20400);
				} else {
					playSound(20410);
				}
			}
			baGroup.openResult(idx, flgWin, flgBet, kyokumen.koyaku[idx]);
		} else {
			baGroup.selectable(false);
			finishState();
		}
	}

	// ラウンド結果
	private void init_result() {
		if (flgInstruction) {
			showInstruction();
		} else {
			showResult();
		}
	}

	/**
	 * Landscape puts the frame at 0.05 of the height and portrait at 0.3; resize repeats this, so
	 * the two must stay in step. The high-score check uses this round's points with the win and
	 * lose counts. submitScore runs on every showing.
	 */
	private void showResult() {
		setCenterX(resultFrame, -0.24f);

		float y;
		if (isLandscape()) {
			y = getHeight() * 0.05f;
		} else {
			y = getHeight() * 0.3f;
		}
		resultFrame.getColor().a = 0f;
		resultFrame.setVisible(true);
		resultFrame.addAction(Actions.sequence(slideIn(0.6f, resultFrame.getX(), y, false)));
		resultFrame.showResult(0.6f, kyokumen);
		
		// ハイスコア保存＆表示
		if (settingInfo.saveHighScore(kyokumen.getRoundPoints(true), kyokumen.getWinNum(), kyokumen.getLoseNum())) {
			resultFrame.showHighScore();
		}

		// オンラインリーダーボードに登録
		submitScore(kyokumen);
		buttons.showPocket(true, false);
	}

	// 清算アクション
	private void init_payment() {
		// Builds one value per ko place for the board: 3 when the ko beats the oya with a triple,
		// 2 for any other ko win, and 0 when the oya wins or ties.
		int[] result = new int[Constants.KOPLACE_NUM];
		for (int i=0; i<result.length; i++) {
			if (kyokumen.oyayaku.getYakuId() < kyokumen.koyaku[i].getYakuId()) {
				// 親の負け
				if (kyokumen.koyaku[i].isTriple()) {
					result[i] = 3;
				} else {
					result[i] = 2;
				}
			} else {
				result[i] = 0;
			}
		}
		baGroup.payment(result);
		playSound(20510);
	}

	// ゲーム終了
	private boolean isFinish() {
		// Runs after init_finish has called updateRound, so the round compared with the max is the
		// updated one. The game also ends once the ko point total is zero or below.
		int nextround = kyokumen.getRound();
		return ((nextround >= kyokumen.getMaxRound()) || kyokumen.getTotalKoPoints(false) <= 0);
	}

	/**
	 * Ends a round: clears the button state and fuda, and updates the round count. A first game
	 * stores the user id here, so instructions run only once. If play continues, the deck is
	 * rebuilt and the board is reset toward a point 100 px above the top centre; finish under
	 * ACT_RESET then moves FINISH to ROUND. At game end, finishGame runs instead.
	 */
	private void init_finish() {
		buttons.clearState();
		kyokumen.updateRound();
		kyokumen.clearFuda();

		if (settingInfo.getUId() == null) {
			settingInfo.saveUId();
			flgInstruction = false;
		}

		if (isFinish()) {
			// ゲーム終了
			finishGame();
		} else {
			// 次のラウンドへ
			kyokumen.initYamafuda();
			baGroup.reset(new Vector2(getCenterX(), getHeight() + 100f));
			flgInstruction = false;
		}
	}

	private Action switchLight(int id, boolean isWin) {
		return new Action() {
			@Override
			public boolean act(float delta) {
				return true;
			}
		};
	}

	/**
	 * With fadeout, the actor fades in while moving, holds 1 s, fades out in half the duration and
	 * removes itself. For example, 0.4 s gives 0.4 + 1.0 + 0.2 = 1.6 s. Without fadeout, the actor
	 * stays at x, y. Movement eases with exp10Out.
	 */
	private Action slideIn(float duration, float x, float y, boolean fadeout) {
		SequenceAction act;
		if (fadeout) {
			float durationFade = duration * 0.5f;
			act = Actions.sequence(
				Actions.parallel(
					Actions.fadeIn(duration),
					Actions.moveTo(x, y, duration, Interpolation.exp10Out)),
					Actions.delay(1.0f),
					Actions.fadeOut(durationFade),
					Actions.removeActor());
		} else {
			act = Actions.sequence(
				Actions.parallel(
					Actions.fadeIn(duration),
					Actions.moveTo(x, y, duration, Interpolation.exp10Out)));
		}
		return act;
	}

	/**
	 * Sets the next phase, then runs its entry action. NONE goes to RULE only for first-time
	 * players. FINISH loops back to ROUND for the next round. An unknown value restarts at NONE.
	 */
	private void finishState() {
		// 次のステートに移行
		switch (state) {
		case STATE_NONE:
			state = (flgInstruction) ? STATE_RULE : STATE_ROUND;
			break;
		case STATE_RULE:
			state = STATE_START;
			break;
		case STATE_START:
			state = STATE_ROUND;
			break;
		case STATE_ROUND:
			state = STATE_DSTRB1;
			break;
		case STATE_DSTRB1:
			state = STATE_BID;
			break;
		case STATE_BID:
			state = STATE_DSTRB2;
			break;
		case STATE_DSTRB2:
			state = STATE_DSTRB3;
			break;
		case STATE_DSTRB3:
			state = STATE_SHOBU;
			break;
		case STATE_SHOBU:
			state = STATE_OPEN;
			break;
		case STATE_OPEN:
			state = STATE_RESULT;
			break;
		case STATE_RESULT:
			state = STATE_FINISH;
			break;
		case STATE_FINISH:
			state = STATE_ROUND;
			break;
		default:
			state = STATE_NONE;
			break;
		}
		
		// 次のステートの初期化
		initState();
	}

	/**
	 * Wraps finishState as a one-shot action so it can follow a delay in a sequence; returning
	 * true ends the action after its first call.
	 */
	private Action finishStateAct() {
		return new Action() {
			@Override
			public boolean act(float delta) {
				finishState();
				return true;
			}
		};
	}

	/**
	 * The same one-shot form for the chosen hit or stand, queued behind a delay by clicked.
	 */
	private Action hitOrStandAct(final boolean flgHit) {
		return new Action() {
			@Override
			public boolean act(float delta) {
				if (flgHit) {
					hit();
				} else {
					stand();
				}
				return true;
			}
		};
	}

	@Override
	public boolean progress(int actionId, int aniIndex) {
		return true;
	}
	
	/**
	 * Called when the message frame finishes, with the state that tagged its text. Each case runs
	 * what the matching init_ method runs without instructions. The frame is hidden after every
	 * case.
	 */
	@Override
	public void complete(int actionId, boolean fromTouch) {
		switch (actionId) {
		case STATE_NONE:
			// 何もしない
			break;
		case STATE_RULE:
			btnSkip.setVisible(false);
			addAction(Actions.sequence(Actions.delay(0.2f), finishStateAct()));
			break;
		case STATE_DSTRB2:
			distributeTwo(0, 1);
			break;
		case STATE_DSTRB3:
			distributeOya(1);
			break;
		case STATE_BID:
			// After the first bid message, bidding starts; after the coin-button message, touch
			// goes back to the buttons.
			if (flgInstructionButton) {
				start_bidding();
			} else {
				buttons.setTouchable(Touchable.enabled);
			}
			break;
		case STATE_RESULT:
			showResult();
			break;
		default:
			// 何もしない
			break;
		}
		msgFrame.hide(fromTouch);
	}

	/**
	 * Java picks this overload for any Label argument, and unlike the Actor version it ignores
	 * scale. For example, height 800, ratio 0.5 and a 40 high label give y = 380.
	 */
	private void setCenterX(Label lbl, float heightRatio) {
		float y = getHeight() * heightRatio - lbl.getHeight() * 0.5f;
		float x = getCenterX() - lbl.getWidth() * 0.5f;
		lbl.setPosition(x, y);
	}

	/**
	 * The heightRatio argument is a fraction of the stage height for the vertical centre, not a size.
	 * Negative or above-1 values start the actor off screen for slideIn to bring in. For example,
	 * with height 800, a 120-high frame and -0.24, y = -192 - 60 = -252. The actor's own scale is
	 * included, so set it before calling.
	 */
	private void setCenterX(Actor actor, float heightRatio) {
		float y = getHeight() * heightRatio - actor.getHeight() * actor.getScaleY() * 0.5f;
		float x = getCenterX() - actor.getWidth() * actor.getScaleX() * 0.5f;
		actor.setPosition(x, y);
	}

	/**
	 * Handles the end of board animations by action id. ACT_DISTRIBUTE_TWO and ACT_HIT_BACK keep
	 * the ko loop going, and ACT_DISTRIBUTE_OYA and ACT_HIT_OYA keep the oya loop going.
	 * ACT_OPEN_KOU steps the reveal, and ACT_DISTRIBUTE_ONE and ACT_RESET end their phases.
	 */
	@Override
	public void finish(int actionId) {
		switch (actionId) {
		case ACT_DISTRIBUTE_FIRST:
			distributeFirst();
			break;
		case ACT_DISTRIBUTE_TWO:
			checkNextAction();
			break;
		case ACT_HIT_OYA:
			distributeOya(2);
			break;
		case ACT_DISTRIBUTE_HIT:
			int idx = baGroup.getFocusIndex();
			// Offers hit or stand for the focused place, passing its fuda and bet.
			buttons.showHitOrStand(true, true, kyokumen.getKofuda(idx), kyokumen.getBet(idx));
			break;
		case ACT_HIT_BACK:
			hit();
			break;
		case ACT_DISTRIBUTE_OYA:
			checkOyaAction();
			break;
		case ACT_OPEN_KOU:
			openKoufda();
			break;
		case ACT_DISTRIBUTE_ONE:
			finishState();
			break;
		case ACT_RESET:
			finishState();
			break;
		default:
			// 何もしない
			break;
		}
	}

	@Override
	public void select(int id) {
		// A non-negative id starts betting on the focused place. A negative id, which BTN_BACK
		// also sends, ends betting and shows the confirm button only if some bet exists.
		if (id >= 0) {
			// user bet start
			buttons.showGuidMessage(GameButtons.MSG_BET);

			// show right
			if (buttons.isVisibleRight()) {
				buttons.showRight(true, false);
			}

			// チップ表示
			if (!buttons.isVisibleCoins()) {
				buttons.showCoins(true, true);
			}

			// show clear button
			int bet = kyokumen.getBet(baGroup.getFocusIndex());
			if (bet > 0) {
				buttons.showClearButton(true, baGroup.getClearPosition());
			} else {
				buttons.showClearButton(false, null);
			}

			playSound(20000);

			// チップ表示 => 持ち点ボタンに変更
			if (flgInstruction && flgInstructionButton) {
				showInstructionCoinButton();
			}

		} else {
			// user bet finish
			if (kyokumen.getAllBets() > 0) {
				if (!buttons.isVisibleRight()) {
					buttons.showRight(true, true);
				}
				buttons.showGuidMessage(GameButtons.MSG_DONEBET);
			} else {
				// change guide : betting
				buttons.showGuidMessage(GameButtons.MSG_SELECT_CARD);
			}

			// コインを消す
			if (buttons.isVisibleCoins()) {
				buttons.showCoins(true, false);
			}
			
			// hide clear button
			buttons.showClearButton(false, null);
			playSound(20210);
		}
	}

	// GameButtonsのイベント
	@Override
	public void clicked(int id, int unit) {
		switch (id) {
		// Confirms the bets: hides the right-side buttons, stops selection and moves BID to DSTRB2
		// after 0.2 s.
		case GameButtons.BTN_OK:
			buttons.showRight(true, false);
			baGroup.selectable(false);
			addAction(Actions.sequence(Actions.delay(0.2f), finishStateAct()));
			break;
		case GameButtons.BTN_MENU:
			showMenu();
			break;
		case GameButtons.BTN_BACK:
			baGroup.unselect();
			select(-1);
			break;
		case GameButtons.BTN_CLEAR:
			// The bet is cleared on the board and in the model, then the pocket display is
			// refreshed from the model. The bet line is hidden only when no place has a bet left.
			baGroup.clearBet(0.2f);
			kyokumen.clearBet(baGroup.getFocusIndex());

			buttons.setPocket(false, kyokumen.getTotalKoPoints(false), kyokumen.getAllBets());
			buttons.showHitOrStand(false, false, null, 0);
			buttons.showRight(false, false);
			if (kyokumen.getAllBets() == 0) {
				baGroup.showLine(false);
			}
			break;
		case GameButtons.BTN_STAND:
			// Stand
			if (isBetFuda()) {
				baGroup.checkHitOrStand(false);
			}
			buttons.showHitOrStand(true, false, null, 0);
			addAction(Actions.sequence(Actions.delay(0.5f), hitOrStandAct(false)));
			break;
		case GameButtons.BTN_HIT:
			// Hit
			if (isBetFuda()) {
				baGroup.checkHitOrStand(false);
			}
			buttons.showHitOrStand(true, false, null, 0);
			addAction(Actions.sequence(Actions.delay(0.5f), hitOrStandAct(true)));
			break;
		case GameButtons.BTN_COIN: // BETボタン
			int bet = kyokumen.getBet(baGroup.getFocusIndex());
			// The clear button appears only when the first chip goes on an empty place; the model
			// is updated before the board.
			if (bet == 0) {
				// show clear button
				buttons.showClearButton(true, baGroup.getClearPosition());
			}
			// ベットエリアの色つけ
			baGroup.showLine(true);

			// チップ枚数増加
			kyokumen.bet(baGroup.getFocusIndex(), unit);
			baGroup.bet(unit);
			break;
		default:
			break;
		}
	}

	private void showMenu() {
		// Brought to the front before showing so it draws above the board; pausing here also
		// pauses the music.
		dialog.toFront();
		dialog.setInformaion(kyokumen.getRound(), kyokumen.getTotalKoPoints(false));
		dialog.show();
		pause();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// While the stage is paused, the dialog is ticked here directly.
		if (isPause()) {
			dialog.act(delta);
		}
		// Only the frame a key goes down counts, so a held key neither closes the menu it opened
		// nor opens it again. The menu opens only when the menu button is visible and no dialog is
		// already showing.
		if (Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.B)) {
			if (dialog.isOpend()) {
				// ダイアログが表示されていたら消す
				if (!dialog.isExiting()) {
					dialog.exitScreen(0.5f);
				}
			} else if (buttons.isVisibleMenu() && !dialog.isVisible()) {
				showMenu();
			}
		}
	}

	@Override
	public void resize() {
		// Keeps the result frame where showResult puts it: x from setCenterX, then the same
		// landscape or portrait y.
		super.resize();
		background.resize();

		// 結果フレーム
		setCenterX(resultFrame, -0.24f);
		float y;
		if (isLandscape()) {
			y = getHeight() * 0.05f;
		} else {
			y = getHeight() * 0.3f;
		}
		resultFrame.setY(y);

		// 部品のリサイズ
		baGroup.updatePosition(this);
		buttons.updatePosition(this);
	}

	@Override
	protected void landScapePosition() {
		super.landScapePosition();
	}

	@Override
	protected void portraitPosition() {
		super.portraitPosition();
	}

	private void finishGame() {
		// Saves the final points, which loadKyokumen can later use to start a fresh game at the
		// pocket screen, then queues eventDelayed with id 10 after 0.4 s.
		settingInfo.savePocketData(kyokumen);
		addAction(ActionUtil.eventDelayed(10, 0.4f));
	}

	// スコアサブミット
	private void submitScore(Kyokumen kyk) {
		GameState gs = GameState.getInstance();
		// Only a positive round score is sent. The streak is the previous win count plus one and
		// must match an exact value, so at most one achievement is sent; for example, a streak of
		// 4 or 6 sends none.
		int rndpoint = kyk.getRoundPoints(true);
		if (rndpoint > 0) {
			// 持ち点ランキング
			gs.sendEventMsg(17700, rndpoint, 0, "YOUR_LEADERBOARD_ID");
			// 連勝記録
			int winStreak = kyk.getPrevisouWin() + 1;
			if (winStreak == 10) {
				gs.sendEventMsg(17610, 1, 0, "YOUR_ACHIEVEMENT_ID_WIN10");
			} else if (winStreak == 7) {
				gs.sendEventMsg(17610, 1, 0, "YOUR_ACHIEVEMENT_ID_WIN7");
			} else if (winStreak == 5) {
				gs.sendEventMsg(17610, 1, 0, "YOUR_ACHIEVEMENT_ID_WIN5");
			} else if (winStreak == 3) {
				gs.sendEventMsg(17610, 1, 0, "YOUR_ACHIEVEMENT_ID_WIN3");
			}
		}
	}
}
