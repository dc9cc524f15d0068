/*
 * Adds only constructors to StateliteActor, so pirate craft treat it as a laser target.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skeleton;

public class Statelite1Actor extends  StateliteActor{

	public Statelite1Actor(Skeleton skeleton) {
		super(skeleton);
	}

	public Statelite1Actor(String spineName){
		super(spineName);
	}

	public Statelite1Actor(String spineName,TextureAtlas textureAtlas){
		super(spineName,textureAtlas);

	}
}
