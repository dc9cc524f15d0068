/*
 * Keeps one scene2d stage with a scaling viewport and three layer groups (single, multi, system
 * announce), and shows, finds and removes windows on them. A window is an AbstractGroup subclass,
 * built by reflection or passed in. It goes into the single layer, which is emptied first so it
 * holds the latest window, or into the multi layer, which allows one window per class. Show and
 * remove can play an Actions-based transition, then run a callback. A "top window" is a root child
 * named "waitingStage". init must run before the other methods, since they use the stage and
 * groups it creates; render drives actions and drawing, and resize recomputes the on-screen
 * rectangle.
 */
package org.welnetia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.velvaro.box.actor.BoxBaseStage;

import org.welnetia.framework.ui.AbstractGroup;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.BaseStage;

public class UIManager {
    /**
     * Tag passed to Logger.error for the duplicate and not-found messages below.
     */
    private static final String TAG = UIManager.class.getName();

    /**
     * Created once by init and null until then; every method that touches the stage or the layer
     * groups needs init to have run.
     */
    private static BoxBaseStage stage = null;
    /**
     * Virtual stage size used for the viewport, the transition start and end offsets, and resize's
     * aspect ratio.
     */
    public static float StageWidth = 1136, StageHeight = 640;
    public static float cutWidth, cutHeight;
    /**
     * On-screen pixel area of the virtual stage, rewritten by resize; before any resize it equals
     * the virtual size at the origin.
     */
    public static Rectangle rectangle = new Rectangle(0, 0, StageWidth, StageHeight);
    private static BaseGroup singleGroup, multiGroup, systemAnnounce;
    /**
     * Duration in seconds of every transition. It is read when each action is built, so changing
     * it doesn't affect animations already running.
     */
    private static float transitionTime = 0.3f;

    /**
     * All members are static, so no instance is ever made.
     */
    private UIManager() {
    }

    /**
     * The null check makes repeated calls do nothing, so the layers are built only once.
     */
    public static void init() {
        if (stage == null) {
            // Scaling.fillY scales the virtual stage until its height fills the screen height,
            // keeping the aspect ratio.
            stage = new BoxBaseStage(new ScalingViewport(Scaling.fillY, StageWidth, StageHeight));

            // The root is sized from GameManager's stage size, not from this class's StageWidth
            // and StageHeight fields.
            stage.getRoot().setSize(GameManager.StageWidth, GameManager.StageHeight);

            singleGroup = new BaseGroup();
            singleGroup.setName("SingleGroup");
            multiGroup = new BaseGroup();
            multiGroup.setName("MultiGroup");
            systemAnnounce = new BaseGroup();
            systemAnnounce.setName("SystemAnnounce");

            // The order of the addActor calls sets draw order: singleGroup is drawn first
            // (bottom), then multiGroup, then systemAnnounce on top. A top window is added later,
            // so it lands above all three.
            stage.addActor(singleGroup);
            // childrenOnly lets touches pass through the group's empty area, so only the windows
            // inside it receive hits.
            singleGroup.setTouchable(Touchable.childrenOnly);

            stage.addActor(multiGroup);
            multiGroup.setTouchable(Touchable.childrenOnly);

            stage.addActor(systemAnnounce);
            systemAnnounce.setTouchable(Touchable.childrenOnly);
        }
    }

