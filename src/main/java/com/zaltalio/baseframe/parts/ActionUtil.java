/*
 * Factory methods for scene2d actions used by stages: instant actions that notify the game or play
 * a sound, timed actions that fade music, blink actors, type text into a Label or count a score
 * up, and thin wrappers over Actions. The text and score actions must be attached to a Label,
 * since they cast their target.
 */
package com.zaltalio.baseframe.parts;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zaltalio.baseframe.GameState;
import com.zaltalio.baseframe.SoundManager;

/**
 * よく使うアクションの生成
 */
public class ActionUtil {
	/**
	 * イベントIDをゲームへ渡す
	 */
	public static Action event(final int id) {
		// An instant action: it calls the game's receive once and returns true, so it finishes in
		// the same frame. GameState.setGame must have run first.
		return new Action() {
			@Override
			public boolean act(float delta) {
				GameState.getInstance().getGame().receive(id, null);
				return true;
			}
		};
	}

	public static Action eventDelayed(int id, float delay) {
		return Actions.sequence(Actions.delay(delay), event(id));
	}

	/**
	 * BGMを音量0から volume まで time 秒かけて上げる
	 */
	public static Action fadeInMusic(final float volume, float time) {
		return new TemporalAction(time) {
			@Override
			protected void begin() {
				// The volume drops to 0 before starting, so a track that is not yet playing begins
				// silent, and one already playing restarts its fade from silence.
				SoundManager.getInstance().setMusicVolume(0f);
				SoundManager.getInstance().startMusic();
			}

			@Override
			protected void update(float percent) {
				// Example: with volume 0.8, halfway through the fade gives 0.4.
				SoundManager.getInstance().setMusicVolume(volume * percent);
			}
		};
	}

	/**
	 * 消えて現れるのを count 回(最後は表示された状態で終わる)
	 */
	public static Action blink(int count, float time) {
		// Each round takes 2*time, so the whole blink lasts count*2*time seconds; an int first
		// argument selects this overload, and a float selects the endless one.
		return Actions.repeat(count, Actions.sequence(Actions.fadeOut(time), Actions.fadeIn(time)));
	}

	/**
	 * wait 秒おきに time 秒かけて消えて現れるのを繰り返す
	 */
	public static Action blink(float wait, float time) {
		// Fading out and in share time between them, so each cycle lasts wait+time seconds.
		return Actions.forever(Actions.sequence(Actions.delay(wait),
				Actions.fadeOut(time * 0.5f), Actions.fadeIn(time * 0.5f)));
	}

	public static Action delayVisible(float delay, boolean visible) {
		return Actions.sequence(Actions.delay(delay), Actions.visible(visible));
	}

	/**
	 * ラベルに1文字 interval ミリ秒で文字を打ち出し、打ち終わってから wait 秒待つ
	 */
	public static Action textAnim(final String text, final int interval, float wait) {
		// The duration is the length times interval in milliseconds: "HELLO" at 100 ms lasts 0.5
		// s, and at percent 0.5 Math.round(2.5)=3 shows "HEL".
		return Actions.sequence(new TemporalAction(text.length() * interval / 1000f) {
			@Override
			protected void update(float percent) {
				((Label) target).setText(text.substring(0, Math.round(text.length() * percent)));
			}
		}, Actions.delay(wait));
	}

	public static Action playSound(final int id) {
		return new Action() {
			@Override
			public boolean act(float delta) {
				SoundManager.getInstance().play(id);
				return true;
			}
		};
	}

	/**
	 * 今の大きさから scale へ戻す
	 */
	public static Action zoomBack(float scale, float time) {
		// pow2Out changes the scale quickly at first and settles at the end.
		return Actions.scaleTo(scale, scale, time, Interpolation.pow2Out);
	}

	/**
	 * ラベルの数字を from から to まで数え上げる
	 */
	public static Action score(int from, int to, float time) {
		// Widens to long and delegates.
		return score2(from, to, time);
	}

	/**
	 * Example from 0 to 1000: halfway shows 500, and the end shows 1000 with the default locale's
	 * grouping separator, such as "1,000"; %,3d also pads short numbers to three characters.
	 */
	public static Action score2(final long from, final long to, float time) {
		return new TemporalAction(time) {
			@Override
			protected void update(float percent) {
				((Label) target).setText(String.format("%,3d", from + Math.round((to - from) * (double) percent)));
			}
		};
	}

	public static Action remove() {
		return Actions.removeActor();
	}
}
