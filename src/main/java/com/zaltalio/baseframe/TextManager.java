/*
 * Lazily created singleton that maps text keys to display strings for the current language,
 * loading every message file that GameResource lists for that language on the first lookup.
 */
package com.zaltalio.baseframe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * 表示文字列の管理(シングルトン)
 * GameResource.getMessageData が示すファイルの「キー=値」の行を読み、キーで引く。
 */
public class TextManager {
	private static TextManager instance;

	private ObjectMap<String, String> texts;

	public static TextManager getInstance() {
		if (instance == null) instance = new TextManager();
		return instance;
	}

	/**
	 * @return キーの文字列(なければキーそのもの)
	 */
	public String getString(String key) {
		// Loaded once on the first lookup, so the language chosen then stays for the life of the
		// instance.
		if (texts == null) load();
		return texts.get(key, key);
	}

	private void load() {
		texts = new ObjectMap<String, String>();
		int lang = GameState.getInstance().getLang();
		for (String path : GameState.getInstance().getResource().getMessageData(lang)) {
			for (String line : Gdx.files.internal(path).readString("UTF-8").split("\r?\n")) {
				// Splitting at the first '=' lets values contain '='; lines starting with '#' and
				// lines without '=' are skipped, and a key repeated later, even in a later file,
				// replaces the earlier value.
				int sep = line.indexOf('=');
				if (line.startsWith("#") || sep < 0) continue;
				texts.put(line.substring(0, sep), line.substring(sep + 1));
			}
		}
	}
}
