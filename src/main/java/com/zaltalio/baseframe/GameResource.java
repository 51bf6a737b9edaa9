/*
 * Lets each game map numeric IDs to asset paths, message files and colours. TextureManager,
 * SoundManager, TextManager and Background query it through GameState, so it must be set there
 * before any of them is used.
 */
package com.zaltalio.baseframe;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;

/**
 * ゲームごとのリソース定義(IDからパスや色を引く)
 */
public interface GameResource {
	public Color getColor(int index);

	public String getTexturePath(int textureNo);

	public String getSkinPath(int type);

	public String getFontPath(int fontNo);

	public String getSoundPath(int soundNo);

	public String getMusicPath(int musicNo);

	/**
	 * @param messageNo 言語(0 英語, 1 日本語)
	 * @return メッセージファイルのパス一覧
	 */
	public ArrayList<String> getMessageData(int messageNo);
}
