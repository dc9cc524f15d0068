/*
 * A floating ball that the user can drag, which snaps to a side of the stage when released and,
 * when tapped, opens a row of tool items beside it over a translucent mask. The ball's listener
 * records the press point, moves the ball by each drag step while it stays inside the group, and
 * on release animates it to the left or right stage edge, depending on which half its x lies in.
 * It also stores that target in the shared static lastX/lastY. A release near the press point
 * toggles the toolbar. Tapping the mask, or dragging more than 15 units away, closes it. ToolBar
 * lays its items out after a background and reports picks or cancels to the listener.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;

import org.welnetia.framework.FontManager;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class PopupGroup extends BaseGroup {

	/**
	 * Static, so every instance shares these. They are written on each release with the snap
	 * target.
	 */
	public static float lastX;
	public static float lastY;
	private float targetX;
	private float targetY;
	/**
	 * Duration in seconds of the snap to the side. setMoveInterval changes it.
	 */
	private float moveTime = 0.1f;

	private TextButton ballButton;
	private ToolBar toolBar;
	private Image mask;

	public PopupGroup(Drawable ball, Drawable backDrawable) {
		toolBar = new ToolBar(backDrawable);
		ballButton = new TextButton(ball);
		init();
	}

	public PopupGroup(Drawable ball, String path, Rectangle rectangle) {
		toolBar = new ToolBar(path, rectangle);
		ballButton = new TextButton(ball);
		init();
	}

	public PopupGroup(String text, FontManager.FontConfig config, Drawable ball) {
		toolBar = new ToolBar();
		ballButton = new TextButton(text, config, ball);
		init();
	}

	public PopupGroup(String text, FontManager.FontConfig config, Drawable ball, String path, Rectangle rectangle) {
		toolBar = new ToolBar(path, rectangle);
		ballButton = new TextButton(text, config, ball);
		init();
	}

	/**
	 * Needs toolBar and ballButton set by the constructor. The mask is added first and the ball
	 * last, so the ball draws on top and the mask sits beneath both, where it catches taps
	 * anywhere else. The mask starts at alpha 0.
	 */
	private void init() {
		mask = UIFactory.getMaskImage(0f);
		addActor(mask);
		mask.setVisible(false);
		addActor(toolBar);
		toolBar.setVisible(false);

		ballButton.setBright(false);
		ballButton.setAlpha(1f);
		// Must come before any addItem, because ToolBar sizes itself from this actor's width.
		setBallActor(ballButton);
		addActor(ballButton);

		// The alpha is reset to 0 so that the next open fades in from transparent to 0.3.
		mask.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				mask.setVisible(false);
				toolBar.hide();
				mask.addAction(Actions.alpha(0f, 0.2f));
			}
		});

		ballButton.addListener(new ClickListener() {

			// firstX/firstY hold the press point in stage coordinates, for the tap and drag tests.
			// tempX/tempY hold the previous drag point, for the per-event deltas.
			float firstX;
			float firstY;
			float tempX;
			float tempY;

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				firstX = event.getStageX();
				firstY = event.getStageY();

				tempX = firstX;
				tempY = firstY;

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);

				float currentX = event.getStageX();
				float currentY = event.getStageY();

				float realX = currentX - tempX;
				float realY = currentY - tempY;

				tempX = currentX;
				tempY = currentY;

				float minX = 0;
				float maxX = getWidth() - ballButton.getWidth();
				float minY = 0;
				float maxY = getHeight() - ballButton.getHeight();

				// A step is applied only if it keeps the ball strictly inside the bounds.
				// Otherwise the whole step is dropped, not clamped. Example: with width 480 and
				// ball 60, maxX is 420; a ball at 415 dragged +10 would reach 425, so it stays at
				// 415.
				if (ballButton.getX() + realX < maxX && ballButton.getX() + realX > minX && ballButton.getY() + realY < maxY
						&& ballButton.getY() + realY > minY) {
					ballButton.setPosition(ballButton.getX() + realX, ballButton.getY() + realY);
				}

				// Once the pointer has moved more than 15 units from the press point, an open
				// toolbar closes at once, without animation.
				if ((Math.abs(currentX - firstX) > 15f || Math.abs(currentY - firstY) > 15f) && mask.isVisible()) {
					mask.setVisible(false);
					toolBar.hideFast();
				}

			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				super.touchUp(event, x, y, pointer, button);

				// Example: with StageWidth 480 and ball width 60, a ball at x 300 (more than 240)
				// snaps to 420. Input on the whole stage root stays disabled until the run action
				// that follows moveTo re-enables it.
				if (ballButton.getX() > GameManager.StageWidth / 2) {
					getStage().getRoot().setTouchable(Touchable.disabled);
					targetX = GameManager.StageWidth - ballButton.getWidth();
					targetY = ballButton.getY();
				} else {
					getStage().getRoot().setTouchable(Touchable.disabled);
					targetX = 0;
					targetY = ballButton.getY();
				}

				ballButton.addAction(Actions.sequence(
						Actions.moveTo(targetX, targetY, moveTime),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								getStage().getRoot().setTouchable(Touchable.enabled);
							}
						})));

				// Recorded as soon as the move starts, before it has finished.
				lastX = targetX;
				lastY = targetY;

				float endX = event.getStageX();
				float endY = event.getStageY();

				// A release within 15 units of the press point on both axes counts as a tap, the
				// same distance past which a drag closes the toolbar.
				if (Math.abs(endX - firstX) <= 15 && Math.abs(endY - firstY) <= 15) {
					if (!mask.isVisible()) {
						mask.setVisible(true);

						// On the right side the toolbar ends 10 units inside the ball's left edge.
						// On the left it starts 10 units inside the ball's right edge. In both
						// cases it is centred vertically on the ball. Example: a ball at 0 with
						// width 60 gives a toolbar x of 50.
						if (ballButton.getX() > GameManager.StageWidth / 2) {
							toolBar.setToolPosition(targetX - toolBar.getWidth() + 10f, ballButton.getY() + ballButton.getHeight() / 2 - toolBar.getHeight()
									/ 2);
						} else {
							toolBar.setToolPosition(targetX + ballButton.getWidth() - 10f, ballButton.getY() + ballButton.getHeight() / 2
									- toolBar.getHeight() / 2);
						}

						toolBar.show();
						// The mask fades to 0.3 alpha over 0.2 s.
						mask.addAction(Actions.alpha(0.3f, 0.2f));
					} else {
						mask.setVisible(false);
						toolBar.hide();
						mask.addAction(Actions.alpha(0f, 0.2f));
					}
				}
			}
		});
	}

	public void setTextOffset(float x, float y) {
		ballButton.setTextOffset(x, y);
	}

	public void setBallPosition(float x, float y) {
		if (ballButton != null) {
			ballButton.setPosition(x, y);
		}
	}

	/**
	 * Closes the toolbar without animation. ToolBar.hideFast fires the listener's onCancel.
	 */
	public void hideFast() {
		mask.setVisible(false);
		toolBar.hideFast();
	}

	public ToolBar getToolBar() {
		return toolBar;
	}

	public TextButton getBallActor() {
		return ballButton;
	}

	public void setOnItemSelectedListener(OnItemSelectListener listener) {
		toolBar.setOnItemSelectedListener(listener);
	}

	public void setMoveInterval(float time) {
		this.moveTime = time;
	}

	/**
	 * Tints the whole toolbar, not only its background image.
	 */
	@Override
	public void setBackgroundColor(Color color) {
		toolBar.setColor(color);
	}

	public void addItem(String atlas, String name) {
		toolBar.addItem(atlas, name);
	}

	public void addItem(String imagePath) {
		toolBar.addItem(imagePath);
	}

	public void addItem(Button item) {
		toolBar.addItem(item);
	}

	public void setBallActor(Actor ball) {
		toolBar.setBallActor(ball);
	}

	/**
	 * Child 0 of group is always the background and the items follow it. Opening and closing scale
	 * group on x between 0 and 1. The click handler also hides the outer mask.
	 */
	public class ToolBar extends BaseGroup {

		private Image background;
		private Group group;
		private OnItemSelectListener listener;
		private Actor ballActor;
		private float toolX;
		private float toolY;
		/**
		 * Gap in units between items and after the last one.
		 */
		private int margin = 1;
		private float animationInterval = 0.1f;

		public ToolBar() {

			background = new Image();
			group = new Group();
			group.addActor(background);
			addActor(group);
		}

		public ToolBar(Drawable drawable) {
			background = new Image(drawable);
			group = new Group();
			group.addActor(background);
			addActor(group);
		}

		public ToolBar(String backPath, Rectangle rectangle) {
			this(UIFactory.getNinePatchDrawable(backPath, rectangle));
		}

		public void setBallActor(Actor ballActor) {
			this.ballActor = ballActor;
		}

		public void setAnimationInterval(float time) {
			this.animationInterval = time;
		}

		@Override
		public void setBackgroundColor(Color color) {
			background.setColor(color);
		}

		public void setBackgroundColor(float r, float g, float b, float a) {
			background.setColor(r, g, b, a);
		}

		public void setOnItemSelectedListener(OnItemSelectListener listener) {
			this.listener = listener;
		}

		public void addItem(String atlas, String name) {
			addItem(new Button(UIFactory.getTextureRegionDrawable(atlas, name)));
		}

		public void addItem(String imagePath) {
			addItem(new Button(UIFactory.getTextureRegionDrawable(imagePath)));
		}

		/**
		 * An item already in the group, by identity, is ignored. ballActor must be set before this
		 * is called, because the size below reads its width.
		 */
		public void addItem(Button item) {

			if (group.getChildren().contains(item, true)) {
				return;
			}

			// The reported index counts the background as child 0, so the first item reports 1. No
			// name is passed.
			item.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					group.addAction(Actions.sequence(
							Actions.scaleTo(0, 1, animationInterval),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									setVisible(false);
									mask.setVisible(false);
									if (listener != null) {
										listener.onItemSelected(group.getChildren().indexOf(item, true), null);
									}
								}
							})));
				}
			});

			group.addActor(item);

			// The width is each item's width plus margin, with one more margin at the end, plus
			// the ball width. The height is the tallest item. Example: items 40 and 50 with margin
			// 1 give 41 + 51 + 1 = 93, and with a ball of 60 the toolbar is 153 wide.
			SnapshotArray<Actor> children = group.getChildren();

			float width = 0f;
			float height = 0f;

			// child 0 is the background, so items start at index 1
			for (int i = 1; i < children.size; i++) {
				if (children.get(i).getHeight() > height) {
					height = children.get(i).getHeight();
				}
				width = width + children.get(i).getWidth() + margin;
			}

			width += margin;

			background.setSize(ballActor.getWidth() + width, height);
			group.setSize(ballActor.getWidth() + width, height);
			setSize(ballActor.getWidth() + width, height);
		}

		public void setMargin(int margin) {
			this.margin = margin;
		}

		public void setToolPosition(float x, float y) {
			this.toolX = x;
			this.toolY = y;
		}

		/**
		 * Opens toward the side with more room. leftX is the space left of toolX and rightX the
		 * space to the right of the toolbar. The background is shifted by three quarters of the
		 * ball width, so part of it tucks behind the ball.
		 */
		public void show() {
			setVisible(true);
			group.setScale(0f, 1f);

			float leftX = toolX;
			float rightX = getParent().getWidth() - toolX - getWidth();

			if (leftX < rightX) {
				group.setOrigin(Align.left);
				background.setX(-ballActor.getWidth() / 4f * 3f);
			} else {
				group.setOrigin(Align.right);
				background.setX(ballActor.getWidth() / 4f * 3f);
			}

			group.setPosition(toolX, toolY);
			SnapshotArray<Actor> children = group.getChildren();

			for (int i = 1; i < children.size; i++) {

				Actor child = children.get(i);

				// The first item is centred vertically on the background. When opening rightward
				// it is placed one ball width past the background's start. Each later item sits
				// margin units right of the previous one, at the same y.
				if (i == 1) {
					if (leftX < rightX) {
						child.setPosition(background.getX() + ballActor.getWidth(), background.getHeight() / 2 - child.getHeight() / 2);
					} else {
						child.setPosition(background.getX(), background.getHeight() / 2 - child.getHeight() / 2);
					}
				} else {
					float x = children.get(i - 1).getX();
					float currentRight = children.get(i - 1).getWidth() + x;
					child.setPosition(margin + currentRight, children.get(i - 1).getY());
				}
			}

			group.addAction(Actions.scaleTo(1f, 1f, animationInterval));
		}

		/**
		 * Collapses to zero width, then hides the toolbar and reports onCancel. show resets the
		 * scale before the next open.
		 */
		public void hide() {
			group.addAction(Actions.sequence(
					Actions.scaleTo(0, 1, animationInterval),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							setVisible(false);
							if (listener != null) {
								listener.onCancel();
							}
						}
					})));
		}

		/**
		 * Leaves group's scale as it is. show sets it again.
		 */
		public void hideFast() {
			setVisible(false);

			if (listener != null) {
				listener.onCancel();
			}
		}

	}

}
