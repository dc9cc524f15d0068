/*
 * Moves the actor's bottom-left corner outward from center on a spiral of five counter-clockwise
 * turns on a y-up stage. The radius is 6·√(1800·percent), since π cancels inside the root.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class FermatPositiveAction extends AbstractTemporalAction {
    private Vector2 center;

    public FermatPositiveAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);
        this.center = center;
    }
    public FermatPositiveAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // The radius grows fastest near the start: at percent 0.1 it is 6·√180 ≈ 80.5, and at 1 it
        // is about 254.6. There the angle 10π puts the actor at (254.6, 0) from center.
        float x = (float) (center.x + 6 * Math.sqrt(10 * Math.PI * percent * 180 / Math.PI) * Math.cos(10 * Math.PI * percent));
        float y = (float) (center.y + 6 * Math.sqrt(10 * Math.PI * percent * 180 / Math.PI) * Math.sin(10 * Math.PI * percent));
        actor.setPosition(x, y);

    }
}
