/*
 * Moves the actor's origin along a figure eight made of two radius-r circles that touch at
 * (center.x, center.y + r). The lower circle is centred on center and the upper one sits 2r
 * higher. update splits progress into eighths and maps each to an angle fraction on one circle, so
 * the path runs continuously through both.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class EightCurveAction extends AbstractTemporalAction{
    private Vector2 center;
    private float r;

    public EightCurveAction(float duration, Vector2 center, float r, Interpolation interpolation){
        super(duration, interpolation);
        this.center = center;
        this.r = r;
    }
    public EightCurveAction(float duration, Vector2 center, float r){
        super(duration);
        this.center = center;
        this.r = r;
    }
    @Override
    protected void update(float percent){
        // The base update receives the raw progress before it is remapped below.
        super.update(percent);
        float currentCenterY = center.y;
        // Eighths 1–2 run counter-clockwise on the lower circle, from its bottom (0.75) through
        // the right to its top (0.25 after wrapping).
        if (percent >= 0 && percent <= 0.125f) {
            percent = 0.75f + 2 * percent;
        }
        else if (percent >= 0.125f && percent <= 0.25f) {
            percent = 2 * percent - (3f / 12f);
        }
        else if (percent >= 0.25f && percent <= 0.375f) {
            // Eighths 3–5 run clockwise on the upper circle, with fractions from −0.25 (its
            // bottom, the touching point) through the left and top to −1.0. Eighth 6 then runs 0
            // to −0.25, back to that bottom point.
            percent = (3f / 12f) - 2 * percent;
            currentCenterY = center.y + 2 * r;
        }
        else if (percent >= 0.375f && percent <= 0.5f) {
            percent = (3f / 12f) - 2 * percent;
            currentCenterY = center.y + 2 * r;
        }
        else if (percent >= 0.5f && percent <= 0.625f) {
            percent = (3f / 12f) - 2 * percent;
            currentCenterY = center.y + 2 * r;
        }
        else if (percent >= 0.625f && percent <= 0.75f) {
            percent = 1.25f - 2 * percent;
            currentCenterY = center.y + 2 * r;
        }
        else if (percent >= 0.75f && percent <= 0.875f) {
            // Eighths 7–8 return to the lower circle, from its top (0.25) through the left to its
            // bottom (0.75), where the path began. Values at each boundary give the same point in
            // both branches, so the first match causes no jump. Progress outside 0..1 is used
            // unmapped on the lower circle.
            percent = 2 * percent - 1.25f;
        }
        else if (percent >= 0.875f && percent <= 1f) {
            percent = 2 * percent - 1.25f;
        }

        float x = (float) (center.x + r * Math.cos(2 * Math.PI * percent));
        float y = (float) (currentCenterY + r * Math.sin(2 * Math.PI * percent));

        actor.setPosition(x - actor.getOriginX(), y - actor.getOriginY());
    }
}
