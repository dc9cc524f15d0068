/*
 * Moves the actor's bottom-left corner along an Archimedean spiral centred on center. The radius
 * grows linearly with progress while the angle turns through two full circles.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class ArchimedesSpiralAction extends AbstractTemporalAction{
    private Vector2 center;

    public ArchimedesSpiralAction(float duration, Vector2 center){
        super(duration);
        this.center = center;
    }
    public ArchimedesSpiralAction(float duration, Vector2 center, Interpolation interpolation){
        super(duration, interpolation);
        this.center = center;
    }
    @Override
    protected void update(float percent){
        super.update(percent);
        // The signed radius is (percent − 0.5)·200π. At 0 it is −100π with angle −2π, giving an x
        // offset of about −314.2. At 0.5 the actor sits on center, and at 1 the offset is about
        // +314.2.
        float x = (float) (center.x + (percent - 0.5) * (200 * Math.PI) * Math.cos((percent - 0.5) * 4 * Math.PI));
        float y = (float) (center.y + (percent - 0.5) * (200 * Math.PI) * Math.sin((percent - 0.5) * 4 * Math.PI));
        actor.setPosition(x, y);
    }
}
