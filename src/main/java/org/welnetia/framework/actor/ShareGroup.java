/*
 * A single shared bottom sheet of share items that appears over a dimming mask. Items are laid out
 * in rows of itemCount equal cells. When the sheet is put on a stage it pads the last row with
 * blank cells, sets its height to one quarter of the group height per row, and slides up from
 * below the bottom edge. A tap on the mask or on an item slides it back down, removes it and
 * reports onCancel or onItemSelected. setStage(null) drops the singleton, so the next getInstance
 * builds a fresh one.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class ShareGroup extends BaseGroup {

	private Image maskImage;
	private float animationTime = 0.1f;
	/**
	 * Cells per row. Each cell is getWidth() / itemCount wide.
	 */
	private int itemCount = 6;

	private Group group;
	private OnItemSelectListener onItemSelectListener;
	private static ShareGroup instance;
	private Array<String> itemName = new Array<String>();

	/**
	 * The group starts untouchable and is enabled only once the slide-in ends. The sheet begins
	 * one quarter of the group height tall, placed just below the bottom edge.
	 */
	private ShareGroup() {

		setTouchable(Touchable.disabled);
		maskImage = UIFactory.getMaskImage(0.6f);
		addChild(maskImage, "maskImage", "");
		maskImage.setTouchable(Touchable.enabled);
		maskImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Blocks further taps during the slide-out.
				ShareGroup.this.setTouchable(Touchable.disabled);
				maskImage.addAction(Actions.fadeOut(animationTime));
				group.addAction(Actions.sequence(
						Actions.moveBy(0, -group.getHeight(), animationTime),
						Actions.run(new Runnable() {
							public void run() {
								remove();
							}
						})));

				if (onItemSelectListener != null) {
					onItemSelectListener.onCancel();
				}
			}
		});

		group = new Group();
		group.setSize(getWidth(), getHeight() / 4f);
		group.setPosition(0, -group.getHeight());
		addActor(group);
	}

	public static ShareGroup getInstance() {

		if (instance == null) {
			instance = new ShareGroup();
		}

		return instance;
	}

	/**
	 * Adds the shared instance only when it is not already on a stage, so repeated calls do
	 * nothing.
	 */
	public void show(Stage stage) {
		if (instance.getStage() == null) {
			stage.addActor(instance);
		}
	}

	public void setAnimationInterval(float time) {
		this.animationTime = time;
	}

	public void setOnItemSelectedListener(OnItemSelectListener listener) {
		this.onItemSelectListener = listener;
	}

	/**
	 * 
	 * @param name
	 *            组件名称，返回的是this.itemName中对应的索引
	 */
	public void addItem(final String name, String imagePath) {

		// Names are compared with equals, and a repeated name is ignored.
		if(itemName.contains(name, false)){
			return;
		}
		
		itemName.add(name);

		final TextOutButton button = new TextOutButton(name, UIFactory.getTextureRegionDrawable(imagePath));
		button.setSize(getWidth() / itemCount, group.getHeight());

		if (group.getChildren().size == 0) {
			button.setPosition(0, 0);
		} else {
			// When the current row is full, every existing cell moves up one row height and the
			// new cell starts a bottom row at 0,0. Example: with 6 per row, the 7th item pushes
			// the first six up. setStage lays all cells out again in any case.
			if (group.getChildren().size % itemCount == 0) {

				for (int i = 0; i < group.getChildren().size; i++) {
					Actor actor = group.getChildren().get(i);
					actor.setY(actor.getHeight() + actor.getY());
				}

				button.setPosition(0, 0);

			} else {
				Actor lastActor = group.getChildren().get(group.getChildren().size - 1);
				button.setPosition(lastActor.getX() + lastActor.getWidth(), 0);
			}
		}

		group.addActor(button);

		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				ShareGroup.this.setTouchable(Touchable.disabled);
				maskImage.addAction(Actions.fadeOut(animationTime));
				group.addAction(Actions.sequence(
						Actions.moveBy(0, -group.getHeight(), animationTime),
						Actions.run(new Runnable() {
							public void run() {
								remove();
							}
						})));

				if (onItemSelectListener != null) {
					// The index is the button's position among the group's children, and name is
					// the one given to addItem.
					onItemSelectListener.onItemSelected(group.getChildren().indexOf(button, true), name);
				}
			}
		});
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);

		if (stage != null) {

			// Input on the whole stage stays off until the slide-in finishes.
			stage.getRoot().setTouchable(Touchable.disabled);

			// fill the last row with blank cells
			while (group.getChildren().size % itemCount != 0 && group.getChildren().size % itemCount < itemCount) {

				Image pointImage = UIFactory.getPointImage();
				pointImage.setColor(0.98f, 0.98f, 0.98f, 1.0f);
				pointImage.setSize(group.getWidth() / itemCount, group.getHeight());
				Actor lastActor = group.getChildren().get(group.getChildren().size - 1);
				pointImage.setPosition(lastActor.getX() + lastActor.getWidth(), 0);
				group.addActor(pointImage);
			}

			// The row count is rounded up. 12 cells give 2 rows, each one quarter of the group
			// height.
			group.setHeight((group.getChildren().size % itemCount == 0 ? group.getChildren().size/itemCount : group.getChildren().size/itemCount+1)*(getHeight()/4f));
			group.setPosition(0, -group.getHeight());

			// The first cell goes to the top-left. Each row start sits one cell height below the
			// cell itemCount places before it. Other cells follow the previous cell on the same
			// row.
			for (int i = 0; i < group.getChildren().size; i++) {
				if (i == 0) {
					group.getChildren().get(i).setPosition(0, group.getHeight() - group.getChildren().get(i).getHeight());
				} else if (i % itemCount == 0) {
					group.getChildren().get(i)
							.setPosition(0, group.getChildren().get(i - itemCount).getY() - group.getChildren().get(i).getHeight());
				} else {
					group.getChildren().get(i).setPosition(
							group.getChildren().get(i - 1).getX() + group.getChildren().get(i - 1).getWidth(),
							group.getChildren().get(i - 1).getY());
				}
			}

			maskImage.addAction(Actions.alpha(0.6f, animationTime));
			group.addAction(Actions.sequence(
					Actions.moveBy(0, group.getHeight(), animationTime),
					Actions.run(new Runnable() {
						public void run() {
							stage.getRoot().setTouchable(Touchable.enabled);
							ShareGroup.this.setTouchable(Touchable.enabled);
						}
					})));
		}else{
			instance = null;
		}
	}

}
