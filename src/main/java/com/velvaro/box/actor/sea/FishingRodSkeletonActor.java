/*
 * Fishing rod that drops in at a random x at height 1000. init starts seq0 with a callback that
 * removes the rod. Edge detection turns on one second after init. From then on, each frame while
 * idle, act hooks the first sibling in child order that is a sardine, coarse-skin actor, butterfly
 * fish or turtle, is detecting edges, is not in a sequence and overlaps the rod's hit area. The
 * rod then plays seq1 or seq2 and removes itself when that ends. The hooked fish runs one of seq9
 * to seq12 toward the rod's edge and is removed on arrival. getTargetActor exposes the hooked
 * fish.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.velvaro.box.actor.BoxBaseActor;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;

/**
 * 功能：钓鱼竿
 */
public class FishingRodSkeletonActor extends BoxBaseActor {
    /**
     * The hooked fish. While it is set, act does not scan again; it is cleared when the fish has
     * been removed on arrival.
     */
    private BoxBaseActor targetActor;

    public FishingRodSkeletonActor(Skeleton skeleton) {
        super(skeleton);
    }

    public FishingRodSkeletonActor(String skeletonPngPath) {
        super(skeletonPngPath);
    }

    public FishingRodSkeletonActor(String skeletonPngPath, TextureAtlas atlas) {
        super(skeletonPngPath, atlas);
    }

    @Override
    public void init() {
        // The rod does not call super.init(); it sets up its config, click voice, reset and hit
        // area itself.
        initActorConfig();
        addClickPlayVoiceListener();
        targetActor = null;
        resetToScheduleAction();
        // Detection stays off until the delayed action below, so nothing can be hooked during the
        // first second.
        setStartDetectEdge(false);
        // The hit area runs from 50 left of the origin to 50 past the scaled width, and 100 units
        // down from the origin. With a scaled width of 200 it spans x from -50 to 250 and y from
        // -100 to 0.
        addHitArea("collition", new Rectangle(-50, -100, getWidth_Scale() + 100, 100));


        // The center x is random between the unscaled width and 1000 minus it. A width of 150
        // gives a range of 150 to 850.
        float x = MathUtils.random(getWidth(), 1000.0f - getWidth());
        float y = 1000.0f;
        setPosition(x, y, Align.center);

        Action action = Actions.delay(1.f, Actions.run(new Runnable() {
            @Override
            public void run() {
                setStartDetectEdge(true);
            }
        }));
        addAction(action);

        // The rod's clip goes through playMusic, while the animals in this package use playEffect.
        if (User.getInstance().isChinese()) {
            AudioEngine.playMusic("sound/Fishhook_0.mp3.mp3");
        } else {
            AudioEngine.playMusic("sound/Fishhook_1.mp3.mp3");
        }

        scheduleSequenceWithBlock("seq0", new Runnable() {
            @Override
            public void run() {
                FishingRodSkeletonActor.this.remove();
            }
        });
    }

    /**
     * An empty body, so the base updateLogic does nothing for the rod.
     */
    @Override
    public void updateLogic() {
    }

