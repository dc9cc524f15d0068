/*
 * Earthworm food that pulls in one nearby fish and then disappears. Each frame in act, if edge
 * detection is on, no sequence is running and no fish is claimed, it looks at its sibling actors.
 * It picks the nearest idle sardine, butterfly fish, coarse-skin actor or turtle whose collision
 * rectangle touches the food's hit area. That fish is stored in targetActor and sent by a sequence
 * to a point beside the food. When the fish arrives, the food plays seq1 and removes itself, and
 * the fish goes back to weighted behaviors. scheduleBehaviorMoveLine replaces the base
 * straight-line drift.
 */
package com.velvaro.box.actor.sea;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.velvaro.box.action.ActionsUtil;
import com.velvaro.box.action.FlipAction;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.behavior.ActorBehaviorDesc;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;

/**
 *　 功能：蚯蚓食物
 */
public class EarthwormFoodActor extends BoxBaseActor {
    /**
     * The fish currently being drawn in. While it is non-null, act does no scanning, so each food
     * claims at most one fish; it is cleared only when seq1 ends.
     */
    private BoxBaseActor targetActor;

    public EarthwormFoodActor(Skeleton skeleton) {
        super(skeleton);
    }

    public EarthwormFoodActor(String skeletonPngPath) {
        super(skeletonPngPath);
    }

    public EarthwormFoodActor(String skeletonPngPath, TextureAtlas atlas) {
        super(skeletonPngPath, atlas);
    }

    @Override
    public void init() {
        super.init();
        // A pooled worm taken away while drawing a fish still holds that fish; it must search again.
        targetActor = null;

        playAnimation(0, true);

        // The box is twice the scaled width and height, shifted back by half of each. For a scaled
        // width of 100 it spans x from -50 to 150, so fish are caught a little before they reach
        // the body.
        addHitArea("collition", new Rectangle(-getWidth_Scale() / 2, -getHeight_Scale() / 2, 2 * getWidth_Scale(), 2 * getHeight_Scale()));

        // The locale picks the voice clip, the same way every actor in this package does.
        if (User.getInstance().isChinese()) {
            AudioEngine.playEffect("sound/Earthworm_0.mp3.mp3");
        } else {
            AudioEngine.playEffect("sound/Earthworm_1.mp3.mp3");
        }
    }

