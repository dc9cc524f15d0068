/*
 * A Spine actor that shows skin slot 0, loops animation 0 and carries a pooled particle attachment
 * named "bubble". A forever action alternately shows and hides the bubble after a delay of a few
 * seconds. The scale overrides move the bubble to the side that matches the flip direction. remove
 * returns the particle to the pool, and clearActions rebuilds the bubble loop so that clearing
 * actions never stops it. addIntoScence centres the actor, then after one second runs the caller's
 * callback, enables edge detection and plays a voice line chosen by language.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.ResourceManager;

public class BeibeiSkeletonActor extends BoxBaseActor {

	public BeibeiSkeletonActor(Skeleton skeleton) {
		super(skeleton);
	}
	
	public BeibeiSkeletonActor(String skeletonName) {
		super(skeletonName);
	}
	
	public BeibeiSkeletonActor(String name, TextureAtlas resource) {
		super(name, resource);
	}

	@Override
	public void init() {
		super.init();
		showSkinWithSlotIndex(0);
		playAnimation(0,true);
		SingleGroupParticleActor singleGroupParticleActor = ActorPool.getInstance().getActor("particle/paopao", ResourceManager.get("particle/particle.txt",TextureAtlas.class), SingleGroupParticleActor.class);
		// The particle sits a quarter of the scaled width to the left and 30 up, the same offset
		// the scale overrides use when the actor is not flipped.
		singleGroupParticleActor.setPosition(-getWidth_Scale()/4, 30);
		singleGroupParticleActor.setName("bubble");
		singleGroupParticleActor.setScale(0.5f);
		singleGroupParticleActor.start();
		// The particle is started at once but stays hidden until the first toggle fires.
		singleGroupParticleActor.setVisible(false);
		addAttachment(singleGroupParticleActor);
		// With int arguments, MathUtils.random(3, 5) gives 3, 4 or 5. Each delay is drawn once
		// when the action is built, so the loop keeps the same show and hide delays until it is
		// rebuilt.
		addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(3, 5),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				setAttachmentVisible("bubble", true);
			}
		})),Actions.delay(MathUtils.random(3, 5),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				setAttachmentVisible("bubble", false);
			}
		})))));
	}
	
	@Override
	public void setScale(float scaleXY) {
		// Each scale setter moves the bubble again because its x offset is a quarter of the scaled
		// width. A flipped actor gets the positive, mirrored offset.
		super.setScale(scaleXY);
		if (isFlipDirectionX()) {
			setAttachmentPosition("bubble", getWidth_Scale()/4, 30);
		}else {
			setAttachmentPosition("bubble", -getWidth_Scale()/4, 30);
		}
	}
	
	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		if (isFlipDirectionX()) {
			setAttachmentPosition("bubble", getWidth_Scale()/4, 30);
		}else {
			setAttachmentPosition("bubble", -getWidth_Scale()/4, 30);
		}
	}
	
	@Override
	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		if (isFlipDirectionX()) {
			setAttachmentPosition("bubble", getWidth_Scale()/4, 30);
		}else {
			setAttachmentPosition("bubble", -getWidth_Scale()/4, 30);
		}
	}
	
	public boolean remove() {
		// The bubble is detached and handed back to the pool under its particle path before the
		// actor itself is removed.
		SingleGroupParticleActor singleGroupParticleActor = (SingleGroupParticleActor) removeAttachmentByName("bubble");
		ActorPool.getInstance().recycle(singleGroupParticleActor.getParticlePathString(), singleGroupParticleActor);
		return super.remove();
	}
	
	@Override
	public void clearActions() {
		// Clearing actions also drops the bubble loop, so the loop is rebuilt here with freshly
		// drawn delays.
		super.clearActions();
		addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(3, 5),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				setAttachmentVisible("bubble", true);
			}
		})),Actions.delay(MathUtils.random(3, 5),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				setAttachmentVisible("bubble", false);
			}
		})))));
	}
	
	@Override
	public void addIntoScence(Runnable runnable) {
		setPosition(568,320,Align.center);
		// After one second the callback runs if it is not null, then edge detection starts, which
		// in this actor family gates movement and interaction.
		addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				if (runnable != null) {
					runnable.run();
				}
				setStartDetectEdge(true);
				
				if (User.getInstance().isChinese()) {
					AudioEngine.playEffect("sound/Diver_2.mp3");
				} else {
					AudioEngine.playEffect("sound/Diver_3.mp3");
				}
			}
		})));
	}
}
