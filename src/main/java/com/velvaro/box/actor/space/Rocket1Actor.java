/*
 * A rocket variant whose climb can end anywhere along the top instead of on the far side.
 * addIntoScence places it at the bottom and queues its whole flight: grow in, pause one second,
 * ignite a pooled fire particle, climb a five-second bezier while shrinking, then remove flame and
 * rocket together.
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
import com.velvaro.box.actor.SingleGroupParticleActor;

import org.welnetia.framework.ResourceManager;

public class Rocket1Actor extends RocketActor {
    public Rocket1Actor(String spineName) {
        super(spineName);
    }

    public Rocket1Actor(String spineName, TextureAtlas textureAtlas) {
        super(spineName, textureAtlas);

    }

    public void addIntoScence(Runnable finishCallBack) {
        final SingleGroupParticleActor particleActor = ActorPool.getInstance().getActor("particle/fire", ResourceManager.get("particle/particle.txt",TextureAtlas.class), SingleGroupParticleActor.class);
        // Spawn x is random between one scaled width and 1100 minus one, at y 90. The end point's
        // x uses the same range, at y 800.
        setPosition(MathUtils.random(getWidth_Scale(), 1100 - getWidth_Scale()), 90, Align.center);
        Vector2 endPoint = new Vector2(MathUtils.random(getWidth_Scale(), 1100 - getWidth_Scale()), 800);
        // The control point sits straight above the start at the end height, so the path rises
        // steeply before bending toward the end x.
        Vector2 controlPoint = new Vector2(getX_Scale(Align.center), endPoint.y);
        // scaleTo reads the current scale here, before setScale(0f) below, so the rocket grows
        // from 0 back to its own scale in 0.2 s.
        this.addAction(sequence(scaleTo(getScaleX(), getScaleY(), 0.2f), delay(1), run(new Runnable() {
            @Override
            public void run() {
                // Edge detection turns on only after the pause, so pirate craft skip the rocket as
                // a target until it ignites.
                setStartDetectEdge(true);
                particleActor.setName("fire");
                particleActor.setOrigin(Align.center);
                particleActor.setScale(2f);
                particleActor.start();
                addActor(particleActor);
                particleActor.setPosition(getWidth_Scale(), -getHeight_Scale() / 2 + 120);
                playVoice("sound/SpaceShuttle.mp3");
            }
        }), parallel(ActionsUtil.bezier(5.0f, new Vector2(getX_Scale(Align.center), getY_Scale(Align.center)), controlPoint, endPoint, true, -90, false), Actions.scaleBy(-0.3f, -0.3f, 5.0f)), run(new Runnable() {
            public void run() {
                particleActor.remove();
                remove();
            }
        })));

        addHitArea("collition",new Rectangle(0, 0, getWidth_Scale(), getHeight_Scale() ));
        addHitArea("Meteorite",new Rectangle(getWidth_Scale() / 4, getHeight_Scale() / 4, getWidth_Scale() / 2, getHeight_Scale() / 2));

        this.setScale(0f);
        playAnimation(1, true);
    }
}
