/*
 * A pirate craft that checks its parent's children every frame. On touching a satellite, a
 * qualifying UFO, a space station, a shuttle or any RocketActor, it plays a firing sequence and
 * launches one laser particle. act finds the target and picks the sequence. scheduleEmitLaser then
 * waits for the given delay, takes a pooled particle, adds it to the parent and flies it off one
 * side on a random angle, removing it on arrival. init registers the "collition" hit area that act
 * tests against each target.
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
import com.velvaro.box.actor.BoxbaseGroup;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.ResourceManager;

public class PirateSpaceCraftActor extends  BoxBaseSpaceActor {

	public PirateSpaceCraftActor(Skeleton skeleton) {
		super(skeleton);
	}


	public PirateSpaceCraftActor(String spineName){
		super(spineName);
	}

	public PirateSpaceCraftActor(String spineName,TextureAtlas textureAtlas){
		super(spineName,textureAtlas);

	}
	public void init() {
		super.init();
		playAnimation(1, true);
		// The "collition" area is 1.5 times the scaled size and starts a quarter-size before the
		// origin, so it reaches past every edge: width 100 spans -25 to 125, giving the pirate a
		// wider reach than its body.
		addHitArea("collition", new Rectangle(-getWidth_Scale()/4, -getHeight_Scale()/4, getWidth_Scale()/2*3, getHeight_Scale()/2*3 ));
		// The "Meteorite" area is the centred half: width 100 spans 25 to 75.
		addHitArea("Meteorite", new Rectangle(getWidth_Scale()/4, getHeight_Scale()/4, getWidth_Scale()/2,getHeight_Scale()/2));

		if (User.getInstance().isChinese()) {
            AudioEngine.playEffect("sound/Pirate_0.mp3.mp3");
        }else{
            AudioEngine.playEffect("sound/Pirate_1.mp3.mp3");
        }
	}

	public void scheduleEmitLaser(float delay){
		addAction(delay(delay, run(new Runnable() {
			@Override
			public void run() {
				// The particle may be a reused one from the pool. Clearing its actions, restarting
				// it and zeroing its scale resets it before the flight below animates it.
				SingleGroupParticleActor particleActor = ActorPool.getInstance().getActor("particle/laser", ResourceManager.get("particle/particle.txt",TextureAtlas.class), SingleGroupParticleActor.class);
				particleActor.clearActions();
				particleActor.setName("laser");
				particleActor.start();
				particleActor.setScale(0f);
				particleActor.setSize(30, 60);
				particleActor.setParticleOffset(15,20);
				// With the origin at the top, the scale-up from 0 grows out from the particle's
				// top edge.
				particleActor.setOrigin(Align.top);
				// Starts 30 units to the side the beam travels (right, toward x 1400, when
				// flipped), with the particle's top 20 units under the craft's top.
				particleActor.setPosition(isFlipDirectionX()?getX_Scale(Align.center)+30:getX_Scale(Align.center)-30,getY_Scale(Align.top)-particleActor.getHeight()-20);
				// Added to the parent, not the craft, so the beam moves in the parent's
				// coordinates apart from the craft.
				getParent().addActor(particleActor);

				float startX = particleActor.getX(Align.center);
				float startY = particleActor.getY(Align.center);
				// Flipped craft fire within 45 degrees of straight right (-45 to 45), others
				// within 45 degrees of straight left (135 to 225). The end x is 1400 or -200 to
				// match.
				float angle = isFlipDirectionX()? MathUtils.random(-45, 45):MathUtils.random(135, 225);
				float endX = isFlipDirectionX()?1400:-200;
				// Turns the sprite to the flight angle: angle 0 when flipped gives rotation 90,
				// and angle 180 when not flipped gives -90.
				particleActor.setRotation(isFlipDirectionX()?90+angle:angle-270);

				// endY follows the chosen angle out to endX: angle 45, startX 600, endX 1400 gives
				// endY = startY + 800. Duration is path length / 200, i.e. 200 units per second.
				float offset = (float) (Math.tan(angle * MathUtils.degreesToRadians) * (endX - startX));
				float endY = startY + offset;

				// Move and scale run together, with scale reaching 0.5 in 0.6 s. The particle is
				// removed only after the longer move ends.
				particleActor.addAction(sequence(
						parallel(
								moveToAligned(endX, endY, Align.bottom, (Vector2.len(startX - endX, startY - endY)) / 200),
								scaleTo(0.5f, 0.5f,0.6f)),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								particleActor.remove();
							}
						})));
			}
		})));
	}

	public void act(float delta) {
		super.act(delta);
		/**
		 * 是否碰到卫星、UFO、空间站、航天飞机或火箭，如果碰到，那么发射激光
		 */
		if(isStartDetectEdge() && !isScheduleSequence() && getParent()!= null ){
			// Because of the early return below, at most one target triggers a reaction per frame.
			SnapshotArray<Actor> actors = getParent().getChildren();
			for (int i = 0; i < actors.size; i++) {
				if(actors.get(i) instanceof BoxBaseActor){
                    BoxBaseActor baseActor = (BoxBaseActor) actors.get(i);
                    // UFOs count only while isShouldAddIntoMax() is true. None of the listed types
                    // is a pirate craft, so the pirate never matches itself.
                    if(baseActor.isStartDetectEdge() && !baseActor.isScheduleSequence() && (baseActor instanceof StateliteActor || (baseActor instanceof UFOActor && ((UFOActor)baseActor).isShouldAddIntoMax()) || baseActor instanceof SpaceStationActor || baseActor instanceof SpaceShuttleActor) ){
                        if(hitAreaRectangle("collition",baseActor.getCollitionRectangle("collition",true))){
                            String sequence = "seq6";
                            // seq7 is chosen when the target lies opposite the beam's direction.
                            // For example, a flipped pirate at x 600 with a target at x 400 gets
                            // seq7, and its laser then waits 0.5 s.
                            if(getX_Scale(Align.center) > baseActor.getX_Scale(Align.center) && isFlipDirectionX() || getX_Scale(Align.center) < baseActor.getX_Scale(Align.center) && !isFlipDirectionX()){
                                sequence = "seq7";
                            }
                            // Clears the current schedule before the firing sequence. When that
                            // sequence ends, scheduleBehaviorByWeight picks the next behaviour.
                            resetToScheduleAction();
                            scheduleSequence(sequence, new Runnable() {
                                @Override
                                public void run() {
                                    scheduleBehaviorByWeight();
                                }
                            });
                            scheduleEmitLaser(sequence.equals("seq7")?0.5f:0f);
                            return;
                        }
                    }
				}else if(actors.get(i) instanceof BoxbaseGroup){
					BoxbaseGroup baseActor = (BoxbaseGroup)actors.get(i);
					// Any RocketActor, including its subclasses, counts as a target once its edge
					// detection is on.
					if(baseActor.isStartDetectEdge() && !baseActor.isScheduleSequence() && baseActor instanceof RocketActor ){
						if(hitAreaRectangle("collition",baseActor.getCollitionRectangle("collition",true))){
							String sequence = "seq6";
							if(getX_Scale(Align.center) > baseActor.getX_Scale(Align.center) && isFlipDirectionX() || getX_Scale(Align.center) < baseActor.getX_Scale(Align.center) && !isFlipDirectionX()){
								sequence = "seq7";
							}
							resetToScheduleAction();
							scheduleSequence(sequence, new Runnable() {
								@Override
								public void run() {
									scheduleBehaviorByWeight();
								}
							});
							scheduleEmitLaser(sequence.equals("seq7")?0.5f:0f);
							return;
						}
					}
				}
			}
		}
	}
}
