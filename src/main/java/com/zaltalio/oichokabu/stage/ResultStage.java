/*
 * Shows saved results: the total battle count and the high scores for 5-round and 10-round games,
 * read once when initialize runs. A full-screen table stacks a spacer, a title and a vertically
 * scrolling inner table of figures, with a Back button drawn over the bottom margin. The shared
 * click listener plays the click sound and, for Back, posts event 4 after 0.2 seconds.
 */
package com.zaltalio.oichokabu.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zaltalio.baseframe.BaseStage;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.StageManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.baseframe.parts.Background;
import com.zaltalio.oichokabu.GameResult;
import com.zaltalio.oichokabu.OichokabuGame;
import com.zaltalio.oichokabu.OichokabuSettingInfo;
import com.zaltalio.oichokabu.stage.parts.MenuButton;

public class ResultStage extends BaseStage {
	private static final String TAG = "ResultStage";

	Background bg;

    Image imgBackground;

	MenuButton btnBack;

	ClickListener clickListener;
	GameResult gameResult;

	public ResultStage(StageManager sm) {
		super(sm);
	}

	@Override
	public void initialize() {

		OichokabuGame game=(OichokabuGame)GameState.getInstance().getGame();
        OichokabuSettingInfo set=game.getSettingInfo();
        gameResult=set.loadResults();
		//保存されていたリスコアを読み込み


		clickListener= new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				playSound(20000);
				if(event.getListenerActor().equals(btnBack)){
					addAction(
							ActionUtil.eventDelayed(4, 0.2f));
				}
			}
		};

		
		final String ttlTitle = getString("Result");
		final String ttlBattles = getString("Battles");
		final String ttlTotal = getString("Total");
		final String ttlBack = getString("Back");
		String ttlHighscore= getString("High Score");
		String ttl5Round = getString("5 Rounds");
		String ttl10Round = getString("10 Rounds");
		
		
		
		bg = new Background(this);
		bg.setGradation(3);
		bg.setColor(1, 1, 1, 0.7f);
		addActor(bg);
		
		Skin uiskin =getSkin(80001);

		//フォント読み込み
		BitmapFont fnt=getFont(81002);
		BitmapFont fntS=getFont(81001);
		
		Table tbl1 =  new Table();

		Label.LabelStyle lstyle1 = new Label.LabelStyle(fnt, Color.WHITE);
		Label.LabelStyle lstyle1S = new Label.LabelStyle(fntS, Color.WHITE);
		
		
		btnBack= new MenuButton(ttlBack);
		btnBack.setSize(96, 52);
		btnBack.setPosition(4, 8);
		btnBack.addListener(clickListener);
		

		Table table = new Table();
		table.setFillParent(true);

		// Horizontal scrolling is off and vertical stays on, and clamping keeps the scroll
		// position within the content's bounds.
		ScrollPane scroll = new ScrollPane(tbl1,uiskin);
		scroll.setColor(1, 1, 1, 0.85f);
		scroll.setClamp(true);
		scroll.setScrollingDisabled(true, false);

		addActor(table);

		// expand().fill() gives the scroll pane all height left after the 70 px top spacer, the
		// title and the 64 px bottom row; the Back button at y 8 with height 52 ends at 60, inside
		// that bottom margin.
		table.add().padLeft(12).height(70).left().bottom();	table.row();
		table.add(new Label(ttlTitle,lstyle1)).padLeft(12).height(36).left().bottom();	table.row();   //タイトル
		table.add(scroll).expand().fill();	table.row();
		table.add().height(64);

		tbl1.add(); tbl1.add(new Label(ttlBattles,lstyle1)).right().pad(2); tbl1.add();tbl1.row();
		// The %5d format pads the value to width 5, so 42 becomes "   42".
		tbl1.add(new Label(ttlTotal,lstyle1)).left().padLeft(8); tbl1.add(new Label(String.format("%5d", gameResult.totalGame),lstyle1)).right();
		tbl1.row();

		tbl1.add().height(45);
		tbl1.row();
		// Spanning six columns lets the heading cover the width of the score rows below, which
		// split their cells 3 and 3.
		tbl1.add(new Label(ttlHighscore,lstyle1)).left().colspan(6).bottom();

		tbl1.row();
		tbl1.add(new Label(ttl5Round,lstyle1)).left().pad(8).height(36).colspan(3);
		// %,3d groups thousands and pads to width 3: 1234 shows as "1,234" and 7 as "  7".
		tbl1.add(new Label(String.format("%,3d", gameResult.highestWin5Rounds),lstyle1)).right().pad(8).colspan(3);

		tbl1.row();
		tbl1.add(new Label(ttl10Round,lstyle1)).left().pad(8).height(36).colspan(3);
		tbl1.add(new Label(String.format("%,3d", gameResult.highestWin10Rounds),lstyle1)).right().pad(8).colspan(3);

		tbl1.row();


		addActor(btnBack);


	}


	@Override
	public void resume() {
		super.resume();
	}
	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resize() {
		// The table follows the stage through setFillParent, but the background must be resized
		// explicitly.
		super.resize();
		bg.resize();
	}
}
