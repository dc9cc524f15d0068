/*
 * Drops a skeleton actor into the scene, then runs an endless chain of weighted random behaviors
 * read from ActorBehaviorDesc; each behavior is a timed libGDX action whose completion runnable
 * schedules the next. Named sequences queue several behaviors in sequenceArray and play them head
 * first, and while that queue is non-empty, clicks and edge checks are ignored. act watches the
 * screen edges and plays seq2, seq3 or seq00 to bring the actor back, clicks play seq0 or seq1,
 * and seq4 leads to removal. Removal from the parent returns the actor to ActorPool and disposes
 * its attachments, which this actor acts and draws itself relative to its center. initActorConfig
 * must run before any scheduling, because behavior and sequence lookups are keyed by the name it
 * sets.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.velvaro.box.action.ActionsUtil;
import com.velvaro.box.action.FlipAction;
import com.velvaro.box.actor.behavior.ActorBehaviorDesc;
import com.velvaro.box.actor.behavior.ActorConfigDesc;
import com.velvaro.box.actor.sea.BreadSkeletonActor;
import com.velvaro.box.actor.sea.EarthwormFoodActor;
import com.velvaro.box.actor.sea.FishingRodSkeletonActor;
import com.velvaro.box.main.VelvaRo3DBox;
import com.esotericsoftware.spine.Skeleton;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.action.BezierAction;

/**
 * Config is looked up by getClass(), and behaviors and sequences by getName(), which
 * initActorConfig copies from that config.
 */
public class BoxBaseActor extends SkeletonActor {

    /**
     * Remaining behavior names of the running named sequence, head first; each finished behavior
     * is removed from index 0. A non-empty list means a sequence is running (isScheduleSequence),
     * which blocks clicks and edge checks. The WithBlock variants use their own copy and leave
     * this list as it is.
     */
    private Array<String> sequenceArray; //序列动画
    /**
     * Set when scheduleSequence or scheduleSequenceToTarget starts, and reset to null whenever any
     * sequence chain reaches its end, the WithBlock ones included.
     */
    private String currentSequenceName;
    /**
     * Stays -1 until initActorConfig copies the configured card ID.
     */
    private int cardId = -1;

    /**
     * Actors owned by this one but not added to the stage. act and draw drive them each frame,
     * treating their position as an offset from this actor's center, and they are disposed on
     * removal.
     */
    private Array<Actor> attachment; //附件

    /**
     * False while the entry motion runs; the entry callback, resetToScheduleAction or the setter
     * turns it on. It gates both click handling and the edge checks in act.
     */
    private boolean startDetectEdge;
    /**
     * When true, removal from the parent hands this actor to ActorPool under its resource path.
     */
    private boolean recycle = true;

    public BoxBaseActor(Skeleton skeleton) {
        super(skeleton);
    }

    public BoxBaseActor(String resourcePathString) {
        super(resourcePathString);
    }

    public BoxBaseActor(String resourcePathString, TextureAtlas atlas) {
        super(resourcePathString, atlas);
    }

    /**
     * Default entry: a random drop-in position, then edge detection turns on and weighted
     * behaviors begin.
     */
    public void init() {
        init(new Runnable() {
            @Override
            public void run() {
                startDetectEdge = true;
                scheduleBehaviorByWeight();
            }
        });
    }

    /**
     * Order matters: initActorConfig sets the name that every later behavior lookup uses, so it
     * runs before the entry callback can schedule anything. startDetectEdge stays false until the
     * callback turns it on, which keeps clicks and edge checks off during the drop-in.
     */
    public void init(Runnable callback) {
        setRotation(0);
        startDetectEdge = false;
        deltaTime = 0;
        initActorConfig();
        addClickPlayVoiceListener();
        addIntoScence(callback);
    }

    /**
     * 可以自定义初始坐标位置
     */
    public void init(float x, float y) {
        init(x,y, new Runnable() {
            @Override
            public void run() {
                startDetectEdge = true;
                scheduleBehaviorByWeight();
            }
        });
    }

    /**
     * Same steps as init(Runnable), but the drop-in starts centered at (x, y) instead of at a
     * random point.
     */
    public void init(float x, float y, Runnable runnable) {
        setRotation(0);
        deltaTime = 0;

        startDetectEdge = false;
        initActorConfig();
        addClickPlayVoiceListener();
        addIntoScence(x,y, runnable);
    }


    public boolean isStartDetectEdge() {
        return startDetectEdge;
    }

    public void setStartDetectEdge(boolean startDetectEdge) {
        this.startDetectEdge = startDetectEdge;
    }

    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    public boolean isRecycle() {
        return recycle;
    }

    /**
     * The config is keyed by the runtime class. The name set here is the key into
     * ActorBehaviorDesc, so if that name has no behavior entry, scheduleBehaviorByWeight returns
     * false and every scheduleSequence variant returns without playing anything.
     */
    public void initActorConfig() {
        ActorConfigDesc.ActorConfig actorConfig = ActorConfigDesc.getInstance().getActorConfig(getClass());
        setName(actorConfig.name);
        setCardId(actorConfig.cardID);
        setScale(actorConfig.initScale);
    }

