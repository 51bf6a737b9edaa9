/*
 * Plain holder of saved play totals and best winnings, with no logic of its own.
 */
package com.zaltalio.oichokabu;

/**
 * 保存された成績
 */
public class GameResult {
	public int totalGame;
	public int totalGameWin;
	public int totalGameLose;
	public int highestWin;
	public int highestWin5Rounds;
	public int highestWin10Rounds;
}
