/*
 * Moves the actor once around center on a lobed loop whose radius is 15·(10 +
 * (3·sin(5π·percent))²), ranging from 150 up to 285. The squared sine is zero at each multiple of
 * 0.2 and peaks between them, giving five bulges.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class PlumCurveAction extends AbstractTemporalAction {

    private Vector2 center;

    public PlumCurveAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public PlumCurveAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // At percent 0.1 the sine term is 3·sin(π/2) = 3, so the radius is 15·19 = 285.
        float x = (float) (center.x + 15 * (10 + (Math.pow(3 * Math.sin(5 * Math.PI * percent), 2))) * Math.cos((2 * Math.PI * percent)));
        float y = (float) (center.y + 15 * (10 + (Math.pow(3 * Math.sin(5 * Math.PI * percent), 2))) * Math.sin((2 * Math.PI * percent)));

        actor.setPosition(x, y);

    }
}
