/*
 * Moves the actor's bottom-left corner once around center. The path is a radius-150 circle
 * perturbed by a radius-30 motion at three times the speed.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class DoubleArcAction extends AbstractTemporalAction{
    private Vector2 center;

    public DoubleArcAction(float duration, Vector2 center){
        super(duration);
        this.center = center;
    }
    public DoubleArcAction(float duration, Vector2 center, Interpolation interpolation){
        super(duration, interpolation);
        this.center = center;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // At percent 0 and at 1 the offset is (180, 0): both harmonics complete whole cycles.
        float x = (float) (center.x + 150 * Math.cos(2 * Math.PI * percent) + 30 * Math.cos(6 * Math.PI * percent));
        // The two terms add or cancel, so the distance from center varies between 120 and 180. At
        // percent 0.25 the offset is (0, 150 − 30) = (0, 120).
        float y = (float) (center.y + 150 * Math.sin(2 * Math.PI * percent) + 30 * Math.sin(6 * Math.PI * percent));
        actor.setPosition(x, y);
    }
}
