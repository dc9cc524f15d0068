/*
 * Octopus that, after the base init, resets rotation, adds a collision box matching its scaled
 * bounds, places itself at a random x at height 640, loops animation 1 and plays a locale-based
 * clip.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.velvaro.box.actor.BoxBaseActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;

/**
 * 功能：章鱼
 */
public class OctopusActor extends BoxBaseActor {
    public OctopusActor(Skeleton skeleton) {
        super(skeleton);
    }

    public OctopusActor(String skeletonPngPath) {
        super(skeletonPngPath);
    }

    public OctopusActor(String skeletonPngPath, TextureAtlas atlas) {
        super(skeletonPngPath, atlas);
    }

    @Override
    public void init() {
        super.init();

        setRotation(0);

        addHitArea("collition", new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale()));

        // The lower-left corner goes at x between 100 and 1000 minus the scaled width. For
        // example, width 300 gives 100 to 700.
        setPosition(MathUtils.random(100.0f, 1000.0f - getWidth_Scale()), 640.0f);

        playAnimation(1, true);

        if (User.getInstance().isChinese()) {
            AudioEngine.playEffect("sound/Octopus_0.mp3");
        } else {
            AudioEngine.playEffect("sound/Octopus_1.mp3");
        }
    }
}
