package com.zaltalio.oichokabu.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.SoundManager;
import com.zaltalio.baseframe.StageManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.baseframe.parts.Background;
import com.zaltalio.baseframe.parts.LightManager;
import com.zaltalio.oichokabu.OichokabuGame;
import com.zaltalio.oichokabu.OichokabuResource;
import com.zaltalio.oichokabu.OichokabuSettingInfo;
import com.zaltalio.oichokabu.simulation.Fuda;
import com.zaltalio.oichokabu.stage.parts.FudaGroup;
import com.zaltalio.oichokabu.stage.parts.TetraMap;

public class TitleStage extends BaseStage {

	/**
	 * Light id for the bottom shadow, used both when the light is added and when it is
	 * repositioned.
	 */
	private final static int LIGHT_BOTTOM = 1002;
	
	Background bg;
	Image imgBackground;
	Image imgTitleA, imgTitleB, imgTitleC;
	Label lblTouch, lblCRight;
	Group copyright;
	FudaGroup fudaGroup;
	
	BitmapFont fnt;
	BitmapFont fntS;
	
	int nextScreenId;
	boolean waitTouch;
	/**
	 * Not read anywhere in this class; the prompt's blink timing is set directly in initialize and
	 * act.
	 */
	float blinkSpan = 1.8f;
	
	boolean doneFlg;
	LightManager lightManager;
	TetraMap map;
	
