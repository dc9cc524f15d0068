/*
 * Seahorse actor that sets itself up without calling super.init(). It sets its config and click
 * voice, shows skin slot 0, resets rotation, adds a collision box over its scaled bounds, places
 * itself, loops animation 0 and plays a locale-based clip. Weighted behavior starts in the
 * callback passed to addIntoScence.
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
 *　 功能：海马
 */
public class HippocampusActor extends BoxBaseActor {

    public HippocampusActor(Skeleton skeleton) {
        super(skeleton);
    }

    public HippocampusActor(String skeletonPngPath) {
        super(skeletonPngPath);
    }

    public HippocampusActor(String skeletonPngPath, TextureAtlas atlas) {
        super(skeletonPngPath, atlas);
    }

    @Override
    public void init() {
        initActorConfig();
        addClickPlayVoiceListener();

        showSkinWithSlotIndex(0);

        setRotation(0);

        addHitArea("collition", new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale()));
        // Position without an alignment places the bottom-left corner. With a scaled width of 200,
        // x falls between 100 and 800, at y 640.
        setPosition(MathUtils.random(100.0f, 1000.0f - getWidth_Scale()), 640.0f);

        playAnimation(0, true);

        if (User.getInstance().isChinese()) {
            AudioEngine.playEffect("sound/SeaHorse_0.mp3");
        } else {
            AudioEngine.playEffect("sound/SeaHorse_1.mp3");
        }

        addIntoScence(new Runnable() {
            @Override
            public void run() {
                scheduleBehaviorByWeight();
            }
        });
    }
}
