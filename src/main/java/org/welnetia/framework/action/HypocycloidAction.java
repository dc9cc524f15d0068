/*
 * Moves the actor's bottom-left corner ten times around a radius-200 circle about center. Because
 * of the negative factor, the path starts on the left side. A small radius-2.2 motion is added at
 * a frequency set by the literal coefficient.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class HypocycloidAction extends AbstractTemporalAction{
    private Vector2 center;

    public HypocycloidAction(float duration, Vector2 center){
        super(duration);
        this.center = center;
    }
    public HypocycloidAction(float duration, Vector2 center, Interpolation interpolation){
        super(duration, interpolation);
        this.center = center;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // At percent 0 the offset is (−200 + 2.2, 0) = (−197.8, 0). Each main turn takes a tenth
        // of the progress, since its angle is 20π·percent.
        float x = (float) (center.x + -200.0 * Math.cos(10 * 2 * Math.PI * percent) + 2.2 * Math.cos(-17.951956950493024 * percent));
        float y = (float) (center.y + -200.0 * Math.sin(10 * 2 * Math.PI * percent) - 2.2 * Math.sin(-17.951956950493024 * percent));
        actor.setPosition(x, y);
    }
}
