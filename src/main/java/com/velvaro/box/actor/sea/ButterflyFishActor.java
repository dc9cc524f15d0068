/*
 * A fish actor that loops animation 2 on skin slot 0 with a "collition" hit area covering its
 * scaled size, and plays a voice line chosen by language unless initWithoutSound is used. Each
 * frame, act checks the current sequence. During seq5 or seq6 it shows an "escapeBubble" particle
 * taken from the pool on first use, placed behind the fish and mirrored by flip direction, and
 * otherwise hides it. When the actor is detached from its parent, the particle goes back to the
 * pool, so the next escape takes a fresh one.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.ResourceManager;

public class ButterflyFishActor extends BoxBaseActor {
    
	public ButterflyFishActor(Skeleton skeleton) {
		super(skeleton);
	}
	
	public ButterflyFishActor(String skeletonName) {
		super(skeletonName);
	}
	
	public ButterflyFishActor(String name, TextureAtlas resource) {
		super(name, resource);
	}

	@Override
	public void init() {
		super.init();
		playAnimation(2,true);
		showSkinWithSlotIndex(0);
		addHitArea("collition", new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale()));
		if (User.getInstance().isChinese()) {
			AudioEngine.playEffect("sound/ButterflyFish_0.mp3");
		} else {
			AudioEngine.playEffect("sound/ButterflyFish_1.mp3");
		}
	}
	
	/**
	 * Same setup as init without the voice line.
	 */
	public void initWithoutSound() {
		super.init();
		playAnimation(2,true);
		showSkinWithSlotIndex(0);
		addHitArea("collition", new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale()));
	}
	
	public void detectEscapeWithBubbleLogic() {
		SingleGroupParticleActor escapeBubbleActor = (SingleGroupParticleActor) getAttachmentByName("escapeBubble");
		// The particle is created lazily and kept attached afterwards, so later escapes only
		// toggle its visibility.
		if ("seq5".equals(getCurrentSequenceName()) || "seq6".equals(getCurrentSequenceName())) {
			if (escapeBubbleActor == null) {
				escapeBubbleActor = ActorPool.getInstance().getActor("particle/bubble", ResourceManager.get("particle/particle.txt",TextureAtlas.class), SingleGroupParticleActor.class);
				escapeBubbleActor.setPosition(-getWidth_Scale()/4, 0);
				escapeBubbleActor.setName("escapeBubble");
				escapeBubbleActor.start();
				escapeBubbleActor.setVisible(false);
				addAttachment(escapeBubbleActor);
			}
			escapeBubbleActor.setVisible(true);
			// Not flipped puts the particle a quarter width to the left, tilted -30°. Flipped
			// mirrors it to the right at 30°.
			if (!isFlipDirectionX()) {
				escapeBubbleActor.setPosition(-getWidth_Scale()/4, 0);
				escapeBubbleActor.setRotation(-30);
			} else {
				escapeBubbleActor.setPosition(getWidth_Scale()/4, 0);
				escapeBubbleActor.setRotation(30);
			}
		} else if (escapeBubbleActor != null) {
			escapeBubbleActor.setVisible(false);
		}
	}
	
	@Override
	protected void setParent(Group newParent) {
		// A null parent means the actor is being detached, so the bubble is recycled before the
		// parent link is cleared. If no escape has happened, there is nothing to recycle.
		if (newParent == null) {
			SingleGroupParticleActor escapeBubbleActor = (SingleGroupParticleActor) removeAttachmentByName("escapeBubble");
			if (escapeBubbleActor != null) {
				ActorPool.getInstance().recycle(escapeBubbleActor.getParticlePathString(), escapeBubbleActor);
			}
		}
		super.setParent(newParent);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		detectEscapeWithBubbleLogic();
	}
	
}
