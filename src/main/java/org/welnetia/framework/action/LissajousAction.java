/*
 * Moves the actor on a Lissajous-style figure of amplitude 200 around center. x oscillates three
 * times and y once over the action, and x has a constant phase of 100 added inside its sine.
 * Position is set directly.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class LissajousAction extends AbstractTemporalAction {

    private Vector2 center;

    public LissajousAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public LissajousAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // Because of the added phase, the x offset at percent 0 is 200·sin(100), so the start is
        // not generally center.x.
        float x = (float) (center.x + 200 * Math.sin((6 * Math.PI * percent) + 100));
        float y = (float) (center.y + 200 * Math.sin((2 * Math.PI * percent)));
        actor.setPosition(x, y);

    }
}
