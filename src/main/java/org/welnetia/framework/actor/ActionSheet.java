/*
 * Shows a singleton bottom sheet: a dimming mask plus a panel of buttons that slides up from below
 * the stage, with a cancel button always first and item buttons stacked above it. Callers get the
 * instance, add items, and call show; adding the sheet to a stage triggers setStage, which lays
 * out the panel and runs the slide-in. Any tap on the mask, the cancel button or an item disables
 * input, fades the mask, slides the panel back down and removes the sheet. Removal clears the
 * singleton, so the next getInstance builds a fresh sheet with no items.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import org.welnetia.framework.FontManager;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class ActionSheet extends BaseGroup {

	private Group group;
	private Array<String> itemArray = new Array<String>();
	private TextButton cancel;
	private Image maskImage;
	private OnItemSelectListener listener;
	/**
	 * Cleared in setStage when the sheet leaves its stage, so each shown sheet is used for only
	 * one show.
	 */
	private static ActionSheet instance;
	/**
	 * Read when a button is created and again in setStage to size the panel, so set it before
	 * adding items.
	 */
	private int itemHeight = 45;
	private int margin = 2;
	private float animationInterval = 0.1f;

	private ActionSheet() {
		// Stays off until the slide-in finishes, so taps during the animation are ignored.
		setTouchable(Touchable.disabled);
		maskImage = UIFactory.getMaskImage(0.6f);
		addChild(maskImage, "maskImage","");

		group = new Group();
		group.setSize(getWidth() - 40, 35);
		group.setX(20);
		cancel = new TextButton("Cancel", FontManager.FontConfig.config1(),
				new TextureRegionDrawable(new TextureRegion(
						UIFactory.getPointTexture())));
		cancel.setSize(group.getWidth(), itemHeight);
		cancel.setAlpha(0.8f);
		// The listener is told at once, while the slide-out still runs and before the sheet is
		// removed.
		cancel.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setTouchable(Touchable.disabled);
				maskImage.addAction(Actions.fadeOut(animationInterval));
				group.addAction(Actions.sequence(
						Actions.moveBy(0, -group.getHeight(), animationInterval), 
						Actions.run(new Runnable() {
							
							@Override
							public void run() {
								remove();
							}
						})));
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		// Added before any item, so the cancel button is child 0; setStage and the item indexes
		// rely on this.
		group.addActor(cancel);

		addActor(group);

		// Tapping the dimmed area outside the panel behaves exactly like the cancel button.
		maskImage.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setTouchable(Touchable.disabled);
				maskImage.addAction(Actions.fadeOut(animationInterval));
				group.addAction(Actions.sequence(
						Actions.moveBy(0, -group.getHeight(), animationInterval), 
						Actions.run(new Runnable() {
							
							@Override
							public void run() {
								remove();
							}
						})));
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	public static ActionSheet getInstance() {
		if (instance == null) {
			instance = new ActionSheet();
		}
		return instance;
	}

	/**
	 * Adds the sheet only if it is not already on a stage, so repeated calls do not redo the
	 * layout or the slide-in.
	 */
	public void show(Stage stage) {
		if (instance.getStage() == null) {
			stage.addActor(instance);
		}
	}

	public void setItemHeight(int height) {
		itemHeight = height;
	}

	public void setItemMargin(int margin) {
		this.margin = margin;
	}

	public void setAnimationInterval(float time) {
		animationInterval = time;
	}

	public void setCancelText(String text) {
		if (text == null || text.equals("")) {
			text = "Cancel";
		}
		if (!text.equals(cancel.getText())) {
			cancel.setText(text);
		}
	}

	/**
	 * Null, empty and duplicate texts (compared with equals) are ignored.
	 */
	public void addItem(final String text) {
		if (text != null && !text.equals("")) 
		if (!itemArray.contains(text, false)) {
			itemArray.add(text);
			final TextButton button = new TextButton(text, FontManager.FontConfig.config1(),
					new TextureRegionDrawable(new TextureRegion(
							UIFactory.getPointTexture())));
			button.setSize(group.getWidth(), itemHeight);
			button.setAlpha(0.8f);
			button.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					setTouchable(Touchable.disabled);
					maskImage.addAction(Actions.fadeOut(animationInterval));
					group.addAction(Actions.sequence(
							Actions.moveBy(0, -group.getHeight(), animationInterval), 
							Actions.run(new Runnable() {
								
								@Override
								public void run() {
									remove();
								}
							})));
					if (listener != null) {
						// The index counts the cancel button at 0, so the first added item reports
						// 1.
						listener.onItemSelected(group.getChildren().indexOf(button, true), text);
					}
				}
			});
			group.addActor(button);
		}
	}

	@Override
	protected void setStage(final Stage stage) {
		super.setStage(stage);
		if (stage != null) {
			SnapshotArray<Actor> children = group.getChildren();
			Actor cancel = children.get(0);
			int itemCount = children.size - 1;
			// Total height is all rows plus a 10-unit gap above cancel plus margins between items;
			// with height 45, margin 2, cancel and two items: 45*3 + 10 + 2*2 = 149.
			int height = itemHeight * children.size + 10 + margin * itemCount;
			group.setHeight(height);
			// Starts the panel fully below the bottom edge, so moving it up by its height brings
			// it into view.
			group.setPosition(20, -height);
			cancel.setPosition(0, 0);
			// Items stack from just above the gap; in the example the first item sits at y 55 and
			// the second at 55 + 45 + 2 = 102.
			height = (int) (cancel.getHeight() + 10);
			for (int i = 1; i < children.size; i++) {
				children.get(i).setY(height);
				height = (int) (children.get(i).getHeight() + margin + height);
			}
			// Blocks input to the whole stage during the slide-in; both the root and the sheet are
			// re-enabled when it ends.
			stage.getRoot().setTouchable(Touchable.disabled);
			maskImage.addAction(Actions.alpha(0.6f, animationInterval));
			group.addAction(Actions.sequence(
					Actions.moveBy(0, group.getHeight(), animationInterval), 
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							stage.getRoot().setTouchable(Touchable.enabled);
							setTouchable(Touchable.enabled);
						}
					})));
		} else {
			// Null stage means the sheet was removed, so the next getInstance creates a new one.
			instance = null;
		}
	}

	public void setOnItemSelectedListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

}
