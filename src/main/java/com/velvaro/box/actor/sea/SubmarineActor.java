/*
 * Sets up a submarine actor: init resets deltaTime, loops animation 0, shows skin slot 1 and plays
 * a sound chosen by language. It also registers a timer that calls scheduleLeaveScene once
 * actorTime reaches 180 and no sequence is running.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.velvaro.box.actor.BaseActor;
import com.velvaro.box.actor.BoxBaseActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;

public class SubmarineActor extends BoxBaseActor {

	public SubmarineActor(Skeleton skeleton) {
		super(skeleton);
	}

	public SubmarineActor(String name) {
		super(name);
	}

	public SubmarineActor(String packname, TextureAtlas atlas) {
		super(packname, atlas);
	}
	
	public void init() {
		super.init();
		
		deltaTime = 0;
		
		playAnimation(0, true);
		showSkinWithSlotIndex(1);
		
		setOnTimeListener(new BaseActor.OnTimeListener() {
			@Override
			public void onTime(float stageTime, float actorTime) {
				// Checking isScheduleSequence keeps a playing sequence from being cut short by the
				// leave.
				if (actorTime >= 180 && !isScheduleSequence()) {
					scheduleLeaveScene();
				}
			}
		});
        if (User.getInstance().isChinese()) {
        	AudioEngine.playEffect("sound/Submarine_0.mp3");
        } else {
        	AudioEngine.playEffect("sound/Submarine_1.mp3");
        }
	}
}
