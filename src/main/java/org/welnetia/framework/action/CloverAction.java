/*
 * Moves the actor's bottom-left corner around center along a multi-lobed polar curve. Its radius
 * is 200·cos θ·(4·sin²θ − 1), with θ = 2π·percent. Because the radius changes sign, the path
 * passes through the centre.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class CloverAction extends AbstractTemporalAction{
    private Vector2 center;

    public CloverAction(float duration, Vector2 center){
        super(duration);
        this.center = center;
    }
    public CloverAction(float duration, Vector2 center, Interpolation interpolation){
        super(duration, interpolation);
        this.center = center;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // At percent 0 the radius is 200·1·(0 − 1) = −200, so the offset is (−200, 0).
        float x = (float) (center.x + 200 * Math.cos(2 * Math.PI * percent) * (4 * Math.pow(Math.sin(2 * Math.PI * percent), 2) - 1) * Math.cos(2 * Math.PI * percent));
        float y = (float) (center.y + 200 * Math.cos(2 * Math.PI * percent) * (4 * Math.pow(Math.sin(2 * Math.PI * percent), 2) - 1) * Math.sin(2 * Math.PI * percent));
        actor.setPosition(x, y);
    }
}