    /**
     * Clicks are routed to handleClickEvent, which decides whether they take effect.
     */
    public void addClickPlayVoiceListener() {
        //添加点击播放声音的逻辑
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                handleClickEvent();
            }
        });
    }

    /**
     * The three listed classes never react to clicks, and neither does an actor still entering or
     * one in a running named sequence. Otherwise the click sequence plays (seq0 when User reports
     * Chinese, seq1 otherwise), after which weighted behaviors resume.
     */
    public void handleClickEvent() {
        if (getClass() == FishingRodSkeletonActor.class || getClass() == EarthwormFoodActor.class || getClass() == BreadSkeletonActor.class) {
            return;
        }

        //执行点击逻辑
        if (startDetectEdge != true) {
            return; //只有已经进入场景之后，点击才会有响应！
        }

        //如果正在执行随机行为 那么点击也无效！
        if (isScheduleSequence()) {
            return;
        }

        // resetToScheduleAction also empties sequenceArray before the click sequence starts.
        resetToScheduleAction();
        String actionSeq = "seq1";
        if (User.getInstance().isChinese()) {
            actionSeq = "seq0";
        }
        scheduleSequence(actionSeq, new Runnable() {
            @Override
            public void run() {
                scheduleBehaviorByWeight();
            }
        });
    }

    /**
     * Drop-in: the center x is random in [getWidth_Scale(), 1100 - getWidth_Scale()] and the
     * center y starts at 740. The actor sinks 500 to 600 over 4 s, then rises 50 to 100 over 1 s
     * before the callback; e.g. a drop of 550 and a rise of 80 end at y = 740 - 550 + 80 = 270.
     */
    public void addIntoScence(Runnable runnable) {
        //进入场景的行为
        float posX = MathUtils.random(getWidth_Scale(), 1100 - getWidth_Scale());
        float posY = 740;
        float targetY = -MathUtils.random(500, 600);

        setPosition(posX, posY, Align.center);
        addAction(Actions.sequence(
                Actions.moveBy(0, targetY, 4),
                Actions.moveBy(0, MathUtils.random(50, 100), 1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                })
        ));
    }

    /**
     * Same two-stage sink and rebound as addIntoScence(Runnable), starting centered at the given
     * point.
     */
    public void addIntoScence(float x, float y, Runnable runnable) {
        //进入场景的行为
        float targetY = -MathUtils.random(500, 600);

        setPosition(x, y, Align.center);
        addAction(Actions.sequence(
                Actions.moveBy(0, targetY, 4),
                Actions.moveBy(0, MathUtils.random(50, 100), 1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                })
        ));
    }

    /**
     * Plays seq4 and then removes the actor, which through setParent(null) recycles it when
     * recycle is set. If the actor has no seq4, scheduleSequence returns without running the
     * callback and the actor stays.
     */
    public void scheduleLeaveScene() {

        resetToScheduleAction();

        scheduleSequence("seq4", new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
    }

    /**
     * 根据行为概率进行
     */
    public boolean scheduleBehaviorByWeight() {

        // Starting a weighted behavior ends any named sequence, so isScheduleSequence reports
        // false afterwards.
        if (sequenceArray != null) {
            sequenceArray.clear();
        }

        ActorBehaviorDesc actorBehaviorDesc = ActorBehaviorDesc.getInstance();
        //通过人物名字来获取单一人物的behavior信息
        ActorBehaviorDesc.ActorDesc actorDesc = actorBehaviorDesc.getActorDesc(getName());
        if (actorDesc != null) {
            // Rolls an inclusive value in [1, totalWeight] and takes the first behavior whose
            // [minWeight, maxWeight] contains it. E.g. with a total of 10 and ranges 1–6 and 7–10,
            // a roll of 7 picks the second. A roll that no range covers schedules nothing and
            // returns false, which stops the behavior chain.
            int totalWeight = actorDesc.behaviors.behaviorTotalWeight;
            int randomBehaviorWeight = MathUtils.random(1, totalWeight);
            for (int i = 0; i < actorDesc.behaviors.behaviorArray.size; i++) {
                ActorBehaviorDesc.Behavior cellBehavior = actorDesc.behaviors.behaviorArray.get(i);
                if (randomBehaviorWeight >= cellBehavior.minWeight && randomBehaviorWeight <= cellBehavior.maxWeight) {
                    //这里执行命中的行为
                    scheduleBehavior(cellBehavior);
                    // The chosen behavior's completion calls this method again, so behaviors keep
                    // chaining until something interrupts them.
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 指定行为描述文件中的某个行为
     */
    public void scheduleBehavior(String behaviorName) {
        // An unknown behavior name is ignored silently.
        ActorBehaviorDesc.Behavior behavior = ActorBehaviorDesc.getInstance().getBehavior(getName(), behaviorName);
        if (behavior != null) {
            scheduleBehavior(behavior);
        }
    }

    /**
     * Completion re-enters scheduleBehaviorByWeight, continuing the random chain.
     */
    public void scheduleBehavior(ActorBehaviorDesc.Behavior behavior) {
        scheduleBehavior(behavior, new Runnable() {
            @Override
            public void run() {
                scheduleBehaviorByWeight();
            }
        });
    }

    /**
     * Starts the behavior's animation and sound at once, then queues a motion action chosen by
     * bType with the callback appended, so the callback fires when the motion ends.
     */
    public void scheduleBehavior(ActorBehaviorDesc.Behavior behavior, Runnable runnable) {
        //执行播放行为
        if (behavior.anim != null && !behavior.anim.equals("none")) {
            playAnimation(behavior.anim, true);
        }

        if (behavior.sound != null && !behavior.sound.equals("none")) {
            // A comma-separated sound list plays one entry chosen uniformly, each with the
            // "sound/" prefix; a single name plays as given.
            String[] voiceArray = behavior.sound.split(",");
            if (voiceArray.length == 1) {
                playVoice("sound/" + behavior.sound);
            } else {
                int index = MathUtils.random(0, voiceArray.length - 1);
                playVoice("sound/" + voiceArray[index]);
            }
        }

        RunnableAction runnableAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        // Any bType other than the six handled adds no action, so the callback never runs and the
        // chain stops there.
        String actionName = behavior.bType;
        if (actionName.equals("moveLine")) {
            //移动
            scheduleBehaviorMoveLine(behavior, runnableAction);

        } else if (actionName.equals("moveArc")) {
            //移动
            scheduleBehaviorMoveArc(behavior, runnableAction);

        } else if (actionName.equals("rotation")) {
            //旋转
            scheduleBehaviorRotate(behavior, runnableAction);

        } else if (actionName.equals("zRot")) {
            //水平反转动画
            scheduleBehaviorZRot(behavior, runnableAction);

        } else if (actionName.equals("idleAnim")) {
            //idle动画
            scheduleBehaviorIdle(behavior, runnableAction);

        } else if (actionName.equals("scale")) {
            //缩放
            scheduleBehaviorScale(behavior, runnableAction);
        }
    }

    /**
     * Passing -1 as the time makes each motion use the behavior's lifeTimer.
     */
    public void scheduleBehavior(ActorBehaviorDesc.Behavior behavior, float x, float y, Runnable runnable) {
        scheduleBehavior(behavior, x, y, -1, runnable);
    }

    /**
     * Targeted variant: moveLine and moveArc head for (x, y), while the other types ignore the
     * point and take only the time override.
     */
    public void scheduleBehavior(ActorBehaviorDesc.Behavior behavior, float x, float y, float time, Runnable runnable) {
        //执行播放行为
        if (behavior.anim != null && !behavior.anim.equals("none")) {
            playAnimation(behavior.anim, true);
        }

        if (behavior.sound != null && !behavior.sound.equals("none")) {
            String[] voiceArray = behavior.sound.split(",");
            if (voiceArray.length == 1) {
                playVoice("sound/" + behavior.sound);
            } else {
                int index = MathUtils.random(0, voiceArray.length - 1);
                playVoice("sound/" + voiceArray[index]);
            }
        }

        RunnableAction runnableAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        String actionName = behavior.bType;
        if (actionName.equals("moveLine")) {
            //移动
            if(behavior.moveLineAngle != 90f) {
                scheduleBehaviorMoveLineToPosition(behavior, x, y, time, runnableAction);
            }else{
                scheduleBehaviorMoveLine(behavior, time, runnableAction);
            }

        } else if (actionName.equals("moveArc")) {
            //移动
            scheduleBehaviorMoveArcToTargetPoint(behavior, x, y, time, runnableAction);

        } else if (actionName.equals("rotation")) {
            //旋转
            scheduleBehaviorRotate(behavior, time, runnableAction);

        } else if (actionName.equals("zRot")) {
            //水平反转动画
            scheduleBehaviorZRot(behavior, time, runnableAction);

        } else if (actionName.equals("idleAnim")) {
            //idle动画
            scheduleBehaviorIdle(behavior, time, runnableAction);

        } else if (actionName.equals("scale")) {
            //缩放
            scheduleBehaviorScale(behavior, time, runnableAction);
        }
    }

    public void scheduleBehaviorMoveLine(ActorBehaviorDesc.Behavior behavior, RunnableAction runnableAction) {
        scheduleBehaviorMoveLine(behavior, -1, runnableAction);
    }

    /**
     * 运动
     */
    public void scheduleBehaviorMoveLine(ActorBehaviorDesc.Behavior behavior, float time, RunnableAction runnableAction) {
        // The distance is always lifeTimer * speed, even when time overrides the duration, so an
        // override changes the speed, not the distance. E.g. speed 50 with lifeTimer 2 covers 100
        // units.
        float startPosX = getX_Scale(Align.center);
        float startPosY = getY_Scale(Align.center);
        float targetPosX = startPosX;
        float targetPosY = startPosY;

        if (time == -1) {
            time = behavior.lifeTimer;
        }

        //根据角度计算目标位置
        float rot = 0;
        // An angle range is sampled uniformly, with the bounds swapped if the high one is given
        // first.
        if (behavior.moveLineAngleRange != null) {
            if (behavior.moveLineAngleRange.x > behavior.moveLineAngleRange.y) {
                rot = MathUtils.random(behavior.moveLineAngleRange.y, behavior.moveLineAngleRange.x);
            } else {
                rot = MathUtils.random(behavior.moveLineAngleRange.x, behavior.moveLineAngleRange.y);
            }

        } else {
            rot = behavior.moveLineAngle;
        }

        float rotationValue = rot * MathUtils.degRad;
        // Angles of exactly 0, 90 or 270 have fixed handling, and any other angle uses tan. At 0,
        // x moves left unless the actor is flipped, and y gets a random offset of up to 100 in
        // either direction.
        if (rot == 0) { //水平
            if (isFlipDirectionX()) {
                targetPosX = (startPosX + behavior.lifeTimer * behavior.speed); //运动方向是反向
            } else {
                targetPosX = (startPosX - behavior.lifeTimer * behavior.speed); //运动方向是水平
            }
            int randomNum = MathUtils.random(0,100);
            if (MathUtils.randomBoolean()){
                targetPosY = startPosY+randomNum;
            }else {
                targetPosY = startPosY-randomNum;
            }

        } else if (rot == 90) { //向上

            targetPosY = (startPosY + behavior.lifeTimer * behavior.speed);

        } else if (rot == 270) {//向下
            targetPosY = (startPosY - behavior.lifeTimer * behavior.speed);

        } else if (rot > 90 && rot < 270) { //向左
            targetPosX -= behavior.lifeTimer * behavior.speed;
            targetPosY -= behavior.lifeTimer * behavior.speed * Math.tan(rotationValue);

        } else { //向右
            targetPosX += behavior.lifeTimer * behavior.speed;
            targetPosY += behavior.lifeTimer * behavior.speed * Math.tan(rotationValue);
        }

        //执行平移运动
        if ((targetPosX > startPosX && isFlipDirectionX() == false) || (targetPosX < startPosX && isFlipDirectionX() == true)) {
            //反向反转
            FlipAction flipAction = ActionsUtil.flipX(0.5f);
            addAction(Actions.sequence(flipAction, Actions.moveToAligned(targetPosX, targetPosY, Align.center, time), runnableAction));
        } else {
            addAction(Actions.sequence(Actions.moveToAligned(targetPosX, targetPosY, Align.center, time), runnableAction));
        }
    }

    public void scheduleBehaviorMoveLineToPosition(ActorBehaviorDesc.Behavior behavior, float x, float y, RunnableAction runnableAction) {
        scheduleBehaviorMoveLineToPosition(behavior, x, y, -1, runnableAction);
    }

    /**
     * A straight move of the center to (x, y), with no facing flip; the duration comes from time
     * or from lifeTimer.
     */
    public void scheduleBehaviorMoveLineToPosition(ActorBehaviorDesc.Behavior behavior, float x, float y, float time, RunnableAction runnableAction) {

        if (time == -1) {
            time = behavior.lifeTimer;
        }

        //执行平移运动
        SequenceAction actionSeq = Actions.sequence();
        actionSeq.addAction(Actions.moveToAligned(x, y, Align.center, time));
        actionSeq.addAction(runnableAction);
        addAction(actionSeq);

    }

    /**
     * Plays only a flipX that lasts the whole behavior time, then runs the callback.
     */
    public void scheduleBehaviorZRot(ActorBehaviorDesc.Behavior behavior, float time, RunnableAction runnableAction) {

        if (time == -1) {
            time = behavior.lifeTimer;
        }

        FlipAction flipAction = ActionsUtil.flipX(time);
        addAction(Actions.sequence(flipAction, runnableAction));
    }

    public void scheduleBehaviorZRot(ActorBehaviorDesc.Behavior behavior, RunnableAction runnableAction) {
        scheduleBehaviorZRot(behavior, -1, runnableAction);
    }


    /**
     * scaleTo sets an absolute scale on both axes. E.g. a scaleTarget of 1.5 from scale 1 grows by
     * half over the duration, and repeating the behavior changes nothing.
     */
    public void scheduleBehaviorScale(ActorBehaviorDesc.Behavior behavior, float time, RunnableAction runnableAction) {

        float targetScale = behavior.scaleTarget;

        if (time == -1) {
            time = behavior.lifeTimer;
        }

        addAction(Actions.sequence(Actions.scaleTo(targetScale, targetScale, time), runnableAction));
    }

    public void scheduleBehaviorScale(ActorBehaviorDesc.Behavior behavior, RunnableAction runnableAction) {
        scheduleBehaviorScale(behavior, -1, runnableAction);
    }

    /**
     * Passes three points to the bezier: the current center, center + arcPoint, and center +
     * arcTargetPoint, over lifeTimer. E.g. center (200, 300), arcPoint (50, 80) and arcTargetPoint
     * (100, 0) give (200, 300), (250, 380) and (300, 300). A 0.5 s flipX comes first when the end
     * lies against the current facing.
     */
    public void scheduleBehaviorMoveArc(ActorBehaviorDesc.Behavior behavior, RunnableAction runnableAction) {

        float StartPointX = getX_Scale(Align.center);
        float StartPointY = getY_Scale(Align.center);

        float lifeTime = behavior.lifeTimer;

        float endPointX = StartPointX + behavior.arcTargetPoint.x;
        float endPointY = StartPointY + behavior.arcTargetPoint.y;

        BezierAction bezierAction = ActionsUtil.bezier(lifeTime, new Vector2(StartPointX, StartPointY), new Vector2(behavior.arcPoint.x + StartPointX, behavior.arcPoint.y + StartPointY), new Vector2(endPointX, endPointY));

        //执行平移运动
        if ((endPointX > getX_Scale(Align.center) && isFlipDirectionX() == false) || (endPointX < getX_Scale(Align.center) && isFlipDirectionX() == true)) {
            //反向反转
            FlipAction flipAction = ActionsUtil.flipX(0.5f);
            addAction(Actions.sequence(flipAction, bezierAction, runnableAction));
        } else {
            addAction(Actions.sequence(bezierAction, runnableAction));
        }
    }


    /**
     * 朝向某个点做弧线运动，拐点在起点与目标点的水平中点，高出起点 |x - 起点x|
     */
    public void scheduleBehaviorMoveArcToTargetPoint(ActorBehaviorDesc.Behavior behavior, float x, float y, RunnableAction runnableAction) {
        scheduleBehaviorMoveArcToTargetPoint(behavior, x, y, -1, runnableAction);
    }

    public void scheduleBehaviorMoveArcToTargetPoint(ActorBehaviorDesc.Behavior behavior, float x, float y, float time, RunnableAction runnableAction) {

        float startPointX = getX_Scale(Align.center);
        float startPointY = getY_Scale(Align.center);

        if (time == -1) {
            time = behavior.lifeTimer;
        }

        // From (200, 300) to (400, 320) the middle point is (300, 500). When x equals the start x,
        // the middle point sits at the start's height.
        BezierAction bezierAction = ActionsUtil.bezier(time, new Vector2(startPointX, startPointY),
                new Vector2((x - startPointX) / 2 + startPointX, Math.abs(x - startPointX) + startPointY),
                new Vector2(x, y));

        //执行平移运动
        if ((x > getX_Scale(Align.center) && !isFlipDirectionX()) || (x < getX_Scale(Align.center) && isFlipDirectionX())) {
            //反向反转
            FlipAction flipAction = ActionsUtil.flipX(0.5f);
            // Uses the same facing rule as scheduleBehaviorMoveLine, comparing against the center
            // before the move.
            addAction(Actions.sequence(flipAction, bezierAction, runnableAction));
        } else {
            addAction(Actions.sequence(bezierAction, runnableAction));
        }
    }

    public void scheduleBehaviorRotate(ActorBehaviorDesc.Behavior behavior, RunnableAction runnableAction) {
        scheduleBehaviorRotate(behavior, -1, runnableAction);
    }

    /**
     * rotateTo targets an absolute angle in degrees, so repeating a behavior with the same angle
     * holds still for its duration.
     */
    public void scheduleBehaviorRotate(ActorBehaviorDesc.Behavior behavior, float time, RunnableAction runnableAction) {
        //执行旋转运动
        float rotateAngle = behavior.rotTagetAngle;

        if (time == -1) {
            time = behavior.lifeTimer;
        }

        addAction(Actions.sequence(Actions.rotateTo(rotateAngle, time), runnableAction));
    }

    /**
     * Only waits; the animation and sound started in scheduleBehavior carry the idle.
     */
    public void scheduleBehaviorIdle(ActorBehaviorDesc.Behavior behavior, float time, RunnableAction runnableAction) {
        if (time == -1) {
            time = behavior.lifeTimer;
        }

        addAction(Actions.sequence(Actions.delay(time), runnableAction));
    }

    public void scheduleBehaviorIdle(ActorBehaviorDesc.Behavior behavior, RunnableAction runnableAction) {
        scheduleBehaviorIdle(behavior, -1, runnableAction);
    }

    public String getCurrentSequenceName() {
        return currentSequenceName;
    }

    /**
     * True while the shared queue still holds names. The WithBlock variants never fill it, so they
     * do not count.
     */
    public boolean isScheduleSequence() {
        if (sequenceArray != null && sequenceArray.size > 0) {
            return true;
        }
        return false;
    }

    /**
     * Loads a named sequence for this actor, copies its names into sequenceArray (replacing any
     * earlier contents) and plays them in order. A missing actor entry, a missing sequence or an
     * empty list returns at once without running the callback.
     */
    public void scheduleSequence(String seq, Runnable runnable) {
        //通过行为描述读取序列动作
        ActorBehaviorDesc actorBehaviorDesc = ActorBehaviorDesc.getInstance(); //查询这个人物的互动
        ActorBehaviorDesc.ActorDesc actorDesc = actorBehaviorDesc.getActorDesc(getName()); //这里先查询人物的基础信息
        if (actorDesc != null) {
            ActorBehaviorDesc.Sequences sequences = actorDesc.seq; //然后查询对应的行为序列
            Array<String> array = sequences.sequenceMap.get(seq);
            if (array != null) {
                if (array.size == 0) {
                    return;
                }
            } else {
                return;
            }

            if (sequenceArray == null) {
                sequenceArray = new Array<>();
            }

            sequenceArray.clear();
            // A copy is queued because playing removes names from the front; removing from the
            // configured list would empty it for later calls.
            sequenceArray.addAll(array);

            currentSequenceName = seq;

            //执行播放序列
            scheduleBehaviorSequence(sequenceArray, runnable);
        }
    }

    /**
     * Like scheduleSequence, but every step gets the target point and time, so moves within the
     * sequence head for (x, y).
     */
    public void scheduleSequenceToTarget(String seq, float x, float y, float time, Runnable runnable) {
        //通过行为描述读取序列动作
        ActorBehaviorDesc actorBehaviorDesc = ActorBehaviorDesc.getInstance(); //查询这个人物的互动
        ActorBehaviorDesc.ActorDesc actorDesc = actorBehaviorDesc.getActorDesc(getName()); //这里先查询人物的基础信息
        if (actorDesc != null) {
            ActorBehaviorDesc.Sequences sequences = actorDesc.seq; //然后查询对应的行为序列
            Array<String> array = sequences.sequenceMap.get(seq);
            if (array != null) {
                if (array.size == 0) {
                    return;
                }
            } else {
                return;
            }

            if (sequenceArray == null) {
                sequenceArray = new Array<>();
            }

            sequenceArray.clear();
            sequenceArray.addAll(array);

            currentSequenceName = seq;

            //执行播放序列
            scheduleBehaviorSequence(sequenceArray, x, y, time, runnable);
        }
    }

    public void scheduleSequenceToTarget(String seq, float x, float y, Runnable runnable) {
        scheduleSequenceToTarget(seq, x, y, -1, runnable);
    }

    /**
     * Plays a sequence from a private copy, so clicks and edge checks stay active while it runs.
     * An empty list runs the callback at once, unlike scheduleSequence.
     */
    public void scheduleSequenceWithBlock(String seq, Runnable runnable) {
        //通过行为描述读取序列动作
        ActorBehaviorDesc actorBehaviorDesc = ActorBehaviorDesc.getInstance(); //查询这个人物的互动
        ActorBehaviorDesc.ActorDesc actorDesc = actorBehaviorDesc.getActorDesc(getName()); //这里先查询人物的基础信息
        if (actorDesc != null) {
            ActorBehaviorDesc.Sequences sequences = actorDesc.seq; //然后查询对应的行为序列
            Array<String> array = sequences.sequenceMap.get(seq);
            // A sequence this actor lacks plays nothing, as in scheduleSequence.
            if (array == null) {
                return;
            }
            Array<String> tmpArray = new Array<>();
            tmpArray.addAll(array);

            //执行播放序列
            scheduleBehaviorSequence(tmpArray, runnable);
        }
    }

    /**
     * Targeted form of scheduleSequenceWithBlock, with the same private copy and the same
     * empty-list handling.
     */
    public void scheduleSequenceToTargetWithBlock(String seq, float x, float y, float time, Runnable runnable) {
        //通过行为描述读取序列动作
        ActorBehaviorDesc actorBehaviorDesc = ActorBehaviorDesc.getInstance(); //查询这个人物的互动
        ActorBehaviorDesc.ActorDesc actorDesc = actorBehaviorDesc.getActorDesc(getName()); //这里先查询人物的基础信息
        if (actorDesc != null) {
            ActorBehaviorDesc.Sequences sequences = actorDesc.seq; //然后查询对应的行为序列
            Array<String> array = sequences.sequenceMap.get(seq);
            if (array == null) {
                return;
            }
            Array<String> tmpArray = new Array<>();
            tmpArray.addAll(array);

            //执行播放序列
            scheduleBehaviorSequence(tmpArray, x, y, time, runnable);
        }
    }

    public void scheduleSequenceToTargetWithBlock(String seq, float x, float y, Runnable runnable) {
        scheduleSequenceToTargetWithBlock(seq, x, y, -1, runnable);
    }

    /**
     * Plays the head name; its completion drops that name and recurses, so a list of n names runs
     * n behaviors back to back before the final callback. If the completion runs after the list
     * was cleared by resetToScheduleAction or scheduleBehaviorByWeight, removal is skipped and the
     * next call finishes at once.
     */
    private void scheduleBehaviorSequence(final Array<String> sequenceArray, final float x, final float y, final float time, final Runnable runnable) {
        if (sequenceArray != null && sequenceArray.size != 0) {

            String behaviorName = sequenceArray.get(0);
            ActorBehaviorDesc.Behavior behavior = ActorBehaviorDesc.getInstance().getBehavior(getName(), behaviorName);
            scheduleBehavior(behavior, x, y, time, new Runnable() {
                @Override
                public void run() {
                    if (sequenceArray.size > 0) {
                        sequenceArray.removeIndex(0); //用完之后删除
                    }
                    scheduleBehaviorSequence(sequenceArray, x, y, time, runnable);
                }
            });
        } else {

            currentSequenceName = null;

            //执行回调
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Same head-first recursion without a target; each step uses its own lifeTimer and its
     * behavior's own motion.
     */
    private void scheduleBehaviorSequence(final Array<String> sequenceArray, final Runnable runnable) {
        if (sequenceArray != null && sequenceArray.size != 0) {

            String behaviorName = sequenceArray.get(0);
            ActorBehaviorDesc.Behavior behavior = ActorBehaviorDesc.getInstance().getBehavior(getName(), behaviorName);
            scheduleBehavior(behavior, new Runnable() {
                @Override
                public void run() {
                    if (sequenceArray.size > 0) {
                        sequenceArray.removeIndex(0); //用完之后删除
                    }
                    scheduleBehaviorSequence(sequenceArray, runnable);
                }
            });
        } else {

            currentSequenceName = null;

            //执行回调
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Besides the inherited reset, this empties the sequence queue so isScheduleSequence turns
     * false, and it enables edge detection.
     */
    @Override
    public void resetToScheduleAction() {
        super.resetToScheduleAction();
        if (sequenceArray != null) {
            sequenceArray.clear();
        }
        startDetectEdge = true;
    }

    public void setCardId(int id) {
        this.cardId = id;
    }

    public int getCardId() {
        return cardId;
    }

    public void updateLogic() {

    }

    /**
     * Walks Group children recursively down to non-Group actors.
     */
    public void stopPlayVoice(Actor actor) {

        if (actor != null) {

            if (actor instanceof Group) {
                Group group = (Group) actor;
                for (int i = 0; i < group.getChildren().size; i++) {
                    Actor subActor = group.getChildren().get(i);
                    stopPlayVoice(subActor);
                }
            } else {
                if (actor instanceof BoxBaseActor) {
                    BoxBaseActor baseActor = (BoxBaseActor) actor;
                }
            }
        }
    }

    public void playVoice(String path) {
        playVoice(path, null);
    }

    /**
     * Only non-empty paths reach AudioEngine.playMusic.
     */
    public void playVoice(String path, final Runnable callback) {

        if (path != null && !path.equals("")) {
            AudioEngine.playMusic(path);
        }
    }

    /**
     * The identity check keeps one entry per actor instance, even when the same actor is added
     * twice.
     */
    public void addAttachment(Actor actor) {
        if (attachment == null) {
            attachment = new Array<Actor>();
        }
        if (attachment.contains(actor, true) == false) {
            attachment.add(actor);
        }
    }

    public void setAttachmentVisible(String name, boolean visible) {
        Actor actor = getAttachmentByName(name);
        if (actor != null) {
            actor.setVisible(visible);
        }
    }

    public void setAttachmentPosition(String name, float x, float y) {
        Actor actor = getAttachmentByName(name);
        if (actor != null) {
            actor.setPosition(x, y);
        }
    }

    /**
     * Returns the first attachment with this exact name. The cast to T is unchecked, so a wrong
     * type fails at the caller's assignment.
     */
    public <T> T getAttachmentByName(String name) {
        if (attachment == null || attachment.size == 0) {
            return null;
        }

        if (name == null || name.equals("")) {
            return null;
        }

        for (int i = 0; i < attachment.size; i++) {
            if (attachment.get(i).getName().equals(name)) {
                return  (T)attachment.get(i);
            }
        }

        return null;
    }

    /**
     * Removes and returns only the first match; later attachments with the same name stay.
     */
    public <T> T removeAttachmentByName(String name) {
        if (attachment == null || attachment.size == 0) {
            return null;
        }

        if (name == null || name.equals("")) {
            return null;
        }

        for (int i = 0; i < attachment.size; i++) {
            if (attachment.get(i).getName().equals(name)) {
                return  (T)attachment.removeIndex(i);
            }
        }

        return null;
    }

    /**
     * A null parent means the actor left the stage tree, since remove() reaches here. The actor is
     * pooled when recycle is set, and its Disposable attachments are disposed and the list cleared
     * in either case. Being added to a parent does nothing extra.
     */
    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);

        if (parent == null) { //表示从舞台上移除
            if (recycle == true) {
                ActorPool.getInstance().recycle(getResourcePathString(), this);
            }
        } else {
            return;
        }

        if (attachment != null && attachment.size > 0) {
            for (int i = 0; i < attachment.size; i++) {
                Actor actor = attachment.get(i);
                if (actor instanceof Disposable) {
                    Disposable disposable = (Disposable) actor;
                    disposable.dispose();
                }
            }

            attachment.clear();
        }

    }

    /**
     * Attachments are drawn after the skeleton, so on top of it, at this actor's center plus their
     * stored offset. Their position, scaleY and rotation change only for the draw call and are
     * restored afterwards, so they keep holding offsets.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (attachment != null && attachment.size > 0) {
            for (int i = 0; i < attachment.size; i++) {
                Actor actor = attachment.get(i);

                if (!actor.isVisible()) {
                    continue;
                }

                float srcX = actor.getX(Align.center);
                float srcY = actor.getY(Align.center);
                float srcScaleY = actor.getScaleY();
                float srcRot = actor.getRotation();
                actor.setRotation(VelvaRo3DBox.isScreenDown()?-srcRot:srcRot);
                actor.setScaleY(VelvaRo3DBox.isScreenDown()?-srcScaleY:srcScaleY);
                // When VelvaRo3DBox.isScreenDown() is true, y is mirrored in the parent's height
                // and scaleY and rotation are negated. E.g. with parent height 800, center y 300
                // and offset 20, the attachment is drawn at y = 800 - 320 = 480.
                actor.setPosition(getX_Scale(Align.center) + srcX, VelvaRo3DBox.isScreenDown()?getParent().getHeight()-(getY_Scale(Align.center) + srcY):getY_Scale(Align.center) + srcY, Align.center);
                actor.draw(batch, parentAlpha);
                actor.setPosition(srcX, srcY, Align.center);
                actor.setScaleY(srcScaleY);
                actor.setRotation(srcRot);
            }
        }
    }

    /**
     * Attachments are not stage children, so they are advanced here.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (attachment != null && attachment.size > 0) {
            for (int i = 0; i < attachment.size; i++) {
                Actor actor = attachment.get(i);
                actor.act(delta);
            }
        }

        //检测是否碰到上下左右边界
        if (startDetectEdge == true && !isScheduleSequence() && getParent() != null) {
            if (getClass() != FishingRodSkeletonActor.class && getClass() != EarthwormFoodActor.class && getClass() != BreadSkeletonActor.class) {
                // Past the left edge (right side at or below 0), seq2 heads for x =
                // getWidth_Scale() at the current height; past the right edge, it heads for the
                // parent width minus getWidth_Scale(). The check reads the stage size, while the
                // right-edge target reads the parent width.
                if (getX_Scale(Align.right) <= 0 && !isScheduleSequence() && ActorBehaviorDesc.getInstance().isSequenceExist(getName(), "seq2")) {
                    // A started sequence fills sequenceArray, which pauses these checks until it
                    // finishes.
                    resetToScheduleAction();
                    scheduleSequenceToTarget("seq2", getWidth_Scale(), getY_Scale(Align.center), new Runnable() {
                        @Override
                        public void run() {
                            scheduleBehaviorByWeight();
                        }
                    });
                } else if (getX_Scale(Align.left) >= getStage().getWidth() && !isScheduleSequence() && ActorBehaviorDesc.getInstance().isSequenceExist(getName(), "seq2")) {
                    resetToScheduleAction();
                    scheduleSequenceToTarget("seq2", getParent().getWidth() - getWidth_Scale(), getY_Scale(Align.center), new Runnable() {
                        @Override
                        public void run() {
                            scheduleBehaviorByWeight();
                        }
                    });
                } else if (getY_Scale(Align.bottom) >= getStage().getHeight() && !isScheduleSequence() && ActorBehaviorDesc.getInstance().isSequenceExist(getName(), "seq3")) {
                    resetToScheduleAction();
                    scheduleSequence("seq3", new Runnable() {
                        @Override
                        public void run() {
                            scheduleBehaviorByWeight();
                        }
                    });
                } else if (getY_Scale(Align.top) < 0 && !isScheduleSequence() && ActorBehaviorDesc.getInstance().isSequenceExist(getName(), "seq00")) {
                    resetToScheduleAction();
                    scheduleSequence("seq00", new Runnable() {
                        @Override
                        public void run() {
                            scheduleBehaviorByWeight();
                        }
                    });
                }
            }
        }
    }
}
