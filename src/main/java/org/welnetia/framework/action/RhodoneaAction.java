/*
 * Moves the actor on a closed figure made of a radius-100 circle turned four times over the
 * action. Smaller terms of 20 horizontally and 18 vertically use a fixed angular factor, and the
 * whole figure is shifted 25 right and 25 up from center.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class RhodoneaAction extends AbstractTemporalAction {

    private Vector2 center;

    public RhodoneaAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public RhodoneaAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // At percent 0 the point is center.x + 25 + 100 + 20 = center.x + 145 and center.y + 25.
        float x = (float) (center.x + 25 + 100 * Math.cos(8 * Math.PI * percent) + 20 * Math.cos(16.755159820460154 * percent));
        float y = (float) (center.y + 25 + 100 * Math.sin(8 * Math.PI * percent) - 18 * Math.sin(16.755159820460154 * percent));
        actor.setPosition(x, y);

    }
}
