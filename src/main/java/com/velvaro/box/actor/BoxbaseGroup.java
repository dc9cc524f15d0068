/*
 * Wraps one skeleton actor, taken from ActorPool or passed in, in a centred group and drives it
 * with data-driven behaviors, named sequences, hit areas and debug drawing. init loads the class's
 * ActorConfigDesc entry, adds a click listener and drops the group into the scene. Its default
 * callback turns on edge detection and starts scheduleBehaviorByWeight, which picks a weighted
 * Behavior from ActorBehaviorDesc, runs it as scene2d actions and picks the next one when it ends,
 * until the actions are cleared as resetToScheduleAction does. Positions and hit areas are
 * measured on the scaled box around the centred origin, and the sign of scaleX marks facing.
 * Detaching the group runs removeCallback and hands the group to ActorPool.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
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
import com.badlogic.gdx.utils.ObjectMap;
import com.velvaro.box.action.ActionsUtil;
import com.velvaro.box.action.FlipAction;
import com.velvaro.box.actor.behavior.ActorBehaviorDesc;
import com.velvaro.box.actor.behavior.ActorBehaviorDesc.ActorDesc;
import com.velvaro.box.actor.behavior.ActorBehaviorDesc.Behavior;
import com.velvaro.box.actor.behavior.ActorBehaviorDesc.Sequences;
import com.velvaro.box.actor.behavior.ActorConfigDesc;
import com.velvaro.box.actor.behavior.ActorConfigDesc.ActorConfig;
import com.velvaro.box.actor.sea.BreadSkeletonActor;
import com.velvaro.box.actor.sea.EarthwormFoodActor;
import com.velvaro.box.actor.sea.FishingRodSkeletonActor;
import com.velvaro.box.actor.space.RocketActor;
import com.zalvefen.magicbox.bean.User;

import org.welnetia.framework.action.BezierAction;
import org.welnetia.framework.ui.BaseGroup;

public class BoxbaseGroup extends BaseGroup {

/**
 * Seconds accumulated by act since the last init, exposed through getDeltaTime.
 */
protected float deltaTime;
/**
 * Rectangle hit areas by name; their x and y are offsets from the scaled bottom-left corner, added
 * at test time without being multiplied by scale.
 */
private ObjectMap<String, Rectangle> hitAreaRect;
/**
 * Circle hit areas by name; their x and y are offsets from the scaled centre.
 */
private ObjectMap<String, Circle> hitAreaCircle;
/**
 * Scratch objects created together with their map and reused for absolute results and test inputs,
 * so a value returned from them is overwritten by later calls.
 */
private Rectangle tempRectangle;
private Circle tempCircle;
private Circle realHitAreaCircle;
private Rectangle realHitAreaRect;
private Rectangle clickArea;
/** 對應cards表中ID **/
private int cardId = -1;

private BoxBaseActor boxBaseActor;
/**
 * Cleared by init and set when the entrance ends (default callbacks) or by resetToScheduleAction;
 * handleClickEvent only starts a click sequence while it is set.
 */
private boolean startDetectEdge;
/** 用來顯示縮放後的邊界 **/
private boolean scale_boundingDebug;
/** 用來顯示碰撞框 **/
private boolean drawHitAreaDebug;
/**
 * Remaining behavior names of the current named sequence, consumed from the front; null until a
 * named sequence first runs.
 */
private Array<String> sequenceArray;

/**
 * Run when the group is detached from its parent, before it is handed to ActorPool.
 */
private Runnable removeCallback;
private String currentSequenceName;
/**
 * Whole-second part of deltaTime, refreshed in act.
 */
private long deltaTimeLong;
/**
 * Scale recorded by the first setScale call made while it is still 0; used to restore scale
 * magnitude after flips or behaviors change it.
 */
private float originalScaleX;
private float originalScaleY;
private boolean flipX;
private boolean flipY;

/**
 * Optional region whose flip state setFlipX and setFlipY keep in step with the flags; every use
 * checks it for null.
 */
private TextureRegion region;

/**
 * Sizes the group to the skeleton actor and centres the actor in it, so the group's centre origin
 * coincides with the skeleton's centre; recycling is then switched off on the actor.
 */
public BoxbaseGroup(String skeletonPath, TextureAtlas atlas) {
boxBaseActor = ActorPool.getInstance().getActor(skeletonPath, atlas, BoxBaseActor.class);

addActor(boxBaseActor);
setSize(boxBaseActor.getWidth(), boxBaseActor.getHeight());
setOrigin(Align.center);
boxBaseActor.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

setRecycle(false);
}

/**
 * Same layout for an actor the caller already holds; the actor is centred using the group's scaled
 * size.
 */
public BoxbaseGroup(BoxBaseActor baseActor) {
this.boxBaseActor = baseActor;
addActor(baseActor);
setSize(baseActor.getWidth(), baseActor.getHeight());
setOrigin(Align.center);
baseActor.setPosition(getWidth_Scale() / 2f, getHeight_Scale() / 2f, Align.center);

setRecycle(false);
}

public BoxbaseGroup(String skeletonPath) {
boxBaseActor = ActorPool.getInstance().getActor(skeletonPath, BoxBaseActor.class);

addActor(boxBaseActor);
setSize(boxBaseActor.getWidth(), boxBaseActor.getHeight());
setOrigin(Align.center);
boxBaseActor.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

setRecycle(false);
}

/**
 * 用來顯示縮放後的邊界
 *
 * @param debug
 */
public void setDrawScaleDebug(boolean debug) {
scale_boundingDebug = debug;
}

public boolean isDrawScaleDebug() {
return scale_boundingDebug;
}

public void setDrawHitArea(boolean debug) {
drawHitAreaDebug = debug;
}

public boolean isDrawHitAreaDebug() {
return drawHitAreaDebug;
}

public BoxBaseActor getBaseActor() {
return boxBaseActor;
}

