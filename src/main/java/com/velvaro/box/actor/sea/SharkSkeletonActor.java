/*
 * Drives a shark actor. init loops animation 0, registers an enlarged "collition" hit area, plays
 * a sound chosen by language, and calls scheduleLeaveScene once actorTime reaches 20 while
 * isScheduleSequence() is false. Each act tick first syncs the pooled "escapeBubble" particle
 * attachment with the current sequence. Then, while edge detection is on and no sequence is
 * scheduled, it scans sibling actors for SardineSkeletonActor, CoarseSkinDreamActor and
 * ButterflyFishActor instances whose collision rectangle overlaps the shark's. On a hit, shark and
 * fish both reset their actions, play seq5 or seq6 by relative position and flip, and then resume
 * weighted behavior. Losing the parent returns the bubble to ActorPool.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BaseActor;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.ResourceManager;

public class SharkSkeletonActor extends BoxBaseActor {
	public SharkSkeletonActor(Skeleton skeleton) {
		super(skeleton);
	}

	public SharkSkeletonActor(String name) {
		super(name);
	}

	public SharkSkeletonActor(String packname, TextureAtlas atlas) {
		super(packname, atlas);
	}
	
	public void init() {
		super.init();
		
		deltaTime = 0;
		
		playAnimation(0, true);
		// The hit area reaches 50 units past every side of the scaled size; a 200 by 100 shark
		// gets a 300 by 200 rectangle starting at (-50,-50).
		addHitArea("collition", new Rectangle(-50,-50,getWidth_Scale()+100,getHeight_Scale()+100));
        if (User.getInstance().isChinese()) {
        	AudioEngine.playEffect("sound/Shark_0.mp3");
        } else {
        	AudioEngine.playEffect("sound/Shark_1.mp3");
        }
		// The isScheduleSequence check keeps the leave from starting while a sequence such as a
		// collision reaction is still playing.
		setOnTimeListener(new BaseActor.OnTimeListener() {
			@Override
			public void onTime(float stageTime, float actorTime) {
				if (actorTime >= 20 && !isScheduleSequence()) {
					scheduleLeaveScene();
				}
			}
		});
	}
	
	public void addIntoScence(Runnable addBlock) {		
		// Starts centered at y 740 with a random x between one scaled width and 1100 minus one
		// scaled width.
		setPosition(MathUtils.random(getWidth_Scale(), 1100-getWidth_Scale()), 740, Align.center);
		Actions.sequence(Actions.moveToAligned(getX_Scale(Align.center), MathUtils.random(200, 300), 1, 4), Actions.moveBy(0, MathUtils.random(50,100), 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (addBlock != null) {
					addBlock.run();
				}
			}
		}));
		// Sinks over 4 s to a random center y of 200 to 300 (alignment 1 is Align.center), rises
		// another 50 to 100 units in 0.5 s, then runs addBlock if it was given.
		addAction(Actions.sequence(Actions.moveToAligned(getX_Scale(Align.center), MathUtils.random(200, 300), 1, 4), Actions.moveBy(0, MathUtils.random(50,100), 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (addBlock != null) {
					addBlock.run();
				}
			}
		})));
	}
	
	/**
	 * 检测鲨鱼附属动画
	 * 只有 seq5 或 seq6 才显示逃跑泡泡
	 */
	public void detectEscapeWithBubbleLogic() {
		// The cast expects any "escapeBubble" attachment to be a SingleGroupParticleActor; null
		// means none exists yet.
		SingleGroupParticleActor particleActor = (SingleGroupParticleActor) getAttachmentByName("escapeBubble");
		if ("seq5".equals(getCurrentSequenceName()) || "seq6".equals(getCurrentSequenceName())) {
			if (particleActor == null) {
				// The bubble is created lazily on the first seq5 or seq6 frame and started hidden;
				// setAttachmentVisible shows it right after.
				particleActor = ActorPool.getInstance().getActor("particle/bubble",ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
				particleActor.setPosition(-getWidth_Scale()/4-30, -40);
				particleActor.setName("escapeBubble");
				particleActor.start();
				particleActor.setVisible(false);
				addAttachment(particleActor);
			}
			setAttachmentVisible("escapeBubble", true);
			// Unflipped, the bubble sits a quarter width plus 30 to the left, tilted -30 degrees;
			// flipped, it mirrors to the right, tilted 30 degrees.
			if (!isFlipDirectionX()) {
				particleActor.setPosition(-getWidth_Scale()/4-30, -40);
				particleActor.setRotation(-30);
			} else {
				particleActor.setPosition(getWidth_Scale()/4+30, -40);
				particleActor.setRotation(30);
			}
		} else {
			// Other sequences only hide the bubble, so it stays attached and can be reused the
			// next time seq5 or seq6 plays.
			if (particleActor != null) particleActor.setVisible(false);
		}
	}
	
	@Override
	protected void setParent(Group parent) {
		// A null parent means the shark is being detached, so the bubble is removed and recycled
		// under its particle path; the next use then builds a new one.
		if (parent == null) {
			SingleGroupParticleActor particleActor = (SingleGroupParticleActor) removeAttachmentByName("escapeBubble");
			if (particleActor != null) ActorPool.getInstance().recycle(particleActor.getParticlePathString(), particleActor);
		}
		super.setParent(parent);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		detectEscapeWithBubbleLogic();
		
		if (isStartDetectEdge() && !isScheduleSequence()) {
			if (getParent() != null) {
				SnapshotArray<Actor> fish = getParent().getChildren();
				for (int i = 0; i < fish.size; i++) {
					if (fish.get(i) instanceof BoxBaseActor) {
						// Classes are compared exactly, so subclasses of these three fish are not
						// matched.
						if (fish.get(i).getClass() == SardineSkeletonActor.class 
								|| fish.get(i).getClass() == CoarseSkinDreamActor.class
								|| fish.get(i).getClass() == ButterflyFishActor.class) {
							final BoxBaseActor fActor = (BoxBaseActor) fish.get(i);
							if (fActor.isStartDetectEdge() && !fActor.isScheduleSequence() && hitAreaRectangle("collition", fActor.getCollitionRectangle("collition", true))) {
								resetToScheduleAction();
								String seq = "seq6";
								// seq5 when the fish lies right of the shark while flipped or left
								// of it while unflipped, otherwise seq6, including equal x; a fish
								// at 600 beside a flipped shark at 500 gives seq5.
								if ((fActor.getX_Scale(Align.center) > getX_Scale(Align.center) && isFlipDirectionX()) || ((fActor.getX_Scale(Align.center) < getX_Scale(Align.center) && !isFlipDirectionX()))) {
									seq = "seq5";
								}
								scheduleSequence(seq, new Runnable() {
									@Override
									public void run() {
										scheduleBehaviorByWeight();
									}
								});
								// 被撞到的鱼也根据相对位置和朝向播放逃跑动画
								fActor.resetToScheduleAction();
								// The same rule uses the fish's own flip state, so fish and shark
								// can end up in different sequences.
								seq = "seq6";
								if ((fActor.getX_Scale(Align.center) > getX_Scale(Align.center) && fActor.isFlipDirectionX()) || ((fActor.getX_Scale(Align.center) < getX_Scale(Align.center) && !fActor.isFlipDirectionX()))) {
									seq = "seq5";
								}
								fActor.scheduleSequence(seq, new Runnable() {
									@Override
									public void run() {
										fActor.scheduleBehaviorByWeight();
									}
								});
							}
						}
					}
				}
			}
		}
	}
}
