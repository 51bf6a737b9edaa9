/*
 * Robolectric tests that start OichokabuActivity with chosen SharedPreferences and then post game
 * messages through GameState, idling the main looper so each handler has run before the asserts.
 * Stub ad and Play Games classes stand in for the real SDKs, so ad loading, showing and sign-in
 * state can be read back directly, and started activities are checked through Robolectric's
 * shadow. Each test builds its own activity with start, which drives it through setup to the
 * resumed state.
 */
package com.zenlelin.oichokabu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.zaltalio.baseframe.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * OichokabuActivity を Robolectric で起動し、ゲームから届くメッセージと BACK キーを確かめる
 */
@RunWith(RobolectricTestRunner.class)
public class OichokabuActivityTest {

	/** libGDX の AndroidPreferences と同じく SharedPreferences へ int で保存する */
	private static void savePref(String key, int value) {
		// commit writes at once, so the value is in place before start builds the activity that
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("SettingPrefs", Context.MODE_PRIVATE)
				.edit().putInt(key, value).commit();
	}

	private static OichokabuActivity start() {
		return Robolectric.buildActivity(OichokabuActivity.class).setup().get();
	}

	/** ゲームのスレッドと同じ経路で送り、メインスレッドで処理させる */
	private static void send(int what, int arg1, String obj) {
		GameState.getInstance().sendEventMsg(what, arg1, 0, obj);
		// Without idling the main looper, the posted message would still be queued when the test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static InterstitialAd interstitial(OichokabuActivity activity) throws Exception {
		// The field is private, so reflection reads it; the test needs the stub instance to check
		// its loaded state and show count.
		Field f = OichokabuActivity.class.getDeclaredField("interstitial");
		f.setAccessible(true);
		return (InterstitialAd) f.get(activity);
	}

	@Test
	public void startsWithSavedLandscapeAdsAndAutoSignIn() throws Exception {
		savePref("OrientationType", 2);
		OichokabuActivity activity = start();

		assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
		// AndroidApplication makes Gdx.app point at the running activity.
		assertSame(activity, Gdx.app);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue(activity.getDefaultAdView().isLoaded());
		assertEquals(View.VISIBLE, activity.getDefaultAdView().getVisibility());
		assertTrue(interstitial(activity).isLoaded());
		// No AutoSingin pref is saved in this test, so the activity is expected to sign in on
		// start.
		assertTrue(GameState.getInstance().isSignIn());
	}

	@Test
	public void startsInPortraitSignedOutWhenAutoSignInIsOff() {
		savePref("OrientationType", 1);
		// A value of 1 under this key is expected to turn automatic sign-in off.
		savePref("AutoSingin", 1);
		OichokabuActivity activity = start();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
		assertFalse(GameState.getInstance().isSignIn());
	}

	@Test
	public void backKeyAsksAndYesHandsCloseToTheGame() {
		OichokabuActivity activity = start();
		// These are the runnables queued for the game thread before any key press; only a Yes
		// should add one.
		int posted = ((AndroidApplication) Gdx.app).getRunnables().size;

		// Two passes: the first answers No and checks that the next BACK press shows the dialog
		// again, and the second answers Yes.
		for (int i = 0; i < 2; i++) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("Quit", shadowOf(dialog).getTitle().toString());
			assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage().toString());
			assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

			// 1回目は No(何も変わらない)、2回目は Yes(999 がゲームのスレッドへ渡る)
			dialog.getButton(i == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			// Even after Yes the activity keeps running, so quitting is left to the game.
			assertFalse(activity.isFinishing());
			// The count stays at posted after No and grows to posted + 1 after Yes.
			assertEquals(posted + i, ((AndroidApplication) Gdx.app).getRunnables().size);
		}
	}

	@Test
	public void helpOpensTheHelpPageInABrowser() {
		OichokabuActivity activity = start();
		// After message 80, the next started activity is expected to be a VIEW intent for the help
		// page.
		send(80, 0, null);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://help.example/index.php?act=oichokabu", intent.getDataString());
	}

	@Test
	public void bigAdHidesBannerAndEachRequestShowsAFreshInterstitial() throws Exception {
		OichokabuActivity activity = start();
		InterstitialAd ad = interstitial(activity);

		send(50, 0, null);
		assertEquals(View.GONE, activity.getDefaultAdView().getVisibility());
		// The stub's show counts once, clears loaded, then calls onAdClosed.
		assertEquals(1, ad.getShowCount());

		// 閉じた広告の次が読み込まれているので、次の要求でも出る(バナーはゲームが戻す)
		send(GameState.MSG_SHOW_AD, 1, null);
		assertEquals(View.VISIBLE, activity.getDefaultAdView().getVisibility());
		send(50, 0, null);
		assertEquals(View.GONE, activity.getDefaultAdView().getVisibility());
		// The stub's show does nothing unless an ad is loaded, so a count of 2 proves the activity
		// loaded a new ad after the first one closed.
		assertEquals(2, ad.getShowCount());
	}

	@Test
	public void playGamesSignInScoresAchievementsAndScreens() {
		OichokabuActivity activity = start();
		send(150011, 0, null);
		assertFalse(GameState.getInstance().isSignIn());
		// Sent while signed out, this 900 must not be stored: the all-leaderboards list later
		// holds only 300.
		send(17700, 900, "LB");
		send(150077, 0, null);
		// While signed out, message 150077 starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		send(150001, 0, null);
		assertTrue(GameState.getInstance().isSignIn());
		send(17700, 300, "LB");
		// The lower 100 comes after 300, yet the list still shows 300 as the best.
		send(17700, 100, "LB");
		send(17610, 1, "A1");

		// With an empty key, 150077 opens the list of all leaderboards; with the key LB, it opens
		// that one board.
		GameState.getInstance().setLeaderboadKey("");
		send(150077, 0, null);
		Intent all = shadowOf(activity).getNextStartedActivity();
		assertEquals(LeaderboardsClient.ACTION_VIEW_ALL_LEADERBOARDS, all.getAction());
		assertArrayEquals(new String[] { "LB" }, all.getStringArrayExtra(LeaderboardsClient.EXTRA_LEADERBOARD_IDS));
		assertArrayEquals(new long[] { 300 }, all.getLongArrayExtra(LeaderboardsClient.EXTRA_SCORES));

		GameState.getInstance().setLeaderboadKey("LB");
		send(150077, 0, null);
		// -1 comes back only if the intent carries no score extra.
		assertEquals(300, shadowOf(activity).getNextStartedActivity().getLongExtra(LeaderboardsClient.EXTRA_SCORE, -1));

		send(150066, 0, null);
		Intent ach = shadowOf(activity).getNextStartedActivity();
		assertEquals(AchievementsClient.ACTION_VIEW_ACHIEVEMENTS, ach.getAction());
		// The A1 unlocked earlier with message 17610 appears in the achievements screen.
		assertArrayEquals(new String[] { "A1" }, ach.getStringArrayExtra(AchievementsClient.EXTRA_UNLOCKED_IDS));
	}
}
