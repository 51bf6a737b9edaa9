/*
 * Drives the menu with real clicks in a fresh game window for each test, closed again in @After.
 * The settings test picks options, scrolls by dragging and goes back. It then checks what was
 * saved, what the settings screen shows as checked, what a new game uses and what survives a
 * restart. The results test seeds scores and checks that each value sits on its label's row. The
 * quit test checks the closing screen, the stopped music and the end of the game thread.
 */
package com.zaltalio.oichokabu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.SoundManager;
import com.zaltalio.oichokabu.simulation.Fuda;
import com.zaltalio.oichokabu.simulation.Kyokumen;
import com.zaltalio.oichokabu.stage.GameStage;
import com.zaltalio.oichokabu.stage.MenuStage;
import com.zaltalio.oichokabu.stage.OichokabuBlankStage;
import com.zaltalio.oichokabu.stage.ResultStage;
import com.zaltalio.oichokabu.stage.SettingStage;
import com.zaltalio.oichokabu.stage.TitleStage;
import com.zaltalio.oichokabu.stage.parts.FudaGroup;
import com.zaltalio.oichokabu.stage.parts.FudaImage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** J8 settings, J9 results, J11 quit, from the menu. */
public class SettingsTest {
	GameWindow game = new GameWindow();

	@After
	public void exit() throws Exception {
		game.exit();
	}

	@Test
	public void settingsAreSavedShownAndApplied() throws Exception {
		toMenu(true);
		open("Settings", SettingStage.class);
		// Buttons with the same text are told apart by layout order; the saved values show that On
		// 0 sets auto hit and Off 1 turns the sound off.
		for (TextButton b : new TextButton[] {button("5", 0), button("Hana", 0), button("On", 0), button("Off", 1)})
			game.click(b);
		// the options scroll: drag them up to reach BGM
		new ProcessBuilder("xdotool", "mousemove", "1000", "550", "mousedown", "1", "mousemove", "1000", "450",
				"sleep", "0.05", "mousemove", "1000", "250", "sleep", "0.2", "mouseup", "1").start().waitFor();
		Thread.sleep(1500);
		// Looked up only after the scroll; Off 2 is the BGM switch.
		game.click(button("Off", 2));
		open("Back", MenuStage.class);

		// The game's own settings object, so the values checked are the ones the menu saved.
		OichokabuSettingInfo info = game.onGame(() -> ((OichokabuGame) GameState.getInstance().getGame()).getSettingInfo());
		OichokabuSettings saved = game.onGame(() -> (OichokabuSettings) info.loadSettings());
		assertEquals(5, saved.getGameRound());
		assertEquals(Fuda.MODE.HANAFUDA, game.onGame(info::getFudaMode));
		assertTrue(saved.autoHit);
		assertFalse(saved.soundEnabled);
		assertFalse(saved.bgmEnabled);

		open("Settings", SettingStage.class);
		// Each button names itself in the failure message.
		for (TextButton b : new TextButton[] {button("5", 0), button("Hana", 0), button("On", 0), button("Off", 1), button("Off", 2)})
			assertTrue(b.getText().toString(), b.isChecked());
		for (TextButton b : new TextButton[] {button("10", 0), button("Kabu", 0), button("Off", 0), button("On", 1), button("On", 2)})
			assertFalse(b.getText().toString(), b.isChecked());
		TextButton.TextButtonStyle look = button("5", 0).getStyle();
		assertTrue(look.checked != null && look.checked != look.up); // checked looks different
		open("Back", MenuStage.class);

		GameStage stage = open("Game", GameStage.class);
		// field reads GameStage's private fields by reflection on that class alone.
		assertEquals(5, (int) game.onGame(() -> ((Kyokumen) field(stage, "kyokumen")).getMaxRound()));
		assertTrue(game.onGame(() -> ((OichokabuSettings) field(stage, "settings")).autoHit));
		Actor skip = waitFind("Skip instructions", 8); // the first game explains the rules
		// The skip button is clicked only once its parent takes touches, since scene2d ignores
		// touches on an untouchable group.
		game.waitUntil(() -> skip.getParent().isTouchable(), 5);
		game.click(skip);
		assertEquals(Fuda.MODE.HANAFUDA, ((FudaImage) waitFind(FudaImage.class, 10)).getFuda().mode);

		// Restarts while keeping the preferences, to check that the saved choices come back.
		game.exit();
		game.start(false);
		game.waitStage(TitleStage.class, 15);
		// Gives the title time to lay out its hand before the search.
		Thread.sleep(800);
		FudaGroup hand = (FudaGroup) game.find(FudaGroup.class);
		for (Fuda f : game.onGame(() -> hand.getFudaList()))
			assertEquals(Fuda.MODE.HANAFUDA, f.mode);
		assertTrue(game.onGame(() -> SoundManager.getInstance().isSoundOff()));
		// Music stays off after the restart.
		assertFalse(game.onGame(() -> SoundManager.getInstance().isPlayingMusic()));
	}