/**
 * Default init: once the entrance drop finishes, edge detection turns on and the weighted behavior
 * loop starts.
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
 * Resets rotation, edge detection and the act timer, then applies the config before anything is
 * scheduled, because behavior lookups are keyed by the name initActorConfig sets.
 */
public void init(Runnable initCallback) {
setRotation(0);
startDetectEdge = false;
deltaTime = 0;
initActorConfig();
setOrigin(Align.center);
addClickPlayVoiceListener();
addIntoScence(initCallback);
}

/**
 * Like init() but the entrance starts from the given centre point.
 */
public void init(float x, float y) {
init(x, y, new Runnable() {

@Override
public void run() {
startDetectEdge = true;
scheduleBehaviorByWeight();
}
});
}

public void init(float x, float y, Runnable runnable) {
setRotation(0);
deltaTime = 0;
startDetectEdge = false;
initActorConfig();
setOrigin(Align.center);
addClickPlayVoiceListener();
addIntoScence(x, y, runnable);
}

public boolean isStartDetectEdge() {
return startDetectEdge;
}

public void setStartDetectEdge(boolean detect) {
startDetectEdge = detect;
}

public void setRecycle(boolean recycle) {
boxBaseActor.setRecycle(recycle);
}

public boolean isRecycle() {
return boxBaseActor.isRecycle();
}

/**
 * 讀取角色的ConfigDesc
 */
public void initActorConfig() {
// Config is looked up by runtime class, so each subclass has its own entry; the scale set here
// becomes the original scale if none was recorded yet.
ActorConfig config = ActorConfigDesc.getInstance().getActorConfig(getClass());
setName(config.name);
setCardId(config.cardID);
setScale(config.initScale);
}

public void addClickPlayVoiceListener() {

addListener(new ClickListener() {
@Override
public void clicked(InputEvent event, float x, float y) {
handleClickEvent();
}
});
}

/**
 * Rocket actors answer every click with a language-specific sound; skeletons whose class is
 * exactly the fishing rod, earthworm or bread actor ignore clicks; any other actor reacts only
 * after its entrance and while no named sequence runs, playing seq0 for Chinese users or seq1
 * otherwise and then resuming weighted behaviors.
 */
public void handleClickEvent() {
if (this instanceof RocketActor) {
if (User.getInstance().isChinese()) {
playVoice("sound/Rocket_0.mp3");
} else {
playVoice("sound/Rocket_1.mp3");
}
} else if (boxBaseActor.getClass() == FishingRodSkeletonActor.class ||
boxBaseActor.getClass() == EarthwormFoodActor.class ||
boxBaseActor.getClass() == BreadSkeletonActor.class) {
} else if (startDetectEdge && !isScheduleSequence()) {
// Clearing actions first cancels the pending behavior chain, so its completion cannot start a
// weighted behavior alongside the click sequence.
resetToScheduleAction();
String sequence = "seq1";
if (User.getInstance().isChinese()) {
sequence = "seq0";
}
scheduleSequence(sequence, new Runnable() {
@Override
public void run() {
scheduleBehaviorByWeight();
}
});
}
}

/**
 * 進場效果
 * <ul>
 * <Li>從上方落下
 * <Li>再往上回彈
 * </ul>
 *
 * @param callback 進場完成後的callback
 */
public void addIntoScence(Runnable callback) {
// x is random between one scaled width and 1100 minus one scaled width, y is 740, both measured at
// the centre.
setPosition(MathUtils.random(getWidth_Scale(), 1100 - getWidth_Scale()), 740, Align.center);

// Falls 500 to 600 over 4 seconds, then rises 50 to 100 over 1 second; e.g. a drop of 550 and a
// bounce of 80 leave the centre at y 270.
addAction(Actions.sequence(

Actions.moveBy(0, -MathUtils.random(500, 600), 4),

Actions.moveBy(0, MathUtils.random(50, 100), 1),

Actions.run(new Runnable() {
@Override
public void run() {
if (callback != null) {
callback.run();
}
}
})));
}

/**
 * Same drop and bounce as the other overload, starting from the caller's centre point instead of a
 * random one.
 */
public void addIntoScence(float x, float y, Runnable callback) {
setPosition(x, y, Align.center);

addAction(Actions.sequence(

Actions.moveBy(0, -MathUtils.random(500, 600), 4),

Actions.moveBy(0, MathUtils.random(50, 100), 1),

Actions.run(new Runnable() {
@Override
public void run() {
if (callback != null) {
callback.run();
}
}
})));
}

/**
 * 讓角色離開
 */
public void scheduleLeaveScene() {
// Actions are cleared so the behavior loop cannot run alongside the leave sequence; remove() at
// the end detaches the group, which reaches setParent(null) and recycling.
resetToScheduleAction();
scheduleSequence("seq4", new Runnable() {

@Override
public void run() {
remove();
}
});
}

/**
 * Returns false and schedules nothing when the actor has no description or no weight range
 * contains the roll; otherwise the picked behavior runs and, when done, calls this method again.
 */
public boolean scheduleBehaviorByWeight() {
if (sequenceArray != null) {
// Emptying sequenceArray makes isScheduleSequence false, so a weighted behavior never counts as a
// named sequence.
sequenceArray.clear();
}

ActorBehaviorDesc desc = ActorBehaviorDesc.getInstance();
ActorDesc actorDesc = desc.getActorDesc(getName());

if (actorDesc != null) {
// The roll is an int from 1 to behaviorTotalWeight inclusive; with ranges 1–3 and 4–10 and a total
// of 10, a roll of 5 picks the second behavior, which wins 7 times in 10. Ranges are checked in
// array order and the first match wins.
int result = MathUtils.random(1, actorDesc.behaviors.behaviorTotalWeight);

for (int i = 0; i < actorDesc.behaviors.behaviorArray.size; i++) {
Behavior behavior = actorDesc.behaviors.behaviorArray.get(i);

if (result >= behavior.minWeight && result <= behavior.maxWeight) {
scheduleBehavior(behavior);
return true;
}
}
}

return false;
}

