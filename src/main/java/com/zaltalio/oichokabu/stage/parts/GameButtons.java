/*
 * Builds and lays out the game screen's betting and play controls as one scene2d group. These are
 * a pocket panel, a two-row coin strip with a back button, hit, stand and OK buttons on a
 * right-hand panel, a slide-in menu button, value labels and a guide message. Each show method
 * takes an action flag that either animates with moveTo and fade actions or snaps into place, and
 * a visibility flag that it stores. updatePosition can then recompute sizes after a resize and
 * replay every panel in its stored state. The pocket, bet and limit fields decide which coin units
 * are offered. Every click goes through one ClickListener that reports a button constant and an
 * argument to the GameStage, which also serves as the listener.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.TextManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.oichokabu.simulation.Constants;
import com.zaltalio.oichokabu.simulation.Fuda;
import com.zaltalio.oichokabu.simulation.Yaku;
import com.zaltalio.oichokabu.simulation.YakuTester;
import com.zaltalio.oichokabu.stage.GameStage;

import java.util.List;

/**
 * Actors are added in construction order, so later ones draw on top: the backgrounds first, then
 * the coin buttons, the image buttons and finally the labels.
 */
public class GameButtons extends Group {
    private static final String TAG = "GameButtons";
    private static final boolean D = false;

    /**
     * These ids are passed as btnType to GameButtonsListener.clicked. Only BTN_COIN carries a
     * non-zero arg, which is the coin unit; the automatic clicks and the other buttons send 0.
     */
    public static final int BTN_STAND = 100;
    public static final int BTN_HIT = 200;
    public static final int BTN_OK = 300;
    public static final int BTN_CLEAR = 500;
    public static final int BTN_COIN = 1000;
    public static final int BTN_BACK = 6000;
    public static final int BTN_MENU = 7000;

    /**
     * These are the message ids read by showGuidMessage. MSG_HIDE fades the guide out, and every
     * other value sets its text and position and fades it in.
     */
    public static final int MSG_HIDE = 0;
    public static final int MSG_SELECT_CARD = 10;
    public static final int MSG_BET = 20;
    public static final int MSG_DONEBET = 30;


    /**
     * Receives every button press, both real taps and the delayed automatic hit or stand that
     * showHitOrStand queues.
     */
    public interface GameButtonsListener {
        public void clicked(int btnType, int arg);
    }

    /**
     * Supplies fonts, regions, drawables and sounds, and the width and height that every layout
     * computation reads.
     */
    GameStage stage;
    private GameButtonsListener listener;

