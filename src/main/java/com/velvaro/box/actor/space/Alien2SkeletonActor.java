/*
 * Alien variant that shows skin slot 1 on entry and, for behavior moves, follows a flatter arc
 * than the base alien. The quadratic Bezier control point sits midway in x and is raised above the
 * start y by a tenth of the horizontal distance rather than an eighth.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.velvaro.box.action.ActionsUtil;
import com.velvaro.box.actor.behavior.ActorBehaviorDesc;
import com.esotericsoftware.spine.Skeleton;

import org.welnetia.framework.action.BezierAction;

public class Alien2SkeletonActor extends AlienSkeletonActor {
	public Alien2SkeletonActor(Skeleton skeleton) {
		super(skeleton);
	}

	public Alien2SkeletonActor(String name) {
		super(name);
	}

	public Alien2SkeletonActor(String packname, TextureAtlas atlas) {
		super(packname, atlas);
	}
	
	public void addIntoScence(float start_x, float start_y, final Runnable runnable) {
		super.addIntoScence(start_x, start_y, runnable);
		showSkinWithSlotIndex(1);
	}
	
	public void scheduleBehaviorMoveArcToTargetPoint(ActorBehaviorDesc.Behavior behavior, final float target_x, final float target_y,float time, RunnableAction runnableAction) {
		float start_x = getX_Scale(Align.center);
		float start_y = getY_Scale(Align.center);

		// A time of -1 means the behavior's lifeTimer is used as the duration.
		time = (time == -1) ? behavior.lifeTimer : time;
		float cx = (target_x-start_x)/2+start_x;
		// Starting at (100,50) with target (500,80) gives cx 300 and cy 50 + 40 = 90; the lift is
		// measured from the start y, not the target y.
		float cy = Math.abs((target_x-start_x)/10)+start_y;
		BezierAction bezierAction= ActionsUtil.bezier(time,new Vector2(start_x,start_y),new Vector2(cx,cy),new Vector2(target_x,target_y));
		// Flips over 0.5 s before moving when the target is right while flipped or left while
		// unflipped. runnableAction runs after arrival.
		if((target_x > getX_Scale(Align.center) && isFlipDirectionX()) || (target_x < getX_Scale(Align.center) && !isFlipDirectionX())){
			addAction(Actions.sequence(ActionsUtil.flipX(0.5f), bezierAction, runnableAction));
		} else {
			addAction(Actions.sequence(bezierAction, runnableAction));
		}
	}

}
