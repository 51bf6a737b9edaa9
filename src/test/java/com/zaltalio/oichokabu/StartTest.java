/*
 * Launches the game with cleared preferences in each test. The first test follows the start
 * through the blank, logo and title stages to the menu. There it checks the buttons, the pocket,
 * the ad message and how the background flips when the window turns. The second test checks that
 * leaderboard and achievements follow sign-in. Sign-in lives in the GameState singleton shared
 * across the JVM, so @After resets it.
 */
package com.zaltalio.oichokabu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.parts.BlankStage;
import com.zaltalio.oichokabu.stage.LogoStage;
import com.zaltalio.oichokabu.stage.MenuStage;
import com.zaltalio.oichokabu.stage.TitleStage;
import com.zaltalio.oichokabu.stage.parts.FudaGroup;
import com.zaltalio.oichokabu.stage.parts.MenuButton;

import org.junit.After;
import org.junit.Test;

import java.util.List;

/** J2-J4: the game starts in a window and goes blank stage, logo, title and, on a touch, the menu. */
public class StartTest {
	GameWindow game = new GameWindow();

	@After
	public void exit() throws Exception {
		GameState.getInstance().setSignIn(false);
		game.exit();
	}

	@Test
	public void introTitleAndMenu() throws Exception {
		game.start(true);
		game.waitStage(BlankStage.class, 10);
		game.waitStage(LogoStage.class, 5);
		game.waitStage(TitleStage.class, 8);
		assertNotNull(game.find("Touch the screen."));
		FudaGroup hand = (FudaGroup) game.find(FudaGroup.class);
		// At least two cards must be dealt on the title.
		assertTrue(game.onGame(() -> hand.getFudaList().size()) >= 2);

		Thread.sleep(600);
		game.clickAt(600, 360);
		MenuStage menu = game.waitStage(MenuStage.class, 5);
		Thread.sleep(500);
		for (String name : new String[] {"Game", "Results", "Leaderboard", "Achievements", "Settings", "Help", "Quit"}) {
			Label label = (Label) game.find(name);
			assertTrue(name, label.getParent() instanceof MenuButton);
		}
		assertNotNull(game.find(String.format("Pocket : %, 3d", 0)));
		assertNotNull(game.find("Sign in"));
		// Messages are recorded as what, arg1 and text, so this prefix also requires arg1 to be 1.
		assertTrue(game.hasMessage(GameState.MSG_SHOW_AD + " 1"));
		// Sizes 480x800, 500x800 and 1200x720: the background is flipped in both portrait sizes
		// and not once the window is back in landscape.
		assertEquals(List.of(true, true, false), game.turn(GameWindow.get(menu, "rgBackground")));
	}

	/** Signed out, leaderboard and achievements are disabled; signed in, they send their messages. */
	@Test
	public void menuFollowsSignIn() throws Exception {
		game.start(true);
		game.waitStage(TitleStage.class, 15);
		Thread.sleep(600);
		game.clickAt(600, 360);
		game.waitStage(MenuStage.class, 5);
		Thread.sleep(500);
		MenuButton leaderboard = (MenuButton) game.find("Leaderboard").getParent();
		// While signed out, the leaderboard button takes no touches.
		assertEquals(Touchable.disabled, leaderboard.getTouchable());
		game.click(game.find(ImageButton.class));
		game.waitUntil(() -> game.hasMessage("150001"), 3);

		GameState.getInstance().setSignIn(true);
		// Pause and resume run on the game thread before the checks that the menu now reflects
		// sign-in.
		game.onGame(() -> { GameWindow.current().pause(); GameWindow.current().resume(); return null; });
		assertEquals(Touchable.enabled, leaderboard.getTouchable());
		assertNotNull(game.find("Sign out"));
		game.click(leaderboard);
		game.click(game.find("Achievements"));
		game.click(game.find("Help"));
		// The trailing space in 80 matches event 80 exactly and not a longer id that starts with
		// 80.
		game.waitUntil(() -> game.hasMessage("150077") && game.hasMessage("150066") && game.hasMessage("80 "), 3);
		assertFalse(game.hasMessage("990"));
	}
}
