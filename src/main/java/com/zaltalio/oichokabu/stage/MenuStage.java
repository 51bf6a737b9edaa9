/*
 * Builds the main menu: a tinted background, a logo, a title and pocket label, six menu buttons in
 * a two-column staggered grid, a quit button and a sign-in/sign-out toggle. initialize creates and
 * adds every actor and wires the click handlers through addButtons. It then calls updateButtons,
 * so the sign-in state picks which toggle shows and whether the leaderboard and achievements
 * buttons take touches. Each orientation layout method places the actors and then calls
 * updatePositions, which uses those places as slide-in targets and refits the background image.
 * Menu clicks queue ActionUtil event actions on the stage, gated by the loaded and doneFlg fields.
 */
package com.zaltalio.oichokabu.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.MatchInfo;
import com.zaltalio.baseframe.SoundManager;
import com.zaltalio.baseframe.StageManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.baseframe.parts.Background;
import com.zaltalio.baseframe.parts.BaseDialog;
import com.zaltalio.oichokabu.OichokabuGame;
import com.zaltalio.oichokabu.OichokabuResource;
import com.zaltalio.oichokabu.OichokabuSettingInfo;
import com.zaltalio.oichokabu.stage.parts.MenuButton;

public class MenuStage extends BaseStage implements  BaseDialog.DialogEventListener {

	private  static final  String TAG = "MenuStage";
	Image imgLogo;

	Background bg;
	Image imgBackground;
	private Texture bgTxture;
	TextureRegion rgBackground;

	MenuButton btnGame,btnPeke,btnSettei, btnSetumei,btnSeiseki;
	MenuButton btnLeaderboad, btnAchievements;
	ImageButton btnSignIn,btnSignOut;
	Label lblSignIn,lblTitle,lblPocket,lblLoading,lblNeedSignIn;
	TextButton.TextButtonStyle btnStyle;

	Label.LabelStyle lblStyle;
	/**
	 * Assigned only in initialize, so getGameStateListener returns null before that runs.
	 */
	GameState.GameStateListener gameStateListener;

	int selectedGame;
	/**
	 * loaded gates every click handler. doneFlg is set by the Results, Setting and Quit handlers
	 * but tested only by Help and Quit, so after any of those three clicks, Help and Quit ignore
	 * input while the other buttons still respond.
	 */
	boolean loaded,doneFlg;

	private String ttl_signIn;
	private String ttl_signOut;


	@Override
	public GameState.GameStateListener getGameStateListener(){
		return gameStateListener;
	}

	public MenuStage(final StageManager sm) {
		super(sm);
	}

