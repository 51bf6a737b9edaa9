/*
 * Shows a centered, localized closing message on the blank base stage and pauses any music that is
 * playing.
 */
package com.zaltalio.oichokabu.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zaltalio.baseframe.SoundManager;
import com.zaltalio.baseframe.StageManager;
import com.zaltalio.baseframe.parts.BlankStage;

public class OichokabuBlankStage extends BlankStage {
	public OichokabuBlankStage(StageManager sm) {
		super(sm, true);
	}

	@Override
	public void initialize() {
		super.initialize();

		Label.LabelStyle labelStyle=new Label.LabelStyle(
				getFont(81002), Color.WHITE);
		
		Label lbl=new Label(getString("Closing..."),labelStyle);
		addActor(lbl);
		// Centered horizontally from the label's width, and placed at half of getCenterY.
		lbl.setPosition(
				getCenterX()-(lbl.getWidth()*0.5f),
				getCenterY()*0.5f);
	
		// Exceptions from the music check or pause are swallowed, so setup still completes.
		try{
			if(SoundManager.getInstance().isPlayingMusic())
				SoundManager.getInstance().pauseMusic();
		}catch(Exception e){}
	}
}
