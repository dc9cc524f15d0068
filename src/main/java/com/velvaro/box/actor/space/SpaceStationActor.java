/*
 * A space station that adds two identical centred hit areas and plays a language-dependent sound
 * in init. It has no act logic of its own, but pirate craft treat it as a laser target.
 */
package com.velvaro.box.actor.space;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;

public class SpaceStationActor extends  BoxBaseSpaceActor {

	public SpaceStationActor(Skeleton skeleton) {
		super(skeleton);
	}


	public SpaceStationActor(String spineName){
		super(spineName);
	}

	public SpaceStationActor(String spineName,TextureAtlas textureAtlas){
		super(spineName,textureAtlas);

	}

	@Override
	public void init() {
		super.init();

		// Both areas cover the middle half: width 200 spans 50 to 150.
		addHitArea("collition", new Rectangle(getWidth_Scale()/4, getHeight_Scale()/4, getWidth_Scale()/2, getHeight_Scale()/2 ));
		addHitArea("Meteorite", new Rectangle(getWidth_Scale()/4, getHeight_Scale()/4, getWidth_Scale()/2,getHeight_Scale()/2));

		if (User.getInstance().isChinese()) {
			AudioEngine.playEffect("sound/SpaceStation_0.mp3");
		}else{
			AudioEngine.playEffect("sound/SpaceStation_1.mp3");
		}
	}

}
