/*
 * Moves the actor's bottom-left corner around center on a looping curve. The curve adds two
 * radius-100 circular motions, the second at three times the base frequency in x and five times in
 * y.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class BeeAction extends AbstractTemporalAction{
    private Vector2 center;

    public BeeAction(float duration, Vector2 center){
        super(duration);
        this.center = center;
    }
    public BeeAction(float duration, Vector2 center, Interpolation interpolation){
        super(duration, interpolation);
        this.center = center;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // At percent 0 both cosines are 1, so the offset is (200, 0). At 1 every term completes
        // whole cycles and the path closes.
        float x = (float) (center.x + 100 * (Math.cos(2 * Math.PI * percent) + Math.cos(6 * Math.PI * percent)));
        float y = (float) (center.y + 100 * (Math.sin(2 * Math.PI * percent) + Math.sin(5 * 2 * Math.PI * percent)));
        actor.setPosition(x, y);
    }
}
