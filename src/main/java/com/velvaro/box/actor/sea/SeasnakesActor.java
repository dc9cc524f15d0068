/*
 * Sea snake that, after the base init, sets a random x at height 640, loops animation 0 and plays
 * a clip chosen by locale.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.velvaro.box.actor.BoxBaseActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;

/**
 * 功能：海蛇
 */
public class SeasnakesActor extends BoxBaseActor {

    public SeasnakesActor(Skeleton skeleton) {
        super(skeleton);
    }

    public SeasnakesActor(String skeletonPngPath) {
        super(skeletonPngPath);
    }

    public SeasnakesActor(String skeletonPngPath, TextureAtlas atlas) {
        super(skeletonPngPath, atlas);
    }

    @Override
    public void init() {
        super.init();

        // The corner x goes from 100 to 1000 minus the scaled width; with width 200 that is 100 to
        // 800.
        setPosition(MathUtils.random(100.0f, 1000.0f - getWidth_Scale()), 640.0f);

        playAnimation(0, true);

        if (User.getInstance().isChinese()) {
            AudioEngine.playEffect("sound/SeaSnake_0.mp3");
        } else {
            AudioEngine.playEffect("sound/SeaSnake_1.mp3");
        }
    }

}
