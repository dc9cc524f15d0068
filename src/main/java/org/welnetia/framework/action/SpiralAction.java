/*
 * Moves the actor outward from center on an Archimedean spiral, with the radius growing linearly
 * to 200 while the angle makes five full turns. Position is set directly, without an origin
 * offset.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class SpiralAction extends AbstractTemporalAction {

    private Vector2 center;

    public SpiralAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public SpiralAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // At percent 0.1 the radius is 20 and the angle is π, giving (center.x − 20, center.y).
        float x = (float) (center.x + 200 * percent * Math.cos(5 * percent * 2 * Math.PI));
        float y = (float) (center.y + 200 * percent * Math.sin(5 * percent * 2 * Math.PI));
        actor.setPosition(x, y);

    }
}
