/*
 * Alien variant whose entry override only delegates to AlienSkeletonActor.addIntoScence, so it
 * enters with the base skin and behavior.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skeleton;

public class Alien3SkeletonActor extends AlienSkeletonActor {
	public Alien3SkeletonActor(Skeleton skeleton) {
		super(skeleton);
	}

	public Alien3SkeletonActor(String name) {
		super(name);
	}

	public Alien3SkeletonActor(String packname, TextureAtlas atlas) {
		super(packname, atlas);
	}
	
	public void addIntoScence(float start_x,float start_y,Runnable runnable){
		super.addIntoScence(start_x, start_y, runnable);
	}
}
