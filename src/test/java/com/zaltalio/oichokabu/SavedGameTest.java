/*
 * Tests save and load, high score bookkeeping, bet buttons, coin piles and the hand evaluator
 * inside one running game window shared by the whole class. The window starts with cleared
 * preferences, and the tests wait for the title so the game's singletons are ready. Saves go to a
 * separate preferences file, cleared before use, so the game's own settings are left alone. Every
 * call into game classes passes through onGame so that it runs on the render thread.
 */
package com.zaltalio.oichokabu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.oichokabu.simulation.Fuda;
import com.zaltalio.oichokabu.simulation.FudaEvaluate;
import com.zaltalio.oichokabu.simulation.Kyokumen;
import com.zaltalio.oichokabu.stage.GameStage;
import com.zaltalio.oichokabu.stage.TitleStage;
import com.zaltalio.oichokabu.stage.parts.CoinGroup;
import com.zaltalio.oichokabu.stage.parts.CoinImage;
import com.zaltalio.oichokabu.stage.parts.FudaGroup;
import com.zaltalio.oichokabu.stage.parts.GameButtons;

import java.util.Arrays;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** J5-J7 inside the running game: the saved game, the high score, coin buttons and piles, the evaluator. */
public class SavedGameTest {
	/**
	 * Static, so all tests share one window and one set of test preferences.
	 */
	static GameWindow game = new GameWindow();
	static OichokabuSettingInfo info;

	@BeforeClass
	public static void start() throws Exception {
		game.start(true);
		game.waitStage(TitleStage.class, 15);
		info = game.onGame(() -> {
			// Cleared on the game thread before the info object reads it, so no values from an
			// earlier run remain.
			Gdx.app.getPreferences("SavedGameTest").clear();
			return new OichokabuSettingInfo("SavedGameTest");
		});
	}

	@AfterClass
	public static void exit() throws Exception {
		game.exit();
	}

	// --- saved game (J6) and pocket (J7) ---

	@Test
	public void gameRoundTripsWithEmptySlotsAndNegativePoints() throws Exception {
		Kyokumen k = new Kyokumen();
		k.state = Kyokumen.State.HitOrStand;
		k.setMaxRound(10);
		k.setRound(7);
		// A start pocket beyond the int range, with -1 as an empty card slot and negative points
		// below, checks that these values survive the round trip.
		k.setStartPocket(123456789012L);
		k.setBetLimit(3000);
		k.initYamafuda();
		k.yamaIndex = 13;
		k.oyafuda = new int[] {5, 17, -1};
		k.kofuda[0] = new int[] {0, 12, -1};
		k.kofuda[2] = new int[] {39, 38, 37};
		k.bet(0, 25);
		k.bet(2, 2000);
		k.bet(3, 1);
		k.pointsKo.addAll(Arrays.asList(100, -250, 0, -70000));
		// Saving and loading in one runnable keeps both on the game thread with nothing in
		// between.
		Kyokumen l = game.onGame(() -> {
			info.saveGameDatat(k);
			return info.loadGameData();
		});
		assertEquals(k.state, l.state);
		assertEquals(10, l.getMaxRound());
		assertEquals(7, l.getRound());
		assertEquals(123456789012L, l.getStartPocket());
		assertEquals(3000, l.getBetLimit());
		assertEquals(13, l.yamaIndex);
		assertArrayEquals(k.yamafuda, l.yamafuda);
		assertArrayEquals(k.oyafuda, l.oyafuda);
		assertArrayEquals(k.kofuda, l.kofuda);
		for (int i = 0; i < 4; i++) assertEquals(k.getBet(i), l.getBet(i));
		assertEquals(k.pointsKo, l.pointsKo);
		assertTrue(l.isValid(info.getStartPocketKey()));
	}

	@Test
	public void pocketDropsTheGameAndRejectsAGameOfAnotherPocket() throws Exception {
		Kyokumen old = new Kyokumen();
		old.setStartPocket(1234);
		old.initYamafuda();
		Kyokumen pocket = new Kyokumen();
		pocket.setStartPocket(500);
		pocket.initYamafuda();
		pocket.pointsKo.add(-80);
		Kyokumen[] l = game.onGame(() -> {
			info.saveGameDatat(old);
			Kyokumen g = info.loadGameData();
			info.savePocketData(pocket);
			return new Kyokumen[] {g, info.loadPocketData(), info.loadGameData()};
		});
		assertNull(l[2]);
		assertEquals(500, l[1].getStartPocket());
		assertEquals(pocket.pointsKo, l[1].pointsKo);
		assertTrue(l[1].isValid(info.getStartPocketKey()));
		assertFalse(l[0].isValid(info.getStartPocketKey()));
		// The 500 start pocket plus the -80 point gives 420.
		assertEquals(420, (long) game.onGame(() -> info.getPocketInfoValue()));
	}