	@Override
	public void initialize() {
		selectedGame = 0;
		OichokabuGame game = (OichokabuGame) GameState.getInstance().getGame();
		final OichokabuSettingInfo set = game.getSettingInfo();


		// Match updates are ignored, and invitations are only logged with their id.
		gameStateListener = new GameState.GameStateListener() {

			@Override
			public void onUpdateMatchInfo(MatchInfo match) {
			}

			@Override
			public void onReceiveInvitation(int invitationId) {
				Gdx.app.log(TAG, "onReceiveInvitation! : " + invitationId);
			}
		};

		TextureManager texture =  TextureManager.getInstance();


		// Actors added earlier draw beneath later ones, so bg and imgBackground, added first, stay
		// behind everything else.
		bg= new Background(this);
		bg.setGradation(3);
		bg.setColor(1, 1, 1, 0.7f);
		addActor(bg);
		// Created directly by this stage, so dispose must release it; the region spans the whole
		// texture and its Y flip is set per orientation in updatePositions.
		bgTxture = new Texture(Gdx.files.internal("data/background.png"));
		bgTxture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		rgBackground = new TextureRegion(bgTxture, 0,0, bgTxture.getWidth(), bgTxture.getHeight());

		imgBackground = new Image();
		// No drawable yet: updatePositions assigns one once the orientation is known. The 0.4
		// alpha lets the gradient show through.
		imgBackground.setColor(1, 1, 1, 0.4f);
		addActor(imgBackground);


		btnGame= new MenuButton(getString("Game"));
		btnSeiseki = new MenuButton(getString("Results"));
		btnSettei = new MenuButton(getString("Setting"));
		btnSetumei= new MenuButton(getString("Help"));
		btnPeke = new MenuButton(getString("Quit"));

		btnAchievements = new MenuButton(getString("Achievements"));
		btnLeaderboad = new MenuButton(getString("Leaderboad"));

		// Only these six get the 200x54 size and menu colors; btnPeke keeps its MenuButton
		// defaults and takes no part in the slide-in.
		final MenuButton[] buttons={
				btnGame, btnSeiseki,  btnLeaderboad, btnAchievements,
				btnSettei, btnSetumei
		};

		for(MenuButton btn : buttons){
			btn.setSize(200, 54);
			btn.setTextColor(OichokabuResource.COLOR_MENU_UP, OichokabuResource.COLOR_MENU_PRESS);
		}

		BitmapFont fnt = TextureManager.getInstance().getFont(81002);
		BitmapFont fntS = TextureManager.getInstance().getFont(81001);

		addActor(btnGame);
		addActor(btnSeiseki);
		addActor(btnLeaderboad);
		addActor(btnAchievements);
		addActor(btnSettei);
		addActor(btnSetumei);

		addActor(btnPeke);

		lblStyle=new Label.LabelStyle(fnt,Color.WHITE);
		// Skin.get returns the skin's stored style object, so assigning its font changes that
		// style for everything else that uses it from this skin.
		btnStyle = getSkin(80001).get(TextButton.TextButtonStyle.class);
		btnStyle.font=fnt;
		ttl_signIn=getString("SignIn");
		ttl_signOut=getString("SignOut");
		lblSignIn= new Label(ttl_signIn, lblStyle);
		addActor(lblSignIn);

		btnSignIn = new ImageButton(findDrawable(10100, "games_controller"),
				findDrawable(10100,"games_controller_white"));
		btnSignIn.setPosition(32, getVHeight()*0.3f);
		btnSignIn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {

				addAction(ActionUtil.event(150001));

			}
		});
		addActor(btnSignIn);

		btnSignOut = new ImageButton(findDrawable(10100,"games_controller_grey"),
				findDrawable(10100,"games_controller_white"));
		btnSignOut.setPosition(btnSignIn.getX()+136, btnSignIn.getY());
		btnSignOut.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				addAction(ActionUtil.event(150011));
			}
		});
		addActor(btnSignOut);

		// Both toggles end at the same spot, replacing the earlier positions; updateButtons keeps
		// just one of them visible.
		btnSignIn.setPosition(18, 32);
		btnSignOut.setPosition(18, 32);
		lblSignIn.setPosition(8, 0);



		String ttlMainMenu=getString("Main Menu");
		lblTitle= new Label(ttlMainMenu, lblStyle);
		lblTitle.setColor(Color.LIGHT_GRAY);



		String ttl_NeedSignIn=getString("NeedSignIn");
		lblNeedSignIn= new Label(ttl_NeedSignIn,
				new Label.LabelStyle(fntS, Color.WHITE));
		lblNeedSignIn.getColor().a=0.6f;
		addActor(lblNeedSignIn);

		addActor(lblTitle);

		imgLogo= new Image(texture.findRegion(10100,"logo"));
		imgLogo.setScale(0.6f);
		imgLogo.setColor(1, 1, 1, 0.8f);
		imgLogo.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				playSound(20000);
				GameState.getInstance().sendEventMsg(10001, 0,0,null);
			}
		});
		addActor(imgLogo);


		lblLoading= new Label("Loading...",new Label.LabelStyle(fntS, Color.LIGHT_GRAY));
		// Grouping and space flags with width 3: a pocket value of 12345 prints as " 12,345" and 5
		// as "  5" after the localized prefix.
		lblPocket=new Label(
				String.format(getString("Pocket")+" : %, 3d",
						set.getPocketInfoValue() ), lblStyle);

		addActor(lblPocket);
		addButtons();
		addActor(lblLoading);

		// loadResources runs synchronously, so loaded is already true and the loading label hidden
		// before initialize returns.
		loadResources();
		updateButtons();
		catchBackKey(false);
		showAd(true);
	}

	private void loadResources() {
		lblLoading.setVisible(false);
		loaded = true;
	}



	private void addButtons () {

		btnGame.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Clicks are dropped until loading is done; an accepted click plays the click
				// sound and posts event 8 after 0.2 seconds.
				if(!loaded) return ;
				playSound(20000);
				addAction(ActionUtil.eventDelayed(8, 0.2f));
			}
		});





		//成績
		btnSeiseki.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!loaded) return ;
				SoundManager.getInstance().play(20000);
				addAction(ActionUtil.eventDelayed(14, 0.2f));
				doneFlg=true;
			}
		});

		//設定
		btnSettei.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!loaded) return ;

				SoundManager.getInstance().play(20000);
				addAction(ActionUtil.eventDelayed(12, 0.2f));
				doneFlg=true;
			}
		});
		


		btnLeaderboad.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!loaded) return ;
				SoundManager.getInstance().play(20000);
				addAction(ActionUtil.eventDelayed(150077, 0.2f));
				GameState.getInstance().setLeaderboadKey("");
			}
		});

		btnAchievements.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!loaded) return ;
				SoundManager.getInstance().play(20000);
				addAction(ActionUtil.event(150066));
			}
		});

		//help
		btnSetumei.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Help sends its message at once rather than through a stage action, and is
				// refused once doneFlg is set.
				if(!loaded || doneFlg) return ;

				SoundManager.getInstance().play(20000);
				GameState.getInstance().sendEventMsg(80, 0, 0, null);
			}
		});

		btnPeke.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Setting doneFlg before posting the event makes a repeat Quit click, or a Help
				// click, do nothing.
				if(!loaded || doneFlg) return ;
				SoundManager.getInstance().play(20000);
				doneFlg=true;
				addAction(ActionUtil.event(990));
			}
		});
	}

	@Override
	public void resume() {
		// Sign-in state can change while paused, so the toggles are refreshed; music fades in only
		// when it is not already playing, so a running track is not restarted.
		super.resume();
		showAd(true);
		updateButtons();
		if(!SoundManager.getInstance().isPlayingMusic())
			addAction(ActionUtil.fadeInMusic(0.4f, 0.5f));
	}

	private void updateButtons(){
		// Signed in shows sign-out, enables leaderboard and achievements and hides the hint;
		// signed out reverses each of these.
		if(GameState.getInstance().isSignIn()){
			setVisible(false, btnSignIn);
			setVisible(true, btnSignOut);
			setEnable( btnAchievements, btnLeaderboad);
			lblSignIn.setText(ttl_signOut);
			lblNeedSignIn.setVisible(false);
		}else {
			setVisible(true, btnSignIn);
			setVisible(false,btnSignOut);
			setDisable(btnAchievements, btnLeaderboad);
			lblSignIn.setText(ttl_signIn);
			lblNeedSignIn.setVisible(true);
		}
	}

	public void setEnable(Actor ... actors){
		for(Actor a: actors){
			a.setTouchable(Touchable.enabled);
			a.getColor().a=1.0f;
		}
	}

	/**
	 * Touchability and alpha change together, so a disabled actor both ignores input and looks
	 * dimmed at half alpha.
	 */
	public void setDisable(Actor ... actors){
		for(Actor a: actors){
			a.setTouchable(Touchable.disabled);
			a.getColor().a=0.5f;
		}
	}


	/**
	 * Must run after the layout methods have set final positions, since setSlideIn takes each
	 * actor's current position as its destination.
	 */
	private void updatePositions(){
		lblLoading.setX(getWidth()-(lblLoading.getWidth()+5));

		lblNeedSignIn.getColor().a=0;
		lblNeedSignIn.addAction(Actions.alpha(0.6f, 1.f));

		setSlideIn(btnGame, false);
		setSlideIn(btnSeiseki);
		setSlideIn(btnLeaderboad, false);
		setSlideIn(btnAchievements);
		setSlideIn(btnSettei, false);
		setSlideIn(btnSetumei);

		if(isPortrait()){
			// TextureRegion.flip toggles, so flipping by the negated current state always leaves
			// the region Y-flipped in portrait, and the landscape branch flips by the current
			// state, always leaving it unflipped, however often layout runs.
			rgBackground.flip(false, !rgBackground.isFlipY());
			imgBackground.setDrawable(
					new TextureRegionDrawable(rgBackground));
			imgBackground.setSize(rgBackground.getRegionWidth(),rgBackground.getRegionHeight());
			// Rotated 90 degrees about its origin and anchored at the right edge, the image's
			// height runs across the stage, so width over height fills it: a 1024-high region on a
			// 512-wide stage gets scale 0.5.
			float bgscale=getWidth()/imgBackground.getHeight();
			imgBackground.setScale(bgscale);
			imgBackground.setRotation(90);
			imgBackground.setPosition(getWidth(), 0);

		}else {
			rgBackground.flip(false, rgBackground.isFlipY());
			imgBackground.setDrawable(
					new TextureRegionDrawable(rgBackground));
			imgBackground.setSize(rgBackground.getRegionWidth(),rgBackground.getRegionHeight());
			float bgscale=getWidth()/imgBackground.getWidth();
			imgBackground.setScale(bgscale);
			imgBackground.setRotation(0);
			imgBackground.setPosition(0, 0);
		}
		bg.resize();
	}



	@Override
	protected void landScapePosition() {
		lblTitle.setY(getHeight()-(64+52));
		lblTitle.setX(14);
		lblPocket.setPosition(148, 8);
		// getWidth ignores scale, so the scaled width is computed to right-align the logo 2 px
		// from the edge: a 300-wide logo at 0.6 sits at stage width minus 182.
		imgLogo.setY(lblTitle.getY()-28);
		imgLogo.setX(getWidth()-(
				imgLogo.getWidth()*imgLogo.getScaleX() +2));

		// On an 800x480 stage with unscaled 54-high buttons: left 176, top 297.6, shiftX 240,
		// shiftY 43.2, so Game sits at (176, 297.6), Results at (416, 254.4), and each later pair
		// starts 86.4 lower.
		float left=getWidth()*0.22f;
		float top=getHeight()*0.62f;

		float shiftX=getWidth()*0.30f;
		float shiftY=btnGame.getHeight()*btnGame.getScaleY()*0.8f;

		btnGame.setPosition(left, top);
		btnSeiseki.setPosition(left+shiftX, top-shiftY);

		top+=(-shiftY*2);
		btnLeaderboad.setPosition(left, top);
		btnAchievements.setPosition(left+shiftX, top-shiftY);

		top+=(-shiftY*2);
		btnSettei.setPosition(left, top);
		btnSetumei.setPosition(left+shiftX, top-shiftY);

		btnPeke.setX(getWidth()-(btnPeke.getWidth()+24));
		btnPeke.setY(8);
		lblNeedSignIn.setPosition(
				btnAchievements.getX()-35,
				btnAchievements.getY()+btnAchievements.getHeight() +8);

		updatePositions();
	}

	@Override
	protected void portraitPosition() {
		lblTitle.setY(getHeight()-(72+88));
		lblTitle.setX(12);
		lblPocket.setPosition(138, 4);

		imgLogo.setY(lblTitle.getY()-50);
		imgLogo.setX(getWidth()-(
				imgLogo.getWidth()*imgLogo.getScaleX() +18));
		// Portrait spreads the pairs further with shiftY at 1.5 button heights: on a 480x800
		// stage, left 76.8, top 520, shiftX 134.4, shiftY 81, giving rows at 520/439, 358/277 and
		// 196/115.
		float left=getWidth()*0.16f;
		float top=getHeight()*0.65f;

		float shiftX=getWidth()*0.28f;
		float shiftY=btnGame.getHeight()*btnGame.getScaleY()*1.5f;

		btnGame.setPosition(left, top);
		btnSeiseki.setPosition(left+shiftX, top-shiftY);

		top+=(-shiftY*2);
		btnLeaderboad.setPosition(left, top);
		btnAchievements.setPosition(left+shiftX, top-shiftY);


		top+=(-shiftY*2);
		btnSettei.setPosition(left, top);
		btnSetumei.setPosition(left+shiftX, top-shiftY);

		btnPeke.setX(getWidth()-(btnPeke.getWidth()+28));
		btnPeke.setY(48);

		lblNeedSignIn.setPosition(
				btnLeaderboad.getX()+35,
				btnLeaderboad.getY()-22);

		updatePositions();
	}



	private void setSlideIn(Actor btn){
		setSlideIn(btn, true);
	}
	private void setSlideIn(Actor btn, boolean right){

		float toX=btn.getX();
		float toY=btn.getY();

		// Cancels a slide still running from an earlier layout, which would otherwise keep moving
		// the button toward old coordinates.
		btn.clearActions();

		if(right){
			// Starts 100 px past the stage edge: x 900 from the right or -900 from the left on an
			// 800-wide stage, then eases back over 0.25 seconds.
			btn.setX(getWidth()+100);
			btn.addAction(Actions.moveTo(toX,toY, 0.25f, Interpolation.exp5Out));
		}else{
			btn.setX((getWidth()+100)*(-1));
			btn.addAction(Actions.moveTo(toX,toY, 0.25f, Interpolation.exp5Out));
		}
	}



	@Override
	public void event(int ev,String data) {
	}


	@Override
	public void dispose() {
		// The texture belongs to this stage, so it is released here before the base cleanup.
		bgTxture.dispose();
		super.dispose();
	}
}
