/*
 * Lays out and animates a group of card images for one Direction: KO stacks cards downward, OYA
 * and YOKO place them in a row, and YAMA piles them almost on top of each other. Each add wraps a
 * Fuda in a FudaImage, places it by the running step count, optionally flies it face down from
 * fromPos (set through setFromPosition) and later flips it with OpenAction, then resizes the group
 * and adds to the running number total. The number label and YakuImage are created only for KO and
 * OYA, and the bet label only for KO, so setNumber, showYaku and setScore depend on those
 * directions. reset sends the cards to a point and, once its delay has passed, clearFuda removes
 * them and zeroes step, number and score.
 */
package com.zaltalio.oichokabu.stage.parts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.zaltalio.baseframe.TextureManager;
import com.zaltalio.baseframe.parts.ActionUtil;
import com.zaltalio.oichokabu.OichokabuResource;
import com.zaltalio.oichokabu.simulation.Fuda;
import com.zaltalio.oichokabu.simulation.Yaku;

import java.util.ArrayList;
import java.util.List;

public class FudaGroup extends Group {

	public static final boolean D = false;
	public static final String TAG = "FudaGroup";

	public enum Direction {
		YAMA, KO, OYA, YOKO
	}

	private Direction direction;
	Fuda.MODE fudaMode;

	private float space = 10;
	private int step;
	private int score;
	private int number;
	private boolean showNum;
	private boolean focused;
	private boolean fixed;
	private float fromScale;
	private Vector2 fromPos;

	private Label.LabelStyle numStyle;
	private Label lblNum;
	private YakuImage yakuImage;

	private Label.LabelStyle betStyle;
	private Label lblBet;

	public FudaGroup(Direction d, Fuda.MODE mode) {
		direction = d;
		fudaMode = mode;
		score = 0;
		step = 0;
		fromScale = 1.0f;
		fromPos = new Vector2();
		showNum = true;
		fixed = false;

		if (d == Direction.KO || d == Direction.OYA) {
			BitmapFont fntS = TextureManager.getInstance().getFont(81001);
			numStyle = new Label.LabelStyle(fntS, Color.WHITE);
			lblNum = new Label("0", numStyle);
			lblNum.setPosition(0, 160);
			lblNum.setVisible(false);
			addActor(lblNum);

			yakuImage = new YakuImage();
			addActor(yakuImage);
		}

		if (d == Direction.KO) {
			BitmapFont fnt = TextureManager.getInstance().getFont(81002);
			betStyle = new Label.LabelStyle(fnt, OichokabuResource.COLOR_BET);
			lblBet = new Label("0", betStyle);
			lblBet.setAlignment(Align.center);
			lblBet.setVisible(false);
			lblBet.setPosition(62, 140);
			addActor(lblBet);
		}
	}

	public FudaGroup(Fuda.MODE mode) {
		this(Direction.KO, mode);
	}

	public void setFromPosition(Vector2 pos) {
		setFromPosition(pos, 1.0f, true);
	}

	/**
	 * With convert true, pos is read in the parent's coordinates and turned into this group's
	 * local ones; with false, the caller's vector object itself is stored, so later changes to it
	 * also move the start point.
	 */
	public void setFromPosition(Vector2 pos, float scale, boolean convert) {
		if (convert) {
			fromPos = parentToLocalCoordinates(pos);
		} else {
			fromPos = pos;
		}
		fromScale = scale;
	}

	/**
	 * A time of -1 means no animation: the card is placed face up at once and pos is never read.
	 */
	public void add(Fuda fuda) {
		add(fuda, null, -1);
	}

	public void add(Fuda fuda, float time) {
		add(fuda, fromPos, time);
	}

