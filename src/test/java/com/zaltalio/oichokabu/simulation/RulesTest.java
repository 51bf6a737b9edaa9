/*
 * Unit tests that drive YakuTester and Kyokumen directly with hand-picked card indexes, then check
 * hand ids, round points, a cloned position and the next game's pocket. Cards come from c, which
 * packs a value and a suit into one index, and a -1 fills an unused third slot. The round-point
 * tests share the round helper, which fixes the dealer's hand at 5 and puts seat 0's cards and bet
 * into a fresh Kyokumen before setYaku runs.
 */
package com.zaltalio.oichokabu.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules with no window: hands (YakuTester), round points and the next game's pocket (Kyokumen). */
public class RulesTest {
	/** The card index of value v (1 to 10) in suit s (0 to 3). */
	static int c(int v, int s) {
		// Each value has four suits, so c(1,0) is 0, c(4,0) is 12, c(8,3) is 31 and c(10,3) is 39,
		// the highest index.
		return (v - 1) * 4 + s;
	}

	// --- hands ---

	@Test
	public void twoCardsCountLastDigitOfValues() {
		Yaku y = YakuTester.checkYaku(new int[] {c(4, 0), c(8, 3), -1}, false);
		// 4 + 8 = 12: the test expects value to keep the full sum and the hand id to be its last
		// digit, 2.
		assertEquals(12, y.value);
		assertEquals(2, y.getYakuId());
		assertFalse(y.isDouble() || y.isTriple());
	}

	@Test
	public void threeCardsOfDifferentNumbersCountTheirSum() {
		// 5 + 6 + 9 = 20, and the test expects its last digit 0 to give YAKU_BUTA.
		assertEquals(Yaku.YAKU_BUTA, YakuTester.checkYaku(new int[] {c(5, 0), c(6, 1), c(9, 2)}, true).getYakuId());
	}

	@Test
	public void shippinOnlyForASeat() {
		Yaku seat = YakuTester.checkYaku(new int[] {c(1, 2), c(4, 1), -1}, false);
		assertEquals(Yaku.YAKU_SHIPPIN, seat.getYakuId());
		assertTrue(seat.isDouble());
		Yaku dealer = YakuTester.checkYaku(new int[] {c(1, 2), c(4, 1), -1}, true);
		// The same 1 and 4 in the dealer's hand make 5, which gives YAKU_GOKE with no double.
		assertEquals(Yaku.YAKU_GOKE, dealer.getYakuId());
		assertFalse(dealer.isDouble());
	}

	@Test
	public void kuppinOnlyForTheDealer() {
		Yaku dealer = YakuTester.checkYaku(new int[] {c(9, 0), c(1, 3), -1}, true);
		assertEquals(Yaku.YAKU_KUPPIN, dealer.getYakuId());
		assertTrue(dealer.isDouble());
		// For a seat, 9 + 1 = 10 ends in 0, so the same cards are expected to be YAKU_BUTA.
		assertEquals(Yaku.YAKU_BUTA, YakuTester.checkYaku(new int[] {c(9, 0), c(1, 3), -1}, false).getYakuId());
	}

	@Test
	public void threeOfOneNumberIsArashi() {
		Yaku y = YakuTester.checkYaku(new int[] {c(3, 0), c(3, 1), c(3, 2)}, false);
		assertEquals(Yaku.YAKU_ARASHI, y.getYakuId());
		assertTrue(y.isTriple());
		assertEquals(9, y.value);
	}

	// --- a copied position ---

