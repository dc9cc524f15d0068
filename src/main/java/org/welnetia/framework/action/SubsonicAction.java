/*
 * Moves the actor 400 units right from center while it oscillates vertically eight times. The
 * amplitude grows linearly from 0 to 100. Position is set directly, without an origin offset.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class SubsonicAction extends AbstractTemporalAction {

    private Vector2 center;

    public SubsonicAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public SubsonicAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);

        float x = center.x + 400 * percent;
        // At percent 0.5 the cosine is cos(8π) = 1, giving y = center.y + 50.
        float y = (float) (center.y + 100 * percent * (Math.cos(16 * Math.PI * percent)));

        actor.setPosition(x, y);
    }
}
