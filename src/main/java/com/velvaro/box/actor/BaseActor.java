/*
 * A scene2d actor that draws one texture region, with extras layered on the standard Actor cycle.
 * act accumulates time to fire a once-per-second callback. While a steering target is set, act
 * also rotates the actor and moves it toward that target each frame. draw tints the region by the
 * actor color and can swap in the actor's own shader for that one draw. Named rectangle and circle
 * hit areas are stored as offsets and tested against scale-adjusted positions. Losing the parent
 * runs the remove callback and listeners, then disposes the owned texture and any shader and
 * clears actions and listeners.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.velvaro.box.listener.SGClickListener;

public class BaseActor extends Actor {


    /**
     * onTime receives the stage's long time from BoxBaseStage and the actor's own accumulated
     * seconds; act calls it once each time the whole-second part of that total changes.
     */
    public interface OnTimeListener {

        void onTime(float stepTimeLong, float deltaTime);
    }

    /**
     * onActorInStage runs whenever setParent gets a non-null parent, onActorOutStage whenever it
     * gets null.
     */
    public interface OnActorIOListener {

        void onActorInStage(BaseActor actor);

        void onActorOutStage(BaseActor actor);
    }

    /**
     * Seconds summed from every act call since construction; subclasses can read it directly.
     */
    protected float deltaTime;
    /**
     * Whole-second part of deltaTime last seen by act, used to detect when a new second begins.
     */
    private long deltaTimeLong;

    /**
     * Requested flip state; the setters keep the region's own flip flag matching it.
     */
    private boolean flipX;
    private boolean flipY;

    private TextureRegion region;
    /**
     * Scale restored by the reset methods; both start at 0 until their setters are called.
     */
    private float originalScaleX;
    private float originalScaleY;
    private ShaderProgram shaderProgram;

    private ObjectMap<String, Circle> hitAreaCircle;
    /**
     * Scratch shapes reused by the hit tests so no objects are created per call; tempCircle is
     * also what getCollisionCircle returns in absolute mode.
     */
    private Circle realHitAreaCircle;
    private Circle tempCircle;

    private ObjectMap<String, Rectangle> hitAreaRect;
    private Rectangle realHitAreaRect;
    private Rectangle tempRectangle;

    /**
     * When true, losing the parent disposes the region's texture and drops the region.
     */
    private boolean ownTexture;/* 纹理是否是自己的 */
    private boolean isGroup;

    // 可点击区域
    private Rectangle clickArea;

    /**
     * Fired from act on each whole-second change while the actor is on a stage.
     */
    private OnTimeListener onTimeListener;
    private OnActorIOListener onActorIOListener;

    /**
     * While steeringTarget is non-null, act moves the actor steerSpeed units per frame toward the
     * target's center plus steeringOffset until within steeringRadius.
     */
    private Actor steeringTarget;
    private Vector2 steeringOffset;
    private float steeringRadius;
    private float steerSpeed;
    private float angleOffset;
    /**
     * Created by startStreerTargetWithOffset and dropped by stopSteerTarget; act only touches it
     * while steering.
     */
    private Vector2 vectorTemp;
    private Runnable steerCompleteCallback;

    /**
     * Runs in setParent when the actor loses its parent, before the out listener and before
     * resources are disposed.
     */
    private Runnable removeCallback;

    public BaseActor(Texture texture){
        this(texture, false);
    }

    public BaseActor(Texture texture, boolean ownTexture){
        // The new region covers the whole texture.
        this(new TextureRegion(texture), ownTexture);
    }

    public BaseActor(TextureRegion region){
        this(region, false);
    }

    public BaseActor(TextureRegion region, boolean ownTexture){
        this.region = region;
        this.ownTexture = ownTexture;
        // With a null region the size stays at Actor's default; otherwise the actor takes the
        // region's pixel size and pivots on its center, which the scale helpers below assume.
        if(region != null){
            setSize(region.getRegionWidth(), region.getRegionHeight());
            setOrigin(Align.center);
        }
    }

    public SGClickListener findListener(String name) {
        // A null or empty name returns null without scanning the listeners.
        if (name == null || name.equals("")) {
            return null;
        }

        Array<EventListener> listeners = getListeners();
        for (int i = 0; i < listeners.size; i++) {
            EventListener l = listeners.get(i);
            // Only SGClickListener instances are checked; the first whose name matches is
            // returned.
            if (l instanceof SGClickListener) {
                SGClickListener listener = (SGClickListener) l;
                if (name.equals(listener.getName())) {
                    return listener;
                }
            }
        }

        return null;
    }

    /**
     * 只考虑了左，右，中心对齐
     *
     * @return Scale过后的位置
     */
    public float getX_Scale() {
        // Example: x 100, width 80, scaleX 0.5 gives a scaled width of 40 and returns 100 + (80 −
        // 40) / 2 = 120, the left edge of the image shrunk around its center; a negative scale
        // gives the same result.
        return getX() + (getWidth() - getWidth_Scale()) / 2;
    }

    /**
     * 只考虑了左，右，中心对齐
     *
     * @return Scale过后的位置
     */
    public float getY_Scale() {
        // Same centering on the vertical axis, giving the bottom edge of the scaled image.
        return getY() + (getHeight() - getHeight_Scale()) / 2;
    }

    /**
     * 考虑了九宫格布局的位置
     *
     * @param align 需要获取的对齐
     * @return Scale过后的位置
     */
    public float getX_Scale(int align) {
        float x = getX_Scale();

        // Example with scaled left edge 120 and scaled width 40: Align.right gives 160, Align.left
        // keeps 120, and anything with neither bit, such as center, gives 140.
        if ((align & Align.right) != 0) {
            x += getWidth_Scale();
        } else if ((align & Align.left) == 0){
            x += getWidth_Scale() / 2;
        }

        return x;
    }

    /**
     * 考虑了九宫格布局的位置
     *
     * @param align 需要获取的对齐
     * @return Scale过后的位置
     */
    public float getY_Scale(int align) {
        float y = getY_Scale();

        // Vertical counterpart: top adds the full scaled height, bottom adds nothing, otherwise
        // half is added.
        if ((align & Align.top) != 0) {
            y += getHeight_Scale();
        } else if ((align & Align.bottom) == 0){
            y += getHeight_Scale() / 2;
        }

        return y;
    }

    public float getWidth_Scale() {

        // Absolute value, so a negative scale from a flip still yields a positive size.
        return getWidth() * Math.abs(getScaleX());
    }

    public float getHeight_Scale() {

        return getHeight() * Math.abs(getScaleY());
    }

    @Override
    protected void setParent(Group parent) {

        // Super runs first so the parent field is already updated when listeners see the actor.
        super.setParent(parent);

        if(parent != null){
            if(onActorIOListener != null){
                onActorIOListener.onActorInStage(this);
            }
        }else{

            // The actor has just lost its parent. Group.addActor removes an actor from its old
            // parent first, so moving to another group also runs this teardown. Callbacks run
            // before disposal, so they still see the region and shader.
            if (removeCallback != null){
                removeCallback.run();
            }

            if(onActorIOListener != null){
                onActorIOListener.onActorOutStage(this);
            }
            if(ownTexture){
                // Only an owned texture is disposed, and the region is dropped along with it.
                region.getTexture().dispose();
                region = null;
            }

            if(shaderProgram != null){
                // The shader is disposed whatever ownTexture says, so a shader passed to
                // setShaderProgram is released with this actor; clear() then removes all actions
                // and listeners.
                shaderProgram.dispose();
                shaderProgram = null;
            }

			/* 除掉所有监听 */
            clear();
        }
    }

    public void setRemoveCallback(Runnable removeCallback){
        this.removeCallback = removeCallback;
    }

    public void setOwnTexture(boolean own){

        ownTexture = own;
    }

    public boolean isOwnTexture(){

        return ownTexture;
    }

    public void setFlipX(boolean flipX){

        this.flipX = flipX;
        // The region is flipped only when its flag disagrees with the request, so repeated calls
        // with the same value change nothing; with a null region only the field is stored.
        if(flipX && region != null && !region.isFlipX() || !flipX && region != null && region.isFlipX()){
            region.flip(true, false);
        }
    }

    public boolean isFlipX(){

        return flipX;
    }

    public void setFlipY(boolean flipY){

        this.flipY = flipY;
        // Same rule for the vertical flag.
        if(flipY && region != null && !region.isFlipY() || !flipY && region != null && region.isFlipY()){
            region.flip(false, true);
        }
    }

    public boolean isFlipY(){

        return flipY;
    }

    public void setShaderProgram(ShaderProgram shaderProgram){

        this.shaderProgram = shaderProgram;
    }

    public ShaderProgram getShaderProgram(){

        return shaderProgram;
    }

    public float getDeltaTime(){

        return deltaTime;
    }

    public void addHitArea(String name, Rectangle rectangle){
        // Containers and scratch shapes are created on first use, so the getters return null and
        // the tests return false until an area is added.
        if(hitAreaRect == null){
            hitAreaRect = new ObjectMap<String, Rectangle>();
            realHitAreaRect = new Rectangle();
            tempRectangle = new Rectangle();
        }

        // An existing name keeps its first rectangle; remove it first to replace it. Its x and y
        // are offsets from the scaled lower-left corner given by getX_Scale and getY_Scale.
        if(!hitAreaRect.containsKey(name)){
            hitAreaRect.put(name, rectangle);
        }
    }

    public void addHitArea(String name, Circle circle){
        if(hitAreaCircle == null){
            hitAreaCircle = new ObjectMap<String, Circle>();
            realHitAreaCircle = new Circle();
            tempCircle = new Circle();
        }

        // Same first-wins rule; a circle's x and y are offsets from the scaled center.
        if(!hitAreaCircle.containsKey(name)){
            hitAreaCircle.put(name, circle);
        }
    }

    public ObjectMap<String, Circle> getHitAreaCircle(){

        // Null when no circle has ever been added.
        return this.hitAreaCircle;
    }

    public ObjectMap<String, Rectangle> getHitAreaRect(){

        return this.hitAreaRect;
    }

    public Rectangle getCollitionRectangle(String name, boolean toAbsolute){

        if(hitAreaRect == null){
            return null;
        }

        Rectangle rectangle = hitAreaRect.get(name);
        if(rectangle != null){
            if(toAbsolute){
                // The absolute result is the shared tempRectangle, overwritten by the next
                // absolute call or by the four-float hitAreaRectangle, so copy it to keep it;
                // width and height are not scaled.
                tempRectangle.set(getX_Scale() + rectangle.x, getY_Scale() + rectangle.y, rectangle.width, rectangle.height);
                return tempRectangle;
            }else{
                return rectangle;
            }
        }else{
            return null;
        }
    }

    public Circle getCollisionCircle(String name, boolean toAbsolute){

        if(hitAreaCircle == null){
            return null;
        }

        Circle circle = hitAreaCircle.get(name);
        if(circle != null){
            if(toAbsolute){
                // Returns the shared tempCircle, overwritten by the next absolute call or by the
                // four-float hitAreaCircle; the radius is not scaled.
                tempCircle.set(getX_Scale(Align.center) + circle.x, getY_Scale(Align.center) + circle.y, circle.radius);
                return tempCircle;
            }else{
                return circle;
            }
        }else{
            return null;
        }
    }

    public void removeHitAreaRectangle(String name){

        if(hitAreaRect != null){
            hitAreaRect.remove(name);
        }
    }

    public void removeHitAreaCircle(String name){

        if(hitAreaCircle != null){
            hitAreaCircle.remove(name);
        }
    }

    public void setClickArea(Rectangle clickArea) {

        this.clickArea = clickArea;
    }

    public Rectangle getClickArea() {

        return clickArea;
    }

    public void setOnTimeListener(OnTimeListener listener){

        onTimeListener = listener;
    }

    public OnTimeListener getOnTimeListener(){

        return onTimeListener;
    }

    public OnActorIOListener getOnActorIOListener(){

        return onActorIOListener;
    }

    public void setOnActorIOListener(OnActorIOListener listener){

        onActorIOListener = listener;
    }

    /**
     * 角度（度）：0 指向 +y 方向，逆时针为正
     */
    public static float convertVectorToAngle(Vector2 vector) {

        // Examples: (0, 1) gives 0, (−1, 0) gives 90, (1, 0) gives −90; results lie between −180
        // and 180.
        return (float) (Math.atan2(-vector.x, vector.y) * MathUtils.radDeg);
    }

    public static Vector2 convertAngleToVector(Vector2 vector, float angle) {

        // Inverse of convertVectorToAngle: 90 degrees gives (−1, 0). The passed vector is
        // overwritten with a unit vector and returned.
        float radians = angle * MathUtils.degRad;

        vector.x = -(float) Math.sin(radians);
        vector.y = (float) Math.cos(radians);

        return vector;
    }

    public boolean isFlipDirectionX(){

        // A negative scale counts as flipped here, independent of the flipX field, which only
        // mirrors the region.
        return getScaleX() < 0;
    }

    public boolean isFlipDirectionY(){

        return getScaleY() < 0;
    }

    public boolean getIsGroup(){

        return isGroup;
    }

    public void setIsGroup(boolean isGroup){

        this.isGroup = isGroup;
    }

    public void resetToScaleXWithFlipX(){

        // Keeps the current facing: with scaleX −0.8 and originalScaleX 1 the scale becomes (−1,
        // originalScaleY).
        if(isFlipDirectionX()){
            resetToAntiOriginalScaleX();
        }else{
            resetToOriginalScaleX();
        }
    }

    public void resetToScheduleAction(){

        // Actions are cleared first so a running scale action such as a FlipAction cannot
        // overwrite the restored scale on the next act.
        clearActions();
        resetToScaleXWithFlipX();
    }

    public void resetToOriginalScaleX(){

        // Sets both axes; with the originals still at 0 the actor is drawn at zero size.
        setScale(originalScaleX, originalScaleY);
    }

    public void resetToAntiOriginalScaleX(){

        setScale(-originalScaleX, originalScaleY);
    }

    public void setOriginalScaleX(float originalScaleX){

        this.originalScaleX = originalScaleX;
    }

    public void setOriginalScaleY(float originalScaleY){

        this.originalScaleY = originalScaleY;
    }

    public float getOriginalScaleX(){

        return originalScaleX;
    }

    public float getOriginalScaleY(){

        return originalScaleY;
    }

    /**
     * 每帧朝目标（加偏移）移动，直到距离不大于 steeringRadius
     * @param target
     * @param targetOffset
     * @param steeringRadius : 只需 > 0
     * @param steeringSpeed : 正负自行控制
     * @param AngleOffset : 用于纠正演员的角度
     */
    public void startStreerTargetWithOffset(Actor target, Vector2 targetOffset, float steeringRadius, float steeringSpeed, float AngleOffset, Runnable completeCallback){

        // The offset vector is kept by reference, so later changes to it move the goal; movement
        // starts on the next act.
        steeringTarget = target;
        this.steeringOffset = targetOffset;
        this.steeringRadius = steeringRadius;
        this.steerSpeed = steeringSpeed;
        vectorTemp = new Vector2();
        angleOffset = AngleOffset;
        steerCompleteCallback = completeCallback;
    }

    public void stopSteerTarget(){

        // The callback and offset are kept; clearing the target is what ends movement in act.
        steeringTarget = null;
        steeringRadius = 0;
        steerSpeed = 0;
        vectorTemp = null;
    }

    public boolean hitAreaCircle(String key, Circle circle){

        // An unknown key or no circles gives false; otherwise the stored offset is placed at the
        // scaled center in realHitAreaCircle and tested against the given circle.
        if(hitAreaCircle != null && hitAreaCircle.containsKey(key)) {
            Circle circleTemp = hitAreaCircle.get(key);
            realHitAreaCircle.set(getX_Scale(Align.center) + circleTemp.x, getY_Scale(Align.center) + circleTemp.y, circleTemp.radius);
            if(realHitAreaCircle.overlaps(circle)) {
                return true;
            }

            return false;
        }else{
            return false;
        }
    }

    public boolean hitAreaCircle(String key, float x, float y, float radius){

        if(hitAreaCircle != null && hitAreaCircle.containsKey(key)) {
            Circle circleTemp = hitAreaCircle.get(key);
            realHitAreaCircle.set(getX_Scale(Align.center) + circleTemp.x, getY_Scale(Align.center) + circleTemp.y, circleTemp.radius);

            // The probe uses tempCircle, so this also overwrites the circle last returned by
            // getCollisionCircle.
            tempCircle.set(x, y, radius);
            if(realHitAreaCircle.overlaps(tempCircle)) {
                return true;
            }

            return false;
        }else{
            return false;
        }
    }

    public boolean hitAreaRectangle(String key, Rectangle rectangle){

        // A null probe rectangle, an unknown key or no rectangles gives false.
        if(rectangle != null && hitAreaRect != null && hitAreaRect.containsKey(key)) {
            Rectangle rectangleTemp = hitAreaRect.get(key);
            realHitAreaRect.set(getX_Scale() + rectangleTemp.x, getY_Scale() + rectangleTemp.y, rectangleTemp.width, rectangleTemp.height);
            if(realHitAreaRect.overlaps(rectangle)){
                return true;
            }

            return false;
        }else{
            return false;
        }
    }

    public boolean hitAreaRectangle(String key, float x, float y, float width, float height){

        if(hitAreaRect != null && hitAreaRect.containsKey(key)){
            Rectangle rectangleTemp = hitAreaRect.get(key);
            realHitAreaRect.set(getX_Scale() + rectangleTemp.x, getY_Scale() + rectangleTemp.y, rectangleTemp.width, rectangleTemp.height);
            // Overwrites tempRectangle, the object getCollitionRectangle returns in absolute mode.
            tempRectangle.set(x, y, width, height);

            if(realHitAreaRect.overlaps(tempRectangle)){
                return true;
            }

            return false;
        }else{
            return false;
        }
    }

    @Override
    public void act(float delta) {

        // Super runs the actions first, so the time and steering code below sees positions after
        // them.
        super.act(delta);

        deltaTime += delta;
        if(deltaTime > Float.MAX_VALUE){
            deltaTime = 0;
        }

        // Example: deltaTime moving from 2.98 to 3.01 changes the whole part from 2 to 3 and fires
        // onTime once; several seconds passed in one frame still fire only once.
        long deltaTimeLong = (long) (deltaTime);
        if(this.deltaTimeLong != deltaTimeLong){

            this.deltaTimeLong = deltaTimeLong;

            if(getStage() != null && onTimeListener != null){
                // Fires only on a stage, and the stage must be a BoxBaseStage for the cast.
                onTimeListener.onTime(((BoxBaseStage) getStage()).getStageTimeLong(), deltaTime);
            }
        }

        if (steeringTarget != null) {

            float steeringRadius = this.steeringRadius;
            // Compares the radius with the distance from this center to the target's center plus
            // offset; at or inside the radius no step is taken.
            if (steeringRadius < Vector2.len(steeringTarget.getX(Align.center) - getX(Align.center) + (steeringOffset == null ? 0 : steeringOffset.x), steeringTarget.getY(Align.center) - getY(Align.center) + (steeringOffset == null ? 0 : steeringOffset.y))) {

                vectorTemp.set(steeringTarget.getX(Align.center) - getX(Align.center), steeringTarget.getY(Align.center) - getY(Align.center));

                if (steeringOffset != null) {
                    vectorTemp.add(steeringOffset);
                }

                float angle = convertVectorToAngle(vectorTemp);
                // The step direction below is taken from this rotation, so angleOffset also turns
                // the path: with the target straight above and angleOffset 90 the actor moves
                // along −x.
                setRotation(angleOffset + angle);

                vectorTemp = convertAngleToVector(vectorTemp, getRotation());

                // The step is steerSpeed units per frame, not scaled by delta, and a negative
                // speed moves away. Example: target straight above, speed 5, angleOffset 0 gives
                // (0, 1) and the center moves up 5.
                float xOffset = vectorTemp.x * steerSpeed;
                float yOffset = vectorTemp.y * steerSpeed;

                setPosition(getX(Align.center) + xOffset, getY(Align.center) + yOffset, Align.center);

            } else {
                if(steerCompleteCallback != null){
                    // Inside the radius this callback runs on every act until stopSteerTarget
                    // clears the target.
                    steerCompleteCallback.run();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The batch color is saved packed and put back after drawing, so later draws are not
        // tinted by this actor.
        float color = batch.getPackedColor();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        ShaderProgram shaderProgram = null;
        if (this.shaderProgram != null) {
            // The batch's current shader is kept so it can be put back after this draw.
            shaderProgram = batch.getShader();

            batch.setShader(this.shaderProgram);
        }

        // Draws with origin, scale and rotation, so a negative scale mirrors the image around the
        // origin without touching the region's flip flags.
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

        batch.setPackedColor(color);

        if(shaderProgram != null){
            batch.setShader(shaderProgram);
        }
    }
}