    /**
     * Every actor must exist before the closing updatePosition call, because that call sizes the
     * coin buttons and runs each show method, which touch the images, buttons and labels. All
     * flags start false, so that first call places everything in its hidden state.
     */
    public GameButtons( GameStage stage) {
        this.stage = stage;
        listener = this.stage;

        landscape = stage.getWidth() > stage.getHeight();

    	BitmapFont fnt = stage.getFont(81002);
        BitmapFont fntS = stage.getFont(81001);

		TextureRegion regionCoins1 = stage.findRegion(10100, "rect3");
        // flip changes the TextureRegion it is called on, so copies are made before flipping, and
        // imgBackCoin1 keeps the unflipped region.
        TextureRegion regionCoins2 = new TextureRegion(stage.findRegion(10100, "rect3"));
        TextureRegion regionPocket = stage.findRegion(10100, "rect2");
		TextureRegion regionRight1 = new TextureRegion(stage.findRegion(10100, "rect4"));
        TextureRegion regionRight2 = new TextureRegion(stage.findRegion(10100, "rect4"));
        TextureRegion regionMenu = stage.findRegion(10100, "rect6");

        // Each pair of frames draws one texture in two orientations: the right halves are mirrored
        // horizontally, with the second also flipped vertically, and the second coin strip is
        // flipped vertically.
        regionRight1.flip(true, false);
		regionRight2.flip(true, true);
        regionCoins2.flip(false, true);

        imgBackPocket = new Image( regionPocket );
        imgBackCoin1 = new Image( regionCoins1 );
        imgBackCoin2 = new Image( regionCoins2 );

        imgBackRight1 = new Image( regionRight1 );
		imgBackRight2 = new Image( regionRight2 );
        // The B images reuse the same two regions as the first pair. showHitOrStand stacks them
        // above the first pair to frame the stand button.
        imgBackRight1B = new Image( regionRight1 );
		imgBackRight2B = new Image( regionRight2 );
        imgBackMenu = new Image( regionMenu );

        addActor( imgBackPocket );
        addActor( imgBackCoin1 );
        addActor( imgBackCoin2 );
        addActor( imgBackRight1 );
        addActor( imgBackRight2 );
        addActor( imgBackRight1B );
        addActor( imgBackRight2B );
        addActor( imgBackMenu );

        // This scale has to be applied before btnRightHF and the hit, stand and OK sizes below are
        // read, because those sizes use the scaled frame size.
        final float BACK_SCALE = 1.2f;
        imgBackRight1.setScale(BACK_SCALE);
        imgBackRight2.setScale(BACK_SCALE);
        imgBackRight1B.setScale(BACK_SCALE);
        imgBackRight2B.setScale(BACK_SCALE);

        // updatePosition takes btnY from the scaled pocket height, so the coin strips sit on top
        // of the pocket. This scale must therefore be set before that call.
        imgBackPocket.setScale(1.3f);

        // Makes the menu background 120 units wide on screen whatever the texture width is. For
        // example, a 240-wide texture gets scale 0.5.
        float scale = 120f/imgBackMenu.getWidth();
        imgBackMenu.setScale(scale);


        // One CoinButton is created per entry of units, in the same order, so buttons[i] always
        // stands for units[i]. They share buttonListener, which recognises them by class.
        for ( int i = 0 ; i < units.length ; i++ ) {
        	buttons[i] = new CoinButton( units[i] );
        	addActor( buttons[i] );
        	buttons[i].addListener(buttonListener);
        }



        String strStandUp;
        String strStandDown;
        String strHitUp;
        String strHitDown;
        String strOkUp;
        String strOkDown;
        String strMenuUp;
        String strMenuDown;


        int lang = GameState.getInstance().getLang();

        // Only Constants.LANG_JP selects the _j drawables; any other language uses the _e set.
        if ( lang == Constants.LANG_JP ) {
            strStandUp = "btn_stand1_j";
            strStandDown = "btn_stand2_j";
            strHitUp = "btn_hit1_j";
            strHitDown = "btn_hit2_j";
            strOkUp = "btn_ok1_j";
            strOkDown = "btn_ok2_j";
            strMenuUp = "btn_menu1_j";
            strMenuDown = "btn_menu2_j";

        } else {
            strStandUp = "btn_stand1_e";
            strStandDown = "btn_stand2_e";
            strHitUp = "btn_hit1_e";
            strHitDown = "btn_hit2_e";
            strOkUp = "btn_ok1_e";
            strOkDown = "btn_ok2_e";
            strMenuUp = "btn_menu1_e";
            strMenuDown = "btn_menu2_e";
        }
        txtMgr = TextManager.getInstance();

        String strPocket = txtMgr.getString("$");
        String strLimit = txtMgr.getString("Doumae");
        String strTotal = txtMgr.getString("Total Bet");

        strYaku = txtMgr.getString("Yaku");
        strAfterBetTouchOk = txtMgr.getString("AfterBetTouchOk");

        btnClear = new ImageButton(stage.findDrawable( 10100, "btn_cancel1"), stage.findDrawable( 10100, "btn_cancel2") );
        btnStand = new ImageButton(stage.findDrawable( 10100, strStandUp), stage.findDrawable( 10100, strStandDown) );
        btnHit = new ImageButton(stage.findDrawable( 10100, strHitUp), stage.findDrawable( 10100, strHitDown) );
        btnOk = new ImageButton(stage.findDrawable( 10100, strOkUp), stage.findDrawable( 10100, strOkDown) );
        btnBack = new ImageButton(stage.findDrawable( 10100, "btn_back1"), stage.findDrawable( 10100, "btn_back2") );
		btnMenu = new ImageButton(stage.findDrawable( 10100, strMenuUp), stage.findDrawable( 10100, strMenuDown) );


        // Gives every image button the same pressed shift; the clear, back and menu buttons share
        // the hit, stand and OK handling through buttonListener.
        setOffset( btnClear );
        setOffset( btnStand );
        setOffset( btnHit );
        setOffset( btnOk );
        setOffset( btnBack );
        setOffset( btnMenu );

        // Buttons start hidden, and the show methods reveal them later with their own visibility
        // and touchable steps.
        btnClear.setVisible(false);
        btnBack.setVisible(false);
        btnStand.setVisible(false);
        btnHit.setVisible(false);
        btnOk.setVisible(false);
        btnMenu.setVisible(false);

        btnClear.addListener(buttonListener);
        btnBack.addListener(buttonListener);
        btnStand.addListener(buttonListener);
        btnHit.addListener(buttonListener);
        btnOk.addListener(buttonListener);
        btnMenu.addListener(buttonListener);

        addActor( btnClear );
        addActor( btnStand );
        addActor( btnHit );
        addActor( btnOk );
        addActor( btnBack );
        addActor( btnMenu );

        btnClear.setSize(48, 48);
        btnMenu.setSize(96,48);

        // btnRightHF is the drawn height of one right-panel half. Hit, stand and OK are two halves
        // tall and one half wide, so each covers the stacked pair of frames it is placed on.
        btnRightHF = imgBackRight1.getHeight()* imgBackRight1.getScaleY();
        float btnRightH = btnRightHF*2;
        float btnRightW = imgBackRight1.getWidth()* imgBackRight1.getScaleX();
        btnOk.setSize(btnRightW, btnRightH);
        btnHit.setSize(btnRightW, btnRightH);
        btnStand.setSize(btnRightW, btnRightH);
        // btnW has not been computed at this point. updatePosition sets btnW and then resizes
        // btnBack to a btnW square.
        btnBack.setSize(btnW, btnW);


        // fnt is used for the values, the pocket title, the yaku label and the guide, while fntS
        // is used for the smaller limit and total titles.
        final Label.LabelStyle style = new Label.LabelStyle( fnt, Color.WHITE );
        final Label.LabelStyle styleS = new Label.LabelStyle( fntS, Color.WHITE );

        // While these values stand, remain in isAvailableCoin is 99999 - 99999 = 0. So no unit is
        // available until setLimit or setPocket change them.
        pocketValue = 999999999L;
        maxBetLimit = 99999L;
        totalBet = 99999L;

        // The comma flag groups thousands using the default locale. For example, 999999999 prints
        // as 999,999,999 where the separator is a comma.
        lblPocket = new Label(String.format("%,3d",pocketValue), style);
        lblLimit = new Label(String.format("%,3d", maxBetLimit), style);
        lblTotal = new Label(String.format("%,3d",maxBetLimit), style);

		lblTitlePocket = new Label( strPocket, style );
        lblTitleLimit = new Label(strLimit, styleS );
        lblTitleTotal = new Label( strTotal, styleS );
        lblYaku = new Label(strYaku, style );
        lblGuide = new Label("Guide Message", style );

        lblGuide.setPosition(stage.getWidth() * 0.2f, stage.getHeight()*0.3f);
        lblGuide.setVisible(false);

        // Right alignment keeps the digits of the three values lined up at their right edge as the
        // numbers change length.
        lblPocket.setAlignment(Align.right);
        lblLimit.setAlignment(Align.right);
        lblTotal.setAlignment(Align.right);

        lblTitleLimit.setAlignment(Align.center);
        lblTitleTotal.setAlignment(Align.center);

		addActor(lblGuide);
        addActor(lblPocket);
        addActor(lblLimit);
        addActor(lblTotal);

        addActor(lblTitlePocket);
        addActor(lblTitleLimit);
        addActor(lblTitleTotal);
        addActor(lblYaku);


        updatePosition( stage );
	}

