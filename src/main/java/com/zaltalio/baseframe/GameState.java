/*
 * Process-wide singleton holding the game callbacks, the platform message target, the resource
 * table and shared values such as the leaderboard key and the signed-in flag. Game code sends
 * platform messages through it; when no platform is set, those messages are dropped.
 */
package com.zaltalio.baseframe;

import java.util.Locale;

/**
 * ゲーム全体の状態(シングルトン)
 */
public class GameState {
	/** バナー広告の表示(arg1: 1表示 0非表示) */
	public static final int MSG_SHOW_AD = 40;

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final GameState instance = new GameState();

	private IGameCallbacks game;
	private IPlatform platform;
	private GameResource resource;
	private float finishTime = 0.5f;
	/**
	 * Empty by default, which BaseGameHelper treats as a request to show all leaderboards.
	 */
	private String leaderboadKey = "";
	private boolean signIn;

	public interface GameStateListener {
		public void onUpdateMatchInfo(MatchInfo match);

		public void onReceiveInvitation(int invitationId);
	}

	public static GameState getInstance() {
		return instance;
	}

	public void setGame(IGameCallbacks game, IPlatform platform) {
		this.game = game;
		this.platform = platform;
	}

	public IGameCallbacks getGame() {
		return game;
	}

	/**
	 * プラットフォームへメッセージを送る(送信先がなければ何もしない)
	 */
	public void sendEventMsg(int what, int arg1, int arg2, String obj) {
		if (platform != null) platform.sendEventMsg(what, arg1, arg2, obj);
	}

	public void setResource(GameResource resource) {
		this.resource = resource;
	}

	public GameResource getResource() {
		return resource;
	}

	public void setFinishTime(float time) {
		finishTime = time;
	}

	public float getFinishTime() {
		return finishTime;
	}

	public void setLeaderboadKey(String key) {
		leaderboadKey = key;
	}

	public String getLeaderboadKey() {
		return leaderboadKey;
	}

	public void setSignIn(boolean signIn) {
		this.signIn = signIn;
	}

	public boolean isSignIn() {
		return signIn;
	}

	/**
	 * @return 1 日本語, 0 英語(simulation/Constants の LANG_JP, LANG_ENG)
	 */
	public int getLang() {
		// Compares only the language part, so any Japanese locale gives 1 and every other language
		// gives 0; this is the index passed to GameResource.getMessageData.
		return "ja".equals(Locale.getDefault().getLanguage()) ? 1 : 0;
	}
}
