/*
 * Moves the actor once around center on a loop whose radius is 30·(5 + 3.5·cos(...)). The cosine's
 * argument is 2π·(percent/(1 + percent^6.5)) multiplied by 6·percent, so the lobes come unevenly.
 * The base angle has a constant phase of -90.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class RabbitAction extends AbstractTemporalAction {

    private Vector2 center;

    public RabbitAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public RabbitAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // The radius stays between 30·1.5 = 45 and 30·8.5 = 255; at percent 0 the cosine argument
        // is 0, giving 255.
        float x = (float) (center.x + 30 * ((5 + (3.5 * Math.cos((2 * Math.PI * (percent / (1 + Math.pow(percent, 6.5)))) * 6 * percent))) * Math.cos((2 * Math.PI * percent - 90))));
        float y = (float) (center.y + 30 * ((5 + (3.5 * Math.cos((2 * Math.PI * (percent / (1 + Math.pow(percent, 6.5)))) * 6 * percent))) * Math.sin(2 * Math.PI * percent - 90)));

        actor.setPosition(x, y);

    }
}
