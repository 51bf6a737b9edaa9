/*
 * Base for settings stored in one named libGDX Preferences file, with readers that return 0 for
 * missing numbers and decode byte arrays stored as bracketed text; subclasses map the stored
 * values to Settings.
 */
package com.zaltalio.baseframe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Preferences に保存する環境設定の基底クラス
 */
public abstract class SettingInfo {
	protected Preferences settings;

	public SettingInfo(String prefName) {
		settings = Gdx.app.getPreferences(prefName);
	}

	public int getVal(String key) {
		return settings.getInteger(key, 0);
	}

	public long getLong(String key) {
		return settings.getLong(key, 0);
	}

	/**
	 * Arrays.toString の形("[12, -3, 40]")で保存されたバイト列を読む
	 * @return 保存がなければ null
	 */
	public byte[] getBytes(String key) {
		String text = settings.getString(key, "").trim();
		// Example: "[12, -3, 40]" is cut to "12, -3, 40" and split into three bytes; "[]" gives an
		// empty array, and an item outside -128..127 throws NumberFormatException.
		if (text.length() < 2) return null;
		String body = text.substring(1, text.length() - 1).trim();
		if (body.isEmpty()) return new byte[0];
		String[] items = body.split(",");
		byte[] data = new byte[items.length];
		for (int i = 0; i < items.length; i++) {
			data[i] = Byte.parseByte(items[i].trim());
		}
		return data;
	}

	public abstract Settings loadSettings();

	public abstract void saveSettings(Settings settings);
}
