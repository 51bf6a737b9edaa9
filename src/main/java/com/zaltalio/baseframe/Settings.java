/*
 * Plain holder for the shared sound switch and volume that SettingInfo subclasses load and save.
 */
package com.zaltalio.baseframe;

/**
 * 環境設定の共通項目
 */
public class Settings {
	public boolean soundEnabled;
	public int soundVol;
}
