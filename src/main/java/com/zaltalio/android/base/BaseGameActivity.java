/*
 * Hosts a libGDX game inside an Android activity, optionally lays a banner ad over the game view,
 * and passes messages from the game thread to a handler on the main thread. Subclasses supply the
 * game, the ad switch and the auto sign-in choice through the abstract methods. onCreate builds
 * and shows the view first, and only then sets up the sign-in helper and optionally signs in.
 * sendEventMsg is the IPlatform entry point that GameState forwards game messages to. Messages
 * sent before setGameHandler has run are dropped.
 */
package com.zaltalio.android.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zaltalio.baseframe.IGameCallbacks;
import com.zaltalio.baseframe.IPlatform;

/**
 * libGDXのゲームを動かすActivityの基本クラス。
 * ゲーム画面とバナー広告の配置、画面の向き、Google Play Gamesへのサインイン、
 * ゲームからのメッセージ(IPlatform.sendEventMsg)をGameHandlerへ渡す処理を受け持つ。
 */
public abstract class BaseGameActivity extends AndroidApplication implements IPlatform {
	/** バナーをゲーム画面の下端に重ねる */
	public static final int AD_BOTTOM = 0;
	/** バナーをゲーム画面の上端に重ねる */
	public static final int AD_TOP = 1;

	/** 画面の向き: センサーに従う */
	public static final int ORIENTATION_SENSOR = 0;
	/** 画面の向き: 縦 */
	public static final int ORIENTATION_PORTRAIT = 1;
	/** 画面の向き: 横 */
	public static final int ORIENTATION_LANDSCAPE = 2;

	/** バナー広告のユニットID */
	protected String mUnitId;

	/**
	 * Any value other than AD_TOP places the banner at the bottom.
	 */
	private final int mAdPosition;
	/**
	 * Created in the constructor, so it exists before onCreate, but its sign-in client is only
	 * made by setup() inside onCreate.
	 */
	private final BaseGameHelper mHelper;
	/**
	 * Volatile because sendEventMsg reads it on the game thread while setGameHandler writes it on
	 * the main thread; while it is null, messages are dropped.
	 */
	private volatile GameHandler mGameHandler;
	/**
	 * Read only when onCreate builds the banner, so setSmartBanner has an effect only if it is
	 * called before that point.
	 */
	private boolean mSmartBanner;
	private AdView mAdView;

	/**
	 * @param adPosition バナーの位置(AD_BOTTOM または AD_TOP)
	 */
	public BaseGameActivity(int adPosition) {
		mAdPosition = adPosition;
		mHelper = new BaseGameHelper(this);
	}

	/**
	 * @return 広告を出す場合 true
	 */
	protected abstract boolean isAd();

	protected abstract ApplicationListener getGame();

	protected abstract IGameCallbacks getGameCallback();

	/**
	 * 起動時に自動でサインインするか。libGDXの初期化後に呼ばれる
	 */
	protected abstract boolean isAutoSignIn();

	/**
	 * libGDXを初期化してゲーム画面(広告ありならバナーを重ねたもの)を表示し、
	 * その後で自動サインインを行う
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title request has to come before either setContentView call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		// initializeForView returns the game view without installing it, so it can be wrapped in a
		// layout together with the banner.
		View gameView = initializeForView(getGame(), config);

		if (isAd()) {
			RelativeLayout layout = new RelativeLayout(this);
			// The game view fills the parent and the banner is added after it, so the banner is
			// drawn over the game instead of shrinking it.
			layout.addView(gameView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			mAdView = new AdView(this);
			mAdView.setAdSize(mSmartBanner ? AdSize.SMART_BANNER : AdSize.BANNER);
			// mUnitId must already hold the unit ID by the time this runs.
			mAdView.setAdUnitId(mUnitId);
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			adParams.addRule(mAdPosition == AD_TOP ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout.addView(mAdView, adParams);
			mAdView.loadAd(new AdRequest.Builder().build());

			setContentView(layout);
		} else {
			setContentView(gameView);
		}

		// Setup runs after the content view is in place and marks GameState as signed out before
		// any auto sign-in attempt.
		mHelper.setup();
		if (isAutoSignIn()) {
			mHelper.signIn();
		}
	}

	/**
	 * ゲームのスレッドから呼ばれる。メッセージをメインスレッドのGameHandlerへ送る
	 */
	@Override
	public void sendEventMsg(int what, int arg1, int arg2, String obj) {
		GameHandler handler = mGameHandler;
		if (handler != null) {
			// obtainMessage packs the four values into one Message, and handleMessage runs later
			// on the main looper.
			handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
		}
	}

	protected void setSmartBanner(boolean smartBanner) {
		mSmartBanner = smartBanner;
	}

	protected void setGameHandler(GameHandler handler) {
		mGameHandler = handler;
	}

	public BaseGameHelper getGameHelper() {
		return mHelper;
	}

	/**
	 * @return バナー広告のビュー(広告なしの場合 null)
	 */
	public AdView getDefaultAdView() {
		return mAdView;
	}

	/**
	 * バナー広告の表示/非表示(メインスレッドで呼ぶ)
	 */
	public void showAd(boolean show) {
		if (mAdView != null) {
			// When ads are off, mAdView stays null and this does nothing.
			mAdView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 画面の向きを設定する
	 * @param type 0 センサーに従う, 1 縦, 2 横
	 */
	protected void lockOrientation(int type) {
		// Values other than 1 and 2, including 0, fall through to the sensor case.
		switch (type) {
			case ORIENTATION_PORTRAIT:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				break;
			case ORIENTATION_LANDSCAPE:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				break;
			default:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				break;
		}
	}

	/**
	 * 今の画面の向きに固定する
	 */
	protected void lockOrientation() {
		// Keeps whichever orientation is current at the moment of the call.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
	}
}