    /**
     * Returns null when nothing is hooked or after the hooked fish has been removed.
     */
    public BoxBaseActor getTargetActor() {
        return targetActor;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isStartDetectEdge() && !isScheduleSequence() && targetActor == null && getParent() != null) {
            SnapshotArray<Actor> children = getParent().getChildren();
            for (int i = 0; i < children.size; i++) {
                Actor actor = children.get(i);
                if (actor instanceof BoxBaseActor) {
                    BoxBaseActor temp = (BoxBaseActor) actor;
                    // Fish that have not started edge detection, or that are busy in a sequence,
                    // are passed over.
                    if (!temp.isStartDetectEdge() || temp.isScheduleSequence()) {
                        continue;
                    }

                    if ((actor.getClass() == SardineSkeletonActor.class || actor.getClass() == CoarseSkinDreamActor.class ||
                            actor.getClass() == ButterflyFishActor.class  || actor.getClass() == SeaTurtleActor.class) && isStartDetectEdge())
                    {
                        if(hitAreaRectangle("collition", temp.getCollitionRectangle("collition", true)))
                        {
                            // The rod and the fish are both reset before new sequences start. The
                            // rod's seq1 or seq2 callback removes it.
                            resetToScheduleAction();
                            targetActor = temp;
                            temp.toFront();
                            temp.resetToScheduleAction();

                            // The rod plays seq1 for a fish at or right of its center and seq2 for
                            // one to the left.
                            String sequenceName = "seq1";
                            if (targetActor.getX_Scale(Align.center) < getX_Scale(Align.center))
                            {
                                sequenceName = "seq2";
                            }
                            scheduleSequence(sequenceName, new Runnable() {
                                @Override
                                public void run() {
                                    FishingRodSkeletonActor.this.remove();
                                }
                            });


                            // The fish's sequence depends on its side and flip state: left and
                            // unflipped plays seq9, left and flipped plays seq10, right or equal
                            // and unflipped plays seq11, right or equal and flipped plays seq12.
                            sequenceName = "seq10";
                            if (temp.getX_Scale(Align.center) < getX_Scale(Align.center) && !temp.isFlipDirectionX())
                            {
                                sequenceName = "seq9";
                            }
                            else if (temp.getX_Scale(Align.center) >= getX_Scale(Align.center) && temp.isFlipDirectionX())
                            {
                                sequenceName = "seq12";
                            }
                            else if (temp.getX_Scale(Align.center) < getX_Scale(Align.center) && temp.isFlipDirectionX())
                            {
                                sequenceName = "seq10";
                            }
                            else if (temp.getX_Scale(Align.center) >= getX_Scale(Align.center) && !temp.isFlipDirectionX())
                            {
                                sequenceName = "seq11";
                            }

                            // By default the target is at the rod's right or left edge, a quarter
                            // of the fish's height above the rod's bottom.
                            float targetX = 0, targetY = getY_Scale(Align.bottom) + temp.getHeight_Scale() / 4;
                            // Only a fish strictly to the right goes to the right edge. With a rod
                            // bottom of 500 and a fish height of 80, targetY is 520.
                            if (temp.getX_Scale(Align.center) > getX_Scale(Align.center))
                            {
                                targetX = getX_Scale(Align.right);
                            }
                            else
                            {
                                targetX = getX_Scale(Align.left);
                            }

                            // A turtle stops a quarter rod width past the edge and half a rod
                            // width below the bottom. A rod 200 wide with bottom 500 puts it at y
                            // 400, 50 past the edge.
                            if (temp.getClass() == SeaTurtleActor.class)
                            {
                                if (temp.getX_Scale(Align.center) > getX_Scale(Align.center))
                                {
                                    targetX = getX_Scale(Align.right) + getWidth_Scale() / 4;
                                }
                                else
                                {
                                    targetX = getX_Scale(Align.left) - getWidth_Scale() / 4;
                                }

                                targetY = getY_Scale(Align.bottom) - getWidth_Scale() / 2;
                            }
                            else if (temp.getClass() == CoarseSkinDreamActor.class)
                            {
                                if (temp.getX_Scale(Align.center) > getX_Scale(Align.center))
                                {
                                    targetX = getX_Scale(Align.right) + getWidth_Scale() / 4;
                                }
                                else
                                {
                                    targetX = getX_Scale(Align.left) - getWidth_Scale() / 4;
                                }

                                targetY = getY_Scale(Align.bottom) + getWidth_Scale() / 4;
                            }

                            // On arrival the hooked fish is removed and the claim is cleared. The
                            // null check guards the case where the target was cleared first.
                            temp.scheduleSequenceToTarget(sequenceName, targetX, targetY, new Runnable() {
                                @Override
                                public void run() {
                                    if (targetActor != null)
                                    {
                                        targetActor.remove();
                                    }
                                    targetActor = null;
                                }
                            });

                            // Stops the scan after the first hook, so at most one fish is taken
                            // per frame.
                            return;
                        }
                    }
                }
            }
        }
    }
}
