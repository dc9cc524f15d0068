/*
 * Moves the actor once around center on a three-cusped curve of scale 100. A radius-200 circle
 * turns once while a radius-100 circle turns twice in the opposite direction. Position is set
 * directly.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class TricuspidAction extends AbstractTemporalAction {

    private Vector2 center;

    public TricuspidAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public TricuspidAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // At percent 0 the point is (center.x + 300, center.y), the tip of one cusp.
        float x = (float) (center.x + 100 * (2 * Math.cos(2 * Math.PI * percent) + Math.cos(4 * Math.PI * percent)));
        float y = (float) (center.y + 100 * (2 * Math.sin(2 * Math.PI * percent) - Math.sin(4 * Math.PI * percent)));

        actor.setPosition(x, y);

    }
}
