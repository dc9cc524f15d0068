/*
 * Jellyfish that, after the base init, resets rotation, drops in at a random x at height 640,
 * loops animation 0 and plays a voice clip chosen by locale.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.velvaro.box.actor.BoxBaseActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;

/**
 * 功能：水母
 */
public class JellyfishActor extends BoxBaseActor {

    public JellyfishActor(Skeleton skeleton) {
        super(skeleton);
    }

    public JellyfishActor(String skeletonPngPath) {
        super(skeletonPngPath);
    }

    public JellyfishActor(String skeletonPngPath, TextureAtlas atlas) {
        super(skeletonPngPath, atlas);
    }

    @Override
    public void init() {
        super.init();
        setRotation(0);
        // The corner x ranges from 100 to 1000 minus the scaled width; a width of 150 gives 100 to
        // 850.
        setPosition(MathUtils.random(100.0f, 1000.0f - getWidth_Scale()), 640.0f);

        playAnimation(0, true);

        if (User.getInstance().isChinese()) {
            AudioEngine.playEffect("sound/JellyFish_0.mp3");
        } else {
            AudioEngine.playEffect("sound/JellyFish_1.mp3");
        }
    }
}
