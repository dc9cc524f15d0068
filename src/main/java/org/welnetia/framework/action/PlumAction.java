/*
 * Moves the actor once around center on a five-lobed loop whose radius is 2·(100 +
 * 50·cos(10π·percent)). The radius varies between 100 and 300 as the cosine swings five times over
 * the action. Position is set directly, without an origin offset.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class PlumAction extends AbstractTemporalAction {

    private Vector2 center;

    public PlumAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public PlumAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // At percent 0 the radius is 2·150 = 300, so the actor starts at center.x + 300, center.y.
        float x = (float) (center.x + 2 * (100 + (50 * Math.cos(10 * Math.PI * percent))) * Math.cos((2 * Math.PI * percent)));
        float y = (float) (center.y + 2 * (100 + (50 * Math.cos(10 * Math.PI * percent))) * Math.sin((2 * Math.PI * percent)));

        actor.setPosition(x, y);

    }
}
