/*
 * Moves the actor's bottom-left corner once around the parametric heart curve, scaled by 10 and
 * offset from originPosition. update records progress, fills the shared temp vector through
 * valueAt, and then positions the actor. temp is therefore only meaningful within a single update.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class HeartAction extends AbstractTemporalAction {

    private final Vector2 temp = new Vector2();
    private Vector2 originPosition;

    public HeartAction(float duration, Vector2 originPosition) {
        super(duration);
        this.originPosition = originPosition;
    }

    public HeartAction(float duration, Vector2 originPosition, Interpolation interpolation) {
        super(duration, interpolation);
        this.originPosition = originPosition;
    }

    /**
     * A convenience form that builds a new Vector2 from the two coordinates.
     */
    public HeartAction(float duration, float x, float y){
        this(duration, new Vector2(x, y));
    }

    public HeartAction(float duration, float x, float y, Interpolation interpolation){
        this(duration, new Vector2(x, y), interpolation);
    }

    @Override
    protected void update(float percent) {

        super.update(percent);

        valueAt(temp, percent);
        // At percent 0 valueAt gives (0, 5), so the actor sits 50 above originPosition at the dip
        // between the lobes. At 0.5 it gives (0, −17), the bottom tip at −170.
        actor.setPosition(originPosition.x + 10 * temp.x, originPosition.y + 10 * temp.y);

    }

    /**
     * The parameter shadows the field. The method writes the unscaled heart point for angle
     * 2π·percent, with x in −16..16.
     */
    private void valueAt(Vector2 temp, float percent) {
        temp.x = (float) (16 * Math.pow(Math.sin(2 * Math.PI * percent), 3));
        temp.y = (float) (13 * Math.cos(2 * Math.PI * percent) - 5 * Math.cos(4 * Math.PI * percent) - 2 * Math.cos(6 * Math.PI * percent) - Math.cos(8 * Math.PI * percent));
    }
}
