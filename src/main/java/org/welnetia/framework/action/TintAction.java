/*
 * Fades the actor's color from one Color to another by interpolating each channel linearly. It
 * extends libGDX's TemporalAction, which calls update with the interpolated percent each frame. It
 * sets the actor's color outright rather than combining it with the current color.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class TintAction extends TemporalAction {
    private Color from;
    private Color to;


    public TintAction(Color from, Color to, float duration) {
        super(duration);
        this.from = from;
        this.to = to;
    }

    public TintAction(Color from, Color to, float duration, Interpolation interpolation) {
        super(duration, interpolation);
        this.from = from;
        this.to = to;
    }

    protected void update(float percent) {
        float r, g, b, a;
        // For from.r = 1, to.r = 0 and percent 0.25, red becomes 0.75; green, blue and alpha are
        // blended the same way.
        r = from.r + (to.r - from.r) * percent;
        g = from.g + (to.g - from.g) * percent;
        b = from.b + (to.b - from.b) * percent;
        a = from.a + (to.a - from.a) * percent;
        actor.setColor(r, g, b, a);
    }
}
