/*
 * Moves the actor once around center on a wavy loop whose radius is 30·(5 + 2·cos(12π·percent³)),
 * so it swings between 90 and 210. Because the wave uses percent cubed, its ripples bunch toward
 * the end of the action. The angle has a constant phase of 180 added.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class PalmAction extends AbstractTemporalAction {

    private Vector2 center;

    public PalmAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public PalmAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // At percent 0 the inner cosine is 1, so the radius is 30·7 = 210.
        float x = (float) (center.x + 30 * ((5 + (2 * Math.cos(12 * Math.PI * Math.pow(percent, 3)))) * Math.cos((2 * Math.PI * percent) + 180)));
        float y = (float) (center.y + 30 * ((5 + (2 * Math.cos(12 * Math.PI * Math.pow(percent, 3)))) * Math.sin((2 * Math.PI * percent) + 180)));
        actor.setPosition(x, y);

    }
}
