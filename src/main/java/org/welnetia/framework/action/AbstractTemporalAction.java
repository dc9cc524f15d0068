/*
 * Base for the path actions in this package. libGDX's TemporalAction computes the interpolated
 * progress each frame and hands it to update. This version stores that progress in percent and
 * then runs the optional callback. Subclasses override update, call this version, and move the
 * actor.
 */
package org.welnetia.framework.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public abstract class AbstractTemporalAction extends TemporalAction {
    protected float percent;
    protected Runnable updateCallback;

    public AbstractTemporalAction() {
    }

    public AbstractTemporalAction(float duration) {
        super(duration);
    }

    public AbstractTemporalAction(float duration, Interpolation interpolation) {
        super(duration, interpolation);
    }

    public float getPercent() {
        return percent;
    }

    public void setUpdateCallback(Runnable updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    protected void update(float percent) {
        // The value is stored before the callback runs, so the callback can read it through
        // getPercent. CircleAction passes its remapped value here, so getPercent can differ from
        // elapsed progress.
        this.percent = percent;
        if (updateCallback != null) {
            updateCallback.run();
        }
    }
}
