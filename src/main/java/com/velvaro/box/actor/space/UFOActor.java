/*
 * UFO actor for the space scene. It adds a full-size missile hit area to the two shared ones and
 * plays an entry sound chosen by language. A shouldAddIntoMax flag starts true and is restored to
 * true whenever the actor leaves its parent. generateLightAtPosition runs a scripted entrance:
 * reset, fly in from off screen, attach a light particle, and optionally shrink it, fly back and
 * remove itself.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.velvaro.box.action.ActionsUtil;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.ResourceManager;

public class UFOActor extends BoxBaseSpaceActor {

	private boolean shouldAddIntoMax = true;
	
	public UFOActor(Skeleton skeleton) {
		super(skeleton);
	}

	public UFOActor(String path) {
		super(path);
	}

	public UFOActor(String path, TextureAtlas textureAtlas) {
		super(path, textureAtlas);
	}
	
	@Override
	public void init() {
		super.init();
		addHitArea("collition", new Rectangle(getWidth_Scale()/4, 0, getWidth_Scale()/2, getHeight_Scale()));
		addHitArea("Meteorite", new Rectangle(getWidth_Scale()/4, getHeight_Scale()/4, getWidth_Scale()/2, getHeight_Scale()/2));
		// missileCollition covers the whole scaled box, unlike the two inner boxes above.
		addHitArea("missileCollition", new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale()));
		if(User.getInstance().isChinese()){
			AudioEngine.playEffect("sound/UFO_0.mp3");
		}else{
			AudioEngine.playEffect("sound/UFO_1.mp3");
		}
	}

	public void initWithoutSound() {
		super.init();
		addHitArea("collition", new Rectangle(getWidth_Scale()/4, 0, getWidth_Scale()/2, getHeight_Scale()));
		addHitArea("Meteorite", new Rectangle(getWidth_Scale()/4, getHeight_Scale()/4, getWidth_Scale()/2, getHeight_Scale()/2));
		addHitArea("missileCollition", new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale()));
	}
	
	public void setShouldAddIntoMax(boolean shouldAddIntoMax) {
		this.shouldAddIntoMax = shouldAddIntoMax;
	}
	
	public boolean isShouldAddIntoMax() {
		return shouldAddIntoMax;
	}
	
	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		// A null parent means the actor was detached, so the flag is true again the next time it
		// is added unless it is set.
		if(parent == null){
			shouldAddIntoMax = true;
		}
	}
	
	public void generateLightAtPosition(final float x,final float y,final float fixTime,final Runnable callback,final float removeAfterTime){
		// Rotation, edge detection, timer, config, scheduled actions and listeners are reset so
		// earlier behavior cannot interfere; skin slot 1 is then shown.
		setRotation(0);
		setStartDetectEdge(false);
		deltaTime = 0;
		initActorConfig();
		resetToScheduleAction();
		clearListeners();
		showSkinWithSlotIndex(1);
		setStartDetectEdge(false);
		SequenceAction sequenceAction = Actions.sequence();
		// The entry side follows the target. With x 600, which is above 568, the center starts at
		// 1300. With x 300 it starts one scaled width left of 0 and flips for 0.1s before moving.
		if(x > 568){
			setPosition(1300, y, Align.center);
		}else{
			setPosition(-getWidth_Scale(), y, Align.center);
			sequenceAction.addAction(ActionsUtil.flipX(0.1f));
		}
		// Captured so the exit flight returns to the entry point.
		final float startX = getX_Scale(Align.center);
		sequenceAction.addAction(Actions.moveToAligned(x, y, Align.center, fixTime));
		sequenceAction.addAction(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				// Runs on arrival: a pooled 100x100 light with its origin at the top is attached
				// at (-50, half height minus 200) before the callback fires.
				final SingleGroupParticleActor particleActor =  ActorPool.getInstance().getActor("particle/guang", ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
				particleActor.setName("singleParticleActor");
				particleActor.setScale(1.0f);
				particleActor.start();
				particleActor.setSize(100,100);
				particleActor.setOrigin(Align.top);
				if (GameManager.isDebug())
					particleActor.debugAll();
				particleActor.setPosition(-50, getHeight_Scale()/2 - 200);
				addAttachment(particleActor);
				if(callback != null)
					callback.run();
				// At 0 or below, the light and UFO stay. Otherwise, after that delay the light
				// shrinks over 0.3s and is recycled. The UFO then flies back to startX at its
				// current y over 2 seconds and removes itself.
				if(removeAfterTime > 0){
					addAction(Actions.delay(removeAfterTime, Actions.run(new Runnable() {
						
						@Override
						public void run() {
							particleActor.addAction(Actions.sequence(
									Actions.scaleTo(0, 0, 0.3f),
									Actions.run(new Runnable() {
										
										@Override
										public void run() {
											SingleGroupParticleActor singleParticleActor = (SingleGroupParticleActor) removeAttachmentByName("singleParticleActor");
											ActorPool.getInstance().recycle(singleParticleActor.getParticlePathString(), singleParticleActor);
											addAction(Actions.sequence(
													Actions.moveToAligned(startX, getY_Scale(Align.center), Align.center, 2),
													Actions.run(new Runnable() {
														
														@Override
														public void run() {
															remove();
														}
													})
													));
										
										}
									})
									));
								}
							})));
						}
					}
		}));
		addAction(sequenceAction);
		}
}
