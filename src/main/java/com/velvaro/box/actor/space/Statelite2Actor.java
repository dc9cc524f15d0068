/*
 * Satellite variant that passes every constructor and its init straight to StateliteActor, so it
 * sets up and behaves the same as its parent.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skeleton;

public class Statelite2Actor extends StateliteActor {

	public Statelite2Actor(Skeleton skeleton) {
		super(skeleton);
	}

	public Statelite2Actor(String path) {
		super(path);
	}

	public Statelite2Actor(String path, TextureAtlas textureAtlas) {
		super(path, textureAtlas);
	}
	
	@Override
	public void init() {
		super.init();
	}
}
