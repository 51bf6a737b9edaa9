/*
 * Lays out and animates the card table: a dealer (oya) hand, one card hand and one coin stack per
 * player seat, an enlarged check hand that copies the focused seat's cards, and a deck pile. Each
 * public step (deal, hit, stand, open, reset) queues card animations, then schedules a one-shot
 * action that reports a MODE_ value to the BaGroupListener after a delay, and the caller picks the
 * next step from that report. focusIndex is shared between a seat click and the deal, stand and
 * open methods, and bet, clearBet and getClearPosition read it. setListener must be called before
 * any step finishes, and updatePosition before the bet line is drawn, since that sets
 * shapeRenderer.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.TextManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.oichokabu.OichokabuResource;
import com.zaltalio.oichokabu.simulation.Constants;
import com.zaltalio.oichokabu.simulation.Fuda;
import com.zaltalio.oichokabu.simulation.FudaEvaluate;
import com.zaltalio.oichokabu.simulation.Yaku;

import java.util.List;

// カードの場所全体
public class BaGroup extends Group implements CoinGroup.CoinGroupListener{
	@SuppressWarnings("unused")
	private static final String TAG = "BaGroup";
	@SuppressWarnings("unused")
	private static final boolean D = false;
	/**
	 * These values only identify which step finished; their numbers do not follow the order the
	 * steps run in (MODE_HIT is 40 while MODE_DST3 is 50).
	 */
	public static final int MODE_INIT = 0;          // 開始
	public static final int MODE_DST1 = 10;     // カードが配られた後(親・子に1枚ずつ)
	public static final int MODE_DST2 = 20;     // カードが配られた後(相手に1枚)
	public static final int MODE_DST3 = 50;     // カードが配られた後(親に1枚)
	public static final int MODE_HIT  = 40;     // ヒットアクション完了後
	public static final int MODE_HIT_OR_STAND = 30;     // ヒットアクション完了後
	public static final int MODE_HIT_OYA = 60;     // ヒットアクション完了後
	public static final int MODE_OPEN = 70;       // カードをオープンアクション完了後
	public static final int MODE_RESET = 80;        // カードをリセットアクション完了後

	/**
	 * koFudas and koCoins share the seat index 0..KOPLACE_NUM-1, so seat i's cards and coins
	 * always sit at the same index.
	 */
	FudaGroup[] koFudas = new FudaGroup[Constants.KOPLACE_NUM];
	CoinGroup[] koCoins = new CoinGroup[Constants.KOPLACE_NUM];
	FudaGroup oyaFuda;
	/**
	 * Receives the focused seat's cards in initCheckFudaAction and is centred on (checkX, checkY).
	 */
	FudaGroup checkFuda;
	FudaGroup yamaFuda;
	float checkX;
	float checkY;
	ShapeRenderer shapeRenderer;
	Color lineColor = OichokabuResource.COLOR_BETLINE;
	boolean showBetLine;
	float lineW;
	float lineX;
	float lineY;
	Label lblBet;
	FudaEvaluate evaluate;
	
	BaGroupListener listener;
	/**
	 * Seat currently worked on, or -1 after openOya, reset or a click that removes focus; bet,
	 * clearBet and getClearPosition index koCoins/koFudas with it directly, so a seat must be
	 * focused first.
	 */
	int focusIndex;
	/**
	 * Offset from the focused hand to the point returned by getClearPosition; set per orientation
	 * in updatePosition.
	 */
	float clearShiftX;
	float clearShiftY;

	/**
	 * Actors are added in draw order: dealer hand, then per seat the coins under the cards, then
	 * the check hand and deck on top, and the bet label last.
	 */
	public BaGroup(int level, Fuda.MODE mode) {
		
		oyaFuda = new FudaGroup(FudaGroup.Direction.OYA, mode);
		addActor(oyaFuda);

		// 子のカードと掛け金を準備
		for(int i=0;i<Constants.KOPLACE_NUM;i++) {
			// The seat index is handed to CoinGroup so its finish callback reports back to
			// finish(index, total) for the matching hand.
			koCoins[i] = new CoinGroup(i);
			koCoins[i].setTouchable(Touchable.disabled);
			koCoins[i].setListener(this);
			addActor(koCoins[i]);

			koFudas[i] = new FudaGroup(FudaGroup.Direction.KO, mode);
			koFudas[i].setTouchable(Touchable.disabled);
			addActor(koFudas[i]);
		}

		checkFuda = new FudaGroup(FudaGroup.Direction.YOKO, mode);
		checkFuda.setSpace(32);
		checkFuda.setTouchable(Touchable.disabled);
		addActor(checkFuda);
		
		yamaFuda = new FudaGroup(FudaGroup.Direction.YAMA, mode);
		addActor(yamaFuda);
		
		// 評価用クラス
		evaluate = new FudaEvaluate(level);

		lblBet = new Label(TextManager.getInstance().getString("Bet") + ":", 
				new Label.LabelStyle(TextureManager.getInstance().getFont(81001),
						OichokabuResource.COLOR_BETLINE));
		addActor(lblBet);
		
		// The bet line and its label stay hidden until showLine(true).
		showLine(false);
	}

	// 場所の再設定
	public void updatePosition(BaseStage stage) {

		// Defaults are the landscape layout; the portrait branch below overrides them.
		float kogap = stage.getWidth() * 0.15f;  // 左下のスタート位置
		float ypos = stage.getHeight() * 0.52f;  // 親の場所
		float koy = stage.getHeight() * 0.35f;  // 子の場所
		float gap = stage.getWidth() * 0.2f; // 子の間隔
		float sz_ko = 0.85f;
		float sz_co = 0.7f;  // 掛け金のサイズ
		float co_x = 0;  // 掛け金の位置調整
		float co_y = 0;
		float co_h = 0;
		float co_w = 0;
		float shx = 0;  // 掛け金の位置調整
		float shy = 0;
		float shLine = 0;  // ラインの位置調整

		// 判定カードの位置
		checkX = stage.getCenterX();
		// Portrait, e.g. a 720x1280 stage: kogap 36, gap 162, koy 640, co_y 490, co_w 142, so
		// seats start at x = 36, 198, 360, ...
		if( stage.getWidth() < stage.getHeight() ){
			kogap = stage.getWidth() * 0.05f;
			gap = stage.getWidth() * 0.225f;
			ypos = stage.getHeight() * 0.62f;
			koy = stage.getHeight() * 0.50f;
			co_x = 30;
			co_y = koy - 150;
			co_h = 120;
			co_w = gap - 20;
			
			oyaFuda.setScale(0.9f);
			yamaFuda.setScale(0.8f);
			checkFuda.setScale(1.4f);
			
			checkY = stage.getHeight() * 0.34f;
			shy = -64;
			shx = 0;
			clearShiftX = shx;
			clearShiftY = shy;
			
			shLine = 40;
			
		} else {
			// Landscape, e.g. 1280x720: kogap 192, gap 256, koy 252, co_y 354.4, co_w 196, with
			// coins shifted 90 right of each hand.
			oyaFuda.setScale(0.8f);
			yamaFuda.setScale(0.7f);
			sz_ko = 0.8f;
			co_x = 90;
			co_y = ypos - 20;
			co_h = 130;
			co_w = gap - 60;
			checkFuda.setScale(1.1f);
			
			checkY = stage.getHeight() * 0.29f;
			shx = 102;
			shy = 64;
			clearShiftX = shx;
			clearShiftY = shy;
		}

		// 親のカード
		oyaFuda.setPosition(stage.getWidth() * 0.38f, ypos + 64);
		yamaFuda.setPosition(stage.getWidth() * 0.17f, ypos + 80);
		
		// 山札からのスタート
		Vector2 center = new Vector2(stage.getCenterX(), getHeight() + 280);
		// Deck position is read after setPosition so the seat and dealer start points use the
		// updated spot.
		Vector2 yamaPos = new Vector2(yamaFuda.getX(), yamaFuda.getY());
		Vector2 kopos = new Vector2(stage.getCenterX() / checkFuda.getScaleX(), -300);
		
		// Each start point is a stage offset from the receiving group divided by that group's
		// scale, giving it in the group's own units; the deck itself starts from above the stage
		// centre.
		Vector2 from = new Vector2( (center.x - yamaFuda.getX()) / yamaFuda.getScaleX(), 
				center.y / yamaFuda.getScaleY());
		yamaFuda.setFromPosition(from, 1, false);
		
		// The check hand starts from 300 below the bottom, relative to its centre point, scaled by
		// the seat scale sz_ko rather than its own.
		Vector2 checkfrom = new Vector2( (kopos.x - checkX + 50) / sz_ko, 
				(kopos.y - checkY) / sz_ko);
		checkFuda.setFromPosition(checkfrom, sz_ko, false);

		from = new Vector2( (yamaPos.x - oyaFuda.getX()) / oyaFuda.getScaleX(), 
				(yamaPos.y - oyaFuda.getY()) / oyaFuda.getScaleY());
		oyaFuda.setFromPosition(from, yamaFuda.getScaleX(), false);


		// 子のカード
		for(int i=0;i<Constants.KOPLACE_NUM;i++) {
			// Seat i sits at kogap + gap*i on the common row koy and animates in from the deck.
			float x = kogap + (gap * i);
			koFudas[i].setPosition(x, koy);
			koFudas[i].setScale(sz_ko);
			from = new Vector2((yamaPos.x - x) / koFudas[i].getScaleX(), 
					(yamaPos.y - koy) / koFudas[i].getScaleY());
			koFudas[i].setFromPosition(from, yamaFuda.getScaleX(), false);
			koFudas[i].addListener(clickListener);  // カードのクリックリスナー
			
			// 掛け金
			koCoins[i].setPosition(co_x + x, co_y - co_h);
			koCoins[i].setSize(co_w, co_h);
			koCoins[i].setScale(sz_co);
		}
		
		// ラインの設定
		shapeRenderer = stage.getManager().getShapeRenderer();
		// Line runs 146*sz_ko above the seat row, e.g. landscape 1280x720: from x 192 at y 368.8,
		// 960 long, with the label 18 above.
		lineX = kogap + shLine;
		lineY = 146 * sz_ko + koy;
		lineW = stage.getWidth() * 0.75f + shLine;
		lblBet.setPosition(lineX, lineY + 18);

	}	

	public void showLine(boolean flg) {
		showBetLine = flg;
		lblBet.setVisible(flg);
	}

	// 判定カードの位置トリック
	public Action initCheckFudaAction(final int index, final float time) {
		// Runs once when reached in a sequence: adds each card from the seat's list to the check
		// hand, then centres it using its scaled size.
		return new Action() {
			@Override
			public boolean act(float delta) {
				List<Fuda> list = koFudas[index].getFudaList();
				for (int i = 0; i < list.size(); i++) {
					checkFuda.add( list.get(i), time);
				}
				checkFuda.setShadow(true);
				checkFuda.setPosition(
					checkX - (checkFuda.getWidth()*checkFuda.getScaleX()*0.5f),
					checkY - (checkFuda.getHeight()*checkFuda.getScaleY()*0.5f));
				return true;
			}
		};
	}

	public void hideCheckFuda(float time) {
		// A y of -230 slides the check hand below the bottom edge.
		Vector2 posTo = new Vector2(checkX, -230);  // 下にスライドさせる
		checkFuda.reset(posTo, time);
	}
	

	public void setListener(BaGroupListener listener) {
		this.listener = listener;
	}

	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// The line is drawn after the children so it lies over the cards.
		if( showBetLine ){
			drawLine( batch, parentAlpha );
		}
	}	
	
	private void drawLine(Batch batch, float parentAlpha) {
		// バッチを一旦閉じてラインを描画
		batch.enableBlending();
		// The batch must be ended before ShapeRenderer begins and begun again after, since only
		// one of them may draw at a time.
		batch.end();
		shapeRenderer.setProjectionMatrix( batch.getProjectionMatrix() );
		// Blending makes the line's alpha, multiplied by parentAlpha, fade with the group.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		  
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(lineColor.r, lineColor.g, lineColor.b, lineColor.a * parentAlpha);
		shapeRenderer.line(lineX, lineY, lineX + lineW, lineY);  // 直線を引く
		
		shapeRenderer.end();
		  
		batch.begin();
	}


	public void setYamafuda(float time) {
		// 各カードの初期化
		float at = 0;
		// Ten placeholder cards stagger 0.045 s apart, so the last starts at 0.405 s; MODE_INIT
		// follows at 0.405 + time.
		for(int i=0;i<10;++i) {  // （山札はアニメーションのためどの数字でもよい）
			at = i * 0.045f;
			yamaFuda.add(new Fuda(0), at); 
		}
		addAction(Actions.sequence(Actions.delay(at + time), 
				finishAction(MODE_INIT)));
	}
	
	/**
	 * fudas[0] goes to the dealer and fudas[i] to seat i-1, so fudas may hold at most KOPLACE_NUM
	 * + 1 cards.
	 */
	public void distributeOne(int[] fudas) {
		
		float at = 0.1f;
		oyaFuda.add(new Fuda(fudas[0]), at);

		at += 0.1f;
		
		for(int i = 1; i < fudas.length; i++) {
			// The step grows with i, so starts are 0.26, 0.38, 0.56 s after the dealer's 0.1 s;
			// MODE_DST1 comes one second after the last.
			at += i * 0.06f;
			koFudas[i-1].add(new Fuda(fudas[i]), at);
		}
		addAction(Actions.sequence(Actions.delay(1 + at),
				finishAction(MODE_DST1)));
	}

	/**
	 * Each finish is reported once; listener must be set or the action fails when it runs.
	 */
	private Action finishAction(final int actionId) {
		return new Action() {
			@Override
			public boolean act(float delta) {
				listener.finish(actionId);
				return true;
			}
		};
	}
	
	public void selectable(boolean flg) {
		for(int i=0;i<koFudas.length;++i) {
			koFudas[i].selectable(flg);
		}
	}

	// 全ての子カードのフォーカスをクリア
	// ただし引数のものは除く
	private int unselectAll(FudaGroup selectFuda) {
		// Returns the index of selectFuda, or 0 when it is null or not a seat, so 0 is ambiguous
		// for callers.
		int selectIndex = 0;
		for(int i=0;i<koFudas.length;++i) {
			if( ( selectFuda != null ) && koFudas[i].equals(selectFuda) ) {
				selectIndex = i;
				continue;
			}
			if( koFudas[i].isFocused() ) {
				koFudas[i].focused(false);
			}
		}
		return selectIndex;
	}
	
	// 子の２枚目を配り、フォーカスする
	public void distributeTwo(int index, int fuda) {
		float at = 0.4f;
		// 配るアニメーションが完了した後、アクション実行
		focusIndex = index;
		// Shadow marks the seat being dealt to; MODE_DST2 is reported 0.2 s after the card
		// animation.
		koFudas[index].setShadow(true);
		koFudas[index].add(new Fuda(fuda), at);

		addAction(Actions.sequence(Actions.delay(at + 0.2f),
				finishAction(MODE_DST2)));
	}
	
	public int getFocusIndex() {
		return focusIndex;
	}
	
	public void checkHitOrStand(boolean isInit) {
		float at = 0.3f;

		// First time: the hand's cards are hidden, then copied into the check hand, and
		// MODE_HIT_OR_STAND is reported 0.1 s later; otherwise the check hand slides away, the
		// hand is shown again and nothing is reported.
		if( isInit ){
			
			// 初回ならカードをめくって指定するようにする
			koFudas[focusIndex].hideFuda(at, 
					Actions.sequence(initCheckFudaAction(focusIndex, 0.3f), 
							Actions.delay(0.1f), 
					finishAction(MODE_HIT_OR_STAND)));  // 完了アクション	
		} else {
			hideCheckFuda(0.2f);
			koFudas[focusIndex].showFuda(at);
		}
	}
	
	public void distributeOya(int fuda) {
		float at = 0.4f;
		oyaFuda.add(new Fuda(fuda), at);

		addAction(Actions.sequence(Actions.delay(at + 0.1f),
				finishAction(MODE_DST3)));
	}
	
	public int getFudaNum(int idx) {
		return koFudas[idx].getStep();
	}

	// 既存のカードをめくった後、新しい札を引くか判定させる
	// または勝負してみるか
	public void open(int idx, boolean hasNextBet) {
		koFudas[idx].openAllFuda();  // 既存のカードをめくる	
		koFudas[idx].setShadow(true);
		
		// Three outcomes: another bet allowed reports MODE_HIT_OR_STAND, the evaluator allowing a
		// hit reports MODE_HIT, otherwise the seat stands, which reports MODE_DST2.
		if( hasNextBet ) {
			addAction(Actions.sequence(Actions.delay(0.1f), 
					finishAction(MODE_HIT_OR_STAND)));
		}
		else if( evaluate.checkHitBa(idx, koFudas) ) {
			addAction(Actions.sequence(Actions.delay(0.1f),
					finishAction(MODE_HIT)));
		}
		else {
			// 自動スタンド
			stand(idx, true);
		}
	}

	
	// スタンドしたら、フラグを立ててフォーカスを外す。掛け金を出させる
	public void stand(int index, boolean open) {
		
		// Focus moves to the standing seat so a following bet or clear applies to it.
		focusIndex = index;
		if( open ) {
			koFudas[index].openAllFuda();
		}
		// The fixed flag is what isFixed reads; MODE_DST2 is the same id distributeTwo reports.
		koFudas[index].setFix(true);

		addAction(Actions.sequence(Actions.delay(0.1f),
				finishAction(MODE_DST2)));
	}
	
	
	// すでにスタンドなどの折り返し処理をしたか
	public boolean isFixed(int idx) {
		return koFudas[idx].isFixed();
	}
	

	// ここからは親のカード評価
	public int getOyaNum() {
		return oyaFuda.getStep();
	}
	
	public boolean isOyaFixed() {
		return oyaFuda.isFixed();
	}

	// 親の勝負完了フラグをセット
	public void checkHitOya() {
		// If the evaluator lets the dealer draw, MODE_HIT_OYA is reported; otherwise the dealer is
		// fixed and MODE_DST3, as after distributeOya, is reported.
		if( evaluate.checkHitOya(oyaFuda, koFudas)){
			addAction(Actions.sequence(Actions.delay(0.1f),
					finishAction(MODE_HIT_OYA)));
		}
		else {
			oyaFuda.setFix(true);

			addAction(Actions.sequence(Actions.delay(0.1f),
					finishAction(MODE_DST3)));
		}
	}

	public void openOya(Yaku yaku) {
		// 親のオープン
		float at = 1.4f;
		oyaFuda.openAllFuda();  // 親のカードをめくる	
		oyaFuda.setShadow(true);
		
		// No seat is focused while the dealer's hand is shown.
		focusIndex = -1;
		oyaFuda.showYaku(yaku, false, false, false, at);
		
		addAction(Actions.sequence(Actions.delay(at),
				finishAction(MODE_OPEN)));
	}
	
	// 全カードのフォーカスをはずす
	public void unfocusAll() {
		for(int i=0;i<koFudas.length;++i) {
			koFudas[i].setShadow(false);
		}
	}

	// カードの結果をオープンし、清算を促す
	public void openResult(int index, boolean win, boolean bet, Yaku yaku) {
		float at = 0.9f;
		// index is the seat to open; the highlight removed is the dealer's for seat 0, else the
		// previous seat's, so results are opened in seat order.
		if( index == 0 ) {
			oyaFuda.setShadow(false);
		}
		else {
			// A seat with no bet waits 0.6 s instead of 0.9 s; seat 0 always waits 0.9 s.
			if( !bet ) at = 0.6f;
			koFudas[index-1].setShadow(false);
		}
		
		focusIndex = index;
		koFudas[focusIndex].openAllFuda();
		koFudas[focusIndex].setShadow(true);
		koFudas[focusIndex].showYaku(yaku, true, win, bet, at);
		
		addAction(Actions.sequence(Actions.delay(at),
				finishAction(MODE_OPEN)));
	}

	public void reset(Vector2 posTo) {
		float at = 0.2f;
		// 山札の場所に引っ込める
		oyaFuda.reset(posTo, at);
		yamaFuda.reset(posTo, at*2);
		for(int i=0;i<koFudas.length;i++) {
			// Dealer leaves at 0.2 s, seats at 0.2 + 0.05*i, deck at 0.4 s; MODE_RESET is reported
			// at 0.7 s.
			float delay = at + (i * 0.05f);
			koFudas[i].reset(posTo, delay);
		}
		
		hideCheckFuda(at);
		
		focusIndex = -1;
		// アクションの完了

		addAction(Actions.sequence(Actions.delay(at*3.5f),
				finishAction(MODE_RESET)));
	}

	/**
	 * focusIndex must be a seat index here, not -1.
	 */
	public void clearBet(float time) {
		koCoins[focusIndex].clearBet( time);
	}

	public void bet(int unit) {
		koCoins[focusIndex].bet(unit);
	}


	public interface BaGroupListener {
		public void select(int index);
		public void finish(int finishId);
	}
	
	/**
	 * Called by a seat's CoinGroup after a bet or clear; the coin total becomes that seat's
	 * displayed score.
	 */
	@Override
	public void finish(int index, int total) {
		// 合計の送信
		koFudas[index].setScore(total);
	}
	
	/**
	 * results[i] is passed to seat i's CoinGroup: 0 forfeits the stake, a positive value pays it
	 * back that many times in all.
	 */
	public void payment(int[] results) {
		float at = 0.4f;
		float wait = 0;
		for(int i=0;i<koFudas.length;i++) {
			int result = results[i];
			koCoins[i].clearBet(result, wait, at);
			// Only paying seats push the next one later, e.g. {0, 2, 3} starts seats at 0, 0 and
			// 0.03 s.
			if( result > 0 ) { wait+=0.03f; }
		}
	}
	
	public void unselect() {
		unselectAll(null);
	}
	
	public Vector2 getClearPosition(){
		return new Vector2(
				koFudas[focusIndex].getX() + clearShiftX, 
				koFudas[focusIndex].getY() + clearShiftY);
	}
	
	// クリックリスナー
	ClickListener clickListener = new ClickListener() {
		// This listener is only added to seat hands in updatePosition, so the clicked actor is one
		// of koFudas.
		@Override
		public void clicked(InputEvent event, float x, float y) {
			
			Actor actor = event.getListenerActor();
			// Only an exact FudaGroup is handled, not a subclass.
			if( actor.getClass() == FudaGroup.class ) {
				FudaGroup selectFuda = (FudaGroup)actor;
				// フォーカスの更新 
				int index = unselectAll(selectFuda);
			   
				// Clicking an unfocused seat focuses it and reports its index; clicking the
				// focused seat clears focus and reports -1.
				if( !selectFuda.isFocused() ) { // 現在フォーカスがなければ、フォーカスをあてる   
					focusIndex = index;
					selectFuda.focused(true);
					listener.select(index);
				} else {  // フォーカスされていたら外す
					focusIndex = -1;
					selectFuda.focused(false);
					listener.select(-1);
				}
			}
		}
	};
	
}
