/*
 * Moves an actor along a libGDX Bezier curve given by two to four points. The path can optionally
 * be shifted so it starts where the actor already is. The actor can also be rotated to face along
 * the curve. Options must be set before setActor, because that is where the start offset is taken
 * from the first curve point. Each frame, update samples the curve position and then, for
 * rotation, its derivative. reset clears every option and the curve, so a pooled instance needs
 * setPoints before reuse.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class BezierAction extends AbstractTemporalAction {
    /**
     * A scratch vector reused for the position and then the tangent, so no new object is allocated
     * each frame.
     */
    private final Vector2 temp = new Vector2();
    private Bezier<Vector2> bezier;
    private boolean autoRotate = false;
    private float rotateOffset;
    /**
     * The libGDX Align flags choose which point of the actor is placed on the curve and used as
     * the rotation origin.
     */
    private int targetAlign = Align.center;
    private boolean followPositionOffset;
    /**
     * The distance from the first curve point to the actor's bottom-left corner when the actor is
     * attached. It stays zero unless following is switched on.
     */
    private Vector2 offset = new Vector2();

    public BezierAction() {
    }

    public BezierAction(float duration, Vector2 startPoint, Vector2 controlPoint, Vector2 endPoint) {
        super(duration);
        bezier = new Bezier<Vector2>(startPoint, controlPoint, endPoint);
    }

    public BezierAction(float duration, Vector2 startPoint, Vector2 controlPoint, Vector2 endPoint, Interpolation interpolation) {
        super(duration, interpolation);
        bezier = new Bezier<Vector2>(startPoint, controlPoint, endPoint);
    }

    public BezierAction(float duration, Vector2 startPoint, Vector2 controlPoint1, Vector2 controlPoint2, Vector2 endPoint, Interpolation interpolation) {
        super(duration, interpolation);
        bezier = new Bezier<Vector2>(startPoint, controlPoint1, controlPoint2, endPoint);
    }

    public BezierAction(float duration, Vector2 startPoint, Vector2 controlPoint1, Vector2 controlPoint2, Vector2 endPoint) {
        this(duration, startPoint, controlPoint1, controlPoint2, endPoint, null);
    }

    public void setAutoRotate(boolean autoRotate, float rotateOffset) {
        this.autoRotate = autoRotate;
        this.rotateOffset = rotateOffset;
    }

    public void setTargetAlign(int align) {
        this.targetAlign = align;
    }

    public void setFollowPositionOffset(boolean followPositionOffset) {
        this.followPositionOffset = followPositionOffset;
    }

    public void setPoints(Vector2... points) {
        bezier = new Bezier<Vector2>(points);
    }

    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        if (actor != null && followPositionOffset) {
            // Example: an actor at (50, 80) with the curve starting at (0, 0) gives offset (50,
            // 80), so the whole curve is shifted to begin at the actor. This needs the curve to be
            // set already.
            offset.set(actor.getX() - bezier.points.get(0).x, actor.getY() - bezier.points.get(0).y);
        }
    }

    @Override
    public void reset() {
        super.reset();
        bezier = null;
        autoRotate = false;
        rotateOffset = 0;
        offset.setZero();
        targetAlign = Align.center;
        followPositionOffset = false;
    }

    @Override
    protected void update(float percent) {
        super.update(percent);

        bezier.valueAt(temp, percent);
        actor.setPosition(temp.x + offset.x, temp.y + offset.y, targetAlign);

        if (autoRotate) {
            // This overwrites temp only after the position has used it. The tangent's angle in
            // degrees plus rotateOffset becomes the rotation. target is the action's target, which
            // libGDX sets to the actor unless it is assigned separately.
            bezier.derivativeAt(temp, percent);
            target.setOrigin(targetAlign);
            target.setRotation(temp.angle() + rotateOffset);
        }
    }

}
