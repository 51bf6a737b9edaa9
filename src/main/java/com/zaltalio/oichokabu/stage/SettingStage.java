/*
 * Builds a settings screen on a libGDX stage and keeps an in-memory settings object in step with
 * what the user picks. initialize loads the stored settings and lays out labelled rows of toggle
 * buttons inside a vertically scrolling table. It then checks the buttons that match the loaded
 * values and attaches one shared click listener to every button. That listener finds which button
 * was pressed, checks it, unchecks its siblings and writes the matching field. Sound and music
 * choices reach SoundManager at once, and the first card-type row releases unused card textures.
 * Nothing is saved until Back is pressed, which persists the settings, blocks later clicks through
 * doneflg and queues a delayed action.
 */
package com.zaltalio.oichokabu.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.SoundManager;
import com.zaltalio.baseframe.StageManager;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.baseframe.parts.Background;
import com.zaltalio.oichokabu.OichokabuGame;
import com.zaltalio.oichokabu.OichokabuSettingInfo;
import com.zaltalio.oichokabu.OichokabuSettings;
import com.zaltalio.oichokabu.stage.parts.MenuButton;

/**
 * The whole screen is built in initialize; the orientation callbacks only refit the background.
 */
public class SettingStage extends BaseStage{

    private static final String TAG = "SettingStage";

    /**
     * Translucent gradient background; it is the only actor resized when the orientation changes.
     */
    Background bg;

    Image imgBackground;
    MenuButton btnBack;

    /**
     * Each pair or trio of toggle buttons acts as a radio set: the click listener, not a
     * ButtonGroup, keeps exactly one of each set checked.
     */
    TextButton btnRound5;
    TextButton btnRound10;
    TextButton btnFuda1;
    TextButton btnFuda2;
    TextButton btnFuda3;
    TextButton btnAutoHitAri;
    TextButton btnAutoHitNashi;

    TextButton btnScreenAuto;
    TextButton btnScreenPort;
    TextButton btnScreenLand;

    TextButton btnSEAri;
    TextButton btnSENashi;
    TextButton btnBGMAri;
    TextButton btnBGMNashi;

    TextButton btnFudaKabu;
    TextButton btnFudaHana;
    TextButton btnFudaTrump;

    TextButton btnAutoSignAri;
    TextButton btnAutoSignNashi;

    /**
     * Loaded in initialize and edited in place by every click; edits reach storage only through
     * saveSettings when Back is pressed.
     */
    OichokabuSettings setting;
    ClickListener clickListener;
    /**
     * Set once Back is pressed so later clicks, including their click sound, are ignored;
     * initialize clears it.
     */
    boolean doneflg;

    public SettingStage(StageManager manager) {
        super(manager);
    }

