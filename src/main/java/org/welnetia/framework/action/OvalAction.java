/*
 * Moves the actor once around an axis-aligned ellipse centered on centerPosition, with semi-axis a
 * along x and b along y. The float-center constructors wrap their coordinates in a new Vector2 and
 * delegate, and both Vector2 constructors reject non-positive axes. Each update writes the curve
 * point into a reused vector through valueAt, then places the actor so its origin, rather than its
 * bottom-left corner, sits on that point.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class OvalAction extends AbstractTemporalAction {
    private float a, b;
    /**
     * Scratch vector reused on every update so no new Vector2 is allocated each frame.
     */
    private final Vector2 temp = new Vector2();
    private Vector2 centerPosition;


    public OvalAction(float duration, Vector2 centerPosition, float a, float b) {
        super(duration);
        this.centerPosition = centerPosition;
        // An axis of zero or below, for example a = 0 or b = -5, throws IllegalArgumentException
        // with no message.
        if (a <= 0 || b <= 0) throw new IllegalArgumentException();
        this.a = a;
        this.b = b;
    }

    public OvalAction(float duration, Vector2 centerPosition, float a, float b, Interpolation interpolation) {
        super(duration, interpolation);
        this.centerPosition = centerPosition;
        if (a <= 0 || b <= 0) throw new IllegalArgumentException();
        this.a = a;
        this.b = b;
    }

    public OvalAction(float duration, float centerX, float centerY, float a, float b) {
        this(duration, new Vector2(centerX, centerY), a, b);
    }

    public OvalAction(float duration, float centerX, float centerY, float a, float b, Interpolation interpolation) {
        this(duration, new Vector2(centerX, centerY), a, b, interpolation);
    }

    protected void update(float percent) {
        super.update(percent);
        valueAt(temp, percent);
        // Subtracting the origin keeps the actor's origin on the ellipse; with center (0,0), a =
        // 100 and percent 0, the origin lands at (100, 0).
        actor.setPosition(temp.x - actor.getOriginX(), temp.y - actor.getOriginY());
    }

    /**
     * Fills the given vector with the ellipse point for percent, one full turn from 0 to 1,
     * starting at the rightmost point and moving counterclockwise.
     */
    private void valueAt(Vector2 temp, float percent) {
        temp.x = (float) (centerPosition.x + (a * Math.cos(2 * Math.PI * percent)));
        temp.y = (float) (centerPosition.y + (b * Math.sin(2 * Math.PI * percent)));
    }

}
