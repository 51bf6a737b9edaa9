/*
 * Keeps one seat's bet stack: coinsNum counts coins per denomination and a coin actor is added per
 * coin. Adding a coin can first merge a full set of one denomination into one coin of the next,
 * and clearing sends every coin away to the top of the screen (forfeit) or down past the stack
 * with extra copies (payout). Each bet or clear reports the seat index and current total to the
 * listener once its animation delay has passed.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.zaltalio.baseframe.parts.ActionUtil;

public class CoinGroup extends Group {
	@SuppressWarnings("unused")
	private static final String TAG = "CoinGroup";
	@SuppressWarnings("unused")
	private static final boolean D = false;
	/**
	 * coinsNum has one slot per denomination, indexed by CoinImage.getIndex.
	 */
	public static final int NUM_UNIT = 8;  // 掛け金種類

	CoinGroupListener listener;
	private int index = 0;
	private int[] coinsNum = new int[NUM_UNIT];
	
	public CoinGroup(int index) {
		this.index = index;
		resetNumbers();
	}
	
	private void resetNumbers() {
		for(int i=0;i< NUM_UNIT;i++) {
			coinsNum[i] = 0;
		}
	}

	public void bet(int unit) {
		float at = 0.2f;
		
		addUnit(unit);
		addAction(Actions.sequence(Actions.delay(at), 
				finishAction()));
	}
	
	/**
	 * result -1 takes the payout path with no extra coins, so the coins just slide down and
	 * vanish.
	 */
	public void clearBet(float time) {
		clearBet(-1, 0, time);
	}

	/**
	 * removeAll must run before resetNumbers, since the payout copies are built from the counts;
	 * the total reported at time + delay is therefore 0.
	 */
	public void clearBet(final int result, float delay, float time) {

		removeAll(result, time);
		
		resetNumbers();
		
		// 終了アクション
		addAction(Actions.sequence(Actions.delay( time + delay ), 
				finishAction()));
	}

	
	/**
	 * Value held in one denomination, e.g. three coins of unit u give 3u; unknown units count 0.
	 */
	private int getTotal(int unit) {
		int idx = CoinImage.getIndex(unit);
		if( idx == -1 ) return 0;
		return coinsNum[idx] * unit;
	}
	
	private void addUnit(int unit) {
		
		// 次のunitの要求はあるか
		int unit_next = CoinImage.getNextUnit(unit);
		// Checked before adding: with unit u, next unit 5u and five u coins held, adding one more
		// first turns those five into one 5u coin, then adds the new u coin.
		if( getTotal(unit) >=  unit_next ) {  // コイン合成要求
			// 2000 -> 5000 is no whole multiple, so those coins stay as they are.
			if( unit_next != -1 && unit_next % unit == 0 ) {  // 最大要素は合成不可
				// 次コインのレベルアップ
				addUnit(unit_next);
				// このコインのレベルダウン
				removeUnit(unit, unit_next);
			}
		}

		// 指定のコインを追加する
		int idx = CoinImage.getIndex(unit);
		if( idx == -1 ) return;      // 該当するコインがないのでなにもしない
		
		float time = 0.2f;
		// The parent's origin in this group's local units; each new coin flies from there to a
		// random point inside the group.
		float x = -getX() / getScaleX();
		float y = -getY() / getScaleY();
		float x2 = MathUtils.random( getWidth() );
		float y2 = MathUtils.random( getHeight() ); 

		// コインの枚数をインクリメント
		coinsNum[idx]++;
		// コインを追加
		CoinImage img = new CoinImage( unit);
		img.setPosition( x, y);
		img.addAction( Actions.sequence(
				Actions.moveTo( x2, y2, time, Interpolation.exp5Out)  // 徐々に動く
				));
		addActor(img);
	}
	
	/**
	 * Takes nextUnit/unit coins of this unit off the count at once, while their actors fly to the
	 * parent's origin and remove themselves afterwards.
	 */
	private void removeUnit(int unit, int nextUnit) {
		int idx = CoinImage.getIndex(unit);
		
		if( idx == -1 ) return;      // 該当するコインがないのでなにもしない
		
		float time = 0.2f;
		float x2 = -getX() / getScaleX();
		float y2 = -getY() / getScaleY(); 

		// コインの枚数をデクリメント
		int num = nextUnit / unit;  // 次の枚数を取り出す
		SnapshotArray<Actor> list = getChildren();
        for(int i=0; i<list.size; i++) {
        	// Removal is deferred to the action, so the child list does not shrink during this
        	// loop.
        	if( list.get(i).getClass() == CoinImage.class) {
        		CoinImage img = (CoinImage)list.get(i);
        		if( img.getUnit() == unit ) {
        			// 枚数を差し引く
        			num--;
					coinsNum[idx]--;
					img.addAction(Actions.sequence(
		   					 Actions.moveTo(x2, y2, time, Interpolation.exp5In),
		   					 ActionUtil.remove() ));
        			
        			if( num <= 0 ) break;  // 次の枚数分コインを削除したら終了
        		}
        	}
        }
	}
	

	/**
	 * result 0 sends every coin to the top of the screen; any other result sends them below the
	 * stack and adds result-1 copies of the stack flying in from the top.
	 */
	private void removeAll(int result, float time) {
		Vector2 top = getTopPos();  // スタート位置
		float x = 0, y = 0;  // 開始点
		float x2, y2;  // 終点
		float count = 0;  // コイン増加数
		if( result == 0 ) {  // 没収の場合
			x2 = top.x;
			y2 = top.y;
		}
		else {  // 払い戻しの場合
			Vector2 pos = getMyPos();
			x = top.x;
			y = top.y;
			x2 = pos.x;
			y2 = pos.y;
			// E.g. result 3 adds two copies, so three times the stake is seen going out; result -1
			// or 1 adds none.
			count = result-1;
		}
		// 全てを削除する
        SnapshotArray<Actor> list = getChildren();
        for(int i=0; i<list.size; i++) {
        	if( list.get(i).getClass() == CoinImage.class) {
        		CoinImage img = (CoinImage)list.get(i);
   				img.addAction(Actions.sequence(
   						 Actions.moveTo(x2, y2, time, Interpolation.exp5In),
   						 ActionUtil.remove() ));
        	}
        }
        
        // 増加分をあとから加える
        if( count > 0 ) {
        	for(int i=0; i < count; i++ ){
        		addPaymentCoins( x, y, x2, y2, time - 0.1f);
        	}
        }
	}
	
	private void addPaymentCoins(final float x, final float y, final float x2, final float y2, 
			final float time) {
		// 各コインの増加
		for(int i=0; i<coinsNum.length; i++) {
			// Copies mirror the current counts per denomination, so coinsNum must not be reset
			// yet.
			if(coinsNum[i] > 0 ) {
				int num = coinsNum[i];
				int unit = CoinImage.getUnitArray()[i];
				for(int j = 0; j < num; j++) {
					int ix = MathUtils.random(-100, 100);  // 発散位置ずらし
					int iy = MathUtils.random(0, 100);
					// Random spread and a 0.011–0.099 s extra time keep the copies from moving as
					// one block.
					float iz = MathUtils.random(0.011f, 0.099f);  // 移動時間ずらし
					
					CoinImage newImg = new CoinImage(unit);
					addActor(newImg);
					newImg.setPosition( x + ix, y + iy );
					newImg.addAction(Actions.sequence(
							Actions.moveTo( x2, y2, time + iz, Interpolation.exp5In),
							ActionUtil.remove() // 到着後に削除
							));
				}
			}
		}
	}
	
	/**
	 * Horizontal screen centre at the top edge, in this group's units, using the graphics size
	 * rather than the stage size.
	 */
	private Vector2 getTopPos() {
		float justX = Gdx.graphics.getWidth() * 0.5f;
		return new Vector2( (justX - getX()) / getScaleX(), Gdx.graphics.getHeight() / getScaleY() );
	}

	/**
	 * Point 100 local units below the parent's bottom edge, below the horizontal screen centre.
	 */
	private Vector2 getMyPos() {
		float justX = Gdx.graphics.getWidth() * 0.5f;
		return new Vector2( (justX - getX()) / getScaleX(), (100 + getY() / getScaleY())*-1 );
	}

	/**
	 * Sum over every denomination of count times unit.
	 */
	private int getTotal() {
		int total = 0;
		int[] coins = CoinImage.getUnitArray();
		for( int i=0; i< coins.length; i++){
			total += getTotal( coins[i] );
		}
		return total;
	}
	
	
	public void setListener(CoinGroupListener listener) {
		this.listener = listener;
	}
	
	public interface CoinGroupListener {
		public void finish(int index, int total);
	}
	
	/**
	 * Without a listener the total is simply not reported.
	 */
	private void finish( ) {
		if( listener != null ) {
			listener.finish(index, getTotal());
		}
	}
	

	private Action finishAction(){
		return new Action() {
			@Override
			public boolean act(float delta) {
				finish();
				return true;
			}
		};
	}
	
}
