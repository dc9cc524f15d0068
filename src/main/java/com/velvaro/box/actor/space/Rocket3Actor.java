/*
 * A rocket variant that launches from the bottom and may finish anywhere along the top. Its flame
 * sits five units further right than Rocket1Actor's. addIntoScence sets up the position, hit areas
 * and starting scale, then queues grow-in, a one-second pause, ignition with sound, a five-second
 * shrinking bezier climb and final removal.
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

public class Rocket3Actor extends RocketActor {
    public Rocket3Actor(String spineName) {
        super(spineName);
    }

    public Rocket3Actor(String spineName, TextureAtlas textureAtlas) {
        super(spineName, textureAtlas);

    }

    public void addIntoScence(Runnable finishCallBack) {
        final SingleGroupParticleActor particleActor = ActorPool.getInstance().getActor("particle/fire", ResourceManager.get("particle/particle.txt",TextureAtlas.class), SingleGroupParticleActor.class);
        // Both the start x and the end x are drawn from one scaled width to 1100 minus one width.
        // The start sits at y 90 and the end at y 800.
        setPosition(MathUtils.random(getWidth_Scale(), 1100 - getWidth_Scale()), 90, Align.center);
        Vector2 endPoint = new Vector2(MathUtils.random(getWidth_Scale(), 1100 - getWidth_Scale()), 800);
        // Placing the control point above the start at height 800 makes the climb begin nearly
        // vertical.
        Vector2 controlPoint = new Vector2(getX_Scale(Align.center), endPoint.y);
        // Target scale is captured before setScale(0f) runs, so the grow-in restores the rocket's
        // current scale over 0.2 s.
        this.addAction(sequence(scaleTo(getScaleX(), getScaleY(), 0.2f), delay(1), run(new Runnable() {
            @Override
            public void run() {
                // Until this runs, the rocket is skipped by pirate craft that check
                // isStartDetectEdge.
                setStartDetectEdge(true);
                particleActor.setName("fire");
                particleActor.setOrigin(Align.center);
                particleActor.setScale(2f);
                particleActor.start();
                addActor(particleActor);
                // Child coordinates, so the flame follows the rocket along the curve.
                particleActor.setPosition(getWidth_Scale()+5, -getHeight_Scale() / 2 + 120);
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
