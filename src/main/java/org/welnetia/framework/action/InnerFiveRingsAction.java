/*
 * Moves the actor along a closed curve around center built from two radius-150 circles. One turns
 * four full times over the action. The other turns by a fixed angular factor, and its y term is
 * subtracted, so it runs the opposite way. Each update sets the actor's position directly, with no
 * origin offset.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class InnerFiveRingsAction extends AbstractTemporalAction {

    private Vector2 center;

    public InnerFiveRingsAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public InnerFiveRingsAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // At percent 0 both cosines are 1, so the actor starts at center.x + 300, center.y.
        float x = (float) (center.x + 150 * Math.cos(8 * Math.PI * percent) + 150 * Math.cos(16.755159820460154 * percent));
        float y = (float) (center.y + 150 * Math.sin(8 * Math.PI * percent) - 150 * Math.sin(16.755159820460154 * percent));
        actor.setPosition(x, y);

    }
}
