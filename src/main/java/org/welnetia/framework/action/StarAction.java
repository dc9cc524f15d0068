/*
 * Moves the actor once around center on a star-shaped curve reaching 200 in x and 300 in y. The
 * cosine and sine of one full turn are each cubed, which pulls the sides in toward center between
 * four pointed tips.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class StarAction extends AbstractTemporalAction {

    private Vector2 center;

    public StarAction(float duration, Vector2 center) {
        super(duration);
        this.center = center;
    }

    public StarAction(float duration, Vector2 center, Interpolation interpolation) {
        super(duration, interpolation);

        this.center = center;
    }

    protected void update(float percent) {
        super.update(percent);
        // At percent 0.125 both cubed terms are (√2/2)³ ≈ 0.354, giving offsets of about 71 and
        // 106.
        float x = (float) (center.x + 200 * Math.pow(Math.cos(2 * Math.PI * percent), 3));
        float y = (float) (center.y + 300 * Math.pow(Math.sin(2 * Math.PI * percent), 3));
        actor.setPosition(x, y);

    }
}
