/*
 * An actor that keeps up to max pooled copies of one loaded particle effect playing at its
 * position. Each draw takes one more copy from the pool while fewer than max are live, and draws
 * every live copy with the frame's delta. It then returns finished copies to the pool. Leaving the
 * parent disposes the effect and drops the pool and list, so the actor only works until it is
 * removed.
 */
package org.welnetia.framework.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/*
1.使用对象池预防内存浪费
2.自动管理自己的粒子显示
3.删除已播放完毕的粒子
4.从父容器移除时释放资源
 */
public class ParticleActor extends Actor {
    private ParticleEffect effect;
    private Array<ParticleEffect> particlelist;
    private ParticleEffectPool particlepool;
    /**
     * Five unless setMax changes it. It limits the live copies, not the pool.
     */
    private int max = 5;

    private float time;

    public ParticleActor(String particleFilePath, TextureAtlas atlas)
    {
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal(particleFilePath), atlas);
        // The pool starts with room for 5 and keeps at most 10 free copies.
        particlepool = new ParticleEffectPool(effect, 5, 10);
        particlelist = new Array<ParticleEffect>();
    }

    public ParticleActor(String effectFilePath, String imagePath) {
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal(effectFilePath), Gdx.files.internal(imagePath));
        particlepool = new ParticleEffectPool(effect, 5, 10);
        particlelist = new Array<ParticleEffect>();
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * reset and start act on the template effect, not on copies already taken from the pool.
     */
    public void reset() {
        effect.reset();
    }

    public void start() {
        effect.start();
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        // A null parent means removal. The fields become null after this, so draw and the other
        // methods can no longer run on this actor.
        if (parent == null) {
            //gc all
            effect.dispose();
            effect = null;
            particlepool.clear();
            particlepool = null;
            particlelist.clear();
            particlelist = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        time += Gdx.graphics.getDeltaTime();
        if (time >= effect.getEmitters().get(0).duration) {
        }
        time = 0;

        // At most one copy is added per frame, e.g. with max 5 the list fills after five frames.
        if (particlelist.size < max) {
            ParticleEffect particle = particlepool.obtain();//pool.obtain  pool.free for gc //pool auto expand
            // The position is fixed when the copy is taken, so moving the actor later does not
            // move copies already playing.
            particle.setPosition(getX(), getY());
            particlelist.add(particle);
        }

        for (int i = 0; i < particlelist.size; i++) {
            // ParticleEffect.draw with a delta also advances the effect by that time.
            particlelist.get(i).draw(batch, Gdx.graphics.getDeltaTime());
        }

        //delete object
        for (int i = particlelist.size - 1; i >= 0; i--) {
            ParticleEffect particle = particlelist.get(i);
            if (particle.isComplete()) {
                particlelist.removeValue(particle, true);
                // The cast holds because particlepool.obtain returns PooledEffect instances.
                particlepool.free((ParticleEffectPool.PooledEffect) particle);
            }
        }
    }

}
