/*
 * Moves the actor's bottom-left corner once around center on a six-petalled polar curve with
 * radius 30·(10 − 9·sin²(6π·percent)).
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class FlowerAction extends AbstractTemporalAction{
    private Vector2 center;

    public FlowerAction(float duration, Vector2 center){
        super(duration);
        this.center = center;
    }
    public FlowerAction(float duration, Vector2 center, Interpolation interpolation){
        super(duration, interpolation);
        this.center = center;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // The radius peaks at 300 where the sine is zero (percent 0, 1/6, 2/6 and so on). It falls
        // to 30 midway between, for example at 1/12.
        float x = (float) (center.x + 30 * (10 - Math.pow(3 * Math.sin(3 * 2 * Math.PI * percent), 2)) * Math.cos(2 * Math.PI * percent));
        float y = (float) (center.y + 30 * (10 - Math.pow(3 * Math.sin(3 * 2 * Math.PI * percent), 2)) * Math.sin(2 * Math.PI * percent));
        actor.setPosition(x, y);
    }
}
