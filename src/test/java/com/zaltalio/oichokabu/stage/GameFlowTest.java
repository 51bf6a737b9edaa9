package com.zaltalio.oichokabu.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zaltalio.oichokabu.GameWindow.get;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zaltalio.oichokabu.GameWindow;
import com.zaltalio.oichokabu.OichokabuSettingInfo;
import com.zaltalio.oichokabu.simulation.Kyokumen;
import com.zaltalio.oichokabu.stage.parts.CoinButton;

import org.junit.After;
import org.junit.Test;

import java.util.List;

/** J5-J7: rounds played in the window by clicks, the in-game menu, saving, resuming and game over. */
public class GameFlowTest {
	GameWindow game = new GameWindow();

	@After
	public void exit() throws Exception {
		game.exit();
	}

	/** From the title to a new game; the first game shows the rules, which are skipped. */
	GameStage openGame() throws Exception {
		game.waitStage(TitleStage.class, 15);
		Thread.sleep(600);
		game.clickAt(600, 360);
		game.waitStage(MenuStage.class, 5);
		Thread.sleep(500);
		game.click(game.find("Game"));
		return game.waitStage(GameStage.class, 5);
	}

	/** On the game's thread: the actor is on screen, settled and can be touched. */
	static boolean shown(Actor actor) {
		return actor.isVisible() && actor.getStage() != null
				&& actor.isTouchable() && !actor.hasActions() && actor.getColor().a > 0.9f;
	}

	void clickWhenShown(Actor actor, float seconds) throws Exception {
		game.waitUntil(() -> shown(actor), seconds);
		game.click(actor);
	}

	/** Bets 5 + 1 on seat 1, plays its hit or stand, and taps the result away. */
	void playRound(GameStage stage) throws Exception {
		int round = game.onGame(() -> stage.kyokumen.getRound());
		Object baGroup = stage.baGroup;
		Actor seat = ((Actor[]) get(baGroup, "koFudas"))[1];
		game.waitUntil(() -> seat.isTouchable() && !stage.baGroup.hasActions(), 20);
		Thread.sleep(300);
		game.click(seat);
		CoinButton[] coins = get(stage.buttons, "buttons");
		clickWhenShown(coins[1], 3);
		clickWhenShown(coins[0], 3);
		game.click(get(stage.buttons, "btnBack"));
		clickWhenShown(get(stage.buttons, "btnOk"), 3);
		assertEquals(6, (int) game.onGame(() -> stage.kyokumen.getBet(1)));

		// every seat up to the last one with a bet asks hit or stand
		Actor stand = get(stage.buttons, "btnStand");
		Actor hit = get(stage.buttons, "btnHit");
		long end = System.currentTimeMillis() + 60000;
		while (!game.onGame(() -> (boolean) get(stage.resultFrame, "waiting"))) {
			assertTrue("no result", System.currentTimeMillis() < end);
			if (game.onGame(() -> shown(stand))) game.click(stand);
			else if (game.onGame(() -> shown(hit))) game.click(hit);
			Thread.sleep(300);
		}
		game.clickAt(600, 360);
		game.waitUntil(() -> stage.kyokumen.getRound() == round + 1 || GameWindow.current() != stage, 5);
	}

	@Test
	public void roundChangesPocketByPayment() throws Exception {
		game.start(true);
		GameStage stage = openGame();
		clickWhenShown(stage.btnSkip, 10);
		playRound(stage);
		int points = game.onGame(() -> stage.kyokumen.pointsKo.get(0));
		assertTrue(points == 12 || points == 6 || points == -6);
		assertEquals(200 + points, (long) game.onGame(() -> stage.kyokumen.getTotalKoPoints(false)));
		game.waitFind("Round 2", 5);
	}

