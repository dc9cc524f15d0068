/*
 * A space shuttle that, on coming near a UFO, plays a firing sequence and launches a fan of three
 * to five missiles. act checks the parent's children each frame and reacts to the first idle UFO
 * whose "missileCollition" area meets the shuttle's enlarged "ufoCollition" area.
 * scheduleEmitMissile then spreads pooled missile particles across 180 degrees and sends each off
 * one side at 200 units per second. After the sequence ends, scheduleBehaviorByWeight resumes
 * normal behaviour.
 */
package com.velvaro.box.actor.space;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.ResourceManager;

public class SpaceShuttleActor extends  BoxBaseSpaceActor {

	public SpaceShuttleActor(Skeleton skeleton) {
		super(skeleton);
	}


	public SpaceShuttleActor(String spineName){
		super(spineName);
	}

	public SpaceShuttleActor(String spineName,TextureAtlas textureAtlas){
		super(spineName,textureAtlas);

	}

	@Override
	public void init() {
		super.init();
		addHitArea("collition", new Rectangle(getWidth_Scale()/4, getHeight_Scale()/4, getWidth_Scale()/2, getHeight_Scale()/2 ));
		// ufoCollition is 1.5 times the scaled size and reaches a quarter past every edge, so the
		// shuttle reacts before touching the UFO. collition and Meteorite are both the centred
		// half.
		addHitArea("ufoCollition", new Rectangle(-getWidth_Scale()/4, -getHeight_Scale()/4, getWidth_Scale()/2*3, getHeight_Scale()/2*3));
		addHitArea("Meteorite", new Rectangle(getWidth_Scale()/4, getHeight_Scale()/4, getWidth_Scale()/2,getHeight_Scale()/2));

		if (User.getInstance().isChinese()) {
			AudioEngine.playEffect("sound/SpaceShuttle_0.mp3");
		}else{
			AudioEngine.playEffect("sound/SpaceShuttle_1.mp3");
		}
	}

	public void scheduleEmitMissile(float delay) {
		addAction(delay(delay, run(new Runnable() {
			@Override
			public void run() {
				int num = MathUtils.random(3, 5);
				// Integer division spaces the missiles evenly inside 180 degrees: 3 gives 45, 4
				// gives 36, and 5 gives 30.
				int gap = 180/(num+1);
				for(int i = 0; i < num; i++) {
					SingleGroupParticleActor particleActor = ActorPool.getInstance().getActor("particle/Missile", ResourceManager.get("particle/particle.txt",TextureAtlas.class), SingleGroupParticleActor.class);
					particleActor.setName("missile");
					particleActor.clearActions();
					particleActor.start();
					particleActor.setScale(0f);
					particleActor.setSize(30,100);
					// Missile i is rotated (i+1)*gap, negated when flipped, so no missile gets
					// rotation 0 or 180.
					particleActor.setRotation(isFlipDirectionX()?-(gap*(i+1)):(i+1)*gap);
					particleActor.setParticleOffset(15, 50);
					particleActor.setOrigin(Align.center);
					// Missiles are stacked 60 units apart around the centre height: num 3 gives
					// offsets 60, 0, -60, and num 4 gives 120, 60, 0, -60. They start at the right
					// edge when flipped, else at the left edge.
					particleActor.setPosition(isFlipDirectionX()?getX_Scale(Align.right):getX_Scale(Align.left) ,getY_Scale(Align.center) + ((num / 2) - i) * 60,Align.center);
					getParent().addActor(particleActor);

					float startX = particleActor.getX(Align.center);
					float startY = particleActor.getY(Align.center);
					float endX = isFlipDirectionX()?1400:-200;

					// Adding 90 turns rotation into a travel angle. Unflipped rotations 45, 90 and
					// 135 become 135, 180 and 225, with tan -1, 0 and 1. From x 400 to -200, that
					// puts endY 600 above, level, and 600 below.
					float offset = (float) (Math.tan((particleActor.getRotation()+90) * MathUtils.degreesToRadians) * (endX - startX));
					float endY = startY + offset;

					// Each missile grows to 0.8 by 0.6 in 0.3 s and is removed only when its move
					// ends.
					particleActor.addAction(sequence(parallel(
							moveToAligned(endX, endY, Align.bottom, (Vector2.len(startX - endX, startY - endY)) / 200),
							scaleTo(0.8f, 0.6f,0.3f)),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							particleActor.remove();
						}
					})));

				}

			}
		})));

	}

	@Override
	public void act(float delta) {
		super.act(delta);

		/**
		 * 是否碰到UFO，如果碰到，那么发射导弹
		 */
		if(isStartDetectEdge() && !isScheduleSequence() && getParent()!= null ){
			SnapshotArray<Actor> actors = getParent().getChildren();
			for (int i = 0; i < actors.size; i++) {
				// Exact class match, so subclasses of UFOActor are ignored.
				if(actors.get(i).getClass() == UFOActor.class){
					BoxBaseActor baseActor = (BoxBaseActor) actors.get(i);
					if(baseActor.isStartDetectEdge() && !baseActor.isScheduleSequence()){
						// Pairs the shuttle's wide area with the UFO's missileCollition area
						// instead of both collition areas.
						if(hitAreaRectangle("ufoCollition",baseActor.getCollitionRectangle("missileCollition",true))){
							resetToScheduleAction();
							String sequence = "seq6";
							// seq7 is chosen when the UFO lies opposite the missile direction; the
							// missiles then wait 0.5 s.
							if(getX_Scale(Align.center) > baseActor.getX_Scale(Align.center) && isFlipDirectionX() || getX_Scale(Align.center) < baseActor.getX_Scale(Align.center) && !isFlipDirectionX()){
								sequence = "seq7";
							}

							scheduleSequence(sequence, new Runnable() {
								@Override
								public void run() {
									scheduleBehaviorByWeight();
								}
							});
							scheduleEmitMissile(sequence.equals("seq7")?0.5f:0f);
							return;
						}
					}
				}
			}
		}
	}
}
