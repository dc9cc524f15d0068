/*
 * Moves the actor around center four times on a flower-like loop whose radius is 15·(10 +
 * (3·sin(20π·percent))²), between 150 and 285. The squared sine peaks twenty times over the
 * action, which gives five bulges per turn.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class SpiralFlowerAction extends AbstractTemporalAction {

    private Vector2 center;

    public SpiralFlowerAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public SpiralFlowerAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // At percent 0.025 the sine term is 3, so the radius is 285, and the angle is π/5.
        float x = (float) (center.x + 15 * (10 + (Math.pow(3 * Math.sin(10 * 2 * Math.PI * percent), 2))) * Math.cos((2 * Math.PI * percent * 4)));
        float y = (float) (center.y + 15 * (10 + (Math.pow(3 * Math.sin(10 * 2 * Math.PI * percent), 2))) * Math.sin((2 * Math.PI * percent * 4)));

        actor.setPosition(x, y);

    }
}
