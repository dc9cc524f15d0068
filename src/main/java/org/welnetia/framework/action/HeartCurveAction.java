/*
 * Moves the actor's bottom-left corner once around center on a cardioid with radius 150·(cos θ +
 * 1), where θ = 2π·percent.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class HeartCurveAction extends AbstractTemporalAction{

    private Vector2 center;


    public HeartCurveAction(float duration, Vector2 center){
        super(duration);
        this.center = center;
    }
    public HeartCurveAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);
        this.center = center;
    }
    @Override
    protected void update(float percent) {
        super.update(percent);
        // The radius is 300 at percent 0, giving offset (300, 0). It is 0 at 0.5, where the cusp
        // touches center.
        float x = (float) (center.x + (Math.cos(2 * Math.PI * percent) + 1) * 150 * Math.cos(2 * Math.PI * percent));
        float y = (float) (center.y + (Math.cos(2 * Math.PI * percent) + 1) * 150 * Math.sin(2 * Math.PI * percent));
        actor.setPosition(x, y);
    }
}