	public void add(Fuda fuda, Vector2 pos, float time) {
		fuda.mode = fudaMode;
		FudaImage fudaImg = new FudaImage(fuda);
		Vector2 to = null;
		// KO: the second card (step 1) sits at x 0 and the others at half a card width; y drops by
		// step * (space + half height), e.g. height 100 and space 10 put step 2 at y -120. OYA
		// uses a fixed 23 gap and YOKO uses space.
		if (direction == Direction.KO) {
			float fuda_h = fudaImg.getHeight() * 0.5f;
			float fuda_w = 0;
			if (step != 1) {
				fuda_w = fudaImg.getWidth() * 0.5f;
			}
			to = new Vector2(fuda_w, step * (space + fuda_h) * -1);
		} else if (direction == Direction.OYA) {
			to = new Vector2(step * (fudaImg.getWidth() + 23), 0);
		} else if (direction == Direction.YOKO) {
			to = new Vector2(step * (fudaImg.getWidth() + space), 0);
		} else {
			to = new Vector2(0, 0);
		}

		addActor(fudaImg);
		if (time < 0) {
			// no animation: place face up at the final position
			fudaImg.ura = false;
			fudaImg.setPosition(to.x, to.y);
		} else {
			// Animated cards start face down at pos, scaled by fromScale, and after waiting time
			// they grow to scale 1 while moving to their slot over time2 seconds.
			fudaImg.ura = true;
			fudaImg.setPosition(pos.x, pos.y);
			fudaImg.setScale(fromScale);
			float time2 = 0.2f;
			// The shownumr and shownuml flags are set only on animated adds, never on instant
			// placement.
			if (showNum) {
				fudaImg.shownumr = true;
				// The KO second card also gets shownuml.
				if (direction == Direction.KO && step == 1) {
					fudaImg.shownuml = true;
				}
			}

			// Each deck card is shifted 1.05 units per step on both axes so the pile looks
			// stacked; this sequence never turns deck cards face up.
			if (direction == Direction.YAMA) {
				float offset = 1.05f * step;

				fudaImg.addAction(Actions.sequence(
						Actions.delay(time),
						ActionUtil.playSound(20010),
						Actions.parallel(
								Actions.scaleTo(1.0f, 1.0f, time2),
								Actions.moveTo(to.x + offset, to.y + offset,
										time2, Interpolation.exp5Out))));

			} else if (direction == Direction.OYA) {
				// The dealer's first card stays face down after arriving; every later one is
				// flipped by open() at the end of its move.
				if (step == 0) {
					fudaImg.addAction(Actions.sequence(
							Actions.delay(time),
							ActionUtil.playSound(20010),
							Actions.parallel(Actions.scaleTo(1.0f, 1.0f, time2),
									Actions.moveTo(to.x, to.y, time2,
											Interpolation.exp5Out))));
				} else {
					fudaImg.addAction(Actions.sequence(
							Actions.delay(time),
							ActionUtil.playSound(20010),
							Actions.parallel(Actions.scaleTo(1.0f, 1.0f, time2),
									Actions.moveTo(to.x, to.y, time2,
											Interpolation.exp5Out)), open()));
				}
			} else if (direction == Direction.YOKO) {
				// YOKO plays no deal sound and uses a sharper easing curve than the other
				// directions.
				fudaImg.addAction(Actions.sequence(
						Actions.delay(time),
						Actions.parallel(Actions.scaleTo(1.0f, 1.0f, time2),
								Actions.moveTo(to.x, to.y, time2,
										Interpolation.exp10Out)), open()));

			} else {
				// KO keeps its second card face down; all other KO cards open once they land.
				if (step == 1) {
					fudaImg.addAction(Actions.sequence(
							Actions.delay(time),
							ActionUtil.playSound(20010),
							Actions.parallel(Actions.scaleTo(1.0f, 1.0f, time2),
									Actions.moveTo(to.x, to.y, time2,
											Interpolation.exp5Out))));
				} else {

					fudaImg.addAction(Actions.sequence(
							Actions.delay(time),
							ActionUtil.playSound(20010),
							Actions.parallel(Actions.scaleTo(1.0f, 1.0f, time2),
									Actions.moveTo(to.x, to.y, time2,
											Interpolation.exp5Out)), open()));
				}
			}
		}

		// Adds fuda.number + 1 per card, e.g. cards with number 2 and 6 give 3 + 7 = 10, which
		// setNumber shows as 0.
		number += fuda.number + 1;
		step++;

		// Called after the increment, so step equals the number of cards already added.
		updateSize(step, fudaImg);

		if (direction == Direction.KO) {
			setNumber(number);
		}
	}

