/*
 * A rocket group that launches from the bottom of the scene toward the opposite upper edge. init
 * plays a language-dependent announcement, while initWithoutSound runs only the parent's setup.
 * addIntoScence builds the whole flight as one action sequence: grow in, pause a second, ignite a
 * pooled fire particle as a child, follow a five-second bezier while shrinking, then remove flame
 * and rocket. scheduleAttackByMeteorite plays seq5 and removes the rocket when it ends.
 */
package com.velvaro.box.actor.space;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.velvaro.box.action.ActionsUtil;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BoxbaseGroup;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.ResourceManager;

public class RocketActor extends BoxbaseGroup {
    public RocketActor(String spineName) {
        super(spineName);
    }

    public RocketActor(String spineName, TextureAtlas textureAtlas) {
        super(spineName, textureAtlas);

    }

    public void init() {
        super.init();

        if (User.getInstance().isChinese()) {
            AudioEngine.playEffect("sound/Rocket_0.mp3");
        }else{
            AudioEngine.playEffect("sound/Rocket_1.mp3");
        }
    }

    /**
     * Skips RocketActor's sound by calling the parent init directly.
     */
    public void initWithoutSound() {
        super.init();
    }

    @Override
    public void addIntoScence(Runnable finishCallBack) {
        setPosition(MathUtils.random(getWidth_Scale(), 1100 - getWidth_Scale()), 90, Align.center);
        // The end x lies on the side opposite the start. A start centre of 800 exceeds 568
        // (1136/2), so the rocket heads for x 0 to one width; a start of 300 heads for 1136 minus
        // one width up to 1136.
        Vector2 endPoint = new Vector2(getX_Scale(Align.center) > 1136/2?MathUtils.random(0, getWidth_Scale()):MathUtils.random(1136 - getWidth_Scale(),1136), 800);
        Vector2 controlPoint = new Vector2(getX_Scale(Align.center), endPoint.y);
        // The flame is taken from the pool now but started and attached only when the pause ends.
        final SingleGroupParticleActor particleActor = ActorPool.getInstance().getActor("particle/fire", ResourceManager.get("particle/particle.txt",TextureAtlas.class), SingleGroupParticleActor.class);
        particleActor.setName("fire");
        this.addAction(sequence(scaleTo(getScaleX(), getScaleY(), 0.2f), delay(1), run(new Runnable() {
            @Override
            public void run() {
                setStartDetectEdge(true);
                particleActor.start();
                particleActor.setOrigin(Align.center);
                particleActor.setScale(2f);
                addActor(particleActor);
                // Offset in the rocket's own coordinates, since the flame is a child and moves
                // with it.
                particleActor.setPosition(getWidth_Scale()+5, -getHeight_Scale() / 2 + 120);
                playVoice("sound/SpaceShuttle.mp3");
            }
        }), parallel(parallel(ActionsUtil.bezier(5.0f, new Vector2(getX_Scale(Align.center), getY_Scale(Align.center)), controlPoint, endPoint, true, -90, false), Actions.scaleBy(-0.3f, -0.3f, 5.0f))), run(new Runnable() {
            public void run() {
                particleActor.remove();
                remove();
            }
        })));

        // The full-bounds "collition" area is what pirate craft test. The "Meteorite" area is the
        // centred half.
        addHitArea("collition",new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale() ));
        addHitArea("Meteorite",new Rectangle(getWidth_Scale() / 4, getHeight_Scale() / 4, getWidth_Scale() / 2, getHeight_Scale() / 2));

        this.setScale(0f);
        playAnimation(1, true);
    }

    /**
     * Removal happens in the seq5 callback, so the rocket stays visible until that sequence
     * completes.
     */
    public void scheduleAttackByMeteorite() {
        scheduleSequence("seq5", new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