public void scheduleBehavior(String behaviorName) {
// A behavior name unknown for this actor is ignored.
Behavior behavior = ActorBehaviorDesc.getInstance().getBehavior(getName(), behaviorName);
if (behavior != null) {
scheduleBehavior(behavior);
}
}

public void scheduleBehavior(Behavior behavior) {
// Chaining back into the weighted picker keeps the idle loop going after every behavior.
scheduleBehavior(behavior, new Runnable() {

@Override
public void run() {
scheduleBehaviorByWeight();
}
});
}

public void changeAttachmentRegionWithSlotName(String slot, TextureRegion region) {
boxBaseActor.changeAttachmentRegionWithSlotName(slot, region);
}

public void resetAttachmentRegionWithSlotName(String slot) {
boxBaseActor.resetAttachmentRegionWithSlotName(slot);
}

public void changeAttachmentRegion(int index, TextureRegion region) {
boxBaseActor.changeAttachmentRegion(index, region);
}

public void resetAttachmentRegion(int index) {
boxBaseActor.resetAttachmentRegion(index);
}

public void showSkinWithSlotIndex(int index) {
boxBaseActor.showSkinWithSlotIndex(index);
}

public void showSkinWithoutSlotIndex(int index) {
boxBaseActor.showSkinWithoutSlotIndex(index);
}

public void showSkinWithSlotIndex(int... index) {
boxBaseActor.showSkinWithSlotIndex(index);
}

public void showSkinWithoutSlotIndex(int... index) {
boxBaseActor.showSkinWithoutSlotIndex(index);
}

/**
 * 播放骨骼動畫
 *
 * @param animationName 動畫名稱
 * @param loop          是否跑圈圈
 */
public void playAnimation(String animationName, boolean loop) {
boxBaseActor.playAnimation(animationName, loop);
}

/**
 * 播放骨骼動畫
 *
 * @param animationIndex 動畫的順序
 * @param loop           是否跑圈圈
 * @param callback       動畫播完的callback
 */
public void playAnimation(int animationIndex, boolean loop, Runnable callback) {
boxBaseActor.playAnimation(animationIndex, loop, callback);
}

public void stopAnimation() {
boxBaseActor.stopAnimation();
}

public void playAnimationSequence(int animationIndex) {
boxBaseActor.playAnimationSequence(animationIndex);
}

public void playAnimation(int animationIndex, boolean loop) {
boxBaseActor.playAnimation(animationIndex, loop);
}

public void scheduleBehavior(final Behavior behavior, final Runnable callback) {

// null or "none" keeps the current animation; any other name is played looping for the behavior's
// duration.
if (behavior.anim != null && !behavior.anim.equals("none")) {
playAnimation(behavior.anim, true);
}

if (behavior.sound != null && !behavior.sound.equals("none")) {
// A comma list picks one file uniformly, e.g. "a.mp3,b.mp3" plays sound/a.mp3 or sound/b.mp3;
// MathUtils.random(0, n - 1) includes both ends.
String sounds[] = behavior.sound.split(",");
if (sounds.length == 1) {
playVoice("sound/" + behavior.sound);
} else {
playVoice("sound/" + sounds[MathUtils.random(0, sounds.length - 1)]);
}
}

// The callback is wrapped as the last action of each motion sequence, so it fires only after the
// motion ends.
RunnableAction runnable = Actions.run(new Runnable() {

@Override
public void run() {

if (callback != null) {
callback.run();
}
}
});

String type = behavior.bType;

// An unrecognized bType adds no action, so the callback never runs and any chain waiting on it
// stops here.
if (type.equals("moveLine")) {
scheduleBehaviorMoveLine(behavior, runnable);
} else if (type.equals("moveArc")) {
scheduleBehaviorMoveArc(behavior, runnable);
} else if (type.equals("rotation")) {
scheduleBehaviorRotate(behavior, runnable);
} else if (type.equals("zRot")) {
scheduleBehaviorZRot(behavior, runnable);
} else if (type.equals("idleAnim")) {
scheduleBehaviorIdle(behavior, runnable);
} else if (type.equals("scale")) {
scheduleBehaviorScale(behavior, runnable);
}

}

/**
 * 讓behavior移動或縮放到指定的位置
 *
 * @param behavior
 * @param x        座標，基準點都是以本身的中心點
 * @param y        座標，基準點都是以本身的中心點
 * @param callback
 */
public void scheduleBehavior(Behavior behavior, float x, float y, Runnable callback) {
scheduleBehavior(behavior, x, y, -1, callback);
}

/**
 * Only moveLine and moveArc use x and y; a moveLine whose angle is exactly 90 keeps its relative
 * upward move, and every other type uses only time. time -1 means the behavior's lifeTimer.
 */
public void scheduleBehavior(Behavior behavior, float x, float y, float time, Runnable callback) {

if (behavior.anim != null && !behavior.anim.equals("none")) {
playAnimation(behavior.anim, true);
}

if (behavior.sound != null && !behavior.sound.equals("none")) {
String sounds[] = behavior.sound.split(",");
if (sounds.length == 1) {
playVoice("sound/" + behavior.sound);
} else {
playVoice("sound/" + sounds[MathUtils.random(0, sounds.length - 1)]);
}
}

RunnableAction runnable = Actions.run(new Runnable() {

@Override
public void run() {
if (callback != null) {
callback.run();
}
}
});

String type = behavior.bType;

if (type.equals("moveLine")) {
if (behavior.moveLineAngle != 90) {
scheduleBehaviorMoveLineToPosition(behavior, x, y, time, runnable);
} else {
scheduleBehaviorMoveLine(behavior, time, runnable);
}
} else if (type.equals("moveArc")) {
scheduleBehaviorMoveArcToTargetPoint(behavior, x, y, time, runnable);
} else if (type.equals("rotation")) {
scheduleBehaviorRotate(behavior, time, runnable);
} else if (type.equals("zRot")) {
scheduleBehaviorZRot(behavior, time, runnable);
} else if (type.equals("idleAnim")) {
scheduleBehaviorIdle(behavior, time, runnable);
} else if (type.equals("scale")) {
scheduleBehaviorScale(behavior, time, runnable);
}
}