    /**
     * Builds one move that lasts behavior.lifeTimer seconds and then runs nextAction. Only when
     * moveLineAngle is 0 is a new end point picked. For any other angle the end point equals the
     * start, so the actor holds still for the whole duration before nextAction fires.
     */
    @Override
    public void scheduleBehaviorMoveLine(ActorBehaviorDesc.Behavior behavior, RunnableAction nextAction) {

        float x = getX_Scale(Align.center);
        float y = getY_Scale(Align.center);
        float endX = x, endY = y;
        float duration = behavior.lifeTimer;

        // Heads toward the far half of the parent and wobbles in y. For example, x=200 in a parent
        // 1000 wide, with lifeTimer 3 and speed 50, gives endX 350; endY is y plus or minus a
        // random 0 to 100.
        if (behavior.moveLineAngle == 0) {
            if (x < getParent().getWidth() / 2) {
                endX = x + behavior.lifeTimer * behavior.speed;
            } else {
                endX = x - behavior.lifeTimer * behavior.speed;
            }

            int randomY = MathUtils.random(0, 100);
            if (MathUtils.randomBoolean()) {
                endY = y + randomY;
            } else {
                endY = y - randomY;
            }
        }

        // A 0.5 second flip runs before the move when heading right while unflipped, or left while
        // flipped. When endX equals x there is no flip.
        if ((endX > x && !isFlipDirectionX()) || (endX < x && isFlipDirectionX())) {
            FlipAction flipAction = ActionsUtil.flipX(0.5f);
            addAction(Actions.sequence(flipAction, Actions.moveToAligned(endX, endY, Align.center, duration), nextAction));
        } else {
            addAction(Actions.sequence(Actions.moveToAligned(endX, endY, Align.center, duration), nextAction));
        }
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // A non-null parent is needed because the scan reads sibling actors; the other checks stop
        // a second search while a fish is already on its way.
        if (isStartDetectEdge() && !isScheduleSequence() && targetActor == null && getParent() != null)
        {
            SnapshotArray<Actor> children = getParent().getChildren();

            // Squared distances are compared, so no square root is needed and the ordering stays
            // the same.
            float minDistance = Float.MAX_VALUE;
            BoxBaseActor nearActor = null;
            float distance = 0;
            for (int i = 0; i < children.size; i++)
            {
                Actor actor = children.get(i);
                if (actor instanceof BoxBaseActor)
                {
                    BoxBaseActor temp = (BoxBaseActor)actor;

                    // A fish already playing a sequence, for example one held by a rod or by
                    // another food, is never taken.
                    if (temp.isScheduleSequence())
                    {
                        continue;
                    }

                    // The class test is exact, so subclasses of these four fish do not match.
                    if ((temp.getClass() == SardineSkeletonActor.class || temp.getClass() == ButterflyFishActor.class ||
                            temp.getClass() == CoarseSkinDreamActor.class  || temp.getClass() == SeaTurtleActor.class))
                    {
                        if(hitAreaRectangle("collition", temp.getCollitionRectangle("collition", true)))
                        {
                            distance = Vector2.len2(temp.getX_Scale(Align.center) - getX_Scale(Align.center), temp.getY_Scale(Align.center) - getY_Scale(Align.center));
                            if (distance < minDistance)
                            {
                                minDistance = distance;
                                nearActor = temp;
                                continue;
                            }
                        }
                    }
                }
            }

            if (nearActor != null)
            {
                targetActor = nearActor;
                // nearActor is assigned inside the loop, so it is not effectively final; this
                // final copy is what the anonymous Runnable below can capture.
                BoxBaseActor fActor = nearActor;
                nearActor.resetToScheduleAction();
                nearActor.toFront();
                resetToScheduleAction();


                // The fish plays seq8 when it is right of the food and flipped, or left of it and
                // unflipped. In every other case, including equal x, it plays seq7.
                String sequenceName = "seq7";
                if ((nearActor.getX_Scale(Align.center) > getX_Scale(Align.center) && nearActor.isFlipDirectionX()) || (nearActor.getX_Scale(Align.center) < getX_Scale(Align.center) && !nearActor.isFlipDirectionX()))
                {
                    sequenceName = "seq8";
                }


                // The target lies just past the food's right or left edge. By default it sits a
                // quarter of the food's width out, at the food's center height.
                float targetX = 0, targetY = getY_Scale(Align.center);
                // Only a fish strictly to the right goes to the right edge; equal x puts the
                // target on the left. For example, a food right edge of 300 and a width of 80 give
                // targetX 320.
                if (nearActor.getX_Scale(Align.center) > getX_Scale(Align.center))
                {
                    targetX = getX_Scale(Align.right) + getWidth_Scale() / 4;
                }
                else
                {
                    targetX = getX_Scale(Align.left) - getWidth_Scale() / 4;
                }


                // A turtle is offset by half its own width and lowered to the food's bottom edge.
                if (nearActor.getClass() == SeaTurtleActor.class)
                {
                    if (nearActor.getX_Scale(Align.center) > getX_Scale(Align.center))
                    {
                        // Example: a food right edge of 300 and a turtle scaled width of 120 give
                        // targetX 360.
                        targetX = getX_Scale(Align.right) + nearActor.getWidth_Scale() / 2;
                    }
                    else
                    {
                        targetX = getX_Scale(Align.left) - nearActor.getWidth_Scale() / 2;
                    }

                    targetY = getY_Scale(Align.bottom);
                }
                else if (nearActor.getClass() == CoarseSkinDreamActor.class)
                {
                    // The coarse-skin actor stops a full food width out and a quarter height above
                    // center. With right edge 300, width 80, center y 200 and height 40, the
                    // target is (380, 210).
                    if (nearActor.getX_Scale(Align.center) > getX_Scale(Align.center))
                    {
                        targetX = getX_Scale(Align.right) + getWidth_Scale();
                    }
                    else
                    {
                        targetX = getX_Scale(Align.left) - getWidth_Scale();
                    }

                    targetY = getY_Scale(Align.center) + getHeight_Scale() / 4;
                }



                // Runs when the fish reaches the target. The food starts seq1, and the fish
                // resumes weighted behavior at once without waiting for seq1 to end.
                nearActor.scheduleSequenceToTarget(sequenceName, targetX, targetY, new Runnable() {
                    @Override
                    public void run() {

                        scheduleSequence("seq1", new Runnable() {
                            @Override
                            public void run() {
                                // The claim is released before removal, so nothing stale is left;
                                // init clears it as well when the food is reused.
                                targetActor = null;
                                remove();
                            }
                        });

                        fActor.scheduleBehaviorByWeight();
                    }
                });
            }
        }
    }

}
