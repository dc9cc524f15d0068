/*
 * Builds ready-configured flip and Bezier path actions for scene2d actors. Each factory obtains
 * its instance through libGDX's Actions.action, which takes it from the shared pool for that
 * class, so a call may return a recycled object. The factory then writes duration, interpolation,
 * points and rotation options onto it and returns it for use with addAction. The flip factories
 * choose the axis through FlipAction's type constants. The Bezier overloads differ in whether they
 * take one or two control points and in which options they set.
 */
package com.velvaro.box.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import org.welnetia.framework.action.BezierAction;

public class ActionsUtil {

    public static FlipAction flipX(float duration){
        // Delegates with no interpolation, so all flip setup goes through the two-argument
        // overload below.
        return	flipX(duration, null);
    }

    public static FlipAction flipX(float duration, Interpolation interplator){

        // Pooled actions are reset when freed, and FlipAction.reset restores its scale markers, so
        // a reused flip re-reads the actor's scale on its first update.
        FlipAction action = Actions.action(FlipAction.class);
        action.setFlipType(FlipAction.flipX);
        action.setDuration(duration);
        action.setInterpolation(interplator);
        return action;
    }

    public static FlipAction flipY(float duration){
        return flipY(duration, null);
    }

    public static FlipAction flipY(float duration, Interpolation interplator){

        FlipAction action = Actions.action(FlipAction.class);
        // The flipY constant selects the vertical axis; any type other than flipX ends up scaling
        // Y in FlipAction.update.
        action.setFlipType(FlipAction.flipY);
        action.setDuration(duration);
        action.setInterpolation(interplator);
        return action;
    }

    public static BezierAction bezier(float duration, Vector2 startPoint, Vector2 controlPoint, Vector2 endPoint){

        BezierAction bezierAction = Actions.action(BezierAction.class);
        bezierAction.setDuration(duration);
        // This overload fixes auto-rotation off with offset 0 and position-offset following off,
        // and does not set an interpolation.
        bezierAction.setAutoRotate(false, 0);
        bezierAction.setFollowPositionOffset(false);
        bezierAction.setPoints(startPoint, controlPoint, endPoint);
        return bezierAction;
    }

    public static BezierAction bezier(float duration, Vector2 startPoint, Vector2 controlPoint, Vector2 endPoint, Interpolation interplator, boolean autoRotateActor, float autoRotateOffset, boolean followPositionOffset){

        BezierAction bezierAction = Actions.action(BezierAction.class);
        bezierAction.setDuration(duration);
        bezierAction.setInterpolation(interplator);
        bezierAction.setPoints(startPoint, controlPoint, endPoint);
        bezierAction.setAutoRotate(autoRotateActor, autoRotateOffset);
        bezierAction.setFollowPositionOffset(followPositionOffset);
        return bezierAction;
    }

    public static BezierAction bezier(float duration, Vector2 startPoint, Vector2 controlPoint, Vector2 endPoint, boolean autoRotateActor, float autoRotateOffset, boolean followPositionOffset){

        // Unlike the four-argument overload, the rotation and follow options come from the caller
        // here, and the interpolation is left unset.
        BezierAction bezierAction = Actions.action(BezierAction.class);
        bezierAction.setDuration(duration);
        bezierAction.setPoints(startPoint, controlPoint, endPoint);
        bezierAction.setAutoRotate(autoRotateActor, autoRotateOffset);
        bezierAction.setFollowPositionOffset(followPositionOffset);
        return bezierAction;
    }

    public static BezierAction bezier(float duration, Vector2 startPoint, Vector2 controlPoint, Vector2 endPoint, Interpolation interplator){

        BezierAction bezierAction = Actions.action(BezierAction.class);
        bezierAction.setDuration(duration);
        // No rotation or follow options are set here; they keep whatever values the obtained
        // action already holds.
        bezierAction.setInterpolation(interplator);
        bezierAction.setPoints(startPoint, controlPoint, endPoint);
        return bezierAction;
    }

    public static BezierAction bezier(float duration, Vector2 startPoint, Vector2 controlPoint1, Vector2 controlPoint2, Vector2 endPoint, Interpolation interplator){

        BezierAction bezierAction = Actions.action(BezierAction.class);
        bezierAction.setDuration(duration);
        bezierAction.setInterpolation(interplator);
        // The four-point setPoints is used, with both control points placed in order between start
        // and end.
        bezierAction.setPoints(startPoint, controlPoint1, controlPoint2, endPoint);
        return bezierAction;
    }

    public static BezierAction bezier(float duration, Vector2 startPoint, Vector2 controlPoint1, Vector2 controlPoint2, Vector2 endPoint, Interpolation interplator, boolean autoRotateActor, float autoRotateOffset, boolean followPositionOffset){

        BezierAction bezierAction = Actions.action(BezierAction.class);
        bezierAction.setDuration(duration);
        bezierAction.setInterpolation(interplator);
        bezierAction.setPoints(startPoint, controlPoint1, controlPoint2, endPoint);
        // Same as the overload above plus caller-chosen auto-rotation and position-offset
        // following.
        bezierAction.setAutoRotate(autoRotateActor, autoRotateOffset);
        bezierAction.setFollowPositionOffset(followPositionOffset);
        return bezierAction;
    }
}
