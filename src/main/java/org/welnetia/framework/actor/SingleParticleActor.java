/*
 * Runs one libGDX particle effect as a scene2d actor. On each act it moves the effect to the
 * actor's position and updates it, and draw renders it. A completed flag makes the callback fire
 * once per run, and start() clears the flag and restarts the effect.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

import org.welnetia.framework.ResourceManager;

/**
 * 单个粒子效果。效果图片默认取自图集 particle/particle.txt；效果在父组坐标里的位置即本 Actor 的位置。
 * 效果播完（循环效果不会播完）后回调一次，每次 start 后重新计数。
 */
public class SingleParticleActor extends Actor implements Disposable {
	private ParticleEffect effect;
	private Runnable completeCallback;
	private boolean completed = false;

	public SingleParticleActor(String particleFile) {
		this(particleFile, ResourceManager.get("particle/particle.txt", TextureAtlas.class));
	}

	public SingleParticleActor(String particleFile, TextureAtlas atlas) {
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal(particleFile), atlas);
		// The effect already plays once construction ends, so the first run needs no start() call.
		effect.start();
	}

	public void start() {
		completed = false;
		effect.reset();
	}

	public void setCompleteCallback(Runnable callback) {
		this.completeCallback = callback;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Position is copied every frame, so moving the actor, directly or by an action, moves the
		// emitters with it.
		effect.setPosition(getX(), getY());
		effect.update(delta);
		if (!completed && effect.isComplete()) {
			completed = true;
			if (completeCallback != null) {
				completeCallback.run();
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		effect.draw(batch);
	}

	@Override
	public void dispose() {
		effect.dispose();
	}
}
