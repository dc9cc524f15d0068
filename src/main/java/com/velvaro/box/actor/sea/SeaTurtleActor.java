/*
 * Sea turtle that, after the base init, resets rotation, loops animation 2, adds a collision box
 * over its scaled bounds and plays a voice clip chosen by locale.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.velvaro.box.actor.BoxBaseActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;

/**
 * 功能：海龟
 */
public class SeaTurtleActor extends BoxBaseActor {

    public SeaTurtleActor(Skeleton skeleton) {
        super(skeleton);
    }

    public SeaTurtleActor(String skeletonPngPath) {
        super(skeletonPngPath);
    }

    public SeaTurtleActor(String skeletonPngPath, TextureAtlas atlas) {
        super(skeletonPngPath, atlas);
    }

    @Override
    public void init() {
        super.init();

        setRotation(0);

        playAnimation(2, true);

        // This collision box is what the food and the rod test against their own hit areas when
        // picking a turtle.
        addHitArea("collition", new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale()));

        if (User.getInstance().isChinese())
        {
            AudioEngine.playEffect("sound/SeaTurtle_0.mp3");
        }
        else
        {
            AudioEngine.playEffect("sound/SeaTurtle_1.mp3");
        }
    }
}
