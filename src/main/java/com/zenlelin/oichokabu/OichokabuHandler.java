/*
 * Adds two game-specific message codes on top of the base handler: 50 shows the interstitial and
 * 80 opens help. The activity must be an OichokabuActivity for the cast to succeed. Any exception,
 * including a failed cast, is printed instead of being thrown.
 */
package com.zenlelin.oichokabu;

import android.os.Message;

import com.zaltalio.android.base.BaseGameActivity;
import com.zaltalio.android.base.BaseGameHelper;
import com.zaltalio.android.base.GameHandler;

public class OichokabuHandler extends GameHandler {
	private static final String TAG = "OichokabuHandler";
	private static final boolean D = false;

	public OichokabuHandler(BaseGameActivity activity, BaseGameHelper helper) {
		super(activity, helper);
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			switch (msg.what) {
				case 50:
					((OichokabuActivity) getActivity()).showBigAd();
					break;
				case 80:
					((OichokabuActivity) getActivity()).showHelp();
					break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
