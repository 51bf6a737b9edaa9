/*
 * Decides hit or stand for the dealer hand and for each table hand. It scores the group's cards
 * with YakuTester and checks which card numbers already show on the table. A special yaku always
 * stands and a last digit of 0 to 3 hits. A digit of 4 to 6 either stands or hits at random, and 7
 * or more stands.
 */
package com.zaltalio.oichokabu.simulation;

import com.badlogic.gdx.math.MathUtils;
import com.zaltalio.oichokabu.stage.parts.FudaGroup;

import java.util.List;

public class FudaEvaluate implements Constants{

	public static final String TAG="FudaEvaluate";

	public FudaEvaluate(int level)
	{
	}

	/**
	 * Returns the first index that holds the largest value, because only a strictly larger value
	 * moves the index; an empty list gives 0.
	 */
	public int getMaxValueIndex(List<Integer> elist){
		int maxValue=-999;
		int maxIndex=0;

		for(int i=0; i<elist.size(); i++){
			if(maxValue<elist.get(i)){
				maxIndex=i;
				maxValue=elist.get(i);
			}
		}

		return maxIndex;
	}

	public boolean checkHitOya(FudaGroup oyaFuda, FudaGroup[] baFuda){
		boolean hit=false;

		List<Fuda> list=oyaFuda.getFudaList();

		Yaku yaku=YakuTester.checkYaku(list, true);

		if(yaku.yakuId==Yaku.YAKU_ARASHI || yaku.yakuId==Yaku.YAKU_KUPPIN || yaku.yakuId==Yaku.YAKU_SHIPPIN){
			// always stay
			hit=false;
		}else{
			int val=yaku.value%10;
			if(val<=3){
				hit=true;
			}else if(val<7){
				// check if same-pair fuda is remains
				Fuda f1=list.get(0);
				Fuda f2=list.get(1);
				// A middle total stands only when both cards share a number that already shows in
				// another group; for the dealer, -1 makes every table group count. For example, a
				// value of 15 gives 5 and reaches this test.
				if(f1.number!=f2.number || !isAppeared(baFuda, f1.number, -1)){
					hit=randomHitorStand();
				}
			}
		}

		return hit;
	}

	private boolean randomHitorStand(){
		// nextFloat returns a value in [0, 1), so the result is true about 49% of the time.
		float rnd=MathUtils.random.nextFloat();
		return rnd<=0.49f;
	}

	public boolean checkHitBa(int index, FudaGroup[] baFuda){
		boolean hit=false;

		List<Fuda> list=baFuda[index].getFudaList();

		Yaku yaku=YakuTester.checkYaku(list, false);

		if(yaku.yakuId==Yaku.YAKU_ARASHI || yaku.yakuId==Yaku.YAKU_KUPPIN || yaku.yakuId==Yaku.YAKU_SHIPPIN){
			// always stay
			hit=false;
		}else{
			int val=yaku.value%10;
			if(val<=3){
				hit=true;
			}else if(val<7){
				// check if same-pair fuda is remains
				Fuda f1=list.get(0);
				Fuda f2=list.get(1);
				if(f1.number!=f2.number || !isAppeared(baFuda, f1.number, index)){
					hit=randomHitorStand();
				}
			}
		}

		return hit;
	}

	private boolean isAppeared(FudaGroup[] baFuda, int number, int except){
		for(int i=0; i<baFuda.length; i++){
			// neglect self
			if(i!=except){
				List<Fuda> list=baFuda[i].getFudaList();
				int len=list.size();
				for(int n=0; n<len; n++){
					if(list.get(n).number==number) return true;
				}
			}
		}

		return false;
	}
}
