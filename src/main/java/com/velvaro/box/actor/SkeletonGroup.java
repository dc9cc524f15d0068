/*
 * Holds a Spine skeleton as a SkeletonActor child, centred in a BaseGroup that is given the
 * skeleton data's width and height.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import org.welnetia.framework.ui.BaseGroup;

public class SkeletonGroup extends BaseGroup
{

    public SkeletonGroup(Skeleton skeleton)
    {
        super(skeleton.getData().getWidth(),skeleton.getData().getHeight());
        SkeletonActor skeletonActor = new SkeletonActor(skeleton);
        setOrigin(Align.center);
        addActor(skeletonActor);
        // Centres the actor, so data of 200 by 100 puts it at (100, 50), on the group's centred
        // origin.
        skeletonActor.setPosition(getWidth() / 2f, getHeight()/2f,Align.center);
    }
    
    public SkeletonGroup(SkeletonData data)
    {
        this(new Skeleton(data));
    }

}