	@Test
	public void returnToMenuSavesAndGameResumes() throws Exception {
		game.start(true);
		GameStage stage = openGame();
		clickWhenShown(stage.btnSkip, 10);
		playRound(stage);
		long pocket = game.onGame(() -> stage.kyokumen.getTotalKoPoints(false));
		clickWhenShown(get(stage.buttons, "btnMenu"), 10);
		game.waitUntil(() -> stage.dialog.isOpend() && stage.isPause() && !stage.dialog.hasActions(), 3);
		assertNotNull(game.find(String.format("%,3d", pocket)));
		game.click(game.find("Resume"));
		game.waitUntil(() -> !stage.dialog.isVisible() && !stage.isPause(), 3);

		clickWhenShown(get(stage.buttons, "btnMenu"), 5);
		game.waitUntil(() -> stage.dialog.isOpend() && !stage.dialog.hasActions(), 3);
		game.click(game.find("Return to Menu"));
		game.waitStage(MenuStage.class, 5);
		Thread.sleep(500);
		game.click(game.find("Game"));
		GameStage resumed = game.waitStage(GameStage.class, 5);
		assertEquals(1, (int) game.onGame(() -> resumed.kyokumen.getRound()));
		assertEquals(pocket, (long) game.onGame(() -> resumed.kyokumen.getTotalKoPoints(false)));
		assertNotNull(game.find("Round 2"));
	}

	/** After Skip in the first game, taps anywhere turn no hidden rules page: rounds go on one by one. */
	@Test
	public void skippedRulesIgnoreLaterTaps() throws Exception {
		game.start(true);
		GameStage stage = openGame();
		clickWhenShown(stage.btnSkip, 10);
		Actor text = get(stage.msgFrame, "lblText");
		for (int round = 1; round <= 2; round++) {
			// empty parts of the table, each tapped once no text is typing, as a rules page would wait
			for (int[] p : new int[][] {{800, 80}, {1120, 420}, {650, 270}, {120, 260}}) {
				game.waitUntil(() -> !text.hasActions(), 10);
				game.clickAt(p[0], p[1]);
			}
			playRound(stage);
			assertEquals(round, (int) game.onGame(() -> stage.kyokumen.getRound()));
		}
	}

	/** A BACK (B) press, even one held past the menu's slide, opens the in-game menu and leaves it showing; a second one leaves for the menu. */
	@Test
	public void backKeyOpensMenuAndSecondPressLeaves() throws Exception {
		game.start(true);
		game.waitStage(TitleStage.class, 15);
		game.onGame(() -> {
			new OichokabuSettingInfo("SettingPrefs").saveUId();
			return null;
		});
		GameStage stage = openGame();
		game.waitUntil(() -> shown(get(stage.buttons, "btnMenu")), 10);
		game.pressKey("b", 1.2f);
		Thread.sleep(1000);
		assertTrue(game.onGame(() -> stage.dialog.isOpend() && stage.dialog.isVisible() && GameWindow.current() == stage));
		assertEquals("1", game.onGame(() -> ((Label) get(stage.dialog, "lblRound")).getText().toString()));
		assertEquals("200", game.onGame(() -> ((Label) get(stage.dialog, "lblPocket")).getText().toString()));
		game.pressKey("b", 0.2f);
		game.waitStage(MenuStage.class, 5);
	}

	/** A game saved before its last round: the round ends in game over, and Continue carries the pocket. */
	@Test
	public void lastRoundEndsInGameOverAndContinueCarriesPocket() throws Exception {
		game.start(true);
		game.waitStage(TitleStage.class, 15);
		game.onGame(() -> {
			OichokabuSettingInfo info = new OichokabuSettingInfo("SettingPrefs");
			info.saveUId();
			Kyokumen saved = new Kyokumen();
			saved.setStartPocket(1000);
			saved.setMaxRound(10);
			saved.setRound(9);
			saved.initYamafuda();
			info.saveGameDatat(saved);
			return null;
		});
		GameStage stage = openGame();
		assertNotNull(game.find("Last!"));
		playRound(stage);
		GameoverStage over = game.waitStage(GameoverStage.class, 5);
		assertEquals(List.of(true, true, false), game.turn(over.rgBackground));
		long pocket = game.onGame(() -> over.kyokumen.getTotalKoPoints(false));
		assertTrue(game.hasMessage("50 "));
		clickWhenShown(over.btnContinue, 5);
		GameStage next = game.waitStage(GameStage.class, 5);
		assertEquals(pocket, (long) game.onGame(() -> next.kyokumen.getStartPocket()));
		assertEquals(0, (int) game.onGame(() -> next.kyokumen.getRound()));
	}
}
