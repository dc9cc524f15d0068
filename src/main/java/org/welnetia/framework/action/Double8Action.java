/*
 * Moves the actor's bottom-left corner on a closed curve about center. Its x oscillates five times
 * per pass while y makes one sine cycle, both with amplitude 2r.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class Double8Action extends AbstractTemporalAction{
    private Vector2 center;
    private float r;

    public Double8Action(float duration, Vector2 center, float r){
        super(duration);
        this.center = center;
        this.r = r;
    }
    public Double8Action(float duration, Vector2 center, Float r, Interpolation interpolation){
        super(duration, interpolation);
        this.center = center;
        this.r = r;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // At percent 0 the offset is (2r, 0). At 0.25 it is (0, 2r), since 10π·0.25 is an odd
        // multiple of π/2.
        float x = (float) (center.x + 2 * r * Math.cos(10 * Math.PI * percent));
        float y = (float) (center.y + 2 * r * Math.sin(2 * Math.PI * percent));
        actor.setPosition(x, y);
    }
}