	private void updateSize(int step, FudaImage fuda) {

		// spaceL is the total gap between step cards, e.g. three KO cards of height 100 with space
		// 10 make the group 320 high.
		float spaceL = space * (step - 1);
		if (direction == Direction.KO) {
			setWidth(fuda.getWidth());
			setHeight(fuda.getHeight() * step + spaceL);
		} else if (direction == Direction.OYA || direction == Direction.YOKO) {
			setWidth(fuda.getWidth() * step + spaceL);
			setHeight(fuda.getHeight());
		} else {
			setWidth(fuda.getWidth());
			setHeight(fuda.getHeight());
		}
	}

	private Action open() {
		return new FudaGroup.OpenAction();
	}

	/**
	 * Runs for a single frame: it flips its actor face up when that actor is a FudaImage and
	 * returns true so the sequence moves on.
	 */
	public class OpenAction extends Action {

		@Override
		public boolean act(float delta) {
			if (actor instanceof FudaImage) {
				((FudaImage) actor).ura = false;
			}
			return true;
		}
	}

	public void setSpace(int space) {
		this.space = space;
	}

	public boolean isFocused() {
		return focused;
	}

	public void focused(boolean flg) {
		focused = flg;

		SnapshotArray<Actor> list = getChildren();
		for (int i = 0; i < list.size; i++) {
			// The exact-class test skips the labels and yakuImage, and would also skip any
			// FudaImage subclass.
			if (list.get(i).getClass() == FudaImage.class) {
				FudaImage img = (FudaImage) list.get(i);
				img.focus = flg;
			}
		}
	}

	/**
	 * Touchability and the card shadow are switched together, so a shadowed group is also one the
	 * player can touch.
	 */
	public void selectable(boolean flg) {
		if (flg) {
			setTouchable(Touchable.enabled);
		} else {
			setTouchable(Touchable.disabled);
		}
		setShadow(flg);
	}

	public void setShadow(boolean flg) {
		SnapshotArray<Actor> list = getChildren();
		for (int i = 0; i < list.size; i++) {
			if (list.get(i).getClass() == FudaImage.class) {
				FudaImage img = (FudaImage) list.get(i);
				img.shadow = flg;
			}
		}
	}

	public void openAllFuda() {
		SnapshotArray<Actor> list = getChildren();
		for (int i = 0; i < list.size; i++) {
			if (list.get(i).getClass() == FudaImage.class) {
				FudaImage img = (FudaImage) list.get(i);
				img.ura = false;
			}
		}
	}