	public TitleStage(StageManager manager) {
		super(manager);
		// Any failure while setting up the music is printed and swallowed, so the stage is still
		// built without music.
		try {
			SoundManager.getInstance().setMusicVolume(0.4f);
			SoundManager.getInstance().loadMusic(OichokabuResource.getMusicPath(40010));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initialize() {
		OichokabuGame game = (OichokabuGame) GameState.getInstance().getGame();
		OichokabuSettingInfo settingInfo = game.getSettingInfo();
		
		// The card mode picks which one of three textures is loaded, and loading is finished
		// before any actor below is created.
		Fuda.MODE mode = settingInfo.getFudaMode();
		if (mode == Fuda.MODE.HANAFUDA) {
			TextureManager.getInstance().load(10000, 
					OichokabuResource.getTexturePath(10000));
		} else if (mode == Fuda.MODE.TRUMP) {
			TextureManager.getInstance().load(10020, 
					OichokabuResource.getTexturePath(10020));
		} else {
			TextureManager.getInstance().load(10010, 
					OichokabuResource.getTexturePath(10010));
		}
		TextureManager.getInstance().finishLoading();
		
		waitTouch = false;
		
		fntS = new BitmapFont();
		fnt = getFont(81002);
		bg = new Background(this);
		bg.setGradation(3);
		addActor(bg);
		
		// MathUtils.random(8, 9) includes both ends, so the tile size is the longer screen side
		// divided by 8 or 9; with a portrait height of 900 and 9 pieces, each piece is 100.
		int pNum = MathUtils.random(8, 9);
		float piece;
		if (isPortrait()) {
			piece = getHeight() / pNum;
		} else {
			piece = getWidth() / pNum;
		}
		map = new TetraMap(this, piece);
		map.setColor(1.0f, 1.0f, 1.0f, 0.7f);
		addActor(map);
		
		imgTitleA = new Image(findRegion(10100, "tlogo1"));
		imgTitleB = new Image(findRegion(10100, "tlogo2"));
		imgTitleC = new Image(findRegion(10100, "tlogo3"));
		imgTitleA.setScale(1.0f);
		// The second and third logos are scaled up, which is why updateCenterPosition multiplies
		// their widths by scaleX when centring them.
		imgTitleB.setScale(1.7f);
		imgTitleC.setScale(1.7f);
		imgTitleA.setOrigin(imgTitleA.getWidth() * 0.5f, imgTitleA.getHeight() * 0.5f);

		fudaGroup = new FudaGroup(FudaGroup.Direction.YOKO, mode);
		fudaGroup.showNum(false);
		fudaGroup.setFromPosition(new Vector2(getCenterX(), getHeight()));
		fudaGroup.setSpace(24);
		fudaGroup.setScale(1.4f);
		// random(8) yields 0 to 8: values 0 to 3 pick a fixed pair of cards, 4 picks three
		// consecutive ids, and 5 to 8 (four of the nine outcomes) pick two random ids from 0 to
		// 39.
		int num = MathUtils.random(8);
		if (num == 0) {
			fudaGroup.add(new Fuda(0), 0.2f);
			fudaGroup.add(new Fuda(28), 0.3f);
		} else if (num == 1) {
			fudaGroup.add(new Fuda(28), 0.2f);
			fudaGroup.add(new Fuda(32), 0.3f);
		} else if (num == 2) {
			fudaGroup.add(new Fuda(12), 0.2f);
			fudaGroup.add(new Fuda(0), 0.3f);
		} else if (num == 3) {
			fudaGroup.add(new Fuda(32), 0.2f);
			fudaGroup.add(new Fuda(0), 0.3f);
		} else if (num == 4) {
			// The start is a multiple of 4 from 0 to 36; for example random(9) = 3 gives n = 12
			// and the cards 12, 13 and 14.
			int n = MathUtils.random(9) * 4;
			fudaGroup.add(new Fuda(n)  , 0.2f);
			fudaGroup.add(new Fuda(n+1), 0.3f);
			fudaGroup.add(new Fuda(n+2), 0.4f);
		} else {
			for(int i = 0; i < 2; i++) {
				fudaGroup.add(new Fuda(MathUtils.random(39)), (i + 1) * 0.2f);
			}
		}
		// Actors are drawn in the order they are added, so the logos and labels that follow are
		// painted over the cards.
		addActor(fudaGroup);
		
		addActor(imgTitleA);
		addActor(imgTitleB);
		addActor(imgTitleC);
		
		String msg_touch_screen = getString("Touch the screen.");
		String msg_copyright = "(C)2014 Sample Studio";
		
		Label.LabelStyle lblStyle1 = new Label.LabelStyle(fnt, Color.ORANGE);
		Label.LabelStyle lblStyle2 = new Label.LabelStyle(fntS, Color.WHITE);
		
		lblTouch = new Label(msg_touch_screen, lblStyle1);
		lblCRight = new Label(msg_copyright, lblStyle2);
		
		copyright = new Group();
		copyright.addActor(lblCRight);
	
		addActor(lblTouch);
		addActor(copyright);
		
		lblTouch.addAction(Actions.forever(Actions.sequence(
				Actions.fadeOut(0.6f),
				Actions.fadeIn(0.6f))));
		
		imgTitleB.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		imgTitleB.addAction(Actions.sequence(
				Actions.delay(0.2f),
				Actions.fadeIn(0.8f)));
		
		imgTitleC.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		// The anonymous action returns true, so it runs once, 0.4 s in: only after this can a
		// touch be accepted and the music play.
		imgTitleC.addAction(Actions.sequence(
				Actions.delay(0.4f),
				new Action() {
					@Override
					public boolean act(float delta) {
						waitTouch = true;
						SoundManager.getInstance().playMusic();
						return true;
					}
				},
				Actions.fadeIn(0.8f)));
		
		// ライトマネージャー
		lightManager = new LightManager();
		Vector2 pos = getCenterPosition();
		// The light centre is raised by 20% of the centre y, so a centre at y = 300 puts the light
		// at y = 360.
		pos.y = pos.y + pos.y * 0.2f;
		float distance;
		if (isPortrait()) {
			lightManager.addCenterLight(pos, getHeight());
			distance = getHeight() * 0.8f;
		} else {
			lightManager.addCenterLight(pos, getWidth());
			distance = getWidth() * 0.8f;
		}
		// Id 0 is taken to be the centre light added just above; updateCenterPosition moves it by
		// the same id.
		lightManager.setColor(0,
					new Color(0.5f, 0.5f, 0.5f, 0.5f));
			
		// 底の影
		lightManager.addLight(LIGHT_BOTTOM, 
					LightManager.Type.Direction_Bottom, 
					new Vector2(getCenterX(), -190.0f), distance);
		
		lightManager.setColor(LIGHT_BOTTOM, 
					new Color(0.6f, 0.6f, 0.6f, 0.25f));	
			
		// Touch stays disabled until the delayed action on the third logo sets it to true.
		waitTouch = false;
		doneFlg = false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// waitTouch is cleared at once, so holding or repeating a touch starts the exit sequence
		// only once.
		if (waitTouch && Gdx.input.isTouched()) {
			waitTouch = false;
			lblTouch.clearActions();
			// The endless blink is replaced by two quick blinks of 0.4 s each; event 4 is appended
			// so it fires only after the 0.8 s of blinking ends.
			SequenceAction s = Actions.sequence(
					Actions.repeat(2, Actions.sequence(
							Actions.fadeOut(0.2f),
							Actions.fadeIn(0.2f))));
			SoundManager.getInstance().play(20000);
			s.addAction(ActionUtil.event(4));
			lblTouch.addAction(s);
		}
	}

	@Override
	public void resume() {
		// Music is faded back in only while the stage still waits for a touch, which also means
		// the intro action has already started it once.
		if (waitTouch && !SoundManager.getInstance().isPlayingMusic()) {
			addAction(ActionUtil.fadeInMusic(0.4f, 0.5f));
		}
	    super.resume();
	}

	@Override
	public void pause() {
		SoundManager.getInstance().pauseMusic();
		super.pause();
	}
	
	private void updateCenterPosition() {
		// The first logo is centred on the stage, and the other logos and the prompt are placed
		// relative to it: the second 36 units above, the third 128 below, and the prompt 46 below
		// the third.
		imgTitleA.setX((getWidth() - imgTitleA.getWidth()) * 0.5f);
		imgTitleA.setY((getHeight() - imgTitleA.getHeight()) * 0.5f);
		imgTitleB.setX((getWidth() - imgTitleB.getWidth() * imgTitleB.getScaleX()) * 0.5f);
		imgTitleB.setY(imgTitleA.getY() + 36.0f);
		imgTitleC.setX((getWidth() - imgTitleC.getWidth() * imgTitleC.getScaleX()) * 0.5f);
		imgTitleC.setY(imgTitleA.getY() - 128.0f );
		lblTouch.setX((getWidth() - lblTouch.getWidth()) * 0.5f);
		lblTouch.setY(imgTitleC.getY() - 46.0f);
		
		// The card group is centred using its scaled size, because setScale does not change the
		// size that getWidth and getHeight return.
		fudaGroup.setPosition(getCenterX() - (fudaGroup.getWidth() * fudaGroup.getScaleX()) * 0.5f,
				getCenterY() - (fudaGroup.getHeight() * fudaGroup.getScaleY()) * 0.5f);
		
		copyright.setX(getWidth() - lblCRight.getWidth() - 18.0f);
		copyright.setY(2.0f);
		// Each layout pass hides the first logo and fades it back in over 2.2 s after a 1 s delay,
		// so it fades in again on every orientation change.
		imgTitleA.addAction(Actions.sequence(
				Actions.delay(1.0f),
				Actions.fadeIn(2.2f)));
		imgTitleA.getColor().a = 0.0f;
		
		bg.resize();
		map.resize();
		
		// ライトの位置
		Vector2 pos = getCenterPosition();
		pos.y = pos.y + pos.y * 0.2f;
		lightManager.updatePosition(0, pos);
		
		Vector2 posBottom = new Vector2(getCenterX(), -190.0f);
		lightManager.updatePosition(TitleStage.LIGHT_BOTTOM, posBottom);
	}

	@Override
	protected void landScapePosition() {
		updateCenterPosition();
	}

	@Override
	protected void portraitPosition() {
		updateCenterPosition();
	}

	@Override
	public void draw() {
		super.draw();
		// The lights are drawn after the actors, so they shade everything on the stage.
		lightManager.drawLight(getCamera());
	}

	@Override
	public void dispose() {
		lightManager.dispose();
		// fntS is the only font this stage creates itself; fnt comes from getFont and is not
		// disposed here.
		fntS.dispose();
		super.dispose();
	}
}
