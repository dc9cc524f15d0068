/*
 * Animates a mirror flip of an actor by moving one scale axis from its current value to its
 * negation over the action's duration. The first update after construction, reset or a finished
 * run captures the actor's scale, and the Float.MAX_VALUE markers show that nothing has been
 * captured yet.
 */
package com.velvaro.box.action;

import com.badlogic.gdx.math.Interpolation;

import org.welnetia.framework.action.AbstractTemporalAction;

public class FlipAction extends AbstractTemporalAction {

    public static final int flipX = 1;
    public static final int flipY = 2;
    private int flipType;
    /**
     * Float.MAX_VALUE means "not captured"; update replaces it with the actor's real scale.
     */
    private float scaleX = Float.MAX_VALUE;
    private float scaleY = Float.MAX_VALUE;
    private float targetScaleX = Float.MAX_VALUE;
    private float targetScaleY = Float.MAX_VALUE;

    public FlipAction(){

    }

    public FlipAction(float duration, int flipType, Interpolation interplator){

        super(duration, interplator);

        this.flipType = flipType;
    }

    public FlipAction(float duration, int flipType){

        this(duration, flipType, null);
    }

    public void setFlipType(int flipType){

        this.flipType = flipType;
    }

    public int getFlipType(){

        return flipType;
    }

    @Override
    public void reset() {

        super.reset();
        scaleX = Float.MAX_VALUE;
        scaleY = Float.MAX_VALUE;
        targetScaleX = Float.MAX_VALUE;
        targetScaleY = Float.MAX_VALUE;
    }

    @Override
    protected void update(float percent) {

        super.update(percent);

        // Example: scaleX 1 gives target −1; at percent 0.25 the scale is 1 + (−2 × 0.25) = 0.5,
        // and at percent 1 it is −1.
        if(scaleX == Float.MAX_VALUE || scaleY == Float.MAX_VALUE){

            scaleX = actor.getScaleX();
            scaleY = actor.getScaleY();
            targetScaleX = -scaleX;
            targetScaleY = -scaleY;
        }

        if(flipType == flipX){
            actor.setScaleX(scaleX + (targetScaleX - scaleX) * percent);
        }else{
            actor.setScaleY(scaleY + (targetScaleY - scaleY) * percent);
        }

        // Clearing the markers at the end makes the next run start from the now-negated scale, so
        // it flips back the other way.
        if(percent == 1){
            scaleX = Float.MAX_VALUE;
            scaleY = Float.MAX_VALUE;
        }
    }
}