	public int getNumber() {
		return number;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFix(boolean flg) {
		fixed = flg;
	}

	public List<Fuda> getFudaList() {

		List<Fuda> fudalist = new ArrayList<Fuda>();

		SnapshotArray<Actor> list = getChildren();
		for (int i = 0; i < list.size; i++) {
			if (list.get(i).getClass() == FudaImage.class) {
				FudaImage img = (FudaImage) list.get(i);
				fudalist.add(img.getFuda());
			}
		}
		return fudalist;
	}

	public int getStep() {
		return step;
	}

	/**
	 * Cards move over 80% of time so they arrive before clearFuda runs at the full delay.
	 */
	public void reset(Vector2 pos, float time) {
		float d = time * 0.8f;

		// Turns pos into local coordinates by undoing position and scale only, e.g. a group at x
		// 100 with scale 2 and pos.x 300 gives x 100.
		float x = (pos.x - this.getX()) / this.getScaleX();
		float y = (pos.y - this.getY()) / this.getScaleY();
		SnapshotArray<Actor> list = getChildren();
		for (int i = 0; i < list.size; i++) {
			if (list.get(i).getClass() == FudaImage.class) {
				FudaImage img = (FudaImage) list.get(i);
				img.addAction(Actions.moveTo(x, y, d, Interpolation.exp10In));

			}
		}

		if (direction == Direction.KO || direction == Direction.OYA) {
			yakuImage.reset();
		}

		this.addAction(Actions.sequence(Actions.delay(time), clearAction()));

	}

	/**
	 * Resets the counters and labels so the next add starts again at step 0 with a total of 0.
	 */
	private void clearFuda() {
		if (direction == Direction.KO || direction == Direction.OYA) {
			lblNum.setText("0");
			lblNum.setVisible(false);
		}
		if (direction == Direction.KO) {
			lblBet.setText("0");
			lblBet.setVisible(false);
		}

		step = 0;
		number = 0;
		score = 0;
		focused = false;
		fixed = false;

		// Removal is queued as an action on each card rather than done inside this loop over
		// getChildren.
		SnapshotArray<Actor> list = getChildren();
		for (int i = 0; i < list.size; i++) {
			if (list.get(i).getClass() == FudaImage.class) {
				FudaImage img = (FudaImage) list.get(i);
				img.addAction(ActionUtil.remove());
			}
		}

		// The empty group falls back to a fixed 70 by 100 size until the next add recomputes it.
		this.setSize(70, 100);
	}

	private Action clearAction() {
		return new Action() {
			@Override
			public boolean act(float delta) {
				clearFuda();
				return true;
			}
		};
	}

	/**
	 * Runs after the count-up animation; by then setScore has already stored the new score, so
	 * this checks the final value and hides the bet label when it is zero.
	 */
	private Action checkVisible() {
		return new Action() {
			@Override
			public boolean act(float delta) {
				if (score == 0) {
					lblBet.setVisible(false);
				} else {
					if (!lblBet.isVisible()) {
						lblBet.setVisible(true);
					}
				}
				return true;
			}
		};
	}

	/**
	 * Needs lblNum, which exists only for KO and OYA; e.g. a total of 23 shows 3.
	 */
	public void setNumber(int num) {
		// 1の位のみ表示
		int val = num % 10;
		lblNum.setText(String.format("%d", val));
	}

	/**
	 * Clearing pending actions stops an earlier count-up, so the new one runs from the last stored
	 * score to newScore; when both are zero, the label is just hidden.
	 */
	public void setScore(int newScore) {
		lblBet.clearActions();
		if (score == 0 && newScore == 0) {
			lblBet.setVisible(false);
		} else {
			lblBet.addAction(Actions.sequence(ActionUtil.score(score, newScore,
					0.2f), checkVisible()));
		}

		score = newScore;
	}

	public void showYaku(Yaku yaku, boolean ko, boolean win, boolean bet, float time) {
		// Brings the yaku image to the front so it draws above cards added after it.
		yakuImage.toFront();
		yakuImage.showYaku(yaku, ko, win, bet, time);
	}

	public void showNum(boolean flg) {
		showNum = flg;
	}

	/**
	 * Moves each card down by the group's y plus 200 over time, then runs action once that delay
	 * has passed.
	 */
	public void hideFuda(float time, SequenceAction action) {
		float baseY = this.getY() + 200;

		SnapshotArray<Actor> list = getChildren();
		for (int i = 0; i < list.size; i++) {
			if (list.get(i).getClass() == FudaImage.class) {
				FudaImage img = (FudaImage) list.get(i);

				float x = img.getX();
				float y = img.getY() - baseY;

				img.addAction(Actions.moveTo(x, y, time, Interpolation.exp10In));

			}
		}

		addAction(Actions.sequence(Actions.delay(time), action));
	}

	public void showFuda(float time) {
		// Adds back the same offset as hideFuda, so calling it while the group's y is unchanged
		// returns the cards to where they were.
		float baseY = this.getY() + 200;

		SnapshotArray<Actor> list = getChildren();
		for (int i = 0; i < list.size; i++) {
			if (list.get(i).getClass() == FudaImage.class) {
				FudaImage img = (FudaImage) list.get(i);

				float x = img.getX();
				float y = img.getY() + baseY;

				img.addAction(Actions.moveTo(x, y, time, Interpolation.exp10In));

			}
		}
	}
}
