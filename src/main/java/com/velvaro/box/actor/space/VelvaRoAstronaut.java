/*
 * Astronaut space actor: init loops animation 1 with skin slot 0. addIntoScence centers it at
 * (568, 320), waits 1 s, then runs the optional callback, enables edge detection and plays a sound
 * chosen by language.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;

//bb宇航员
public class VelvaRoAstronaut extends BoxBaseSpaceActor {
	public VelvaRoAstronaut(Skeleton skeleton) {
		super(skeleton);
	}

	public VelvaRoAstronaut(String name) {
		super(name);
	}

	public VelvaRoAstronaut(String packname, TextureAtlas atlas) {
		super(packname, atlas);
	}

	public void init() {
		super.init();
		playAnimation(1, true);
		showSkinWithSlotIndex(0);
	}

	@Override
	public void addIntoScence(final Runnable runnable) {
		setPosition(568, 320, Align.center);
		addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (runnable != null) {
					runnable.run();
				}
				// Edge detection starts only after the one-second delay and after the callback has
				// run.
				setStartDetectEdge(true);
				if (User.getInstance().isChinese()) {
					AudioEngine.playEffect("sound/Astronaut_2.mp3");
				} else {
					AudioEngine.playEffect("sound/Astronaut_3.mp3");
				}
			}
		})));
	}
	
}
