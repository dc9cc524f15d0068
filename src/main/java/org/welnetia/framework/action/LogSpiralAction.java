/*
 * Moves the actor on a two-turn spiral around center whose radius grows with the square root of
 * the angle, stretched by 100 horizontally and 50 vertically. Offsets are computed first and added
 * to center when the position is set.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class LogSpiralAction extends AbstractTemporalAction {

    private Vector2 center;

    public LogSpiralAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public LogSpiralAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // The angle runs from 0 to 4π; at percent 0.5 it is 2π, giving an offset of (100·√(2π),
        // 0), about (250.7, 0).
        float angle = (float) ((2 * Math.PI * percent) * 2);
        float x = (float) (100 * Math.sqrt(angle) * Math.cos(angle));
        float y = (float) (50 * Math.sqrt(angle) * Math.sin(angle));
        actor.setPosition(center.x + x, center.y + y);

    }
}
