/*
 * Sardine that shows a bubble trail while its current sequence is seq5 or seq6. act calls
 * detectEscapeWithBubbleLogic every frame. On the first escape that method takes a particle actor
 * from ActorPool and attaches it under the name escapeBubble; after that it only toggles
 * visibility and mirrors the bubble's position and tilt to match the flip. setParent hands the
 * bubble back to the pool when the sardine loses its parent.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.ResourceManager;

/**
 * 功能：沙丁鱼 动画
 */
public class SardineSkeletonActor extends BoxBaseActor {
    public SardineSkeletonActor(Skeleton skeleton) {
        super(skeleton);
    }

    public SardineSkeletonActor(String skeletonPngPath) {
        super(skeletonPngPath);
    }

    public SardineSkeletonActor(String skeletonPngPath, TextureAtlas atlas) {
        super(skeletonPngPath, atlas);
    }

    @Override
    public void init() {
        super.init();
        addHitArea("collition", new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale()));

        playAnimation(2, true);

        if (User.getInstance().isChinese()) {
            AudioEngine.playEffect("sound/Sardine_0.mp3");
        } else {
            AudioEngine.playEffect("sound/Sardine_1.mp3");
        }
    }

    // 检测
    public void detectEscapeWithBubbleLogic()
    {
        // The lookup is null until the first escape creates the attachment, and again after
        // setParent has recycled it.
        SingleGroupParticleActor singleGroupParticleActor = (SingleGroupParticleActor)getAttachmentByName("escapeBubble");

        if (!"seq5".equals(getCurrentSequenceName()) && !"seq6".equals(getCurrentSequenceName()))
        {
            if (singleGroupParticleActor != null) {
                singleGroupParticleActor.setVisible(false);
            }
        }
        else
        {
            // The bubble is started and kept hidden until it is attached; it is then shown a few
            // lines below.
            if (singleGroupParticleActor == null) {
                singleGroupParticleActor = ActorPool.getInstance().getActor("particle/bubble", ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
                singleGroupParticleActor.setPosition(-getWidth_Scale() / 4 - 10, 0);
                singleGroupParticleActor.setName("escapeBubble");
                singleGroupParticleActor.start();
                singleGroupParticleActor.setVisible(false);
                addAttachment(singleGroupParticleActor);
            }

            singleGroupParticleActor.setVisible(true);

            // The bubble sits on the side away from the flip direction. With a scaled width of 120
            // it is at x -40 tilted -30 degrees when unflipped, and at x 40 tilted 30 degrees when
            // flipped.
            if (!isFlipDirectionX())
            {
                singleGroupParticleActor.setPosition(-getWidth_Scale() / 4 - 10, 0);
                singleGroupParticleActor.setRotation(-30);
            }
            else
            {
                singleGroupParticleActor.setPosition(getWidth_Scale() / 4 + 10, 0);
                singleGroupParticleActor.setRotation(30);
            }
        }
    }

    @Override
    protected void setParent(Group parent)
    {
        // A null parent means the sardine is leaving the stage. Detaching the bubble here and
        // recycling it under its particle path means the next escape builds a fresh one.
        if (parent == null)
        {
            SingleGroupParticleActor actor = (SingleGroupParticleActor)removeAttachmentByName("escapeBubble");

            if (actor != null)
            {
                ActorPool.getInstance().recycle(actor.getParticlePathString(), actor);
            }
        }

        super.setParent(parent);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Runs after super.act, so it sees the sequence as updated in this frame.
        detectEscapeWithBubbleLogic();
    }
}