public void scheduleBehaviorMoveLine(Behavior behavior, RunnableAction runnable) {
scheduleBehaviorMoveLine(behavior, -1, runnable);
}

/**
 * 角度為0時，依據目前的翻轉方向決定水平移動方向
 *
 * @param behavior
 * @param time     若為-1表示使用behavior的設定
 * @param runnable
 */
public void scheduleBehaviorMoveLine(Behavior behavior, float time, RunnableAction runnable) {
// With the origin centred, the scaled centre equals getX() plus half the width, the same point
// moveToAligned with Align.center moves.
float x = getX_Scale(Align.center);
float y = getY_Scale(Align.center);
float targetX = x;
float targetY = y;

if (time == -1) {
time = behavior.lifeTimer;
}

float angle;
if (behavior.moveLineAngleRange != null) {

// The range is ordered before sampling, so the two bounds may be given in either order.
if (behavior.moveLineAngleRange.x > behavior.moveLineAngleRange.y) {
angle = MathUtils.random(behavior.moveLineAngleRange.y, behavior.moveLineAngleRange.x);
} else {
angle = MathUtils.random(behavior.moveLineAngleRange.x, behavior.moveLineAngleRange.y);
}
} else {
angle = behavior.moveLineAngle;
}

float angleRadians = angle * MathUtils.degreesToRadians;

// Angle 0 moves horizontally lifeTimer × speed toward the facing side (right when scaleX is
// negative) and adds a random vertical drift of up to 100 either way.
if (angle == 0) {
if (isFlipDirectionX()) {
targetX = x + behavior.lifeTimer * behavior.speed;
} else {
targetX = x - behavior.lifeTimer * behavior.speed;
}

int offset = MathUtils.random(0, 100);

if (MathUtils.randomBoolean()) {
targetY = y + offset;
} else {
targetY = y - offset;
}

} else if (angle == 90) {
targetY = y + behavior.lifeTimer * behavior.speed;
} else if (angle == 270) {
targetY = y - behavior.lifeTimer * behavior.speed;
} else if (angle > 90 && angle < 270) {
targetX = targetX - behavior.lifeTimer * behavior.speed;
targetY = (float) (targetY - behavior.lifeTimer * behavior.speed * Math.tan(angleRadians));
} else {
targetX = targetX + behavior.lifeTimer * behavior.speed;
targetY = (float) (targetY + behavior.lifeTimer * behavior.speed * Math.tan(angleRadians));
}

// A target to the right while scaleX is positive, or to the left while it is negative, first runs
// a half-second ActionsUtil.flipX before the move.
if ((targetX > x && !isFlipDirectionX()) || (targetX < x && isFlipDirectionX())) {
FlipAction flipAction = ActionsUtil.flipX(0.5f);

addAction(Actions.sequence(flipAction, Actions.moveToAligned(targetX, targetY, Align.center, time), runnable));
} else {
addAction(Actions.sequence(Actions.moveToAligned(targetX, targetY, Align.center, time), runnable));
}
}

/**
 * 以中心點直線移動到指定的位置
 *
 * @param behavior
 * @param targetX
 * @param targetY
 * @param runnable
 */
public void scheduleBehaviorMoveLineToPosition(Behavior behavior, float targetX, float targetY,
                                                RunnableAction runnable) {
scheduleBehaviorMoveLineToPosition(behavior, targetX, targetY, -1, runnable);
}

/**
 * 以中心點直線移動到指定的位置
 *
 * @param behavior
 * @param targetX
 * @param targetY
 * @param time     若為-1表示使用behavior的設定
 * @param runnable
 */
public void scheduleBehaviorMoveLineToPosition(Behavior behavior, float targetX, float targetY, float time,
                                                RunnableAction runnable) {

// -1 falls back to the behavior's lifeTimer as the duration.
if (time == -1) {
time = behavior.lifeTimer;
}

// The target is absolute and no flip is prepended, unlike the relative line move.
SequenceAction sequenceAction = Actions.sequence();
sequenceAction.addAction(Actions.moveToAligned(targetX, targetY, Align.center, time));
sequenceAction.addAction(runnable);

addAction(sequenceAction);
}

public void scheduleBehaviorZRot(Behavior behavior, float time, RunnableAction runnable) {

// zRot runs ActionsUtil.flipX over the whole duration rather than the half-second turn used before
// moves.
float targetTime = time == -1 ? behavior.lifeTimer : time;

addAction(Actions.sequence(ActionsUtil.flipX(targetTime), runnable));
}

public void scheduleBehaviorZRot(Behavior behavior, RunnableAction runnable) {
scheduleBehaviorZRot(behavior, -1, runnable);
}

public void scheduleBehaviorScale(Behavior behavior, float time, RunnableAction runnable) {
// Both axes go to scaleTarget, so the resulting scaleX sign, which marks facing, comes from
// scaleTarget.
float targetScale = behavior.scaleTarget;

addAction(Actions.sequence(
Actions.scaleTo(targetScale, targetScale, time == -1 ? behavior.lifeTimer : time),
runnable));
}

public void scheduleBehaviorScale(Behavior behavior, RunnableAction runnable) {
scheduleBehaviorScale(behavior, -1, runnable);
}

