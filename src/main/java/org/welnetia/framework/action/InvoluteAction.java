/*
 * Moves the actor on a spiral around center over one turn. With angle t = 2π·percent, the point is
 * center + r·t·(cos t + sin t, sin t − cos t), so its distance from center is r·t·√2 and grows
 * with t. Position is set directly, without an origin offset.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class InvoluteAction extends AbstractTemporalAction {

    private Vector2 center;
    private float r;

    public InvoluteAction(float duration, Vector2 center, float r) {
        super(duration);
        this.center = center;
        this.r = r;
    }

    public InvoluteAction(float duration, Vector2 center, float r, Interpolation interpolation) {
        super(duration, interpolation);
        this.center = center;
        this.r = r;
    }


    protected void update(float percent) {
        super.update(percent);
        // At percent 0, t is 0, so the actor starts exactly on center; at percent 1 it is 2π·r·√2
        // away.
        float x = (float) (center.x + r * (2 * Math.PI * percent) * Math.cos((2 * Math.PI * percent)) + r * (2 * Math.PI * percent) * Math.sin((2 * Math.PI * percent)));
        float y = (float) (center.y + r * (2 * Math.PI * percent) * Math.sin((2 * Math.PI * percent)) - r * (2 * Math.PI * percent) * Math.cos((2 * Math.PI * percent)));
        actor.setPosition(x, y);

    }
}
