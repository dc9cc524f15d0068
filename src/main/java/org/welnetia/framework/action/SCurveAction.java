/*
 * Moves the actor along an S made of two radius-r circles stacked vertically, the lower centered
 * on center and the upper on center.y + 2r. Each quarter of percent is remapped to a phase on one
 * of the circles. The point is then placed so the actor's origin sits on it.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class SCurveAction extends AbstractTemporalAction {

    private float r;
    private Vector2 center;

    public SCurveAction(float duration, Vector2 center, float r, Interpolation interpolation) {
        super(duration, interpolation);
        this.center = center;
        this.r = r;
    }

    public SCurveAction(float duration, Vector2 center, float r) {
        super(duration);
        this.center = center;
        this.r = r;
    }

    protected void update(float percent) {
        super.update(percent);

        float y = 0;

        // first half traces the lower circle, second half the upper circle in reverse
        if ((percent >= 0) && (percent <= 0.25f)) {
            // The first quarter maps to phase 0.75 to 1 on the lower circle, running from its
            // bottom at center.y − r to its rightmost point.
            percent += 0.75f;
            y = center.y;
        } else if ((percent >= 0.25f) && (percent <= 0.5f)) {
            // The second quarter maps to phase 0 to 0.25, continuing up to the top at center.y +
            // r, where the upper circle begins.
            percent -= 0.25f;
            y = center.y;
        } else if ((percent >= 0.5f) && (percent <= 0.75f)) {
            percent -= 0.25f;
            // Negating the phase runs the upper circle clockwise; phase −0.25 is its bottom, which
            // equals the lower circle's top, so the path is continuous at percent 0.5.
            percent = -percent;
            y = center.y + 2 * r;
        } else if ((percent >= 0.75f) && (percent <= 1f)) {
            percent -= 0.25f;
            // Phases −0.5 to −0.75 carry the actor from the upper circle's leftmost point to its
            // top at center.y + 3r.
            percent = -percent;
            y = center.y + 2 * r;
        }
        float x = (float) (center.x + r * Math.cos(percent * 2 * Math.PI));
        y += (float) (r * Math.sin(percent * 2 * Math.PI));

        actor.setPosition(x - actor.getOriginX(), y - actor.getOriginY());

    }
}
