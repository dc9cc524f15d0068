/*
 * Moves the actor once around a circle of radius r about center, keeping the actor's origin point
 * on the circle. The direction constant remaps progress before the angle is computed, which
 * chooses both the start point and the winding. The remapped value is what reaches the base
 * update.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class CircleAction extends AbstractTemporalAction {

    public static final int forward_left = 1;
    public static final int forward_right = 2;
    public static final int backward_left = 3;
    public static final int backward_right = 4;

    private float r;
    private Vector2 center;

    /**
     * Values other than the four constants leave progress unchanged, so they behave like
     * forward_left.
     */
    private int direction = forward_left;

    public CircleAction(float duration, Vector2 center, float r) {
        super(duration);
        this.center = center;
        this.r = r;
    }

    public CircleAction(float duration, Vector2 center, float r, Interpolation interpolation) {
        super(duration, interpolation);
        this.center = center;
        this.r = r;
    }

    public void setCenter(Vector2 center) {
        this.center = center;
    }

    public Vector2 getCenter() {
        return this.center;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    protected void update(float percent) {
        if (direction == forward_left) {
            // default direction, percent is used as is
        } else if (direction == forward_right) {
            // Starts at the leftmost point (0.5) and runs clockwise. Progress 0.25 maps to 0.25,
            // the top. Progress 0.5 jumps to 1.0, the rightmost point, and the fraction then falls
            // back to 0.5.
            if (percent < 0.5f) {
                percent = 0.5f - percent;
            } else {
                percent = 1.5f - percent;
            }
        } else if (direction == backward_left) {
            // Runs clockwise from the rightmost point.
            percent = 1 - percent;
        } else if (direction == backward_right) {
            // Runs counter-clockwise from the leftmost point: 0 maps to 0.5, and 0.5 wraps to 0.
            if (percent < 0.5f) {
                percent += 0.5f;
            } else {
                percent -= 0.5f;
            }
        }
        float x = (float) (center.x + r * Math.cos(2 * Math.PI * percent));
        float y = (float) (center.y + r * Math.sin(2 * Math.PI * percent));

        // Subtracting the origin places the actor's origin on the circle rather than its
        // bottom-left corner.
        actor.setPosition(x - actor.getOriginX(), y - actor.getOriginY());

        // This call comes last and receives the remapped value, so getPercent and the callback see
        // the angle fraction rather than elapsed progress.
        super.update(percent);
    }
}