	@Test
	public void resultsShowSavedTotals() throws Exception {
		game.start(true);
		game.waitStage(TitleStage.class, 15);
		game.onGame(() -> {
			OichokabuSettingInfo info = ((OichokabuGame) GameState.getInstance().getGame()).getSettingInfo();
			// Two calls, so Total shows 2 games; the round scores feed the 5 and 10 round rows.
			info.saveHighScore(3000, 2, 1);
			info.saveHighScore(500, 0, 3);
			info.saveRoundScore(5, 12345);
			// The value is returned only because onGame takes a Callable.
			return info.saveRoundScore(10, 67890);
		});
		toMenu(false);
		open("Results", ResultStage.class);
		// Each value must sit on the same row as its label, within 1 unit of stage y; %5d pads the
		// 2 to five characters.
		assertEquals(midY(game.find("Total")), midY(game.find(String.format("%5d", 2))), 1);
		// %,3d groups thousands by the default locale, which gives 12,345 in an English locale.
		assertEquals(midY(game.find("5 Rounds")), midY(game.find(String.format("%,3d", 12345))), 1);
		assertEquals(midY(game.find("10 Rounds")), midY(game.find(String.format("%,3d", 67890))), 1);
		open("Back", MenuStage.class);
	}

	@Test
	public void quitShowsClosingAndEnds() throws Exception {
		toMenu(true);
		// Music plays on the menu, so the later check shows that Quit stopped it.
		assertTrue(game.onGame(() -> SoundManager.getInstance().isPlayingMusic()));
		game.click(game.find("Quit"));
		game.waitStage(OichokabuBlankStage.class, 3);
		assertNotNull(game.find("Closing..."));
		assertFalse(game.onGame(() -> SoundManager.getInstance().isPlayingMusic()));
		// The game thread must end within 5 seconds of the closing screen appearing.
		assertTrue(game.ended(5));
	}

	/** Starts the game with no saved preferences (or takes the title on screen) and touches the title. */
	private void toMenu(boolean start) throws Exception {
		if (start) game.start(true);
		game.waitStage(TitleStage.class, 15);
		// The sleeps give each stage time to finish appearing before any input is sent.
		Thread.sleep(600);
		// A click at screen point 600,360 touches the title.
		game.clickAt(600, 360);
		game.waitStage(MenuStage.class, 5);
		Thread.sleep(500);
	}

	private <T extends BaseStage> T open(String button, Class<T> stage) throws Exception {
		game.click(game.find(button));
		T s = game.waitStage(stage, 5);
		Thread.sleep(500);
		return s;
	}

	/** The index-th text button with this text on the screen (in layout order), or null. */
	private TextButton button(String text, int index) throws Exception {
		List<TextButton> list = game.onGame(() -> {
			List<TextButton> found = new ArrayList<TextButton>();
			// Unlike GameWindow.find, this walk also includes hidden buttons.
			collect(GameWindow.current().getRoot(), text, found);
			return found;
		});
		// Returns null when fewer buttons match, so the caller's click or check fails at that
		// point.
		return index < list.size() ? list.get(index) : null;
	}

	private static void collect(Actor a, String text, List<TextButton> out) {
		if (a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)) out.add((TextButton) a);
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) collect(c, text, out);
	}

	private Actor waitFind(Object textOrClass, float seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		// The deadline is checked before each search, so a zero timeout finds nothing.
		for (Actor a; System.currentTimeMillis() < end; Thread.sleep(100))
			if ((a = game.find(textOrClass)) != null) return a;
		throw new AssertionError("no " + textOrClass + " within " + seconds + " s");
	}

	private float midY(Actor a) throws Exception {
		// The stage y of the actor's vertical middle, used to compare rows.
		return game.onGame(() -> a.localToStageCoordinates(new Vector2(0, a.getHeight() / 2)).y);
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so the field must be declared there
		// and not in a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
