/*
 * A fish actor that loops animation 1 on skin slot 0 with a "collition" hit area covering its
 * scaled size, and plays a voice line chosen by language unless initWithoutSound is used. While
 * its current sequence is seq5 or seq6, each frame shows an "escapeBubble" particle behind it,
 * mirrored by flip direction. The particle is taken from the pool on first use and hidden in every
 * other sequence. Detaching the actor from its parent recycles the particle, so a later escape
 * takes a new one.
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

public class CoarseSkinDreamActor extends BoxBaseActor  {
	
	public CoarseSkinDreamActor(Skeleton skeleton) {
		super(skeleton);
	}
	
	public CoarseSkinDreamActor(String skeletonName) {
		super(skeletonName);
	}
	
	public CoarseSkinDreamActor(String name, TextureAtlas resource) {
		super(name, resource);
	}

	@Override
	public void init() {
		super.init();
		addHitArea("collition", new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale()));
		showSkinWithSlotIndex(0);
		playAnimation(1,true);
		if (User.getInstance().isChinese()) {
			AudioEngine.playEffect("sound/CoralFish_0.mp3");
		} else {
			AudioEngine.playEffect("sound/CoralFish_1.mp3");
		}
	}
	
	/**
	 * Same setup as init, minus the sound.
	 */
	public void initWithoutSound() {
		super.init();
		addHitArea("collition", new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale()));
		showSkinWithSlotIndex(0);
		playAnimation(1,true);
	}
	
	public void detectEscapeWithBubbleLogic() {
		SingleGroupParticleActor escapeBubbleActor = (SingleGroupParticleActor) getAttachmentByName("escapeBubble");
		// Only seq5 and seq6 show the bubble. The lookup by name returns null until the first
		// escape creates the particle.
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
			// Unflipped, the bubble trails a quarter width to the left at -30°. Flipped, it is
			// mirrored to the right at 30°.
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
		// Setting a null parent means the actor is being removed, so the particle is returned to
		// the pool before super clears the parent.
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
