/*
 * An Android activity that hosts the game and wires platform features into it: banner and
 * interstitial ads, a help page in the browser, and an exit confirmation. The constructor creates
 * the game instance and installs OichokabuHandler, which calls showBigAd and showHelp when it
 * receives the matching messages. onCreate locks the orientation from the settings and loads an
 * interstitial, which is reloaded every time one is closed. Pressing back asks the player to
 * confirm before passing the exit request on to the game.
 */
package com.zenlelin.oichokabu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zaltalio.android.base.BaseGameActivity;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.IGameCallbacks;
import com.zaltalio.oichokabu.OichokabuGame;
import com.zaltalio.oichokabu.OichokabuSettingInfo;

public class OichokabuActivity extends BaseGameActivity {
	private static final boolean SHOW_AD = true;
	private static final String TAG = "OichokabuActivity";
	private static final String ADMOB_UNITID = "YOUR_ADMOB_BANNER_UNIT_ID";
	private static final String ADMOB_UNITID2 = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	private OichokabuSettingInfo info;
	/**
	 * The field is static, so every construction of this activity replaces the instance that
	 * getGame and getGameCallback return.
	 */
	private static OichokabuGame game;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 向き
		lockOrientation(info.getScreenMode());
		// The interstitial is requested at creation and again each time one is closed; showBigAd
		// shows it only after it has finished loading.
		interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId(ADMOB_UNITID2);

		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder().build();

		// Load ads into Interstitial Ads
		interstitial.loadAd(adRequest);
		// Reloading on close means the next showBigAd call normally finds an ad ready. The same
		// AdRequest is reused for each load.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				interstitial.loadAd(adRequest);
			}
		});
		// The constructor sets 0.2 before this runs, so 0.0 is the value that stays once the
		// activity is created.
		GameState.getInstance().setFinishTime(0.0f);
	}

	/**
	 * The game, the handler and the banner settings are set up here, so they already exist before
	 * any lifecycle callback runs.
	 */
	public OichokabuActivity() {


		super(0);
		mUnitId = ADMOB_UNITID;
		setSmartBanner(SHOW_AD);
		game = new OichokabuGame(this);
		setGameHandler(new OichokabuHandler(this, getGameHelper()));
		getGameHelper().setToastInvitation(true);
		GameState.getInstance().setFinishTime(0.2f);
	}

	@Override
	protected boolean isAd() {
		return SHOW_AD;
	}

	@Override
	protected ApplicationListener getGame() {
		return game;
	}

	@Override
	protected IGameCallbacks getGameCallback() {
		return game;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Does nothing until the interstitial has finished loading. The banner is hidden before the
	 * interstitial is shown.
	 */
	public synchronized void showBigAd() {
		if (interstitial != null && interstitial.isLoaded()) {
			getDefaultAdView().setVisibility(View.GONE);
			interstitial.show();
		}
	}

	@Override
	protected boolean isAutoSignIn() {
		// info is assigned only here, so onCreate's use of info.getScreenMode depends on this
		// method having run first.
		if (info == null) {
			info = new OichokabuSettingInfo("SettingPrefs");
		}
		return info.isAutoSignIn();
	}

	@Override
	public void onBackPressed() {
		// The orientation is locked before the confirmation dialog is built.
		lockOrientation();

		AlertDialog.Builder builder = new AlertDialog.Builder(OichokabuActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.close_game_title)).setMessage(getString(R.string.close_game_message)).setPositiveButton(getString(R.string.close_game_yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming hands code 999 to the game. If that call throws, the activity is
				// finished directly instead.
				try {
					game.receive(999, null);
				} catch (Exception e) {
					finish();
				}
			}
		})

				.setNegativeButton(getString(R.string.close_game_no), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Nothing
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void showHelp() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.example/index.php?act=oichokabu"));
		startActivity(browserIntent);

	}
}