	@Test
	public void highScoreReportsOnlyANewBest() throws Exception {
		// The first call sets the best to 500 and returns true; the equal 500 that follows is not
		// a new best.
		assertTrue(game.onGame(() -> info.saveHighScore(500, 2, 1)));
		assertFalse(game.onGame(() -> info.saveHighScore(500, 1, 3)));
		GameResult r = game.onGame(() -> info.loadResults());
		assertEquals(500, r.highestWin);
		// Totals add up per call: 2 calls, wins 2 + 1 = 3, losses 1 + 3 = 4.
		assertEquals(2, r.totalGame);
		assertEquals(3, r.totalGameWin);
		assertEquals(4, r.totalGameLose);
	}

	// --- coin buttons and coin piles (J5) ---

	@Test
	public void coinButtonsRespectPocketAndLimit() throws Exception {
		// Under limit 100 with 90 passed, a 5 fits (95) and a 25 does not (115); with 20 in the
		// pocket, 5 fits and 25 exceeds it.
		boolean[] ok = game.onGame(() -> {
			GameStage stage = new GameStage(((OichokabuGame) GameState.getInstance().getGame()).getStageManager());
			GameButtons b = new GameButtons(stage);
			b.setLimit(100);
			b.setPocket(false, 1000, 90);
			boolean[] r = {b.isAvailableCoin(5), b.isAvailableCoin(25)};
			b.setLimit(1000);
			b.setPocket(false, 20, 0);
			r = new boolean[] {r[0], r[1], b.isAvailableCoin(5), b.isAvailableCoin(25)};
			// The stage built for the check is disposed inside the same runnable.
			stage.dispose();
			return r;
		});
		assertArrayEquals(new boolean[] {true, false, true, false}, ok);
	}

	/** Bets the units on a new pile, lets the coins land and returns the count per unit, and the reported total under key 0. */
	static TreeMap<Integer, Integer> pile(int... units) throws Exception {
		return game.onGame(() -> {
			TreeMap<Integer, Integer> count = new TreeMap<Integer, Integer>();
			// Each call uses a fresh pile, so coins from other tests do not mix in.
			CoinGroup g = new CoinGroup(0);
			g.setSize(100, 100);
			// The listener's latest total goes under key 0, which no coin unit uses, so one map
			// holds both.
			g.setListener((index, total) -> count.put(0, total));
			for (int u : units) g.bet(u);
			// Sixty steps of 1/60 s advance the animation by one second, so the coins land and
			// merge before they are counted.
			for (int i = 0; i < 60; i++) g.act(1 / 60f);
			for (Actor a : g.getChildren()) count.merge(((CoinImage) a).getUnit(), 1, Integer::sum);
			return count;
		});
	}

	@Test
	public void sixthCoinMergesFiveIntoTheNextUnit() throws Exception {
		// Six coins of 1: five merge into one 5 and one 1 remains, for a total of 6.
		assertEquals("{0=6, 1=1, 5=1}", pile(1, 1, 1, 1, 1, 1).toString());
	}

	@Test
	public void coinsMergeOnlyIntoAWholeMultiple() throws Exception {
		// Four 2000 coins make 8000, which is not a whole multiple of 5000, so they stay as four
		// coins.
		assertEquals("{0=8000, 2000=4}", pile(2000, 2000, 2000, 2000).toString());
	}

	// --- the evaluator's hit or stand (J5) ---

	static FudaGroup hand(int... cards) {
		// Hands are built in KABU mode, and the card numbers are passed to Fuda unchanged.
		FudaGroup g = new FudaGroup(FudaGroup.Direction.KO, Fuda.MODE.KABU);
		for (int c : cards) g.add(new Fuda(c));
		return g;
	}

	/** Whether the dealer hits with these cards while seat 0 holds a 2. */
	static boolean dealerHits(int... cards) throws Exception {
		// A new evaluator is built for each check; seats 1 to 3 are empty.
		return game.onGame(() -> new FudaEvaluate(0).checkHitOya(hand(cards),
				new FudaGroup[] {hand(5), hand(), hand(), hand()}));
	}

	/** Whether seat 1 hits with these cards. */
	static boolean seatHits(int... cards) throws Exception {
		// Only seat 1 holds cards.
		return game.onGame(() -> new FudaEvaluate(0).checkHitBa(1,
				new FudaGroup[] {hand(), hand(cards), hand(), hand()}));
	}

	@Test
	public void dealerWithThreeOrLessHits() throws Exception {
		assertTrue(dealerHits(0, 4));
	}

	@Test
	public void dealerWithEightStands() throws Exception {
		assertFalse(dealerHits(12, 13));
	}

	@Test
	public void dealerWithKuppinStands() throws Exception {
		assertFalse(dealerHits(0, 32));
	}

	@Test
	public void dealerStandsOnAPairWhoseNumberIsOnTheTable() throws Exception {
		assertFalse(dealerHits(4, 6));
	}

	@Test
	public void seatWithSevenStands() throws Exception {
		assertFalse(seatHits(8, 12));
	}

	@Test
	public void seatWithOneAndNineIsButaAndHits() throws Exception {
		assertTrue(seatHits(32, 0));
	}

	@Test
	public void seatWithShippinStands() throws Exception {
		// Repeated twenty times, so standing must hold on each call and not just once.
		for (int i = 0; i < 20; i++) assertFalse(seatHits(0, 12));
	}
}
