/*
 * Moves the actor's bottom-left corner on a curve about center. x swings ±200 five times while y
 * makes one sine cycle of amplitude 200.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class EightAction extends AbstractTemporalAction{
    private Vector2 center;

    public EightAction(float duration, Vector2 center){
        super(duration);
        this.center = center;
    }
    public EightAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);
        this.center = center;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // At percent 0 the offset is (200, 0), and at 0.25 it is (0, 200).
        float x = (float) (center.x + 200 * Math.cos(10 * Math.PI * percent));
        float y = (float) (center.y + 200 * Math.sin(2 * Math.PI * percent));
        actor.setPosition(x, y);
    }
}
