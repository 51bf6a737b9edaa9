/*
 * Holds one hand of the game: the deck as card-index ints, the oya hand, one hand per ko seat,
 * per-seat bets, round scores and the bet limit. initYamafuda() builds the deck. distributeOya,
 * distributeKo and getFuda then all draw from yamafuda at the shared yamaIndex. setYaku classifies
 * the finished hands through YakuTester. updateRound scores the round into pointsKo and advances
 * round, and updateStartPocket later folds those scores into the next game's start pocket and bet
 * limit.
 */
package com.zaltalio.oichokabu.simulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.zaltalio.baseframe.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Kyokumen implements Constants, Cloneable{
	private static final String TAG = Kyokumen.class.getSimpleName();
	/**
	 * Debug switch; every Gdx.app.log call in this class is guarded by it, so nothing is logged
	 * while it is false.
	 */
	private static boolean D = false;

    /**
     * 親の札
     */
    public int[] oyafuda;
    /**
     * 子の札（0から3までのインデックスを使用）
     */
    public int[][] kofuda;
    /**
     * 山の札
     */
    public int[] yamafuda;
    /**
     * 山のカウンター
     */
    public int yamaIndex;
    /**
     * 親の役
     */
    public Yaku oyayaku;
    /**
     * 子の役
     */
    public Yaku[] koyaku;

    /**
     * 各子のbet数
     */ 
    int[] bet = new int[]{-1,-1,-1,-1};
    /**
     * ラウンドスコアのリスト
     */
    public ArrayList<Integer> pointsKo = new ArrayList<Integer>();
    /**
     * 現在のround数
     */
    private int round;
    /**
     * 現在のゲームの最大ラウンド数
     */
    private int maxRound;

    /**
     * 現在の局面の状態
     */
    public static enum State{
    	/**
    	 * なし
    	 */
    	None,
    	/**
    	 * 準備中
    	 */
    	Ready,
    	/**
    	 * 各子の一枚目の札配り
    	 */
    	DistBa1,
    	/**
    	 * 各子のベット
    	 */
    	Bet,
    	/**
    	 * 各子の二枚目の札配り
    	 */
    	DistBa2,
    	/**
    	 * 各子の三枚目の札配り
    	 */
    	DistBa3,
    	/**
    	 * 子のヒットまたはスタンド
    	 */
    	HitOrStand,
    	/**
    	 * 親の一枚目の札配り
    	 */
    	DistOya1,
    	/**
    	 * 親の二枚目の札配り
    	 */
    	DistOya2,
    	/**
    	 * 親の三枚目の札配り
    	 */
    	DistOya3,
    	/**
    	 * 勝負実行
    	 */
    	Shobu,
    	/**
    	 * 決着済み
    	 */
    	Settlement,
    }
    /**
     * 現在の局面の状態
     */
    public State state = State.None;

	/**
	 * ゲームスタート時のポケットの初期値
	 */
	long startPocket;
    
    /**
     * 現在のベット額の上限
     */
    int maxBetLimit;

    /**
     * 総ベット数
     */
    int totalBet;
    
	/**
	 * clearFuda runs first, replacing the -1 bet initializer with zeros and leaving yamaIndex at
	 * -1, so initYamafuda() must run before any card is drawn. 200 and 40 are also the floors
	 * updateStartPocket applies.
	 */
	public Kyokumen(){
		clearFuda();
		startPocket = 200L;
		maxBetLimit = 40;
	}

	/**
	 * @return the maxRound
	 */
	public int getMaxRound() {
		return maxRound;
	}

	/**
	 * @param maxRound the maxRound to set
	 */
	public void setMaxRound(int maxRound) {
		this.maxRound = maxRound;
	}


	/**
	 * Only this overload resets the draw position to 0; the boolean overload leaves yamaIndex as
	 * it was, so this is the one to call before dealing.
	 */
	public void initYamafuda(){
		initYamafuda(true);
		yamaIndex = 0;
	}
	
	public void clearFuda(){
		// Every hand slot becomes -1, the marker that checkYaku and getKofuda skip. Computed ko
		// yaku are dropped, bets are zeroed and yamaIndex is -1 until the deck is rebuilt;
		// yamafuda itself is kept.
		oyafuda = new int[]{-1,-1,-1};
		kofuda = new int[KOPLACE_NUM][3];
		koyaku = new Yaku[KOPLACE_NUM];
		for(int i=0;i<KOPLACE_NUM;i++){
	        kofuda[i]= new int[]{-1,-1,-1};
		}
		bet = new int[]{0,0,0,0};
		yamaIndex = -1;
	}

	/**
	 * 山の札をシャッフルして使用順番に格納する
	 * @param shuffle シャッフルするならtrue
	 */
	public void initYamafuda(boolean shuffle){
		List<Fuda> tempFuda = Fuda.initYamaFuda(true);
		int fudaNum = 40;
		if(shuffle){
			Collections.shuffle(tempFuda);
			Collections.shuffle(tempFuda);
		}
		yamafuda = new int[fudaNum];
		for(int i=0;i<fudaNum;i++){
			//3枚ごとに残りの札からランダムに1枚取り、それ以外は先頭から取る
			int idx = 0;
			// Every third position (i = 0, 3, 6, ...) takes a random card from those left, and the
			// two after it take the list head. tempFuda shrinks by one each pass, so it must start
			// with at least 40 cards.
			if(i%3==0) idx = MathUtils.random(tempFuda.size()-1);
			yamafuda[i] = tempFuda.get(idx).fudaIndex.ordinal();
			tempFuda.remove(idx);
		}
	}

	/**
	 * Deck, hands and bets are copied element by element into the fresh arrays the constructor
	 * allocates, and pointsKo into a new list. oyayaku, and the Yaku objects inside the shallow
	 * koyaku clone, stay shared with this object.
	 */
	public Object clone(){
		Kyokumen copy = new Kyokumen();
		copy.yamafuda = new int[yamafuda.length];
		Kyokumen.setList(yamafuda, copy.yamafuda);
		Kyokumen.setList(oyafuda, copy.oyafuda);
		for(int i=0,end = KOPLACE_NUM;i<end;i++){
			Kyokumen.setList(kofuda[i], copy.kofuda[i]);
		}
		Kyokumen.setList(bet, copy.bet);
		copy.round = round;
		copy.maxRound = maxRound;
		copy.yamaIndex = yamaIndex;
		copy.state = state;
		copy.startPocket = startPocket;
		copy.maxBetLimit = maxBetLimit;
		copy.totalBet = totalBet;
		copy.oyayaku = oyayaku;
		copy.koyaku = koyaku.clone();
		copy.pointsKo = new ArrayList<Integer>(pointsKo);
		return copy;
	}

	public boolean equals(Object o){
		// A null argument or an object of another type returns false.
		Kyokumen other = o instanceof Kyokumen ? (Kyokumen)o : null;
		return other == null ? false : equals(other);
	}

	/**
	 * Two positions are equal when round, deck order, the oya hand and every ko hand match; bets,
	 * state, scores and yaku are not compared. Each failed check breaks out of the do-while(false)
	 * to the false result.
	 */
	public boolean equals(Kyokumen other){
		boolean result = false;
		do{
			if(round != other.round) break;
			if(!Kyokumen.equalList(yamafuda, other.yamafuda)) break;
			if(!Kyokumen.equalList(oyafuda, other.oyafuda)) break;
			for(int i=0,end =KOPLACE_NUM;i<end;i++){
				if(!Kyokumen.equalList(kofuda[i], other.kofuda[i])) return result;
			}
			result = true;
		}while(false);
		return result;
	}

	/**
	 * 子のポイント数を取得
	 * @param exceptStart 初期値を抜いたポイント数
	 */
	public long getTotalKoPoints(boolean exceptStart){
		// With exceptStart true only the round scores are summed, e.g. pointsKo [30,-10] gives 20;
		// otherwise startPocket is added, giving 220 with the default pocket.
		return exceptStart ?  totalPoint(pointsKo) : startPocket + totalPoint(pointsKo);
	}

	/**
	 * リストの中身の合計値を取得
     * @param points 数値リスト
	 * @return 合計値
	 */
	public static long totalPoint(List<Integer> points){
		// The sum is kept in an int and widened to long only on return.
		int sum = 0;
		for(int i=0,end = points.size();i<end;i++){
			sum+=points.get(i);
		}
		return sum;
	}

	/**
	 * リストの中身を比較する
     * @param src ソースリスト
     * @param dist 比較対象リスト
	 * @return 比較に問題なければtrue
	 */
	public static boolean equalList(int[] src,int[] dist){
		boolean result = false;
		do{
			// Arrays of different length are unequal, and the first differing element returns
			// false at once.
			if(src.length != dist.length) break;
			for (int i=0,end = src.length; i<end; i++) {
				if(src[i] != dist[i]) return result;
			}
			result = true;
		}while(false);
		return result;
	}


    /**
     * リストをコピーする
     * @param src コピー元リスト
     * @param dist ソースを挿入するリスト
     */
	public static void setList(int[] src,int[] dist){
		// dist must be at least as long as src; only its first src.length entries are overwritten.
		for (int i=0,end = src.length; i<end; i++) {
			dist[i] = src[i];
		}
	}
	/**
	 * Returns a new array of the elements from index on, e.g. [5,7,9,11] with index 1 gives
	 * [7,9,11]; index equal to list.length gives an empty array.
	 */
	public static int[] resizeList(int[] list,int index){
		if (D) Gdx.app.log(TAG, "index:"+index);
		int[] remain = new int[list.length-index];
		for (int i=0,end = remain.length; i<end; i++) {
			remain[i] = list[index+i];
		}
		return remain;
	}

    /**
	 * 親の札を取得する
	 * @param step 何枚目か(0から)
	 */
    public int distributeOya(int step){
	   // Each draw takes the card at yamaIndex and advances it, so the order of distributeOya,
	   // distributeKo and getFuda calls decides who gets which card.
	   int fudaIndex = yamafuda[yamaIndex++];
	   oyafuda[step] = fudaIndex;
	   return fudaIndex;
    }

    /**
	 * 子の札を取得する
	 * @param index 番目の子か(0から)
	 * @param step 何枚目か(0から)
	 */
    public int distributeKo(int index,int step){
	   int fudaIndex = yamafuda[yamaIndex++];
	   kofuda[index][step] = fudaIndex;
	   return fudaIndex;
    }

    /**
	 * 指定した枚数分の札を山から持ってくる
	 * @param num 想定枚数
	 * @return fudaの数値インデックス配列
	 */
    public int[] getFuda(int num){
       // The num cards are used up from the deck without being placed in any hand.
       int[] ret = new int[num];
       for (int i = 0; i < num; i++) {
    	   ret[i] = yamafuda[yamaIndex++];
       }
        return ret;
    }

    public int getBet(int idx){
    	return bet[idx];
    }

    public void bet(int index,int unit){
    	// Adds to the seat's current bet; clearBet sets it back to zero.
    	bet[index]+=unit;
    }

    /**
     * 親と子の札が揃った時点で役を割り振る
     */
    public void setYaku(){
		// The hands must be dealt first; -1 slots are skipped. Only the oya hand is tested with
		// oya=true, so only it can become Kuppin, and only ko hands can become Shippin.
		oyayaku = YakuTester.checkYaku(oyafuda, true);
		for (int i = 0; i < koyaku.length; i++) {
			koyaku[i] = YakuTester.checkYaku(kofuda[i],false);
		}
    }

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Kyokumen [state="+state+"\n");
		buf.append("yamafuda="+Arrays.toString(yamafuda)+"\n");

		buf.append("oyafuda=");
		for (int i = 0; i < oyafuda.length; i++) {
			// Each card prints as index/4+1 followed by the raw index, e.g. 13 prints 4(13).
			buf.append(oyafuda[i]/4+1);
			buf.append("("+oyafuda[i]+"), ");
		}
		buf.append("\n");
		for (int i = 0; i < kofuda.length; i++) {
			buf.append("kofuda["+i+"] =");
			for (int j = 0; j < kofuda[i].length; j++) {
				buf.append(kofuda[i][j]/4+1);
				buf.append("("+kofuda[i][j]+"), ");
			}
			buf.append("\n");
		}

		buf.append("bet="+Arrays.toString(bet)+"\n");
		buf.append("round = "+round+"\n");
		buf.append("pointsKo = "+pointsKo+"\n");
		buf.append("round = "+round+"\n");
		buf.append("maxBetLimit = "+maxBetLimit+"\n");
		buf.append("totalBet = "+totalBet+"\n");
		return buf.toString();
	}

	/**
	 * @return the round
	 */
	public int getRound() {
		return round;
	}

	/**
	 * ラウンドを更新
	 */
	public void updateRound() {
		//ラウンドポイントを算出
		updateRoundPoints();
		// The score is appended before round advances, so pointsKo gains one entry per finished
		// round, scored with submit=false.
		round++;
	}

    /**
     * ラウンドポイントを取得
     * @param submit 勝利時の倍率を1上げる場合はtrue
     * @return ラウンドポイント
     */
    public int getRoundPoints(boolean submit){
        int roundScore = 0;
        int rate = submit ? 1 : 0;
        int koScore = 0;
        for(int i=0;i<koyaku.length;i++){
            // A ko seat wins only with a strictly higher yakuId; ties go to the oya. With bet 10,
            // a win gives 10, a Triple win 20, and with submit 20 or 30; a loss gives -10. A zero
            // bet adds nothing.
            boolean result = oyayaku.getYakuId() < koyaku[i].getYakuId();
            if(result){
                //トリプルの場合
                if(koyaku[i].isTriple()){
                    koScore = getBet(i) * (rate+2) ;
                }else{
                    koScore = getBet(i) * (rate+1) ;
                }
            }else{
                koScore = getBet(i) * -1;
            }
            roundScore+=koScore;
        }
        return roundScore;
    }
    
	private void updateRoundPoints(){
		int roundScore = getRoundPoints(false);
		pointsKo.add(roundScore);
	}

	/**
	 * 現在のpocket全体のbet数を取得
     * @return bet数の合計
	 */
	public int getAllBets() {
		int total = 0;
		for (int i = 0; i < bet.length; i++) {
			// Only positive entries are summed.
			if(bet[i]>0){
				total += bet[i] ;
			}
		}
		return total;
	}

	/**
	 * 現在のベット上限を取得
     * @return ベット上限
	 */
	public int getBetLimit() {
		return maxBetLimit;
	}

    /**
     * 子の札を取得する
     * @param index 子の番手
     * @return 取得結果の札リスト
     */
    public List<Fuda> getKofuda(int index){
    	List<Fuda> ret = new ArrayList<Fuda>();
    	// Slots still at -1 are left out, so the list holds only the cards dealt to that seat so
    	// far.
    	for (int i = 0,end=kofuda[index].length; i < end; i++) {
			int fuda = kofuda[index][i];
			if(fuda>=0) ret.add(new Fuda(fuda));
		}
    	return ret;
    }

	public void setBetLimit(int limit) {
		this.maxBetLimit = limit;
	}

	public void clearBet(int focusIndex) {
		bet[focusIndex] = 0;
	}

	public void setStartPocket(long pocket){
		this.startPocket = pocket;
	}

	public long getStartPocket() {
		return startPocket;
	}
	
	public String getStartPocketKey(){
		// isValid compares a caller's key against this BaseUtil.md5 of the decimal text of
		// startPocket.
		return BaseUtil.md5(String.valueOf(startPocket));
	}

	public boolean isValid(String key){
		boolean result = false;
		if(key == null) {
			if (D) Gdx.app.log(TAG, "key is null");
		} else {
			if (D) Gdx.app.log(TAG, "key is " + key);
			if (!key.equals(getStartPocketKey())) {
				if (D) Gdx.app.log(TAG, "key is different");
			} else {
				// A null or unequal key gives false, and a matching key still gives false when
				// maxRound is above 10.
				if (maxRound <= 10) result = true;
			}
		}
		return result;
	}

	public void setRound(int round) {
		this.round = round;
	}
	
	/**
	 * 次のゲームの初期値に合わせる
	 */
	public void updateStartPocket(){
		// The new pocket is startPocket plus all round scores, floored at 200. The limit takes its
		// two leading digits, times 0.25 rounded down, scaled back up. For 1234 that is base 100,
		// second 12, val 3, limit 300. For 350 it is base 10, second 35, val 8.75 floored to 8,
		// limit 80. 200 gives 50.
		startPocket = getTotalKoPoints(false);
		if (D) Gdx.app.log(TAG, "startPocket is "+startPocket);
		if(startPocket<200) startPocket = 200;
		int len = String.valueOf(startPocket).length();
		if (D) Gdx.app.log(TAG, "startPocketlen is "+len);
		// The pocket is at least 200 here, so it has at least three digits and this branch always
		// runs.
		if(len > 2){
			int base = (int)Math.pow(10, len-2);
			if (D) Gdx.app.log(TAG, "base is "+base);
			int second = (int)(startPocket/base);
			if (D) Gdx.app.log(TAG, "second is "+second);
			float val = second*0.25f;
			if (D) Gdx.app.log(TAG, "val is "+val);
			val = MathUtils.floor(val);//小数点以下切り捨て
			if (D) Gdx.app.log(TAG, "new val is "+val);
			int newlimit = (int)(base*val);
			if (D) Gdx.app.log(TAG, "newlimit is "+newlimit);
			if(newlimit <= 40){
				maxBetLimit = 40;
			}else{
				maxBetLimit = newlimit;
			}
		}
		// Scores are cleared only after being folded into startPocket; getTotalKoPoints(false)
		// then returns just the new pocket.
		pointsKo.clear();
	}

	/**
	 * 前回に連続勝利した数を取得
	 */
	public int getPrevisouWin() {
		int num = 0;
		int size = pointsKo.size();
		for (int i = 0; i < size; i++) {
			// Walks pointsKo from the newest entry back and stops at the first score that is zero
			// or negative, e.g. [5,-3,4,6] gives 2.
			int p = pointsKo.get(size-(i+1));
			if(p>0){
				num++;
			}else{
				break;
			}
		}
		return num;
	}

	/**
	 * 勝った子の数を取得
	 */
	public int getWinNum() {
		int num = 0;
		for (int i = 0; i < koyaku.length; i++) {
			// Only seats with a positive bet count, using the same strict comparison as
			// getRoundPoints.
			if(bet[i] > 0){
				if(oyayaku.getYakuId() < koyaku[i].getYakuId()) num++;
			}
		}
		return num;
	}

	/**
	 * 負けた子の数を取得
	 */
	public int getLoseNum() {
		int num = 0;
		for (int i = 0; i < koyaku.length; i++) {
			if(bet[i] > 0){
				// Ties count as losses here, matching the oya winning ties in getRoundPoints.
				if(oyayaku.getYakuId() >= koyaku[i].getYakuId()) num++;
			}
		}
		return num;
	}

}
