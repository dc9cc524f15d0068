/*
 * Uses RocketActor's behaviour unchanged, including its far-side flight; it declares only
 * constructors.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Rocket2Actor extends RocketActor {
    public Rocket2Actor(String spineName) {
        super(spineName);
    }

    public Rocket2Actor(String spineName, TextureAtlas textureAtlas) {
        super(spineName, textureAtlas);

    }
}