    @Override
    public void initialize() {
        // Cleared on each initialize so clicks are accepted again even if Back was pressed before.
        doneflg = false;
        OichokabuGame game = (OichokabuGame)GameState.getInstance().getGame();
        OichokabuSettingInfo settingInfo = game.getSettingInfo();
        // Settings are loaded fresh on every initialize; the cast relies on loadSettings returning
        // an OichokabuSettings.
        setting = (OichokabuSettings)settingInfo.loadSettings();

        this.bg = new Background(this);
        this.bg.setGradation(3);
        this.bg.setColor(1, 1, 1, 0.7f);
        this.addActor(bg);

        String ttlTitle = getString("Setting");
        // Row titles get a leading space as a small indent; the On, Off and option captions do
        // not.
        String ttlRound = " "+getString("Rounds");
        String ttlSe = " "+getString("SoundEffect");
        String ttlBgm = " "+getString("BGM");
        String ttlOn = getString("On");
        String ttlOff = getString("Off");
        String ttlFudaType = " "+getString("FudaType");
        String ttlKabu = getString("KabuFuda");
        String ttlHanafuda = getString("HanaFuda");
        String ttlTrump = getString("PlayingCard");
        String ttlAutoHit = " "+getString("AutoHit");
        String ttlAutoHitDescription = getString("AutoHitDescription");
        String ttlAutoSignIn = " "+getString("Auto SignIn");
        String ttlScreenMode = " "+getString("ScreenMode");
        String ttlScreenAuto = getString("ScreenAuto");
        String ttlScreenPortrait = getString("ScreenPortrait");
        String ttlScreenLandscape = getString("ScreenLandscape");
        String ttlScreenModeInfo = getString("ScreenModeInfo");
        String ttlBack = getString("Back");

        Skin uiskin = getSkin(80001);
        BitmapFont fnt = getFont(81002);
        BitmapFont fntS = getFont(81001);

        Table tbl = new Table();

        TextButton.TextButtonStyle tglStyle = uiskin.get("toggle", TextButton.TextButtonStyle.class);
        // The copy is taken before either font is set. The default toggle style then gets the
        // larger font and the copy gets the smaller one, which only the three screen-mode buttons
        // use.
        TextButton.TextButtonStyle tglStyle2 = new TextButton.TextButtonStyle(tglStyle);
        tglStyle.font = fnt;
        tglStyle2.font = fntS;
        Label.LabelStyle lstyle1 = new Label.LabelStyle(fnt, Color.WHITE);
        Label.LabelStyle lstyle2 = new Label.LabelStyle(fnt, Color.WHITE);
        Label.LabelStyle lstyle3 = new Label.LabelStyle(fntS, Color.WHITE);

        btnBack = new MenuButton(ttlBack);
        btnBack.setPosition(12, 16);

        btnRound5 = new TextButton("5", tglStyle);
        btnRound10 = new TextButton("10", tglStyle);
        btnRound5.setWidth(124);
        btnRound10.setWidth(124);
        // Buttons sit side by side with an 8 pixel gap: 5 at x 10, and 10 at x 10+124+8 = 142.
        float pad = 8;
        btnRound5.setX(10);
        btnRound10.setX(btnRound5.getX() + btnRound5.getWidth() + pad);
        Group grpButtons = new Group();
        grpButtons.addActor(btnRound5);
        grpButtons.addActor(btnRound10);
        // A plain Group does not lay out its children, so its size is set by hand for the table
        // cell to use: width 142+124+8 = 274, with the height taken from one button since both
        // share the style.
        grpButtons.setWidth(btnRound10.getX() + btnRound10.getWidth() + pad);
        grpButtons.setHeight(btnRound10.getHeight());

        btnFuda1 = new TextButton(ttlKabu, tglStyle);
        btnFuda2 = new TextButton(ttlHanafuda, tglStyle);
        btnFuda3 = new TextButton(ttlTrump, tglStyle);
        btnFuda1.setWidth(80);
        btnFuda2.setWidth(80);
        btnFuda3.setWidth(88);
        // Same chaining: x 10, 98 and 186, giving a group width of 186+88+8 = 282; the trump
        // button is 8 pixels wider than the other two.
        btnFuda1.setX(10);
        btnFuda2.setX(btnFuda1.getX() + btnFuda1.getWidth() + pad);
        btnFuda3.setX(btnFuda2.getX() + btnFuda2.getWidth() + pad);
        Group grpFudas = new Group();
        grpFudas.addActor(btnFuda1);
        grpFudas.addActor(btnFuda2);
        grpFudas.addActor(btnFuda3);
        grpFudas.setWidth(btnFuda3.getX() + btnFuda3.getWidth() + pad);
        grpFudas.setHeight(btnFuda3.getHeight());


        // On/Off pairs use the default style and get their 115 width from the table cells they are
        // added to.
        this.btnAutoHitAri = new TextButton(ttlOn, tglStyle);
        btnAutoHitNashi = new TextButton(ttlOff, tglStyle);
        btnSEAri = new TextButton(ttlOn, tglStyle);
        btnSENashi = new TextButton(ttlOff, tglStyle);
        btnBGMAri = new TextButton(ttlOn, tglStyle);
        btnBGMNashi = new TextButton(ttlOff, tglStyle);
        btnFudaKabu = new TextButton(" A ", tglStyle);
        btnFudaHana = new TextButton(" B ", tglStyle);
        btnFudaTrump = new TextButton(" C ", tglStyle);
        btnAutoSignAri = new TextButton(ttlOn, tglStyle);
        btnAutoSignNashi = new TextButton(ttlOff, tglStyle);

        btnScreenAuto = new TextButton(ttlScreenAuto, tglStyle2);
        btnScreenPort = new TextButton(ttlScreenPortrait, tglStyle2);
        btnScreenLand = new TextButton(ttlScreenLandscape, tglStyle2);
        btnScreenAuto.setSize(55, 52);
        btnScreenPort.setSize(82, 52);
        btnScreenLand.setSize(82, 52);
        // Chained with a 5 pixel gap at x 5, 65 and 152, making the group 152+82+5 = 239 wide and
        // 52 high.
        btnScreenAuto.setX(5);
        btnScreenPort.setX(btnScreenAuto.getX() + btnScreenAuto.getWidth() + 5);
        btnScreenLand.setX(btnScreenPort.getX() + btnScreenPort.getWidth() + 5);

        Group grpButtonsScreen = new Group();
        grpButtonsScreen.addActor(btnScreenAuto);
        grpButtonsScreen.addActor(btnScreenPort);
        grpButtonsScreen.addActor(btnScreenLand);
        grpButtonsScreen.setWidth(btnScreenLand.getX() + btnScreenLand.getWidth() + 5);
        grpButtonsScreen.setHeight(btnScreenLand.getHeight());

        // tbl is the outer full-screen layout; table holds the setting rows and sits inside the
        // scroll pane.
        this.addActor(tbl);
        Table table = new Table();

        ScrollPane scroll = new ScrollPane(table, uiskin);
        scroll.setColor(1, 1, 1, 0.85f);

        tbl.setFillParent(true);
        // The inner table uses three columns: a left-aligned title, then either two 115-wide
        // buttons or a button group spanning both button columns.
        table.add(new Label(ttlRound, lstyle2)).left().padRight(10);
        table.add(grpButtons).colspan(2);
        table.row();
        table.add(new Label(ttlFudaType, lstyle2)).left().padRight(10);
        table.add(grpFudas).colspan(2);
        table.row();
        table.add(new Label(ttlAutoHit, lstyle2)).left().padRight(10);
        table.add(btnAutoHitAri).width(115).pad(6);
        table.add(btnAutoHitNashi).width(115);
        table.row();

        // Description lines span all three columns and align right, under the row they explain.
        table.add(new Label(ttlAutoHitDescription, lstyle3)).colspan(3).right();
        table.row();
        table.add(new Label(ttlScreenMode, lstyle2)).left().padRight(10);
        table.add(grpButtonsScreen).colspan(2).pad(4);
        table.row();

        table.add(new Label(ttlScreenModeInfo, lstyle3)).colspan(3).right();

        table.row();

        table.add(new Label(ttlSe, lstyle2)).left().padRight(10);
        table.add(btnSEAri).width(115).pad(6);
        table.add(btnSENashi).width(115);
        table.row();
        table.add(new Label(ttlBgm, lstyle2)).left().padRight(10);
        table.add(btnBGMAri).width(115).pad(6);
        table.add(btnBGMNashi).width(115);
        table.row();

        table.add(new Label(ttlAutoSignIn, lstyle2)).left().padRight(10);
        table.add(btnAutoSignAri).width(115).pad(6);
        table.add(btnAutoSignNashi).width(115);

        // Outer layout from top to bottom: a 70-high empty spacer, the title, the scroll pane
        // taking all remaining space, and a 64-high empty row.
        tbl.add().height(70).left().colspan(2).pad(10);
        tbl.row();

        tbl.add(new Label(ttlTitle, lstyle1)).height(30).left().colspan(2).pad(10);
        tbl.row();
        tbl.add(scroll).expand().fill();
        tbl.row();
        tbl.add().height(64);

        // Clamping keeps the scroll amount within the content, and only vertical scrolling is
        // allowed, so the rows never shift sideways.
        scroll.setClamp(true);
        scroll.setScrollingDisabled(true, false);

        // At y 16 and 48 high the Back button ends at y 64, inside the 64-high empty row under the
        // scroll pane.
        this.btnBack.setSize(96, 48);
        this.addActor(btnBack);

        // The listener must exist before the addListener calls below, which all add this same
        // instance.
        initClickListener();

        btnRound5.addListener(clickListener);
        btnRound10.addListener(clickListener);
        btnFuda1.addListener(clickListener);
        btnFuda2.addListener(clickListener);
        btnFuda3.addListener(clickListener);
        btnAutoHitAri.addListener(clickListener);
        btnAutoHitNashi.addListener(clickListener);

        btnScreenAuto.addListener(clickListener);
        btnScreenPort.addListener(clickListener);
        btnScreenLand.addListener(clickListener);

        btnSEAri.addListener(clickListener);
        btnSENashi.addListener(clickListener);
        btnBGMAri.addListener(clickListener);
        btnBGMNashi.addListener(clickListener);

        btnFudaKabu.addListener(clickListener);
        btnFudaHana.addListener(clickListener);
        btnFudaTrump.addListener(clickListener);

        btnAutoSignAri.addListener(clickListener);
        btnAutoSignNashi.addListener(clickListener);

        btnBack.addListener(clickListener);

        // Only a round count of exactly 5 checks the 5 button; any other stored value shows 10
        // checked.
        if(setting.getGameRound() == 5) btnRound5.setChecked(true);
        else btnRound10.setChecked(true);

        // A fudaType other than hanafuda or trump falls back to the first button.
        if(setting.fudaType == OichokabuSettingInfo.FUDA_TYPE_TRUMP) this.btnFuda3.setChecked(true);
        else if(setting.fudaType == OichokabuSettingInfo.FUDA_TYPE_HANA) this.btnFuda2.setChecked(true);
        else this.btnFuda1.setChecked(true);

        if(setting.autoHit) this.btnAutoHitAri.setChecked(true);
        else this.btnAutoHitNashi.setChecked(true);

        // Each orientation value is tested on its own, so a value outside 0 to 2 leaves no
        // screen-mode button checked.
        if(setting.orientationType == 0) this.btnScreenAuto.setChecked(true);
        if(setting.orientationType == 1) this.btnScreenPort.setChecked(true);
        if(setting.orientationType == 2) this.btnScreenLand.setChecked(true);

        if(setting.soundEnabled) this.btnSEAri.setChecked(true);
        else this.btnSENashi.setChecked(true);

        if(setting.bgmEnabled) this.btnBGMAri.setChecked(true);
        else this.btnBGMNashi.setChecked(true);

        // In this second card-type set, any type that is neither kabu nor hana checks the trump
        // button.
        if(setting.fudaType == OichokabuSettingInfo.FUDA_TYPE_KABU) this.btnFudaKabu.setChecked(true);
        else if(setting.fudaType == OichokabuSettingInfo.FUDA_TYPE_HANA) this.btnFudaHana.setChecked(true);
        else this.btnFudaTrump.setChecked(true);

        if(setting.autoSignIn) this.btnAutoSignAri.setChecked(true);
        else this.btnAutoSignNashi.setChecked(true);

    }

