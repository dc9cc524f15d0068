/*
 * Alien variant that enters like AlienSkeletonActor, then switches to skin slot 1 once the entry
 * scale-up has been queued.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skeleton;

public class Alien1SkeletonActor extends AlienSkeletonActor {
	public Alien1SkeletonActor(Skeleton skeleton) {
		super(skeleton);
	}

	public Alien1SkeletonActor(String name) {
		super(name);
	}

	public Alien1SkeletonActor(String packname, TextureAtlas atlas) {
		super(packname, atlas);
	}
	
	public void addIntoScence(float start_x,float start_y,Runnable runnable){
		super.addIntoScence(start_x, start_y, runnable);
		showSkinWithSlotIndex(1);
	}
}
