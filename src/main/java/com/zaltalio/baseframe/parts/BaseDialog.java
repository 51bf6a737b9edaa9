/*
 * Base for dialogs placed on a BaseStage, with shared helpers that slide a dialog down from above
 * the stage to its centre, slide it back up and hide it, or resize and recentre it. Subclasses
 * implement show and hide, usually through these helpers, and report user choices through the
 * event listener with their tag.
 */
package com.zaltalio.baseframe.parts;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.zaltalio.baseframe.BaseStage;

/**
 * ステージに置くダイアログの基底クラス
 * showVSlide で上から中央へ滑り込み、hideVSlide で上へ抜けて消える。
 */
public abstract class BaseDialog extends Dialog {
	private static final float SLIDE_TIME = 0.3f;

	public interface DialogEventListener {
		public void event(int id, String data);
	}

	protected BaseStage stage;
	protected String tag;
	protected DialogEventListener listener;
	/**
	 * Becomes true only when the slide-in finishes and false as soon as hiding starts, so it stays
	 * false while either slide runs.
	 */
	protected boolean opendFlg;

	public BaseDialog(BaseStage stage, String title, Skin skin, String tag) {
		super(title, skin);
		this.stage = stage;
		this.tag = tag;
	}

	public void setEventListener(DialogEventListener listener) {
		this.listener = listener;
	}

	public abstract void show();

	@Override
	public abstract void hide();

	public boolean isOpend() {
		return opendFlg;
	}

	public static void showVSlide(BaseDialog dialog) {
		BaseStage stage = dialog.stage;
		// Example: on an 800x480 stage, a 400x200 dialog is centred at (200, 140).
		float x = (stage.getWidth() - dialog.getWidth()) * 0.5f;
		float y = (stage.getHeight() - dialog.getHeight()) * 0.5f;
		// Clearing running actions stops a half-finished hide from hiding the dialog after it has
		// slid in.
		dialog.clearActions();
		// Starts just above the top edge, outside the visible world.
		dialog.setPosition(x, stage.getHeight());
		dialog.setVisible(true);
		// 滑り込み終了で開いたとみなす
		dialog.addAction(Actions.sequence(Actions.moveTo(x, y, SLIDE_TIME, Interpolation.exp5Out),
				Actions.run(() -> dialog.opendFlg = true)));
	}

	public static void hideVSlide(final BaseDialog dialog) {
		dialog.opendFlg = false;
		dialog.clearActions();
		// Keeps x and slides up until the bottom edge reaches the top of the stage, then hides the
		// dialog.
		dialog.addAction(Actions.sequence(
				Actions.moveTo(dialog.getX(), dialog.stage.getHeight(), SLIDE_TIME, Interpolation.exp5In),
				Actions.visible(false)));
	}

	public static void resize(BaseDialog dialog, float width, float height) {
		dialog.setSize(width, height);
		// Recentres with the new size, using the same formula as showVSlide.
		dialog.setPosition((dialog.stage.getWidth() - width) * 0.5f, (dialog.stage.getHeight() - height) * 0.5f);
	}
}
