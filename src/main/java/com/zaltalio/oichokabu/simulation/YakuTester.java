/*
 * Classifies up to three cards, given as card indexes or Fuda, into a Yaku. The last digit of the
 * summed card values gives the base id, and two-card and three-card patterns can override it.
 */
package com.zaltalio.oichokabu.simulation;

import java.util.List;

/**
 * 「Fuda」のリストからどのYaku（役）に分類されるかをテストするクラス
 * @see Yaku 
 */
public class YakuTester {

	public static Yaku checkYaku(List<Fuda> toriFuda,boolean oya){
		int[] list = new int[]{-1,-1,-1};
		// The list may hold at most three cards; unused slots stay -1.
		for (int i = 0; i < toriFuda.size(); i++) {
			list[i] = toriFuda.get(i).fudaIndex.ordinal();
		}
		return checkYaku(list,oya);
	}

	public static Yaku checkYaku(int[] toriFuda,boolean oya){
		Yaku yaku = new Yaku();
		int v = 0;
		Fuda f = null;
		Fuda f2 = null;
		Fuda f3 = null;
		int len = 0;
		do{
			for (int i = 0; i < 3; i++) {
				if(toriFuda[i] < 0) continue;
				f = new Fuda(toriFuda[i]);
				v+=f.number+1;
				len++;
			}
			yaku.value = v;
			// Each card counts number+1; numbers 3 and 4 give 9 (Kabu). The Arashi check below
			// overrides earlier results.
			yaku.yakuId = v % 10;
			if(oya){
				// Only slots 0 and 1 are tested, so two-card hands must fill slots from index 0.
				if(len == 2){
					f = new Fuda(toriFuda[0]);
					f2 = new Fuda(toriFuda[1]);
					if(f.number==0 && f2.number==8 ||
							f.number==8 && f2.number==0){
						yaku.yakuId = Yaku.YAKU_KUPPIN;
						yaku.setDouble(true);
					}
				}
			}else{
				if(len == 2){
					f = new Fuda(toriFuda[0]);
					f2 = new Fuda(toriFuda[1]);
					if(f.number==0 && f2.number==3 ||
							f.number==3 && f2.number==0){
						yaku.setDouble(true);
						yaku.yakuId = Yaku.YAKU_SHIPPIN;
					}
				}
			}
			if(len == 3){
				f = new Fuda(toriFuda[0]);
				f2 = new Fuda(toriFuda[1]);
				f3 = new Fuda(toriFuda[2]);
				if(f.number==f2.number &&
						f2.number==f3.number){
					yaku.yakuId = Yaku.YAKU_ARASHI;
					yaku.setTriple(true);
				}

			}
		}while(false);
		return yaku;
	}

}
