package com.zaltalio.baseframe;

/**
 * 対戦情報(GameStateListener.onUpdateMatchInfoで渡される)
 */
public class MatchInfo {
}
