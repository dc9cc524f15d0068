/*
 * Moves the actor 300 units right of center while it rises and falls through one full sine wave of
 * amplitude 100. The actor is placed so its origin, not its corner, follows the wave.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class SinAction extends AbstractTemporalAction {

    private Vector2 center;

    public SinAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public SinAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);

        // At percent 0.25 the point is (center.x + 75, center.y + 100).
        float x = center.x + 300 * percent;
        float y = (float) (center.y + 100 * Math.sin(percent * 2 * Math.PI));

        actor.setPosition(x - actor.getOriginX(), y - actor.getOriginY());
    }
}