	@Test
	public void copyOfADealtPositionKeepsItsStateAndDrawsOn() {
		Kyokumen k = new Kyokumen();
		k.setStartPocket(1000);
		k.setBetLimit(250);
		k.setMaxRound(10);
		k.state = Kyokumen.State.Bet;
		k.initYamafuda();
		k.distributeOya(0);
		k.distributeKo(0, 0);
		k.bet(0, 30);
		k.setYaku();
		k.pointsKo.add(-20);
		Kyokumen copy = (Kyokumen) k.clone();
		assertTrue(copy.equals(k));
		assertEquals(30, copy.getBet(0));
		assertEquals(Kyokumen.State.Bet, copy.state);
		assertEquals(10, copy.getMaxRound());
		assertEquals(250, copy.getBetLimit());
		assertEquals(k.getRoundPoints(false), copy.getRoundPoints(false));
		// The 1000 start pocket plus the -20 added to pointsKo; the copy must carry both.
		assertEquals(980, copy.getTotalKoPoints(false));
		// The next deal to seat 1 must match on both, so the copy goes on from the same draw
		// position.
		assertEquals(k.distributeKo(1, 0), copy.distributeKo(1, 0));
	}

	// --- round points ---

	/** Dealer 2+3 = 5; seat 0 holds the given cards with the bet, the other seats hold nothing. */
	static Kyokumen round(int bet, int... seat) {
		Kyokumen k = new Kyokumen();
		k.oyafuda = new int[] {c(2, 0), c(3, 0), -1};
		// Only the given slots are overwritten, so with two cards the third slot keeps kofuda's
		// initial value.
		System.arraycopy(seat, 0, k.kofuda[0], 0, seat.length);
		k.bet(0, bet);
		k.setYaku();
		return k;
	}

	@Test
	public void higherSeatWinsItsBetAndNoBetAddsNothing() {
		Kyokumen k = round(10, c(3, 1), c(3, 2));
		assertEquals(10, k.getRoundPoints(false));
		// In this test and the next, the true result is the bet plus the won points: 10 + 10 here,
		// and 5 + 10 for arashi.
		assertEquals(20, k.getRoundPoints(true));
		assertEquals(1, k.getWinNum());
	}

	@Test
	public void arashiWinsTwiceTheBet() {
		Kyokumen k = round(5, c(3, 1), c(3, 2), c(3, 3));
		// Arashi 3 + 3 + 3 = 9 beats the dealer's 5 and wins twice the bet of 5.
		assertEquals(10, k.getRoundPoints(false));
		assertEquals(15, k.getRoundPoints(true));
	}

	@Test
	public void tieGoesToTheDealer() {
		Kyokumen k = round(7, c(2, 1), c(3, 1));
		// 2 + 3 = 5 equals the dealer's 5, and the tie costs the seat its bet of 7.
		assertEquals(-7, k.getRoundPoints(false));
		assertEquals(1, k.getLoseNum());
		assertEquals(0, k.getWinNum());
	}

	@Test
	public void updateRoundAddsThePointsAndCountsTheRound() {
		Kyokumen k = round(10, c(3, 1), c(3, 2));
		k.updateRound();
		assertEquals(1, k.getRound());
		// 200 + 10: the test expects a new Kyokumen to start with a pocket of 200.
		assertEquals(210, k.getTotalKoPoints(false));
	}

	// --- the next game's start pocket and bet limit ---

	@Test
	public void pocketFoldsRoundPointsAndLimitIsAQuarterOfTwoLeadingDigits() {
		Kyokumen k = new Kyokumen();
		k.setStartPocket(1000);
		k.pointsKo.add(300);
		k.pointsKo.add(-66);
		k.updateStartPocket();
		// 1000 + 300 - 66 = 1234; the leading digits 12 give 1200, and a quarter of that is the
		// 300 limit.
		assertEquals(1234, k.getStartPocket());
		assertEquals(300, k.getBetLimit());
		assertTrue(k.pointsKo.isEmpty());
		assertEquals(1234, k.getTotalKoPoints(false));
	}

	@Test
	public void pocketBelow200IsRaisedTo200() {
		Kyokumen k = new Kyokumen();
		k.pointsKo.add(-150);
		k.updateStartPocket();
		// Starting from the expected 200, minus 150 leaves 50, which is lifted to the floor of
		// 200; its leading digits 20 give 200, and a quarter of that is 50.
		assertEquals(200, k.getStartPocket());
		assertEquals(50, k.getBetLimit());
		assertTrue(k.pointsKo.isEmpty());
	}
}
