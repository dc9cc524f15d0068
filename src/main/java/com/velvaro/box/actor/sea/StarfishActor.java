/*
 * Sets up a starfish actor: after base init it shows skin slot 1, clears rotation and loops
 * animation 1. init also plays a sound chosen by User's language flag, while initWithoutSound does
 * the same setup silently.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.velvaro.box.actor.BoxBaseActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;

public class StarfishActor extends BoxBaseActor {
	public StarfishActor(Skeleton skeleton) {
		super(skeleton);
	}

	public StarfishActor(String name) {
		super(name);
	}

	public StarfishActor(String packname, TextureAtlas atlas) {
		super(packname, atlas);
	}
	
	public void init() {
		super.init();
		showSkinWithSlotIndex(1);
		setRotation(0);
		playAnimation(1, true);
        // The _0 clip plays when isChinese() is true, the _1 clip otherwise.
        if (User.getInstance().isChinese()) {
        	AudioEngine.playEffect("sound/Starfish_0.mp3");
        } else {
        	AudioEngine.playEffect("sound/Starfish_1.mp3");
        }
	}
	/**
	 * 与 init 相同，但不播放音效
	 */
	public void initWithoutSound(){
		super.init();
		showSkinWithSlotIndex(1);
		setRotation(0);
		playAnimation(1, true);
	}
}