public void scheduleBehaviorMoveArc(Behavior behavior, RunnableAction runnable) {

// Control and end points are offsets from the current scaled centre; e.g. centre (100,100),
// arcPoint (50,80) and arcTargetPoint (100,0) give control (150,180) and end (200,100).
float x = getX_Scale(Align.center);
float y = getY_Scale(Align.center);

float time = behavior.lifeTimer;

float targetX = x + behavior.arcTargetPoint.x;
float targetY = y + behavior.arcTargetPoint.y;

BezierAction bezierAction = ActionsUtil.bezier(time, new Vector2(x, y),
new Vector2(behavior.arcPoint.x + x, behavior.arcPoint.y + y), new Vector2(targetX, targetY));

// Same facing rule as the line move: turning toward the end point comes before the curve.
if ((targetX > getX_Scale(Align.center) && !isFlipDirectionX())
|| (targetX < getX_Scale(Align.center) && isFlipDirectionX())) {

addAction(Actions.sequence(ActionsUtil.flipX(0.5f), bezierAction, runnable));
} else {
addAction(Actions.sequence(bezierAction, runnable));
}
}

/**
 * 在兩個點之間貝茲曲線 終點固定在絕對座標targetPoint
 *
 * @param behavior
 * @param runnable
 */
public void scheduleBehaviorMoveArcToTargetPoint(Behavior behavior, float targetX, float targetY,
                                                  RunnableAction runnable) {
scheduleBehaviorMoveArcToTargetPoint(behavior, targetX, targetY, -1, runnable);
}

/**
 * 在兩個點之間貝茲曲線 終點固定在絕對座標targetPoint
 *
 * @param behavior
 * @param time     若為-1表示使用behavior的設定
 * @param runnable
 */
public void scheduleBehaviorMoveArcToTargetPoint(Behavior behavior, float targetX, float targetY, float time,
                                                  RunnableAction runnable) {
// The control point sits above the horizontal midpoint, raised from the start by the horizontal
// distance; e.g. (100,100) to (300,100) uses control (200,300). When targetX equals x the control
// point equals the start.
float x = getX_Scale(Align.center);
float y = getY_Scale(Align.center);

BezierAction bezierAction = ActionsUtil.bezier(time == -1 ? behavior.lifeTimer : time,
new Vector2(x, y),
new Vector2((targetX - x) / 2 + x, Math.abs(targetX - x) + y),
new Vector2(targetX, targetY));

if ((targetX > getX_Scale(Align.center) && !isFlipDirectionX())
|| (targetX < getX_Scale(Align.center) && isFlipDirectionX())) {

addAction(Actions.sequence(ActionsUtil.flipX(0.5f), bezierAction, runnable));
} else {
addAction(Actions.sequence(bezierAction, runnable));
}
}

/**
 * 旋轉到behavior設定的角度
 *
 * @param behavior
 * @param runnable
 */
public void scheduleBehaviorRotate(Behavior behavior, RunnableAction runnable) {
scheduleBehaviorRotate(behavior, -1, runnable);
}

/**
 * 旋轉到behavior設定的角度
 *
 * @param behavior
 * @param time     旋轉花費的時間，若為-1表示使用behavior的設定，否則忽略behavior time設定
 * @param runnable
 */
public void scheduleBehaviorRotate(Behavior behavior, float time, RunnableAction runnable) {
// rotateTo turns to the absolute angle from the behavior, whatever the current rotation.
float targetAngle = behavior.rotTagetAngle;

addAction(Actions.sequence(Actions.rotateTo(targetAngle, time == -1 ? behavior.lifeTimer : time), runnable));

}

/**
 * 等待一段時間後做callback
 *
 * @param behavior
 * @param time
 * @param runnable
 */
public void scheduleBehaviorIdle(Behavior behavior, float time, RunnableAction runnable) {
// Only waits; the callback fires after the delay.
addAction(Actions.sequence(Actions.delay(time == -1 ? behavior.lifeTimer : time), runnable));
}

/**
 * 等待一段時間後做callback
 *
 * @param behavior
 * @param runnable
 */
public void scheduleBehaviorIdle(Behavior behavior, RunnableAction runnable) {
scheduleBehaviorIdle(behavior, -1, runnable);
}

public String getCurrentSequenceName() {
return currentSequenceName;
}

/**
 * True while a sequence started by scheduleSequence or scheduleSequenceToTarget still has steps
 * left; the WithBlock variants never fill sequenceArray.
 */
public boolean isScheduleSequence() {
return sequenceArray != null && sequenceArray.size > 0;
}

/**
 * A missing or empty sequence returns at once without running callback.
 */
public void scheduleSequence(String sequenceName, final Runnable callback) {

ActorDesc actorDesc = ActorBehaviorDesc.getInstance().getActorDesc(getName());
if (actorDesc != null) {
Sequences seq = actorDesc.seq;

Array<String> seqArray = seq.sequenceMap.get(sequenceName);

if (seqArray == null || seqArray.size == 0) {
return;
}

if (sequenceArray == null) {
sequenceArray = new Array<String>();
}

sequenceArray.clear();
// Copying keeps the configured list intact, since steps are removed from this array as they
// finish.
sequenceArray.addAll(seqArray);
currentSequenceName = sequenceName;

scheduleBehaviorSequence(sequenceArray, callback);
}
}

/**
 * @param sequence
 * @param targetX
 * @param targetY
 * @param time
 * @param callback
 */
public void scheduleSequenceToTarget(String sequence, float targetX, float targetY, float time,
                                     final Runnable callback) {
// Same as scheduleSequence, but every step is scheduled toward the target point with the given
// time.
ActorDesc actorDesc = ActorBehaviorDesc.getInstance().getActorDesc(getName());

if (actorDesc != null) {
Sequences seq = actorDesc.seq;

Array<String> seqArray = seq.sequenceMap.get(sequence);

if (seqArray == null || seqArray.size == 0) {
return;
}

if (sequenceArray == null) {
sequenceArray = new Array<String>();
}

sequenceArray.clear();
sequenceArray.addAll(seqArray);
currentSequenceName = sequence;

scheduleBehaviorSequence(sequenceArray, targetX, targetY, time, callback);
}
}

