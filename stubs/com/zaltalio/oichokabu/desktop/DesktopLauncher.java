package com.zaltalio.oichokabu.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zaltalio.baseframe.IPlatform;
import com.zaltalio.oichokabu.OichokabuGame;

/**
 * Stand-in for the phone's screen: runs the real OichokabuGame in a libGDX desktop (LWJGL3)
 * window. Its platform side prints each message the game sends (ads, sign-in, help, scores);
 * the program ends when the game exits.
 */
public class DesktopLauncher implements IPlatform {
	@Override
	public void sendEventMsg(int what, int arg1, int arg2, String obj) {
		System.out.println("message " + what + " " + arg1 + " " + arg2 + " " + obj);
	}

	public static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Oicho-Kabu");
		config.setWindowedMode(1200, 720);
		config.setWindowPosition(0, 0);
		config.setForegroundFPS(60);
		return config;
	}

	public static void main(String[] args) {
		new Lwjgl3Application(new OichokabuGame(new DesktopLauncher()), config());
		System.exit(0);
	}
}