    /**
     * In the pressed state the drawable is shifted 4 units left and 4 down, so the button looks
     * pushed in.
     */
    private void setOffset( ImageButton btn) {
    	btn.getStyle().pressedOffsetX = -4f;
    	btn.getStyle().pressedOffsetY = -4f;

    }

    /**
     * Each check reports its panel through one actor: the menu background, the upper coin strip
     * and the OK button.
     */
    public boolean isVisibleMenu() {
        return imgBackMenu.isVisible();
    }
    public boolean isVisibleCoins() {
        return imgBackCoin1.isVisible();
    }
    public boolean isVisibleRight() {
        return btnOk.isVisible();
    }
    /**
     * Stores the cap on the total bet. Coin visibility is refreshed only while the strip is
     * showing, because showCoins re-evaluates availability whenever it opens the strip.
     */
    public void setLimit(long limit) {
        maxBetLimit = limit;
        lblLimit.setText(String.format("%, 3d", limit));
        if (isVisibleCoins()) updateAvailableCoins();
    }

    /**
     * When action is true, both labels animate over 0.2 s from the stored old value to the new one
     * through ActionUtil.score2. The old value must be read before the field is overwritten, so
     * the fields are assigned after the actions are built. When action is false, the text is
     * written at once and coin visibility is always refreshed.
     */
    public void setPocket(boolean action, long pocket, long total) {
        if ( action ) {
            lblTotal.addAction(Actions.sequence(ActionUtil.score2(totalBet, total, 0.2f)));
        } else {
            lblTotal.setText(String.format("%, 3d", total));
        }
        totalBet = total;

        if ( action) {
        	lblPocket.addAction(Actions.sequence(ActionUtil.score2(pocketValue, pocket, 0.2f)));
        } else {
            lblPocket.setText(String.format("%, 3d", pocket));
        }
        pocketValue = pocket;

        if (isVisibleCoins() || !action ) updateAvailableCoins();
    }

    /**
     * Only visibility is changed here, not position or touchable state, so a coin that reappears
     * stays where showCoins last put it.
     */
    private void updateAvailableCoins() {
        for ( int i= 0 ; i < units.length ; i++) {
            buttons[i].setVisible(isAvailableCoin(units[i]));
        }
    }

    /**
     * A unit is offered only when the pocket can pay it and it still fits under the limit. For
     * example, with limit 1000, total 900 and pocket 50, remain is 100. Then 25 passes, 100 fails
     * because the pocket is short, and 500 fails both tests.
     */
    public boolean isAvailableCoin( int unit ) {
        long remain = maxBetLimit - totalBet;
        return (pocketValue >= unit) && (remain >= unit);
	}