    /**
     * Calls the public no-arg constructor by reflection. Any failure, including a class that isn't
     * an AbstractGroup (ClassCastException), is printed and gives null.
     */
    public static AbstractGroup createWindow(Class<?> cls) {
        AbstractGroup clsWindow = null;
        try {
            clsWindow = (AbstractGroup) cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clsWindow;
    }

    public static void setTransitionTime(float time) {
        transitionTime = time;
    }

    /**
     * Finds the first window whose runtime class name equals cls's name exactly, so a subclass of
     * cls is not a match. Layers are searched front to back in the order single, multi, system
     * announce, then the top window. Returns null when none match.
     */
    @SuppressWarnings("unchecked")
    public static <T> T findWindow(Class<T> cls) {
        SnapshotArray<Actor> children = singleGroup.getChildren();
        for (int i = 0; i < children.size; i++) {
            if (children.get(i).getClass().getName().equals(cls.getName())) {
                return (T) children.get(i);
            }
        }
        children = multiGroup.getChildren();
        for (int i = 0; i < children.size; i++) {
            if (children.get(i).getClass().getName().equals(cls.getName())) {
                return (T) children.get(i);
            }
        }
        children = systemAnnounce.getChildren();
        for (int i = 0; i < children.size; i++) {
            if (children.get(i).getClass().getName().equals(cls.getName())) {
                return (T) children.get(i);
            }
        }

        // Falls back to the top window, if it is of the requested class
        Actor top = stage.getRoot().findActor("waitingStage");
        return top != null && top.getClass().getName().equals(cls.getName()) ? (T) top : null;
    }

    /**
     * Only one top window can exist: if a "waitingStage" actor is already found, the new window is
     * ignored and isn't added.
     */
    public static void showTopWindow(AbstractGroup topWindow) {
        Actor key = stage.getRoot().findActor("waitingStage");
        if (key == null) {
            // Overwrites the window's existing name, so findWindow and removeTopWindow can locate
            // it by this name.
            topWindow.setName("waitingStage");
            stage.addActor(topWindow);
        }
    }

    /**
     * Does nothing when no top window is showing.
     */
    public static void removeTopWindow() {
        Actor top = stage.getRoot().findActor("waitingStage");
        if (top != null)
            top.remove();
    }

    /**
     * In multi mode, an existing window of this class makes the call return before anything is
     * constructed, so no duplicate instance is built. In single mode the layer is cleared before
     * the new window is created by reflection.
     */
    public static void showWindow(Class<? extends AbstractGroup> cls, boolean isMulti) {
        if (isMulti) {
            SnapshotArray<Actor> childArray = multiGroup.getChildren();
            for (int i = childArray.size - 1; i >= 0; i--) {
                if (childArray.get(i).getClass().getName().equals(cls.getName())) {
                    return;
                }
            }
        } else {
            singleGroup.clearChildren();
        }
        showWindow(createWindow(cls), isMulti);
    }

    /**
     * Puts the window in the single layer with no transition and no callback; the null type
     * becomes None further down.
     */
    public static void showWindow(AbstractGroup window) {
        showWindow(window, false, null, null, null);
    }

    public static void showWindow(AbstractGroup window, boolean isMulti) {
        showWindow(window, isMulti, Transition.None, null, null);
    }

    public static void showWindow(AbstractGroup window, boolean isMulti, Runnable callback) {
        showWindow(window, isMulti, Transition.None, null, callback);
    }

    public static void showWindow(AbstractGroup window, boolean isMulti, Transition transition, Runnable callback) {
        showWindow(window, isMulti, transition, null, callback);
    }

    /**
     * Attaches the window first, then starts its entry animation. The multi-layer duplicate check
     * logs and returns without running the callback. In single mode any previous window is removed
     * with no exit animation. With None the callback runs synchronously before this method
     * returns. For other transitions it runs from Actions.run on the stage.act call where the
     * animation finishes.
     */
    public static void showWindow(AbstractGroup window, boolean isMulti, Transition type, Interpolation interpolation, final Runnable runnable) {
        if (isMulti) {
            SnapshotArray<Actor> children = multiGroup.getChildren();
            for (int i = 0; i < children.size; i++) {
                if (children.get(i).getClass().getName().equals(window.getClass().getName())) {
                    Logger.error(TAG, "multi window is already exist : " + window.getClass().getName());
                    return;
                }
            }
            multiGroup.addActor(window);
        } else {
            singleGroup.clearChildren();
            singleGroup.addActor(window);
        }
        // Null defaults let the shorter overloads pass null: no animation and linear easing.
        if (type == null)
            type = Transition.None;
        if (interpolation == null)
            interpolation = Interpolation.linear;

        switch (type) {
            case None:
                if (runnable != null)
                    runnable.run();
                break;
            case MoveUpToDownIn:
                // Each Move*In starts the window one stage size off screen and always ends at
                // (0,0). For example, MoveUpToDownIn starts at y=640 and slides down to 0 over 0.3
                // s by default. Any earlier position the window had is discarded.
                window.setPosition(0, StageHeight);
                window.addAction(Actions.sequence(Actions.moveTo(0, 0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveDownToUpIn:
                window.setPosition(0, -StageHeight);
                window.addAction(Actions.sequence(Actions.moveTo(0, 0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveLeftToRightIn:
                window.setPosition(-StageWidth, 0);
                window.addAction(Actions.sequence(Actions.moveTo(0, 0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveRightToLeftIn:
                window.setPosition(StageWidth, 0);
                window.addAction(Actions.sequence(Actions.moveTo(0, 0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveFromUpLeftIn:
                window.setPosition(-StageWidth, StageHeight);
                window.addAction(Actions.sequence(Actions.moveTo(0, 0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveFromDownLeftIn:
                window.setPosition(-StageWidth, -StageHeight);
                window.addAction(Actions.sequence(Actions.moveTo(0, 0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveFromUpRightIn:
                window.setPosition(StageWidth, StageHeight);
                window.addAction(Actions.sequence(Actions.moveTo(0, 0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveFromDownRightIn:
                window.setPosition(StageWidth, -StageHeight);
                window.addAction(Actions.sequence(Actions.moveTo(0, 0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case FadeIn:
                // Keeps the tint's RGB and sets alpha to 0; fadeIn then brings alpha to 1.
                window.setColor(window.getColor().r, window.getColor().g, window.getColor().b, 0);
                window.addAction(Actions.sequence(Actions.fadeIn(transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case BounceScaleIn:
                // Grows from scale 0 to 1 about the window's center. setOrigin(Align.center) uses
                // the current width and height, so the window should be sized before it is shown.
                window.setScale(0);
                window.setOrigin(Align.center);
                window.addAction(Actions.sequence(Actions.scaleTo(1, 1, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case RotateFromLeftUpIn:
                // Rotates from 90 to 0 degrees about whatever origin the window already has; this
                // case and RotateFromLeftDownIn don't set one.
                window.setRotation(90);
                window.addAction(Actions.sequence(Actions.rotateTo(0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case RotateFromLeftDownIn:
                window.setRotation(-90);
                window.addAction(Actions.sequence(Actions.rotateTo(0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case RotateFromRightUpIn:
                // Pivots on the top-right corner, so the window swings into place from that
                // corner.
                window.setOrigin(Align.right | Align.top);
                window.setRotation(90);
                window.addAction(Actions.sequence(Actions.rotateTo(0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case RotateFromRightDownIn:
                window.setOrigin(Align.right | Align.bottom);
                window.setRotation(-90);
                window.addAction(Actions.sequence(Actions.rotateTo(0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            // An *Out value passed here falls through to this case: the window stays attached,
            // without animation, and the callback is not run.
            default:
                break;
        }
    }

    /**
     * Removes at most one window of exactly this class, with no transition or callback. Each layer
     * is scanned from its end, so the most recently added match goes first. Layers are checked in
     * the order single, multi, system announce, and last the stage root itself.
     */
    public static void removeWindow(Class<?> cls) {
        SnapshotArray<Actor> children = singleGroup.getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            if (children.get(i).getClass().getName().equals(cls.getName())) {
                singleGroup.removeActor(children.get(i));
                return;
            }
        }
        children = multiGroup.getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            if (children.get(i).getClass().getName().equals(cls.getName())) {
                multiGroup.removeActor(children.get(i));
                return;
            }
        }
        children = systemAnnounce.getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            if (children.get(i).getClass().getName().equals(cls.getName())) {
                systemAnnounce.removeActor(children.get(i));
                return;
            }
        }

        // Root children include the top window and the three layer groups, so the top window can
        // also be removed by class here.
        children = stage.getRoot().getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            if (children.get(i).getClass().getName().equals(cls.getName())) {
                children.get(i).remove();
                return;
            }
        }
    }

    public static void removeWindow(AbstractGroup window) {
        removeWindow(window, null, null, null);
    }

    public static void removeWindow(AbstractGroup window, Runnable callback) {
        removeWindow(window, null, null, callback);
    }

    /**
     * Works only on windows that are direct children of the single or multi layer; one in system
     * announce or the top window is logged and left alone. With None the window is removed at once
     * and the callback runs right away. Other cases leave the window attached and touchable while
     * it animates; removal and the callback both happen in the final Actions.run.
     */
    public static void removeWindow(final AbstractGroup window, Transition type, Interpolation interpolation, final Runnable runnable) {
        int single = singleGroup.getChildren().indexOf(window, true);
        int multi = multiGroup.getChildren().indexOf(window, true);
        if (single == -1 && multi == -1) {
            Logger.error(TAG, "window is not exist");
            return;
        }
        // Null defaults match showWindow: removal is immediate and easing is linear.
        if (type == null)
            type = Transition.None;
        if (interpolation == null)
            interpolation = Interpolation.linear;
        switch (type) {
            case None:
                window.remove();
                if (runnable != null)
                    runnable.run();
                break;
            case MoveUpToDownOut:
                // Slides the window from wherever it is to y = -640, fully below the stage, before
                // removing it.
                window.addAction(Actions.sequence(Actions.moveTo(0, -StageHeight, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveDownToUpOut:
                window.addAction(Actions.sequence(Actions.moveTo(0, StageHeight, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveLeftToRightOut:
                // Ends at x = 1136, just past the right edge of the virtual stage.
                window.addAction(Actions.sequence(Actions.moveTo(StageWidth, 0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveRightToLeftOut:
                window.addAction(Actions.sequence(Actions.moveTo(-StageWidth, 0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveFromUpLeftOut:
                window.addAction(Actions.sequence(Actions.moveTo(-StageWidth, StageHeight, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveFromDownLeftOut:
                window.addAction(Actions.sequence(Actions.moveTo(-StageWidth, -StageHeight, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveFromUpRightOut:
                window.addAction(Actions.sequence(Actions.moveTo(StageWidth, StageHeight, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case MoveFromDownRightOut:
                window.addAction(Actions.sequence(Actions.moveTo(StageWidth, -StageHeight, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case FadeOut:
                // The window leaves with alpha 0. Showing the same instance again with FadeIn
                // resets alpha to 0 and then fades to 1, but with None it stays invisible.
                window.addAction(Actions.sequence(Actions.fadeOut(transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case BounceScaleOut:
                window.setOrigin(Align.center);
                // The window also leaves at scale 0. BounceScaleIn resets it to 0 and grows it
                // back, while other transitions leave it at 0.
                window.addAction(Actions.sequence(Actions.scaleTo(0, 0, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case RotateFromLeftUpOut:
                // Rotates to 90 degrees about the current origin; unlike the right-side cases, no
                // origin is set here.
                window.addAction(Actions.sequence(Actions.rotateTo(90, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case RotateFromLeftDownOut:
                window.addAction(Actions.sequence(Actions.rotateTo(-90, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case RotateFromRightUpOut:
                window.setOrigin(Align.right | Align.top);
                // Pivots on the top-right corner and rotates to -90 degrees, the opposite sign of
                // RotateFromRightUpIn's starting angle.
                window.addAction(Actions.sequence(Actions.rotateTo(-90, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            case RotateFromRightDownOut:
                window.setOrigin(Align.right | Align.bottom);
                window.addAction(Actions.sequence(Actions.rotateTo(90, transitionTime, interpolation), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        window.remove();
                        if (runnable != null)
                            runnable.run();
                    }
                })));
                break;
            // An *In value passed here leaves the window attached and never runs the callback.
            default:
                break;
        }
    }

    /**
     * Returns the stage typed as BaseStage; it is null before init.
     */
    public static BaseStage getStage() {
        return stage;
    }

    /**
     * Sets the stage as input processor on every frame, so any processor installed elsewhere is
     * replaced each frame. act runs before draw, so positions, transitions and their callbacks for
     * this frame take effect before the frame is drawn.
     */
    public static void render() {
        Gdx.input.setInputProcessor(stage);
        stage.act();
        stage.draw();
    }

    /**
     * Updates the viewport, then computes separately the pixel rectangle the virtual 1136x640
     * stage covers when scaled uniformly and centered. For 1920x1080, the ratio 1.778 exceeds
     * 1.775, so scale = 1080/640 = 1.6875 and w = 1917, giving bars of 1.5 px at each side. For
     * 1024x768, scale = 1024/1136 ≈ 0.901 and h ≈ 577, giving crop.y ≈ 95.6.
     */
    public static void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // The casts force float division; integer division would truncate 1920/1080 to 1.
        float aspectRatio = (float) width / (float) height;
        Vector2 crop = new Vector2(0f, 0f);
        float scale;
        float ASPECT_RATIO = StageWidth / StageHeight;
        float VIRTUAL_WIDTH = StageWidth;
        float VIRTUAL_HEIGHT = StageHeight;
        // A wider screen fits by height and pads left and right; a taller screen fits by width and
        // pads top and bottom. An equal ratio needs no padding.
        if (aspectRatio > ASPECT_RATIO) {
            scale = (float) height / VIRTUAL_HEIGHT;
            crop.x = (width - VIRTUAL_WIDTH * scale) / 2f;
        } else if (aspectRatio < ASPECT_RATIO) {
            scale = (float) width / VIRTUAL_WIDTH;
            crop.y = (height - VIRTUAL_HEIGHT * scale) / 2f;
        } else {
            scale = (float) width / VIRTUAL_WIDTH;
        }

        float w = VIRTUAL_WIDTH * scale;
        float h = VIRTUAL_HEIGHT * scale;
        // The rectangle is built from the virtual size alone and reads nothing back from the
        // viewport.
        rectangle.set(crop.x, crop.y, w, h);
    }

    /**
     * The stage field stays non-null afterwards, so a later init call returns without building a
     * new stage.
     */
    public static void dispose() {
        stage.dispose();
    }

    /**
     * showWindow handles only the *In values and removeWindow only the *Out values, and both
     * accept None. Each method sends the other kind to its default case.
     */
    public static enum Transition {
        None,
        MoveUpToDownIn,
        MoveUpToDownOut,
        MoveDownToUpIn,
        MoveDownToUpOut,
        MoveLeftToRightIn,
        MoveLeftToRightOut,
        MoveRightToLeftIn,
        MoveRightToLeftOut,
        MoveFromUpLeftIn,
        MoveFromUpLeftOut,
        MoveFromDownLeftIn,
        MoveFromDownLeftOut,
        MoveFromUpRightIn,
        MoveFromUpRightOut,
        MoveFromDownRightIn,
        MoveFromDownRightOut,
        FadeIn,
        FadeOut,
        BounceScaleIn,
        BounceScaleOut,
        RotateFromLeftUpIn,
        RotateFromLeftUpOut,
        RotateFromLeftDownIn,
        RotateFromLeftDownOut,
        RotateFromRightUpIn,
        RotateFromRightUpOut,
        RotateFromRightDownIn,
        RotateFromRightDownOut
    }
}
