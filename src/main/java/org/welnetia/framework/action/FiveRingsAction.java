/*
 * Moves the actor's bottom-left corner about center on a rose-like polar curve. The radius is
 * 150·(cos(10π·percent) + 1), ranging from 0 to 300, while the angle makes four full turns.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class FiveRingsAction extends AbstractTemporalAction{
    private Vector2 center;

    public FiveRingsAction(float duration, Vector2 center){
        super(duration);
        this.center = center;
    }
    public FiveRingsAction(float duration, Vector2 center, Interpolation interpolation){
        super(duration, interpolation);
        this.center = center;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // The radius is 300 at percent 0, so the offset starts at (300, 0). It drops to 0 wherever
        // 10π·percent is an odd multiple of π: at 0.1, 0.3, 0.5, 0.7 and 0.9.
        float x = (float) (center.x + 150 * (Math.cos(5 * 2 * Math.PI * percent) + 1) * Math.cos(4 * 2 * Math.PI * percent));
        float y = (float) (center.y + 150 * (Math.cos(5 * 2 * Math.PI * percent) + 1) * Math.sin(4 * 2 * Math.PI * percent));
        actor.setPosition(x, y);
    }
}