public void scheduleSequenceToTarget(String sequence, float targetX, float targetY, final Runnable callback) {

scheduleSequenceToTarget(sequence, targetX, targetY, -1, callback);
}

/**
 * 使用獨立的序列執行連續動作，不影響目前的sequence狀態
 *
 * @param sequenceName
 */
public void scheduleSequenceWithBlock(String sequenceName, final Runnable callback) {
// Runs on a private copy, so sequenceArray and isScheduleSequence stay untouched; an empty
// sequence runs callback immediately, and currentSequenceName is still set to null when the run
// ends.
ActorDesc actorDesc = ActorBehaviorDesc.getInstance().getActorDesc(getName());

if (actorDesc != null) {
Sequences seq = actorDesc.seq;
Array<String> seqArray = seq.sequenceMap.get(sequenceName);
// A sequence this actor lacks plays nothing, as in scheduleSequence.
if (seqArray == null) {
return;
}
Array<String> sequenceArray = new Array<String>();
sequenceArray.addAll(seqArray);
scheduleBehaviorSequence(sequenceArray, callback);
}
}

/**
 * 如同 @see
 * {@link #scheduleSequenceToTarget(String, float, float, float, Runnable)}
 * ，不同的是，使用獨立的序列，不影響目前的sequence狀態
 *
 * @param sequence
 * @param targetX
 * @param targetY
 * @param callback
 */
public void scheduleSequenceToTargetWithBlock(String sequence, float targetX, float targetY, float time,
                                              final Runnable callback) {
// Private-copy counterpart of scheduleSequenceToTarget with the same empty and null rules as
// scheduleSequenceWithBlock.
ActorDesc actorDesc = ActorBehaviorDesc.getInstance().getActorDesc(getName());

if (actorDesc != null) {
Sequences seq = actorDesc.seq;
Array<String> seqArray = seq.sequenceMap.get(sequence);
// A sequence this actor lacks plays nothing, as in scheduleSequence.
if (seqArray == null) {
return;
}
Array<String> sequenceArray = new Array<String>();
sequenceArray.addAll(seqArray);
scheduleBehaviorSequence(sequenceArray, targetX, targetY, time, callback);
}
}

/**
 * 如同 @see
 * {@link #scheduleSequenceToTarget(String, float, float, Runnable)}
 * ，不同的是，使用獨立的序列，不影響目前的sequence狀態
 *
 * @param sequence
 * @param targetX
 * @param targetY
 * @param callback
 */
public void scheduleSequenceToTargetWithBlock(String sequence, float targetX, float targetY, final Runnable callback) {

scheduleSequenceToTargetWithBlock(sequence, targetX, targetY, -1, callback);
}

/**
 * 依序執行連續動作，每個動作都以targetX、targetY為目標，全部完成後做callback
 *
 * @param behaviors
 * @param targetX
 * @param targetY
 * @param time
 * @param callback
 */
private void scheduleBehaviorSequence(final Array<String> behaviors, final float targetX, final float targetY,
                                      final float time,
                                      final Runnable callback) {
// Each finished step drops the head and recurses; e.g. [a, b] runs a, drops it, runs b, drops it,
// then finds the list empty, clears currentSequenceName and runs callback.
if (behaviors == null || behaviors.size == 0) {
currentSequenceName = null;

if (callback != null) {
callback.run();
}

return;
}

// The head is removed only after its behavior finishes, so index 0 is always the step in progress.
Behavior b = ActorBehaviorDesc.getInstance().getBehavior(getName(), behaviors.get(0));

scheduleBehavior(b, targetX, targetY, time, new Runnable() {

@Override
public void run() {
if (behaviors.size > 0) {
behaviors.removeIndex(0);
}

scheduleBehaviorSequence(behaviors, targetX, targetY, time, callback);
}
});
}

/**
 * Untargeted form of the same head-first recursion.
 */
private void scheduleBehaviorSequence(final Array<String> behaviors, final Runnable callback) {
if (behaviors == null || behaviors.size == 0) {
currentSequenceName = null;

if (callback != null) {
callback.run();
}

return;
}

Behavior b = ActorBehaviorDesc.getInstance().getBehavior(getName(), behaviors.get(0));

scheduleBehavior(b, new Runnable() {

@Override
public void run() {
if (behaviors.size > 0) {
behaviors.removeIndex(0);
}

scheduleBehaviorSequence(behaviors, callback);
}
});
}

public void setCardId(int cardId) {
this.cardId = cardId;
}

public int getCardId() {
return cardId;
}

public void updateLogic() {

}

public void stopPlayVoice(Actor actor) {
boxBaseActor.stopPlayVoice(actor);
}

/**
 * just play voice
 *
 * @param path
 */
public void playVoice(String path) {
boxBaseActor.playVoice(path, null);
}

public void playVoice(String path, final Runnable callback) {
boxBaseActor.playVoice(path, callback);
}

/**
 * 取得該角色縮放後的位置
 *
 * @return
 */
public float getX_Scale() {
// Left edge of the box scaled around the centre; e.g. x 100, width 200 and scale 0.5 give a scaled
// width of 100 and a left edge of 150.
return getX() + (getWidth() - getWidth_Scale()) / 2f;
}

/**
 * 取得該角色縮放後的位置
 *
 * @return
 */
public float getY_Scale() {
return getY() + (getHeight() - getHeight_Scale()) / 2f;
}

/**
 * Right adds the full scaled width, left adds nothing and any other alignment adds half, giving
 * the centre; with the example above, the centre is 200.
 */
public float getX_Scale(int alignment) {
float x = getX_Scale();

if ((alignment & Align.right) != 0) {
x += getWidth_Scale();
} else if ((alignment & Align.left) == 0) {
x += getWidth_Scale() / 2f;
}

return x;
}

public float getY_Scale(int alignment) {
float y = getY_Scale();

if ((alignment & Align.top) != 0) {
y += getHeight_Scale();
} else if ((alignment & Align.bottom) == 0) {
y += getHeight_Scale() / 2f;
}

return y;
}

