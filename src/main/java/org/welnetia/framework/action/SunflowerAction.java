/*
 * Moves the actor once around center on a loop whose radius is 8·(30 + 10·sin(60π·percent)),
 * between 160 and 320. The sine completes thirty cycles over the action, so the path has thirty
 * petals.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class SunflowerAction extends AbstractTemporalAction {

    private Vector2 center;

    public SunflowerAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public SunflowerAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // At percent 0 the sine is 0, so the radius is 240 and the actor starts at center.x + 240.
        float x = (float) (center.x + 8 * ((30 + (10 * Math.sin(30 * 2 * Math.PI * percent))) * Math.cos(2 * Math.PI * percent)));
        float y = (float) (center.y + 8 * ((30 + (10 * Math.sin(30 * 2 * Math.PI * percent))) * Math.sin((2 * Math.PI * percent))));

        actor.setPosition(x, y);

    }
}
