package com.zaltalio.oichokabu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.IPlatform;
import com.zaltalio.oichokabu.desktop.DesktopLauncher;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real game in a desktop window (as DesktopLauncher joins it) on its own thread, records
 * the messages it sends to the platform, and clicks on the screen with xdotool like a player.
 */
public class GameWindow implements IPlatform {
	public final List<String> messages = new ArrayList<String>();
	private Thread thread;

	/** Starts the game with no saved preferences, or with the ones the last run left. */
	public GameWindow start(boolean clearPrefs) throws InterruptedException {
		if (clearPrefs) new File(System.getProperty("user.home"), ".prefs/SettingPrefs").delete();
		Object last = Gdx.app;
		thread = new Thread(() -> new Lwjgl3Application(new OichokabuGame(this), DesktopLauncher.config()));
		thread.start();
		long end = System.currentTimeMillis() + 30000;
		while (Gdx.app == last) {
			if (!thread.isAlive() || System.currentTimeMillis() > end) throw new AssertionError("the window did not start");
			Thread.sleep(20);
		}
		return this;
	}

	@Override
	public synchronized void sendEventMsg(int what, int arg1, int arg2, String obj) {
		messages.add(what + " " + arg1 + " " + obj);
	}

	public synchronized boolean hasMessage(String prefix) {
		for (String m : messages) if (m.startsWith(prefix)) return true;
		return false;
	}

	/** Runs code on the game's thread and returns its result. */
	public <T> T onGame(Callable<T> code) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(code.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(10, TimeUnit.SECONDS);
	}

	/** A field of the target or of a class it extends, whatever its access. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object target, String name) throws Exception {
		Class<?> type = target.getClass();
		while (true) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(target);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
	}

	public BaseStage stage() throws Exception {
		return onGame(GameWindow::current);
	}

	/** The stage on screen; call on the game's thread. */
	public static BaseStage current() {
		return (BaseStage) Gdx.input.getInputProcessor();
	}

	@SuppressWarnings("unchecked")
	public <T extends BaseStage> T waitStage(Class<T> type, float seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			if (Gdx.app != null && Gdx.input != null) {
				BaseStage s = stage();
				if (type.isInstance(s)) return (T) s;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " within " + seconds + " s, stage is "
				+ (Gdx.input == null ? null : stage()));
	}

	public void waitUntil(Callable<Boolean> condition, float seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!onGame(condition)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + seconds + " s");
			Thread.sleep(100);
		}
	}

	/** A visible actor of the stage: a label or text button with this text, or an actor of this class. */
	public Actor find(Object textOrClass) throws Exception {
		return onGame(() -> find(current().getRoot(), textOrClass));
	}

	public Actor waitFind(Object textOrClass, float seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		Actor found;
		while ((found = find(textOrClass)) == null) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no " + textOrClass + " in " + seconds + " s");
			Thread.sleep(100);
		}
		return found;
	}

	private static Actor find(Actor actor, Object what) {
		if (!actor.isVisible()) return null;
		if (what instanceof Class ? actor.getClass() == what
				: actor instanceof Label && ((Label) actor).getText().toString().equals(what)
				|| actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(what)) return actor;
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child, what);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Clicks the middle of the actor on the screen. */
	public void click(Actor actor) throws Exception {
		Vector2 p = onGame(() -> actor.getStage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
		clickAt(p.x, p.y);
	}

	public void clickAt(float x, float y) throws Exception {
		xdotool("mousemove", String.valueOf((int) x), String.valueOf((int) y), "mousedown", "1", "sleep", "0.1", "mouseup", "1");
	}

	/** Holds a key down on the window for the given time, as a short press does. */
	public void pressKey(String key, float seconds) throws Exception {
		xdotool("keydown", key, "sleep", String.valueOf(seconds), "keyup", key);
	}

	/** Runs xdotool with these arguments and gives the game a moment to take the input. */
	private static void xdotool(String... args) throws Exception {
		List<String> command = new ArrayList<String>(List.of(args));
		command.add(0, "xdotool");
		new ProcessBuilder(command).inheritIO().start().waitFor(10, TimeUnit.SECONDS);
		Thread.sleep(150);
	}

	/** Turns the window to portrait twice and back, as turning the phone does; gives the region's vertical flip after each turn. */
	public List<Boolean> turn(TextureRegion region) throws Exception {
		List<Boolean> flips = new ArrayList<Boolean>();
		for (int[] size : new int[][] {{480, 800}, {500, 800}, {1200, 720}}) {
			onGame(() -> Gdx.graphics.setWindowedMode(size[0], size[1]));
			waitUntil(() -> Gdx.graphics.getWidth() == size[0] && Gdx.graphics.getHeight() == size[1], 5);
			flips.add(onGame(region::isFlipY));
		}
		return flips;
	}

	public boolean ended(float seconds) throws InterruptedException {
		thread.join((long) (seconds * 1000));
		return !thread.isAlive();
	}

	public void exit() throws Exception {
		if (thread.isAlive()) Gdx.app.postRunnable(() -> Gdx.app.exit());
		thread.join(10000);
	}
}