/**
 * The absolute value keeps the size positive when a negative scale marks a flip.
 */
public float getWidth_Scale() {
return getWidth() * Math.abs(getScaleX());
}

public float getHeight_Scale() {
return getHeight() * Math.abs(getScaleY());
}

public void setRemoveCallback(Runnable removeCallback) {
this.removeCallback = removeCallback;
}

public void setFlipX(boolean flipX) {
this.flipX = flipX;

// The region is flipped only when its state differs from the flag, so repeated calls do not toggle
// it back.
if ((flipX && region != null && !region.isFlipX()) || (!flipX && region != null && region.isFlipX())) {
region.flip(true, false);
}
}

public boolean isFlipX() {
return flipX;
}

public void setFlipY(boolean flipY) {
this.flipY = flipY;

if ((flipY && region != null && !region.isFlipY()) || (!flipY && region != null && region.isFlipY())) {
region.flip(false, true);
}
}

public boolean isFlipY() {
return flipY;
}

public float getDeltaTime() {
return deltaTime;
}

/**
 * A name already present keeps its first rectangle. The first call also creates the scratch
 * rectangles the tests use.
 */
public void addHitArea(String name, Rectangle rect) {
if (hitAreaRect == null) {
hitAreaRect = new ObjectMap<String, Rectangle>();
realHitAreaRect = new Rectangle();
tempRectangle = new Rectangle();
}

if (!hitAreaRect.containsKey(name)) {
hitAreaRect.put(name, rect);
}
}

/**
 * Circle counterpart; the centre offset is applied from the scaled centre at test time.
 */
public void addHitArea(String name, Circle circle) {
if (hitAreaCircle == null) {
hitAreaCircle = new ObjectMap<String, Circle>();
realHitAreaCircle = new Circle();
tempCircle = new Circle();
}

if (!hitAreaCircle.containsKey(name)) {
hitAreaCircle.put(name, circle);
}
}

public ObjectMap<String, Circle> getHitAreaCircle() {
return hitAreaCircle;
}

public ObjectMap<String, Rectangle> getHitAreaRect() {
return hitAreaRect;
}

/**
 * @param name            碰撞區域的名稱
 * @param toAbsolute      是否回傳換算為現在座標的區域（每次回傳同一個物件）
 * @return
 */
public Rectangle getCollitionRectangle(String name, boolean toAbsolute) {
// With toAbsolute the result is the shared tempRectangle, overwritten by the next absolute call or
// by hitAreaRectangle with explicit bounds, so callers must copy it to keep it.
if (hitAreaRect == null) {
return null;
}

Rectangle rect = hitAreaRect.get(name);

if (rect != null) {
if (toAbsolute) {
tempRectangle.set(getX_Scale() + rect.x, getY_Scale() + rect.y, rect.width, rect.height);
return tempRectangle;
} else {
return rect;
}
}

return null;
}

/**
 * @param name            碰撞區域的名稱
 * @param toAbsolute      回傳的Circle是否修改為現在的座標
 * @return
 */
public Circle getCollisionCircle(String name, boolean toAbsolute) {
if (hitAreaCircle == null) {
return null;
}

Circle circle = hitAreaCircle.get(name);

if (circle != null) {
if (toAbsolute) {
// Absolute circles reuse tempCircle, which hitAreaCircle with explicit values also overwrites.
tempCircle.set(getX_Scale(Align.center) + circle.x, getY_Scale(Align.center) + circle.y, circle.radius);
return tempCircle;
} else {
return circle;
}
}

return null;
}

public void removeHitAreaRectangle(String name) {
if (hitAreaRect != null) {
hitAreaRect.remove(name);
}
}

public void removeHitAreaCircle(String name) {
if (hitAreaCircle != null) {
hitAreaCircle.remove(name);
}
}

public void setClickArea(Rectangle clickArea) {
this.clickArea = clickArea;
}

public Rectangle getClickArea() {
return this.clickArea;
}

/**
 * Negative scaleX counts as flipped; the move methods treat this state as facing right.
 */
public boolean isFlipDirectionX() {
return getScaleX() < 0;
}

public boolean isFlipDirectionY() {
return getScaleY() < 0;
}

/**
 * Restores the recorded scale magnitude while keeping the current facing sign.
 */
public void resetToScaleXWithFlipX() {
if (isFlipDirectionX()) {
resetToAntiOriginalScaleX();
} else {
resetToOriginalScaleX();
}
}

public void resetToScheduleAction() {
// Clearing actions cancels any pending behavior or sequence callbacks, which stops the weighted
// loop until something schedules again.
clearActions();
resetToScaleXWithFlipX();
if (sequenceArray != null) {
sequenceArray.clear();
}
startDetectEdge = true;
}

public void resetToOriginalScaleX() {
setScale(originalScaleX, originalScaleY);
}

public void resetToAntiOriginalScaleX() {
setScale(-originalScaleX, originalScaleY);
}

public void setOriginalScaleX(float originalScaleX) {
this.originalScaleX = originalScaleX;
}

public void setOriginalScaleY(float originalScaleY) {
this.originalScaleY = originalScaleY;
}

public float getOriginalScaleX() {
return originalScaleX;
}

public float getOriginalScaleY() {
return originalScaleY;
}

@Override
public void setScale(float scaleXY) {
// The first call made while originalScaleX is 0 records the original scale; later calls, such as
// flips to a negative scale, leave it unchanged, and a scale of 0 leaves the slot open for the
// next call.
super.setScale(scaleXY);

if (getOriginalScaleX() == 0) {
setOriginalScaleX(scaleXY);
setOriginalScaleY(scaleXY);
}
}

@Override
public void setScale(float scaleX, float scaleY) {
super.setScale(scaleX, scaleY);

if (getOriginalScaleX() == 0) {
setOriginalScaleX(scaleX);
setOriginalScaleY(scaleY);
}
}

