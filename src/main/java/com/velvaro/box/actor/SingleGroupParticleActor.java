/*
 * Wraps one particle actor in a scene2d Group, so the effect can be placed, scaled and rotated as
 * one unit while its emitter sits at an offset inside. Each size setter re-centres the origin, so
 * scale and rotation pivot on the middle of the group. Parenting is tied to ActorPool under the
 * particle path: taking the group off its parent recycles it, and adding it to a parent removes it
 * from the pool. dispose releases the child and clears the reference.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import org.welnetia.framework.actor.SingleParticleActor;

public class SingleGroupParticleActor extends Group implements Disposable
{

    /**
     * The only child; every forwarding method below delegates to it, and it becomes null after
     * dispose.
     */
    private SingleParticleActor particleActor;
    /**
     * Key passed to ActorPool on recycle and remove, so it must stay the same string the pool
     * files this group under.
     */
    private String particlePathString;

    public SingleGroupParticleActor(String particlePathString)
    {
        this.particlePathString = particlePathString;
        particleActor = new SingleParticleActor(particlePathString);
        // The child starts at the group's local (0,0) until setParticleOffset moves it.
        addActor(particleActor);
    }

    public SingleGroupParticleActor(String particlePathString, TextureAtlas textureAtlas)
    {
        this.particlePathString = particlePathString;
        particleActor = new SingleParticleActor(particlePathString, textureAtlas);
        addActor(particleActor);
    }

    /**
     * 播放完成后的回掉
     * 
     * @param callback
     */
    public void setCompleteCallback(Runnable callback)
    {
        particleActor.setCompleteCallback(callback);
    }

    /**
     * @param offx
     *            offx偏移粒子生成位置
     * @param offy
     *            offy偏移粒子生成位置
     */
    public void setParticleOffset(float offx, float offy)
    {
        // Moves the child, not the group, so the offset is in the group's local coordinates and
        // the group's own position is added on top of it.
        particleActor.setPosition(offx, offy);
    }

    /**
     * All four size overrides recompute the origin after the size changes. For example,
     * setSize(100, 60) leaves the origin at (50, 30).
     */
    @Override
    public void setSize(float width, float height)
    {
        super.setSize(width, height);
        setOrigin(Align.center);
    }

    @Override
    public void setBounds(float x, float y, float width, float height)
    {
        super.setBounds(x, y, width, height);
        setOrigin(Align.center);
    }

    @Override
    public void setWidth(float width)
    {
        super.setWidth(width);
        setOrigin(Align.center);
    }

    @Override
    public void setHeight(float height)
    {
        super.setHeight(height);
        setOrigin(Align.center);
    }

    public void start()
    {
        particleActor.start();
    }

    public String getParticlePathString()
    {
        return particlePathString;
    }
   
    
    @Override
    protected void setParent(Group parent)
    {
        // This runs on every reparent. A null parent hands the group back to ActorPool under its
        // particle path; a move to another parent detaches it first, so a new parent takes it out
        // of the pool again.
        super.setParent(parent);
        if(parent==null)
        {
            // 如果移除的时候，就回收
            ActorPool.getInstance().recycle(particlePathString, this);
        }
        else
        {
            ActorPool.getInstance().remove(particlePathString, this);
        }
    }



    @Override
    public void dispose()
    {                  
        // The null check lets dispose run more than once without failing.
        if (particleActor != null)
        {
            particleActor.dispose();
        }
        particleActor = null;
        
    }
}