    /**
     * Moves one unit from the pocket to the bet using the animated setPocket. Only the pocket is
     * tested here, so the limit is kept by hiding the units that isAvailableCoin rejects. For
     * example, pocket 30 and unit 25 leave 5 and return true, while unit 100 would give -70, so
     * nothing changes and false is returned.
     */
    public boolean popCoin(int unit) {
        boolean ret = true;
        long newVal = pocketValue-unit;
        long newBet = (totalBet+unit);
        if (newVal>=0) {
            setPocket(true, newVal, newBet);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Holds the last requested menu visibility so that updatePosition can replay it. flgPocket,
     * flgCoins, flgRight and flgHitOrStand do the same for their panels.
     */
    boolean flgMenu = false;
	/**
	 * The hidden position is one menu width past the right edge. The menu button sits 13 px right
	 * of and 3 px below the panel origin.
	 */
	public void showMenu(boolean action, boolean bool) {
        final float ACTION_DURATION = 0.25f;
        float menuWidth = imgBackMenu.getWidth() * imgBackMenu.getScaleX();

        flgMenu = bool;

		// The shown x leaves a 10-unit gap at the right edge; for example, a 1280-wide stage with
		// a 120-wide menu gives 1150. The y stays at 70% of the stage height in both states, so
		// only x changes.
		float leftPos = stage.getWidth() - menuWidth - 10;
        float backMenuY = stage.getHeight()*0.7f;

		if ( !bool ) {
			leftPos= stage.getWidth() + menuWidth;
		}

        float menuPosX = leftPos+13;
        float menuPosY = backMenuY-3;

		// On show, the background turns visible before sliding in, while the button becomes
		// visible and touchable only after it arrives. On hide, the button is made untouchable
		// first so it cannot be pressed mid-slide, and both turn invisible when the slide ends.
		if ( action ) {
			if ( bool ) {
				imgBackMenu.addAction( Actions.sequence(
					Actions.visible(true),
					Actions.moveTo(leftPos, backMenuY, ACTION_DURATION, Interpolation.exp10Out)
				));
                btnMenu.addAction(Actions.sequence(
                        Actions.moveTo(menuPosX, menuPosY, ACTION_DURATION, Interpolation.exp10Out),
                    Actions.visible(true), Actions.touchable(Touchable.enabled)
                ));
            } else {
				imgBackMenu.addAction( Actions.sequence(
					Actions.moveTo(leftPos, backMenuY, ACTION_DURATION, Interpolation.exp10Out),
					Actions.visible(false)
				));
                btnMenu.addAction(Actions.sequence(
                    Actions.touchable(Touchable.disabled),
                    Actions.moveTo(menuPosX, menuPosY, ACTION_DURATION, Interpolation.exp10Out),
                    Actions.visible(false)
                ));
			}
		} else {
			// The snapped path sets position and visibility directly, with no touchable change.
			imgBackMenu.setVisible(bool);
			imgBackMenu.setPosition(leftPos, backMenuY);
            btnMenu.setPosition(menuPosX, menuPosY);
            btnMenu.setVisible(bool);
		}

	}

    boolean flgPocket = false;
	/**
	 * The pocket background sits at x 0 when shown and at minus its drawn width when hidden, so it
	 * slides out past the left edge. numberWidget_X places the value label 180 units in from the
	 * background's right end; for example, a 400-wide texture at scale 1.3 is 520 wide, which
	 * gives 340.
	 */
	public void showPocket(boolean action, boolean bool) {
        final float ACTION_DURATION = 0.25f;
        final float ACTION_DURATION2 = 0.2f;

        float backPocketWidth = imgBackPocket.getWidth()* imgBackPocket.getScaleX();
        float numberWidget_X = backPocketWidth - 180;

        flgPocket = bool;

        float pocketX = 0;
        float pocketY = 0;
		if (!bool) pocketX = -(imgBackPocket.getWidth()* imgBackPocket.getScaleX());


		// The label moves over 0.2 s and the background over 0.25 s, so on show the label reaches
		// its place slightly before the frame does.
		if ( action ) {
			if ( bool ) {
				imgBackPocket.addAction( Actions.sequence(
                        Actions.visible(true),
						Actions.moveTo(pocketX, 0, ACTION_DURATION, Interpolation.exp10Out)
				) );
				lblPocket.addAction( Actions.sequence(
					Actions.moveTo(numberWidget_X, pocketY, ACTION_DURATION2, Interpolation.exp10Out),
						Actions.visible(true)
				));
			} else {
				imgBackPocket.addAction( Actions.sequence(
						Actions.moveTo(pocketX, 0, ACTION_DURATION, Interpolation.exp10Out),
                        Actions.visible(false)
				));
				// On hide, the value label slides to the mirrored x, -numberWidget_X, and then
				// turns invisible.
				lblPocket.addAction( Actions.sequence(
                        Actions.moveTo(-numberWidget_X, pocketY, ACTION_DURATION2, Interpolation.exp10Out),
						Actions.visible(false)
				));
			}
		} else {
			imgBackPocket.setVisible(bool);
			imgBackPocket.setPosition(pocketX, 0);
			lblPocket.setPosition(numberWidget_X, pocketY);
			lblPocket.setVisible(bool);
		}
		// The title is not animated. In both paths it jumps to x 2 and its visibility switches at
		// once.
		lblTitlePocket.setPosition(2, pocketY);
	    lblTitlePocket.setVisible(bool);

	}
    boolean flgCoins = false;
	public void showCoins(boolean action, boolean bool) {
        final float ACTION_DURATION = 0.25f;
        final float ACTION_DURATION2 = 0.2f;

        // The lower strip imgBackCoin2 sits at btnY on top of the pocket, and imgBackCoin1 sits
        // one strip height above it. The buttons are placed 6 units above btnY.
        float frameH = imgBackCoin1.getHeight() * imgBackCoin1.getScaleY();
        float coinW = imgBackCoin1.getWidth() * imgBackCoin1.getScaleX();

        float frameY1 = btnY + frameH;
        float frameY2 = btnY;

        float btnY2 = btnY + 6;

        float topLabelY;
        float topTotalX;
        float topLimitX;
        flgCoins = bool;

        // In landscape the total and limit values share the top row to the right of the pocket, 60
        // and 170 units past it. In portrait they sit 8 units below the top of the upper strip, at
        // btnY + 2 * frameH - 8, placed 260 and 90 units in from its right end.
        if ( landscape ) {
            float pocketW = imgBackPocket.getWidth()* imgBackPocket.getScaleX();
            topLimitX = pocketW + 170;
            topTotalX = pocketW + 60;
            topLabelY = -4;
        } else {
            topLimitX = coinW - 90;
            topTotalX = coinW - 260;
            topLabelY = frameY1+ frameH - 8;
        }

        float coinX;
        int flgLeft;
        // On hide the strips move left by their full width, and flgLeft turns every button x
        // offset negative, so the buttons head off to the left as well.
        if ( bool ) {
			coinX = 0;
			flgLeft = 1;
		} else {
			coinX = -coinW;
			flgLeft = -1;
		}

		if ( action ) {
			if ( bool ) {
				imgBackCoin1.addAction( Actions.sequence(
					Actions.visible(true),
					Actions.moveTo(coinX, frameY1, ACTION_DURATION, Interpolation.exp10Out)
				) );
				imgBackCoin2.addAction( Actions.sequence(
					Actions.visible(true),
					Actions.moveTo(coinX, frameY2, ACTION_DURATION, Interpolation.exp10Out)
				) );
                // Slot 0 at x 0 belongs to the back button, so units[i] goes to (i + 1) * btnW.
                // Only units that pass isAvailableCoin are animated in; the others are left as
                // they are.
                for ( int i= 0; i < units.length; i++ )
                {
                    if (isAvailableCoin(units[i]) ) {
                        buttons[i].addAction( Actions.sequence(
                                                Actions.visible(true),
                                                Actions.moveTo( flgLeft* ((i + 1) * btnW), btnY2, ACTION_DURATION2, Interpolation.exp10Out),
                                                Actions.touchable(Touchable.enabled)
                                        )
                        );
                    }
				}
				btnBack.addAction( Actions.sequence(
                        Actions.visible( true ),
                        Actions.moveTo(0, btnY2, ACTION_DURATION2, Interpolation.exp10Out),
                        Actions.touchable(Touchable.enabled)
                ) );
                lblTotal.addAction( Actions.sequence(
                        Actions.visible( true ),
                        Actions.moveTo( topTotalX, topLabelY, ACTION_DURATION2, Interpolation.exp10Out )
                ));
                lblLimit.addAction( Actions.sequence(
                        Actions.visible( true ),
                        Actions.moveTo( topLimitX, topLabelY, ACTION_DURATION2, Interpolation.exp10Out )
                ));
				// fadeIn animates from the current alpha, so alpha is set to 0 first; a title left
				// at full alpha would otherwise not fade.
				lblTitleTotal.getColor().a=0f;
				lblTitleLimit.getColor().a=0f;
				lblTitleTotal.addAction(Actions.sequence( Actions.visible( true ), Actions.fadeIn(ACTION_DURATION2) ));
				lblTitleLimit.addAction(Actions.sequence( Actions.visible( true ), Actions.fadeIn(ACTION_DURATION2) ));
			} else {
				imgBackCoin1.addAction( Actions.sequence(
					Actions.moveTo(coinX, frameY1, ACTION_DURATION, Interpolation.exp10Out),
						Actions.visible(false)
				));
				imgBackCoin2.addAction( Actions.sequence(
					Actions.moveTo(coinX, frameY2, ACTION_DURATION, Interpolation.exp10Out),
						Actions.visible(false)
				));
                // On hide, button i slides to -(8 - i) * btnW because units has eight entries. For
                // example, units[0] goes to -8 * btnW, units[7] to -btnW, and the back button to
                // -8 * btnW.
                for ( int i= 0; i < units.length; i++ )
                buttons[i].addAction(Actions.sequence(
                    Actions.moveTo(flgLeft* ((units.length-i) * btnW), btnY2, ACTION_DURATION2, Interpolation.exp10Out),
                        Actions.visible( false ), Actions.touchable(Touchable.disabled)
                ));

                btnBack.addAction(Actions.sequence(
                         Actions.moveTo(flgLeft* ((units.length ) * btnW), btnY2, ACTION_DURATION2, Interpolation.exp10Out),
                      Actions.visible( false ), Actions.touchable(Touchable.disabled)
                ));

                lblTotal.addAction(Actions.sequence(
                         Actions.moveTo( -(100 + topTotalX), topLabelY, ACTION_DURATION2, Interpolation.exp10Out ),
                      Actions.visible( false )
                ));
                lblLimit.addAction(Actions.sequence(
                     Actions.moveTo( -(100 + topLimitX), topLabelY, ACTION_DURATION2, Interpolation.exp10Out ),
                  Actions.visible( false )
                ));

				lblTitleTotal.addAction(Actions.sequence( Actions.fadeOut(ACTION_DURATION2), Actions.visible( false ) ));
				lblTitleLimit.addAction(Actions.sequence( Actions.fadeOut(ACTION_DURATION2), Actions.visible( false ) ));
			}
		} else {
			// In the snapped path every coin button gets a position and a touchable state. A
			// button is visible only when the strip is shown and its unit is available, and hidden
			// buttons go to -(i + 1) * btnW.
			imgBackCoin1.setVisible(bool);
			imgBackCoin1.setPosition(coinX, frameY1);
			imgBackCoin2.setVisible(bool);
			imgBackCoin2.setPosition(coinX, frameY2);
            for ( int i= 0; i < units.length; i++ )
            {
                boolean visible = false;
                if ( bool ) {
                    if (isAvailableCoin(units[i])) visible = true;
                }
                buttons[i].setVisible(visible);
                buttons[i].setPosition( flgLeft* ((i + 1) * btnW), btnY2);
                if ( !bool ) {
                    buttons[i].setTouchable( Touchable.disabled );
                } else {
                    buttons[ i ].setTouchable( Touchable.enabled );
                }
            }
            btnBack.setVisible( bool );
            if ( !bool ) {
                btnBack.setTouchable(Touchable.disabled);
            } else {
                btnBack.setTouchable(Touchable.enabled);
            }
            btnBack.setPosition( 0, btnY2);
			lblTotal.setVisible( bool );
            lblLimit.setVisible( bool );
			// Hidden value labels are parked at the negated x of their shown place, which with
			// positive offsets keeps them left of the screen.
			if ( bool ) {
                lblTotal.setPosition(topTotalX, topLabelY);
                lblLimit.setPosition(topLimitX, topLabelY);
            } else {
                lblTotal.setPosition(-topTotalX, topLabelY);
                lblLimit.setPosition(-topLimitX, topLabelY);
            }
			lblTitleTotal.setVisible(bool);
			lblTitleLimit.setVisible(bool);
		}

        // Both titles are placed in every path: 24 units above their value, with the limit title
        // 20 units further right than its value.
        lblTitleTotal.setPosition( topTotalX, 24+topLabelY );
        lblTitleLimit.setPosition( 20+topLimitX, 24+topLabelY );
	}

    /**
     * The OK panel uses the same imgBackRight1 and imgBackRight2 frames as the hit button, at y 10
     * and 10 + frameH. The x is stage width minus the frame width when shown and plus the frame
     * width when hidden; for example, 1280 and 90 give 1190 or 1370.
     */
    public void showRight(boolean action, boolean bool) {
        final float ACTION_DURATION = 0.2f;

        float frameH = imgBackRight1.getHeight()* imgBackRight1.getScaleY();
        float frameW = imgBackRight1.getWidth()* imgBackRight1.getScaleX();

        float frameY1 = 10+ frameH;
        float frameY2 = 10;

        flgRight = bool;

        float rightX;
        if ( bool ) {
			rightX = stage.getWidth() - frameW;
		} else {
			rightX = stage.getWidth() + frameW;
		}

		// When shown, the frame images also become touchable, and every step turns untouchable
		// again when the panel is hidden.
		if ( action ) {
			if ( bool ) {
				imgBackRight1.addAction( Actions.sequence(
					Actions.visible(true),
					Actions.moveTo(rightX, frameY1, ACTION_DURATION, Interpolation.exp10Out),
                        Actions.touchable(Touchable.enabled)
				) );
				imgBackRight2.addAction( Actions.sequence(
					Actions.visible(true),
					Actions.moveTo(rightX, frameY2, ACTION_DURATION, Interpolation.exp10Out),
                    Actions.touchable(Touchable.enabled)
				) );
                btnOk.addAction( Actions.sequence(
                                                      Actions.visible(true),
                                                      Actions.moveTo( rightX, frameY2, ACTION_DURATION, Interpolation.exp10Out),
                                                      Actions.touchable(Touchable.enabled)
                                              )
                );
			} else {
				imgBackRight1.addAction( Actions.sequence(
					Actions.moveTo(rightX, frameY1, ACTION_DURATION, Interpolation.exp10Out),
						Actions.visible(false),
                    Actions.touchable(Touchable.disabled)
				));
				imgBackRight2.addAction( Actions.sequence(
					Actions.moveTo(rightX, frameY2, ACTION_DURATION, Interpolation.exp10Out),
						Actions.visible(false),
                    Actions.touchable(Touchable.disabled)
				));
                btnOk.addAction(Actions.sequence(
                    Actions.moveTo( rightX, frameY2, ACTION_DURATION, Interpolation.exp10Out),
                                            Actions.visible( false ),
                        Actions.touchable(Touchable.disabled)
                ));
			}
		} else {
			imgBackRight1.setVisible(bool);
			imgBackRight1.setPosition(rightX, frameY1);
			imgBackRight2.setVisible(bool);
			imgBackRight2.setPosition(rightX, frameY2);
			btnOk.setPosition(rightX, frameY2);


            if ( bool ) {
            	btnOk.setTouchable(Touchable.enabled);
            } else {
            	btnOk.setTouchable(Touchable.disabled);
            }
		}

	}

    /**
     * MSG_SELECT_CARD and MSG_DONEBET place the label at x = (centerX - width) / 2. For example,
     * centerX 640 and width 300 give 170, with y at 25% or 11% of the stage height. MSG_BET blanks
     * the text and, like any other value, leaves it at 0,0.
     */
    public void showGuidMessage(int message) {
        float px=0;
        float py=0;

        switch(message) {
            case MSG_BET :
                lblGuide.setText(" ");
                break;
            case MSG_SELECT_CARD:
                lblGuide.setText( txtMgr.getString("Tap a card"));
                px = (stage.getCenterX()-lblGuide.getWidth())*0.5f;
                py = stage.getHeight()*0.25f;
                break;
            case MSG_DONEBET:
                lblGuide.setText( strAfterBetTouchOk);

                px = (stage.getCenterX()-lblGuide.getWidth())*0.5f;
                py = stage.getHeight()*0.11f;
                break;
        }
        lblGuide.setPosition(px,py);

        // The label fades in only when it is currently hidden, with alpha zeroed first because
        // fadeIn starts from the current alpha. A label that is already visible just changes its
        // text and place.
        if ( message == MSG_HIDE ) {
            lblGuide.addAction(Actions.sequence( Actions.fadeOut(0.2f), Actions.visible( false )));
        } else {
            if ( !lblGuide.isVisible() ) {
                lblGuide.getColor().a =0f;
                lblGuide.addAction(Actions.sequence( Actions.visible( true ), Actions.fadeIn(0.2f) ));
            }
        }
    }
    boolean flgHitOrStand = false;

    /**
     * Hit sits on the lower frame pair at y 10 and stand on the B pair at y 20 + 2 * frameH. For
     * example, frameH 60 puts the hit frames at 10 and 70 and the stand frames at 140 and 200.
     * fuda and betSize are stored in listFuda and betVal so that updatePosition can replay this
     * call.
     */
    public void showHitOrStand(boolean action, boolean bool, List<Fuda> fuda, int betSize) {
        final float ACTION_DURATION = 0.2f;

        float frameH = imgBackRight1.getHeight()* imgBackRight1.getScaleY();
        float frameW = imgBackRight1.getWidth()* imgBackRight1.getScaleX();

        float frameY1 = 10+ frameH;
        float frameY2 = 10;

        float frameY1B = 20+ frameH*3;
        float frameY2B = 20+ frameH*2;

        boolean autoStand = false;
        boolean autoHit = false;
        boolean disableStand = false;
        boolean disableHit = false;


        float labelY;
        float lblYakuLeftX;
        flgHitOrStand = bool;

        // The yaku label and the guide go beside the pocket in landscape and above it in portrait.
        // labelTopY keeps the yaku label 24 units above the guide.
        if ( landscape ) {
            labelY = -4;
            lblYakuLeftX = imgBackPocket.getWidth()* imgBackPocket.getScaleX() + 10;
        } else {
            labelY = imgBackPocket.getHeight()* imgBackPocket.getScaleY();
            lblYakuLeftX=10;
        }
        float labelTopY = labelY + 24;

        float rightX;
        if ( bool ) {
            rightX = stage.getWidth() - frameW;
		} else {
			rightX = stage.getWidth() + frameW;
		}

        if (fuda!=null) {
            Yaku yak = YakuTester.checkYaku(fuda,false);

            // The id is shown in parentheses only for ids up to Yaku.YAKU_KABU; any higher id gets
            // a blank suffix.
            String strYakuValue = String.format(" (%d)", yak.getYakuId());
            if ( yak.getYakuId() > Yaku.YAKU_KABU ) strYakuValue=" ";

            // Ids 3 and below disable stand, 7 and above disable hit, and 4 to 6 allow both. For
            // example, id 2 with betSize 0 disables both and queues an automatic hit, while the
            // same id with betSize 10 disables only stand.
            final int LIMIT_HIT = 7;
            final int LIMIT_STAND = 3;

            lblYaku.setText(strYaku + ": " + txtMgr.getString( yak.getYakuName()) + strYakuValue );

            // a low hand may not stand and a high hand may not hit; without a bet the move is made automatically
            if ( yak.getYakuId()<=LIMIT_STAND) {
                disableStand=true;
                if (betSize==0) {
                    autoHit = true;
                    disableHit = true;
                }
            } else  if ( yak.getYakuId()>=LIMIT_HIT ) {
                disableHit = true;
                if (betSize==0) {
                    autoStand = true;
                    disableStand = true;
                }
            }

            betVal = betSize;
            listFuda = fuda;

        } else {
            listFuda=null;
            betVal=0;
        }


		if ( action ) {
			if ( bool ) {
                // Only the allowed buttons slide in. A disabled button and its frames are left in
                // whatever state they already had.
                if ( !disableHit ) {
                    imgBackRight1.addAction(Actions.sequence(
                            Actions.visible(true),
                            Actions.moveTo(rightX, frameY1, ACTION_DURATION, Interpolation.exp10Out)
                    ));
                    imgBackRight2.addAction(Actions.sequence(
                                                                 Actions.visible(true),
                                                                 Actions.moveTo(rightX, frameY2, ACTION_DURATION, Interpolation.exp10Out)
                    ));
                    btnHit.addAction(Actions.sequence(
                                                          Actions.visible(true),
                                                          Actions.moveTo(rightX, frameY2, ACTION_DURATION, Interpolation.exp10Out),
                                                          Actions.touchable(Touchable.enabled)
                                                  )
                    );
                }
                if ( !disableStand ) {
                    imgBackRight1B.addAction(Actions.sequence(
                                                                  Actions.visible(true),
                                                                  Actions.moveTo(rightX, frameY1B, ACTION_DURATION, Interpolation.exp10Out)
                    ));
                    imgBackRight2B.addAction(Actions.sequence(
                                                                  Actions.visible(true),
                                                                  Actions.moveTo(rightX, frameY2B, ACTION_DURATION, Interpolation.exp10Out)
                    ));

                    btnStand.addAction(Actions.sequence(
                                                            Actions.visible(true),
                                                            Actions.moveTo(rightX, frameY2B, ACTION_DURATION, Interpolation.exp10Out),
                                                            Actions.touchable(Touchable.enabled)
                    ));
                }
					lblYaku.getColor().a=0f;
					lblYaku.addAction( Actions.sequence(Actions.visible(true),Actions.fadeIn(ACTION_DURATION)) );
			} else {
                // On hide, a slide-out is queued only for buttons that are visible when this call
                // is made.
                if ( btnHit.isVisible() ) {
                    imgBackRight1.addAction(Actions.sequence(
                            Actions.moveTo(rightX, frameY1, ACTION_DURATION, Interpolation.exp10Out),
                            Actions.visible(false)
                    ));
                    imgBackRight2.addAction(Actions.sequence(
                                                             Actions.moveTo(rightX, frameY2, ACTION_DURATION, Interpolation.exp10Out),
                                                             Actions.visible(false)
                                            ));
                    btnHit.addAction(Actions.sequence(
                                                      Actions.moveTo(rightX, frameY2, ACTION_DURATION, Interpolation.exp10Out),
                                                      Actions.visible(false), Actions.touchable(Touchable.disabled)
                                     ));
                }
                if ( btnStand.isVisible() ) {
                    imgBackRight1B.addAction(Actions.sequence(
                                                     Actions.moveTo(rightX, frameY1B, ACTION_DURATION, Interpolation.exp10Out),
                                                     Actions.visible(false)
                    ));
                    imgBackRight2B.addAction(Actions.sequence(
                                                              Actions.moveTo(rightX, frameY2B, ACTION_DURATION, Interpolation.exp10Out),
                                                              Actions.visible(false)
                                             ));
                    btnStand.addAction(Actions.sequence(
                                                        Actions.moveTo(rightX, frameY2B, ACTION_DURATION, Interpolation.exp10Out),
                                                        Actions.visible(false), Actions.touchable(Touchable.disabled)
                                       ));
                }
				lblYaku.addAction( Actions.sequence( Actions.fadeOut(ACTION_DURATION),Actions.visible(false) ) );
			}
		} else {
			// The disabled pairs are hidden after the general setVisible(bool), so these two steps
			// must stay in this order or a disabled pair would show.
			imgBackRight1.setVisible(bool);
			imgBackRight2.setVisible(bool);
			imgBackRight1B.setVisible(bool);
			imgBackRight2B.setVisible(bool);
			imgBackRight1.setPosition(rightX, frameY1);
			imgBackRight2.setPosition(rightX, frameY2);
			btnHit.setPosition(rightX, frameY2);
			imgBackRight1B.setPosition(rightX, frameY1B);
			imgBackRight2B.setPosition(rightX, frameY2B);
            btnStand.setPosition( rightX, frameY2B);

            if (disableHit) {
                imgBackRight1.setVisible(false);
                imgBackRight2.setVisible(false);
            }
            if (disableStand) {
                imgBackRight1B.setVisible(false);
                imgBackRight2B.setVisible(false);
            }

            if ( bool ) {
                btnHit.setTouchable(Touchable.enabled);
                btnStand.setTouchable(Touchable.enabled);
            } else {
                btnHit.setTouchable(Touchable.disabled);
                btnStand.setTouchable(Touchable.disabled);
				// Clearing listFuda here makes a later updatePosition replay pass null, which
				// skips scoring and resets betVal.
				listFuda=null;
            }
			lblYaku.setPosition(lblYakuLeftX, labelTopY);
			lblYaku.setVisible(bool);
		}


		// This block runs in both action modes. It shows the guide at full alpha under the yaku
		// label and picks the text from the auto and disabled flags.
		if (bool) {
			lblGuide.setVisible(true);
	       	lblGuide.getColor().a =1f;
	       	lblGuide.setPosition(lblYakuLeftX, labelY);

            if ( autoHit) {
                lblGuide.setText( txtMgr.getString("AutoUnder 4"));
                lblGuide.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(0.4f), ActionUtil.blink(1, 0.2f)) );
                // The automatic click is queued on this group, not on a button, and fires 1.1 s
                // later, after the guide's 0.2 s fade-in and 0.4 s pause. It sends the same id a
                // tap would, through listener, but it plays no sound.
                addAction(Actions.sequence( Actions.delay(1.1f), autoClick(BTN_HIT) ));
            } else if ( autoStand) {
                lblGuide.setText( txtMgr.getString("AutoOver 6"));
                lblGuide.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(0.4f), ActionUtil.blink(1, 0.2f)) );
                addAction(Actions.sequence( Actions.delay(1.1f), autoClick(BTN_STAND) ));
            } else {
                if (disableHit){
                    lblGuide.setText(txtMgr.getString("Over 6"));
                } else if (disableStand){
                    lblGuide.setText(txtMgr.getString("Under 4"));
                } else {
                    lblGuide.setText(txtMgr.getString("HitorStand"));
                }
            }
		} else {
			lblGuide.setVisible(false);
		}

	}





    private Action autoClick( final int id) {
        return autoClick(id,0);
    }

    private Action autoClick( final int id, final int arg) {
        // act returns true, so the action completes on its first frame and calls the listener
        // exactly once.
        return new Action() {
            @Override
            public boolean act(float delta) {
                if (listener!=null) listener.clicked(id, arg);
                return true;
            }
        };
    }

    /**
     * pos is used only when showing. Hiding the button, or passing a null pos, keeps its last
     * position.
     */
    public void showClearButton(boolean bool, Vector2 pos) {
        if ( bool && pos!=null ) {
			btnClear.setPosition( pos.x, pos.y );
		}
		btnClear.setVisible( bool );
	}

    /**
     * Sizes everything from the shorter stage side, which is the height in landscape and the width
     * otherwise. btnW is 11% of that side minus a 32-unit margin; for example, a 720-high
     * landscape stage gives (720 - 32) * 0.11 = 75.68. The coin strips are scaled so their drawn
     * width equals that side.
     */
    public void updatePosition( GameStage gameStage ) {
    	landscape = stage.getWidth() > stage.getHeight();
    	final float EDGE_MARGIN = 32;

        float buttonCornerX = 0;
        float backWidth=0;

    	if (landscape) {
            btnW = (stage.getHeight() - EDGE_MARGIN)*0.11f;
            backWidth = stage.getHeight();
        } else {
            btnW = (stage.getWidth() - EDGE_MARGIN)*0.11f;
            backWidth = stage.getWidth();
        }

		// btnY is the drawn pocket height, so the back button and the coin row start directly on
		// top of the pocket.
		btnY = imgBackPocket.getHeight()* imgBackPocket.getScaleY();

        float scale = backWidth/imgBackCoin1.getWidth();
        imgBackCoin1.setScale(scale);
        imgBackCoin2.setScale(scale);

        btnBack.setSize(btnW,btnW);
		btnBack.setPosition( buttonCornerX, btnY );

        for ( int i= 0; i < units.length; i++ )
        {
            buttons[ i ].setSize( btnW, btnW );
            buttons[ i ].setPosition( buttonCornerX + (i + 1) * btnW, btnY );
        }

        // The panels are replayed with action false so everything snaps to the new layout in its
        // stored state. showCoins must come after btnW and btnY are updated, because it reads
        // both.
        showMenu(false, flgMenu);
        showPocket(false, flgPocket);
        showCoins(false, flgCoins);

        // showRight and showHitOrStand both place imgBackRight1 and imgBackRight2, and the call
        // that runs second decides their final state. So the OK panel runs last when flgRight is
        // set, and the hit/stand layout runs last otherwise.
        if ( flgRight ) {
            showHitOrStand(false, flgHitOrStand, listFuda, betVal);
            showRight( false, flgRight );
        } else {
            showRight( false, flgRight );
            showHitOrStand(false, flgHitOrStand, listFuda, betVal);
        }

    }

	/**
	 * Only the stored state is reset here. The actors keep their current place and visibility
	 * until the next show call or updatePosition.
	 */
	public void clearState(){
		flgMenu = false;
        flgPocket = false;
        flgCoins = false;
        flgRight = false;
        flgHitOrStand = false;
        listFuda = null;
		betVal = 0;
	}
    /**
     * getListenerActor returns the button this listener was added to, rather than the inner image
     * that was hit. Coin buttons are matched by exact class, and a coin is reported, after popCoin
     * has updated the pocket, only when popCoin accepts it.
     */
    ClickListener buttonListener = new ClickListener() {
	    @Override
		public void clicked(InputEvent event, float x, float y) {
			Actor actor = event.getListenerActor();
            if(actor.getClass() == CoinButton.class) {
                CoinButton btn = (CoinButton) actor;
                if ( popCoin(btn.getUnit()) ) {
                    if (listener!=null) listener.clicked(BTN_COIN, btn.getUnit());
                    stage.playSound(20500);
                }
            } else if (actor.equals(btnOk)) {
				if (listener!=null) listener.clicked(BTN_OK, 0);
				stage.playSound( 20000 );
			} else if (actor.equals(btnClear)) {
				// The clear button hides itself before the press is reported.
				showClearButton(false, null);
				if (listener!=null) listener.clicked(BTN_CLEAR, 0);
				stage.playSound( 20200 );
			} else if (actor.equals(btnStand)) {
				if (listener!=null) listener.clicked(BTN_STAND, 0);
				stage.playSound( 20000 );
			} else if (actor.equals(btnHit)) {
				if (listener!=null) listener.clicked(BTN_HIT, 0);
				stage.playSound( 20000 );
			} else if (actor.equals(btnBack)) {
                if (listener!=null) listener.clicked(BTN_BACK, 0);
                stage.playSound( 20200 );
            } else if (actor.equals(btnMenu)) {
                if (listener!=null) listener.clicked(BTN_MENU, 0);
                stage.playSound( 20000 );
            }
		}
	};


	/**
	 * The coin units in ascending order. Their count sets how many coin buttons exist and how far
	 * the row reaches, with the last button at x 8 * btnW.
	 */
	final int[] units = {1, 5, 25, 100, 500, 2000, 5000, 25000};

	/**
	 * btnW and btnY are written only by updatePosition and are read by showCoins for the button
	 * and strip positions.
	 */
	float btnW;
	float btnY;

	boolean flgRight = false;

	/**
	 * landscape is set in the constructor and by updatePosition. It chooses where the value, yaku
	 * and guide labels are placed.
	 */
	boolean landscape;

    Image imgBackPocket;
	Image imgBackCoin1;
	Image imgBackCoin2;

	Image imgBackRight1;
	Image imgBackRight2;

    Image imgBackRight1B;
    Image imgBackRight2B;

    Image imgBackMenu;
    TextManager txtMgr;

    String strYaku;
    String strAfterBetTouchOk;

    ImageButton btnClear;
    ImageButton btnStand;
    ImageButton btnHit;
	ImageButton btnOk;
    ImageButton btnBack;
    ImageButton btnMenu;


    float btnRightHF;

    CoinButton buttons[] = new CoinButton[units.length];

	/**
	 * These fields hold the pocket, the cap on the bet and the current bet; maxBetLimit - totalBet
	 * is the room that decides coin availability.
	 */
	long pocketValue;
	long maxBetLimit;
	long totalBet;

	Label lblPocket;
	Label lblLimit;
	Label lblTotal;

	Label lblTitlePocket;
	Label lblTitleLimit;
	Label lblTitleTotal;
    Label lblYaku;
    Label lblGuide;

	/**
	 * These hold the last arguments given to showHitOrStand so that updatePosition can replay it.
	 * They are cleared by clearState and by a snapped hide.
	 */
	List<Fuda> listFuda=null;
	int betVal=0;
}