@Override
public void setScaleX(float scaleX) {
super.setScaleX(scaleX);

if (getOriginalScaleX() == 0) {
setOriginalScaleX(scaleX);
}
}

@Override
public void setScaleY(float scaleY) {
// The Y slot is checked on its own, so it can be recorded even when the X slot is already set.
super.setScaleY(scaleY);

if (getOriginalScaleY() == 0) {
setOriginalScaleY(scaleY);
}
}

public boolean hitAreaCircle(String name, Circle circle) {

// False when the name has no circle area; otherwise the area is placed at the scaled centre in
// realHitAreaCircle and tested for overlap with circle.
boolean hit = true;

if (hitAreaCircle != null && hitAreaCircle.containsKey(name)) {

Circle c = hitAreaCircle.get(name);

realHitAreaCircle.set(getX_Scale(Align.center) + c.x, getY_Scale(Align.center) + c.y, c.radius);

if (!realHitAreaCircle.overlaps(circle)) {
hit = false;
}

} else {
hit = false;
}

return hit;
}

public boolean hitAreaCircle(String name, float realX, float realY, float realR) {
boolean hit = true;

if (hitAreaCircle != null && hitAreaCircle.containsKey(name)) {

Circle c = hitAreaCircle.get(name);

realHitAreaCircle.set(getX_Scale(Align.center) + c.x, getY_Scale(Align.center) + c.y, c.radius);

// Writes tempCircle, so a circle earlier returned by getCollisionCircle with toAbsolute changes
// here.
tempCircle.set(realX, realY, realR);

if (!realHitAreaCircle.overlaps(tempCircle)) {
hit = false;
}

} else {
hit = false;
}

return hit;

}

public boolean hitAreaRectangle(String name, Rectangle rectangle) {
// False for a null rectangle or an unknown name; the area is placed from the scaled bottom-left
// into realHitAreaRect before the overlap test.
boolean hit = false;

if (rectangle != null && hitAreaRect != null && hitAreaRect.containsKey(name)) {

Rectangle rect = hitAreaRect.get(name);

realHitAreaRect.set(getX_Scale() + rect.x, getY_Scale() + rect.y, rect.width, rect.height);

if (realHitAreaRect.overlaps(rectangle)) {
hit = true;
}
}

return hit;
}

public boolean hitAreaRectangle(String name, float realX, float realY, float realWidth, float realHeight) {
boolean hit = false;

if (hitAreaRect != null && hitAreaRect.containsKey(name)) {
Rectangle rect = hitAreaRect.get(name);

realHitAreaRect.set(getX_Scale() + rect.x, getY_Scale() + rect.y, rect.width, rect.height);

// Writes tempRectangle, so an absolute rectangle from getCollitionRectangle changes here.
tempRectangle.set(realX, realY, realWidth, realHeight);

if (realHitAreaRect.overlaps(tempRectangle)) {
hit = true;
}
}

return hit;
}

@Override
protected void setParent(Group parent) {
// A null parent means detachment: removeCallback runs first, then the group goes to ActorPool
// under the skeleton's resource path, before the parent link is cleared.
if (parent == null) {
if (removeCallback != null) {
removeCallback.run();
}
ActorPool.getInstance().recycle(boxBaseActor.getResourcePathString(), this);
}

super.setParent(parent);
}

@Override
public void act(float delta) {
super.act(delta);

// Advances the timer used by getDeltaTime; init resets it to 0.
deltaTime += delta;

if (deltaTime > Float.MAX_VALUE) {
deltaTime = 0;
}

// Whole seconds of the timer, e.g. 3.7 gives 3.
long time = (long) deltaTime;
if (deltaTimeLong != time) {
deltaTimeLong = time;
}
}

@Override
public void draw(Batch batch, float parentAlpha) {
super.draw(batch, parentAlpha);

// The batch is ended so ShapeRenderer can draw with the same projection and transform, then
// restarted so later actors keep drawing; the stage must be a BoxBaseStage, and this pass runs on
// every frame even with both debug flags off.
batch.end();

BoxBaseStage stage = (BoxBaseStage) getStage();
ShapeRenderer shapeRenderer = stage.getShapeRenderer();
shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());

shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
shapeRenderer.begin(ShapeType.Line);

if (scale_boundingDebug) {
shapeRenderer.setColor(Color.RED);
// Red outlines the scaled box; green circles mark its four corners and centre.
shapeRenderer.rect(getX_Scale(), getY_Scale(), getWidth_Scale(), getHeight_Scale());

shapeRenderer.setColor(Color.GREEN);
// debug
shapeRenderer.circle(getX_Scale(Align.left), getY_Scale(Align.bottom), 5);
shapeRenderer.circle(getX_Scale(Align.right), getY_Scale(Align.bottom), 5);

shapeRenderer.circle(getX_Scale(Align.left), getY_Scale(Align.top), 5);
shapeRenderer.circle(getX_Scale(Align.right), getY_Scale(Align.top), 5);

shapeRenderer.circle(getX_Scale(Align.center), getY_Scale(Align.center), 5);
}

if (isDrawHitAreaDebug()) {
// Only the hit rectangle named "Meteorite" is drawn, placed from the scaled bottom-left.
if (getHitAreaRect() != null && getHitAreaRect().get("Meteorite") != null) {
stage.getShapeRenderer().setProjectionMatrix(batch.getProjectionMatrix());
stage.getShapeRenderer().setTransformMatrix(batch.getTransformMatrix());
stage.getShapeRenderer().rect(getX_Scale() + getHitAreaRect().get("Meteorite").x,
getY_Scale() + getHitAreaRect().get("Meteorite").y, getHitAreaRect().get("Meteorite").width,
getHitAreaRect().get("Meteorite").height);
}
}

shapeRenderer.end();

batch.begin();
}

@Override
public void clear() {
// Children are kept, so the skeleton actor stays attached while actions and listeners are removed.
clearActions();
clearListeners();
}
}