    private void initClickListener(){
        // One listener serves all buttons. event.getListenerActor returns the button the listener
        // is attached to, not the label inside it that was hit, so the equals chain can match on
        // the button fields.
        clickListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // After Back is pressed nothing below runs, not even the click sound.
                if(!SettingStage.this.doneflg){
                    SettingStage.this.playSound(20000);
                    Actor listenerActor = event.getListenerActor();

                    // Each branch checks the pressed button and unchecks its siblings explicitly.
                    // Button flips its own checked state on click before this listener runs, so
                    // without setChecked(true) a second press on the selected option would leave
                    // the whole set unchecked.
                    if(listenerActor.equals(btnRound5)){
                        btnRound5.setChecked(true);
                        btnRound10.setChecked(false);
                        // Writes the field directly, while initialize reads the round count
                        // through getGameRound.
                        setting.gameRounds = 5;

                    }else if(listenerActor.equals(btnRound10)){
                        btnRound5.setChecked(false);
                        btnRound10.setChecked(true);
                        setting.gameRounds = 10;

                    }else if(listenerActor.equals(btnFuda1)){
                        btnFuda1.setChecked(true);
                        btnFuda2.setChecked(false);
                        btnFuda3.setChecked(false);
                        setting.fudaType = OichokabuSettingInfo.FUDA_TYPE_KABU;
                        // reloadFuda is called after fudaType is updated because it decides what
                        // to release from the new value.
                        reloadFuda();

                    }else if(listenerActor.equals(btnFuda2)){
                        btnFuda1.setChecked(false);
                        btnFuda2.setChecked(true);
                        btnFuda3.setChecked(false);
                        setting.fudaType = OichokabuSettingInfo.FUDA_TYPE_HANA;
                        reloadFuda();

                    }else if(listenerActor.equals(btnFuda3)){
                        btnFuda1.setChecked(false);
                        btnFuda2.setChecked(false);
                        btnFuda3.setChecked(true);
                        setting.fudaType = OichokabuSettingInfo.FUDA_TYPE_TRUMP;
                        reloadFuda();

                    }else if(listenerActor.equals(btnAutoHitAri)){
                        SettingStage.this.btnAutoHitAri.setChecked(true);
                        SettingStage.this.btnAutoHitNashi.setChecked(false);
                        setting.autoHit = true;

                    }else if(listenerActor.equals(btnAutoHitNashi)){
                        SettingStage.this.btnAutoHitAri.setChecked(false);
                        SettingStage.this.btnAutoHitNashi.setChecked(true);
                        setting.autoHit = false;

                    }else if(listenerActor.equals(btnScreenAuto)){
                        SettingStage.this.btnScreenAuto.setChecked(true);
                        SettingStage.this.btnScreenPort.setChecked(false);
                        SettingStage.this.btnScreenLand.setChecked(false);
                        setting.orientationType = 0;

                    }else if(listenerActor.equals(btnScreenPort)){
                        SettingStage.this.btnScreenAuto.setChecked(false);
                        SettingStage.this.btnScreenPort.setChecked(true);
                        SettingStage.this.btnScreenLand.setChecked(false);
                        setting.orientationType = 1;

                    }else if(listenerActor.equals(btnScreenLand)){
                        SettingStage.this.btnScreenAuto.setChecked(false);
                        SettingStage.this.btnScreenPort.setChecked(false);
                        SettingStage.this.btnScreenLand.setChecked(true);
                        setting.orientationType = 2;

                    }else if(listenerActor.equals(btnSEAri)){
                        // Sound changes reach SoundManager immediately, not only when the settings
                        // are saved.
                        SettingStage.this.btnSEAri.setChecked(true);
                        SettingStage.this.btnSENashi.setChecked(false);
                        setting.soundEnabled = true;
                        SoundManager.getInstance().setSoundOff(false);

                    }else if(listenerActor.equals(btnSENashi)){
                        SettingStage.this.btnSEAri.setChecked(false);
                        SettingStage.this.btnSENashi.setChecked(true);
                        setting.soundEnabled = false;
                        SoundManager.getInstance().setSoundOff(true);

                    }else if(listenerActor.equals(btnBGMAri)){
                        SettingStage.this.btnBGMAri.setChecked(true);
                        SettingStage.this.btnBGMNashi.setChecked(false);
                        setting.bgmEnabled = true;
                        SoundManager.getInstance().setMusicOff(false);
                        // Music is marked on before startMusic is called.
                        SoundManager.getInstance().startMusic();

                    }else if(listenerActor.equals(btnBGMNashi)){
                        SettingStage.this.btnBGMAri.setChecked(false);
                        SettingStage.this.btnBGMNashi.setChecked(true);
                        // Music is marked off first, and pauseMusic is only called when music is
                        // actually playing.
                        SoundManager.getInstance().setMusicOff(true);
                        if(SoundManager.getInstance().isPlayingMusic()){
                            SoundManager.getInstance().pauseMusic();
                        }
                        setting.bgmEnabled = false;

                    }else if(listenerActor.equals(btnFudaKabu)){
                        // These branches change fudaType without releasing any textures.
                        SettingStage.this.btnFudaKabu.setChecked(true);
                        SettingStage.this.btnFudaHana.setChecked(false);
                        SettingStage.this.btnFudaTrump.setChecked(false);
                        setting.fudaType = OichokabuSettingInfo.FUDA_TYPE_KABU;

                    }else if(listenerActor.equals(btnFudaHana)){
                        SettingStage.this.btnFudaKabu.setChecked(false);
                        SettingStage.this.btnFudaHana.setChecked(true);
                        SettingStage.this.btnFudaTrump.setChecked(false);
                        setting.fudaType = OichokabuSettingInfo.FUDA_TYPE_HANA;

                    }else if(listenerActor.equals(btnFudaTrump)){
                        SettingStage.this.btnFudaKabu.setChecked(false);
                        SettingStage.this.btnFudaHana.setChecked(false);
                        SettingStage.this.btnFudaTrump.setChecked(true);
                        setting.fudaType = OichokabuSettingInfo.FUDA_TYPE_TRUMP;

                    }else if(listenerActor.equals(btnAutoSignAri)){
                        SettingStage.this.btnAutoSignAri.setChecked(true);
                        SettingStage.this.btnAutoSignNashi.setChecked(false);
                        setting.autoSignIn = true;

                    }else if(listenerActor.equals(btnAutoSignNashi)){
                        SettingStage.this.btnAutoSignAri.setChecked(false);
                        SettingStage.this.btnAutoSignNashi.setChecked(true);
                        setting.autoSignIn = false;

                    }else if(listenerActor.equals(btnBack)){
                        // Set first so a second quick press cannot save twice or queue a second
                        // action.
                        doneflg = true;
                        OichokabuGame game = (OichokabuGame)GameState.getInstance().getGame();
                        OichokabuSettingInfo settingInfo = game.getSettingInfo();
                        // Every edit made on this screen is written here in one call.
                        settingInfo.saveSettings(setting);
                        // The delayed event is queued only after the save returns.
                        SettingStage.this.addAction(ActionUtil.eventDelayed(4, 0.1f));
                    }

                }
            }
        };
    }

    // Releases the card textures that the selected fuda type does not use
    private void reloadFuda(){
        // Example: choosing hanafuda releases 10010 and 10020 and keeps 10000; the texture for the
        // chosen type is never released here.
        if(setting.fudaType != OichokabuSettingInfo.FUDA_TYPE_KABU) TextureManager.getInstance().release(10010);
        if(setting.fudaType != OichokabuSettingInfo.FUDA_TYPE_HANA) TextureManager.getInstance().release(10000);
        if(setting.fudaType != OichokabuSettingInfo.FUDA_TYPE_TRUMP) TextureManager.getInstance().release(10020);
    }

    /**
     * Only the background needs refitting; the table fills its parent and the Back button keeps
     * its fixed position.
     */
    private void updatePosition(){
        bg.resize();
    }

    @Override
    protected void landScapePosition() {
        updatePosition();
    }

    @Override
    protected void portraitPosition() {
        updatePosition();
    }
}
