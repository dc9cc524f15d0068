/*
 * Moves the actor's bottom-left corner outward from center on a spiral that turns five times
 * clockwise on a y-up stage. The radius is 6·√(1800·percent), since the π factors inside the root
 * cancel.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class FermatNegativeAction extends AbstractTemporalAction{
    private Vector2 center;

    public FermatNegativeAction(float duration, Vector2 center, Interpolation interpolation){
        super(duration, interpolation);
        this.center = center;
    }
    public FermatNegativeAction(float duration, Vector2 center){
        super(duration);
        this.center = center;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // At percent 0.5 the radius is 6·√900 = 180 and the angle 5π, giving offset (−180, 0). At
        // 1 the offset is about (254.6, 0).
        float x = (float) (center.x + 6 * Math.sqrt(10 * Math.PI * percent * 180 / Math.PI) * Math.cos(10 * Math.PI * percent));
        float y = (float) (center.y - 6 * Math.sqrt(10 * Math.PI * percent * 180 / Math.PI) * Math.sin(10 * Math.PI * percent));
        actor.setPosition(x, y);
    }
}
