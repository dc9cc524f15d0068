/*
 * Moves the actor's bottom-left corner once around center on a crescent-like closed curve. x mixes
 * radius-50 terms at one and two times the base frequency, and y is 200·sin of the base angle.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class FalcateAction extends AbstractTemporalAction{
    private Vector2 center;

    public FalcateAction(float duration, Vector2 center){
        super(duration);
        this.center = center;
    }
    public FalcateAction(float duration, Vector2 center, Interpolation interpolation){
        super(duration, interpolation);
        this.center = center;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // The offsets are (100, 0) at percent 0 and (−50, 200) at 0.25. At 0.5 the offset is (0,
        // 0), so the path passes through center.
        float x = (float) (center.x + 50 * Math.cos(2 * Math.PI * percent) + 50 * Math.cos(4 * Math.PI * percent));
        float y = (float) (center.y + 100 * Math.sin(2 * Math.PI * percent) + 100 * Math.sin(2 * Math.PI * percent));
        actor.setPosition(x, y);
    }
}
