/*
 * Satellite actor for the space scene. init adds two hit areas, plays an entry sound chosen by
 * language, attaches a hidden pooled "ripple" particle and starts an endless loop that shows the
 * ripple with a voice line and hides it again. initWithoutSound does the same without the entry
 * sound. clearActions restarts the loop, and remove hands the ripple back to the pool. The
 * arc-move override and act steer the satellite, and act schedules an edge sequence once it leaves
 * the screen.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.velvaro.box.action.ActionsUtil;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.velvaro.box.actor.behavior.ActorBehaviorDesc;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.action.BezierAction;

public class StateliteActor extends BoxBaseSpaceActor {

	public StateliteActor(Skeleton skeleton) {
		super(skeleton);
	}

	public StateliteActor(String path) {
		super(path);
	}

	public StateliteActor(String path, TextureAtlas textureAtlas) {
		super(path, textureAtlas);
	}
	
	@Override
	public void init() {
		super.init();
		// Both hit areas cover the middle half of the scaled width; a 200x100 actor gets collition
		// (50,0,100,100) and Meteorite (50,25,100,50).
		addHitArea("collition", new Rectangle(getWidth_Scale()/4, 0, getWidth_Scale()/2, getHeight_Scale()));
		addHitArea("Meteorite", new Rectangle(getWidth_Scale()/4, getHeight_Scale()/4, getWidth_Scale()/2, getHeight_Scale()/2));
		
		if(User.getInstance().isChinese()){
			AudioEngine.playEffect("sound/Satellite_0.mp3");
		}else{
			AudioEngine.playEffect("sound/Satellite_1.mp3");
		}
		
		//修改波纹
		SingleGroupParticleActor particleActor = ActorPool.getInstance().getActor("particle/ripple", ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
		particleActor.setPosition(-getWidth_Scale() / 4, 30);
		particleActor.setName("ripple");
		particleActor.setScale(1.0f);
		particleActor.start();
		// The particle is started but kept hidden; the loop below only toggles its visibility.
		particleActor.setVisible(false);
		addAttachment(particleActor);
		
		setAttachmentPosition("ripple", -getWidth_Scale() / 4, -getHeight_Scale() / 10);
		
		// MathUtils.random(3, 5) returns an int and is evaluated once here, so every cycle reuses
		// the same 3, 4 or 5 second wait before showing the ripple, then 3 seconds before hiding
		// it.
		addAction(Actions.forever(Actions.sequence(
				Actions.delay(MathUtils.random(3, 5), Actions.run(new Runnable() {
					@Override
					public void run() {
						setAttachmentVisible("ripple", true);
						playVoice("sound/ServiceSatellite.mp3");
					}
				})),
				Actions.delay(3, Actions.run(new Runnable() {
					@Override
					public void run() {
						setAttachmentVisible("ripple", false);
					}
				}))
				)));
	}
	
	/**
	 * Calls super.init directly, so it skips the entry sound.
	 */
	public void initWithoutSound() {
		super.init();
		addHitArea("collition", new Rectangle(getWidth_Scale()/4, 0, getWidth_Scale()/2, getHeight_Scale()));
		addHitArea("Meteorite", new Rectangle(getWidth_Scale()/4, getHeight_Scale()/4, getWidth_Scale()/2, getHeight_Scale()/2));
		
		//修改波纹
		SingleGroupParticleActor particleActor = ActorPool.getInstance().getActor("particle/ripple", ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
		particleActor.setPosition(-getWidth_Scale() / 4, 30);
		particleActor.setName("ripple");
		particleActor.setScale(1.0f);
		particleActor.start();
		particleActor.setVisible(false);
		addAttachment(particleActor);
		
		setAttachmentPosition("ripple", -getWidth_Scale() / 4, -getHeight_Scale() / 10);
		
		addAction(Actions.forever(Actions.sequence(
				Actions.delay(MathUtils.random(3, 5), Actions.run(new Runnable() {
					@Override
					public void run() {
						setAttachmentVisible("ripple", true);
						playVoice("sound/ServiceSatellite.mp3");
					}
				})),
				Actions.delay(3, Actions.run(new Runnable() {
					@Override
					public void run() {
						setAttachmentVisible("ripple", false);
					}
				}))
				)));
	}
	
	@Override
	public void clearActions() {
		// super.clearActions drops the ripple loop along with everything else, so the loop is
		// rebuilt right away with a new random delay.
		super.clearActions();
		
		addAction(Actions.forever(Actions.sequence(
				Actions.delay(MathUtils.random(3, 5), Actions.run(new Runnable() {
					@Override
					public void run() {
						setAttachmentVisible("ripple", true);
						playVoice("sound/ServiceSatellite.mp3");
					}
				})),
				Actions.delay(3, Actions.run(new Runnable() {
					@Override
					public void run() {
						setAttachmentVisible("ripple", false);
					}
				}))
				)));
	}
	
	@Override
	public boolean remove() {
		// Expects init or initWithoutSound to have attached the ripple; it is detached and
		// recycled under its particle path before the actor is removed.
		SingleGroupParticleActor particleActor =	(SingleGroupParticleActor) removeAttachmentByName("ripple");
		ActorPool.getInstance().recycle(particleActor.getParticlePathString(), particleActor);
		return super.remove();
	}
	
	@Override
	public void scheduleBehaviorMoveArcToTargetPoint(final ActorBehaviorDesc.Behavior behavior,float targetX,float targetY,float time,RunnableAction action) {
		float x = getX_Scale(Align.center);
		float y = getY_Scale(Align.center);
		// A time of -1 means the behavior's own lifeTimer is used as the duration.
		if (time == -1) {
			time = behavior.lifeTimer;
		}
		// The control point sits at the horizontal midpoint, raised by a tenth of the horizontal
		// distance; from (100,200) to (500,300) it is (300,240).
		BezierAction bezierAction = ActionsUtil.bezier(time, new Vector2(x, y), new Vector2((targetX - x) / 2 + x, Math.abs((targetX - x) / 10 ) + y), new Vector2(targetX, targetY));
		// Flip for 0.5s first when the target lies on the side the actor is not facing; the
		// caller's action runs after the arc.
		if((targetX > getX_Scale(Align.center) && !isFlipDirectionX()) ||
				(targetX < getX_Scale(Align.center) && isFlipDirectionX())){
			addAction(Actions.sequence(ActionsUtil.flipX(0.5f),bezierAction, action));
		}else{
			addAction(Actions.sequence(bezierAction, action));
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(isStartDetectEdge() && !isScheduleSequence() && getParent() != null){
			// The actor is fully past the left edge when its right side is below 0; then seq6, if
			// defined for this name, plays and weighted behavior selection resumes afterwards.
			if(getX_Scale(Align.right) < 0 && !isScheduleSequence() && ActorBehaviorDesc.getInstance().isSequenceExist(getName(), "seq6")){
				resetToScheduleAction();
				scheduleSequence("seq6", new Runnable() {
					
					@Override
					public void run() {
						scheduleBehaviorByWeight();
					}
				});
			}
			else if(getX_Scale(Align.left) > getStage().getWidth() && !isScheduleSequence() && ActorBehaviorDesc.getInstance().isSequenceExist(getName(), "seq7")){
				// Mirror case: once the left side passes the stage width, seq7 runs if it is
				// defined.
				resetToScheduleAction();
				scheduleSequence("seq7", new Runnable() {
					@Override
					public void run() {
						scheduleBehaviorByWeight();
					}
				});
			} 
		} 
	}
}
