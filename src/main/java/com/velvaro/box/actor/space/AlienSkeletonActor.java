/*
 * Base alien flow: init parks the actor off stage at scale 0 and fetches a pooled UFO that shines
 * a light at a random spot. When the light ends, init(x, y) plays the voice sound and
 * addIntoScence grows the alien under the UFO, enables edge detection and starts sequenceCallback,
 * which alternates seq7 and seq6 toward the opposite half of the stage. Clicks play seq0 or seq1
 * by language when no sequence is running. scheduleLeaveScene flies the alien on an arc to a
 * second UFO's light near one edge, then shrinks and removes it. Both init and scheduleLeaveScene
 * read getParent(), so a parent must already be set.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.velvaro.box.action.ActionsUtil;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.behavior.ActorBehaviorDesc;
import com.velvaro.box.actor.behavior.ActorConfigDesc;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.action.BezierAction;

public class AlienSkeletonActor extends BoxBaseActor {
	public AlienSkeletonActor(Skeleton skeleton) {
		super(skeleton);
	}

	public AlienSkeletonActor(String name) {
		super(name);
	}

	public AlienSkeletonActor(String packname, TextureAtlas atlas) {
		super(packname, atlas);
	}

	@Override
	public void init() {
		clear();
		setPosition(-1000, 0);//先放在舞台外
		initActorConfig();
		// Scale 0 keeps the alien invisible until addIntoScence scales it to config.initScale;
		// edge detection stays off until then.
		setScale(0);
		deltaTime = 0;
		setStartDetectEdge(false);
		//UFO 在随机位置打光，灯光结束后外星人在 UFO 下方进入场景
		final UFOActor ufoActor = ActorPool.getInstance().getActor(("skeletonSpace/UFO_Role.skel"), ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), UFOActor.class);
		ufoActor.setShouldAddIntoMax(false);
		// The UFO x is random so the UFO fits inside the parent width; an x above 568 makes the
		// flight start at 1300, otherwise one alien width left of 0.
		float x = MathUtils.random(ufoActor.getWidth_Scale(), getParent().getWidth()-ufoActor.getWidth_Scale());
		float start_x;
		if (x > 568) {
			start_x = 1300;
		} else {
			start_x = -getWidth_Scale();
		}
		
		// The third argument is the flight distance over 100; a light at x 800 gives start 1300
		// and a value of 5. The callback enters the alien at the UFO's center x and a random y of
		// 30 to 60.
		ufoActor.generateLightAtPosition(x, MathUtils.random(450, 550), Math.abs(start_x-x)/100f, new Runnable() {
			@Override
			public void run() {
				init(ufoActor.getX_Scale(Align.center), MathUtils.random(30, 60));
			}
		}, 0.3f);

		getParent().addActor(ufoActor);
	}
	
	//进入场景
	public void init(float start_x, float start_y) {	
		setRotation(0);
		addClickPlayVoiceListener();
		addIntoScence(start_x, start_y, null);
        if (User.getInstance().isChinese()) {
        	AudioEngine.playEffect("sound/Alien_0.mp3");
        } else {
        	AudioEngine.playEffect("sound/Alien_1.mp3");
        }
	}
	
	/**
	 * 进入场景：在指定位置放大出现后开始左右移动
	 */
	public void addIntoScence(float start_x, float start_y, final Runnable runnable) {
		playAnimation(0, true);
		setPosition(start_x, start_y,Align.center);
		// Config is looked up by runtime class, so each alien subclass grows to its own initScale.
		ActorConfigDesc.ActorConfig config = ActorConfigDesc.getInstance().getActorConfig(this.getClass());
		this.addAction(Actions.sequence(Actions.scaleTo(config.initScale, config.initScale, 0.3f), Actions.run(new Runnable() {
					@Override
					public void run() {
						// Edge detection is turned on only after the 0.3 s scale-up has finished.
						setStartDetectEdge(true);
						sequenceCallback();
					}
				})));
	}
	//以指定时间沿弧线移动到目标点
	public void scheduleBehaviorMoveArcToTargetPointAtfixTime(final float target_x, final float target_y, float time) {
		float start_x = getX_Scale(Align.center);
		float start_y = getY_Scale(Align.center);

		playAnimation(0, true);
		
		float cx = (target_x-start_x)/2+start_x;
		// The control point lifts by an eighth of the horizontal span: a 400 unit move arcs 50
		// above the start y.
		float cy = Math.abs((target_x-start_x)/8)+start_y;
		BezierAction bezierAction= ActionsUtil.bezier(time,new Vector2(start_x,start_y),new Vector2(cx,cy),new Vector2(target_x,target_y));
		// Flips over 0.5 s before moving when the target lies right while flipped or left while
		// unflipped.
		if((target_x > getX_Scale(Align.center) && isFlipDirectionX()) || (target_x < getX_Scale(Align.center) && !isFlipDirectionX())){
			this.addAction(Actions.sequence(ActionsUtil.flipX(0.5f), bezierAction));
		} else {
			this.addAction(bezierAction);
		}
	}
	
	
	/**
	 * 离开场景：飞到 UFO 灯光下，灯光结束后缩小并删除
	 */
	@Override
	public void scheduleLeaveScene() {
		final UFOActor ufoActor = ActorPool.getInstance().getActor(("skeletonSpace/UFO_Role.skel"), ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), UFOActor.class);
		ufoActor.setShouldAddIntoMax(false);
		setStartDetectEdge(false);
		clear();//删除监听事件
		resetToScheduleAction();
		
		float target_x;
		float target_x_fix;
		// A flipped alien heads to the parent width minus one UFO width; any other heads to one
		// UFO width from the left edge.
		if (isFlipDirectionX()) {
			target_x_fix = getParent().getWidth()-ufoActor.getWidth_Scale();
			target_x = target_x_fix;
		} else {
			target_x_fix = ufoActor.getWidth_Scale();
			target_x = target_x_fix;
		}
		
		//根据距离计算移动时间
		float time = Math.abs((target_x-getX_Scale(Align.center))/100f);
		// The minimum is 2 s: 150 units away gives 1.5, raised to 2, while 500 units gives 5. The
		// same time goes to both the arc and the light.
		if (time < 2) time = 2; 
		
		scheduleBehaviorMoveArcToTargetPointAtfixTime(target_x, MathUtils.random(30, 60), time);
		
		ufoActor.generateLightAtPosition(target_x_fix, MathUtils.random(450, 550), time, new Runnable() {
			@Override
			public void run() {
				// When the light finishes, the alien shrinks to scale 0 over 0.2 s and removes
				// itself.
				addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f),Actions.run(new Runnable() {
					@Override
					public void run() {
						remove();
					}
				})));
			}
		}, 0.3f);

		getParent().addActor(ufoActor);
		
	}
	
	@Override
	public void handleClickEvent() {
		// Clicks during a running sequence are ignored; afterwards the back-and-forth cycle
		// resumes through sequenceCallback.
		if (!isScheduleSequence()){
			resetToScheduleAction();
			String seq = "seq1";
			if (User.getInstance().isChinese()){
				seq = "seq0";
			} 
			scheduleSequence(seq, new Runnable() {
				@Override
				public void run() {
					sequenceCallback();
				}
			});
		}
	}
	
	/**
	 * Unlike the fixed-time version, it takes behavior.lifeTimer when time is -1, queues
	 * runnableAction after arrival and does not restart animation 0.
	 */
	public void scheduleBehaviorMoveArcToTargetPoint(ActorBehaviorDesc.Behavior behavior, final float target_x, final float target_y,float time, RunnableAction runnableAction) {
		float start_x = getX_Scale(Align.center);
		float start_y = getY_Scale(Align.center);

		time = (time == -1) ? behavior.lifeTimer : time;
		float cx = (target_x-start_x)/2+start_x;
		float cy = Math.abs((target_x-start_x)/8)+start_y;
		BezierAction bezierAction= ActionsUtil.bezier(time,new Vector2(start_x,start_y),new Vector2(cx,cy),new Vector2(target_x,target_y));
		if((target_x > getX_Scale(Align.center) && isFlipDirectionX()) || (target_x < getX_Scale(Align.center) && !isFlipDirectionX())){
			addAction(Actions.sequence(ActionsUtil.flipX(0.5f), bezierAction, runnableAction));
		} else {
			addAction(Actions.sequence(bezierAction, runnableAction));
		}
	}
	
	private void sequenceCallback() {
		float x = getX_Scale(Align.center);
		// The stage's half width is the divide: right of it, seq7 heads to x getWidth()/2;
		// otherwise seq6 heads to 1136 minus that. Each arrival calls this method again, so the
		// cycle repeats.
		if (x > getStage().getWidth()/2) {
			scheduleSequenceToTargetWithBlock("seq7", getWidth()/2, MathUtils.random(30, 50), new Runnable() {
				@Override
				public void run() {
					sequenceCallback();
				}
			});
		} else {
			scheduleSequenceToTargetWithBlock("seq6", 1136-getWidth()/2, MathUtils.random(30, 50), new Runnable() {
				@Override
				public void run() {
					sequenceCallback();
				}
			});
		}
	}
}
