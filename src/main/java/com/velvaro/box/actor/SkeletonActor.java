/*
 * Wraps a Spine skeleton and its animation state in a scene2d actor, loading skeleton data from a
 * JSON or binary file or taking an existing skeleton or skeleton data. Actor transform setters are
 * mirrored into the skeleton: position goes to the actor's center, scale and rotation go to the
 * root bone, and colour and flips are copied across. act advances and applies the animation once
 * per frame. draw pauses the stage batch, renders through the polygon batch and shape renderers of
 * the owning BoxBaseStage, then resumes it for an optional hint label. Attachment region swaps
 * record the first region per slot in originalMap so a later reset can restore it.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import org.welnetia.framework.FreeBitmapFont;
import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.ui.UIFactory;

public class SkeletonActor extends BaseActor {
    /**
     * This actor's own skeleton instance; every transform override and both rendering passes read
     * it.
     */
    private Skeleton skeleton;
    private AnimationState animationState;
    private Label hintLabel;
    private String resourcePathString;
    /**
     * Maps a slot name to the region it had before its first swap. It is created lazily and
     * entries are removed on reset.
     */
    private ObjectMap<String, TextureRegion> originalMap;
    /**
     * Multiplier applied to each frame's delta in act. For example, 0.5 at a 0.016 s frame
     * advances animations by 0.008 s, and 0 freezes them.
     */
    private float animationSpeed = 1;
    private boolean scale_boundingDebug, drawHitAreaDebug;
    /**
     * Alignment passed to setOrigin after every resize. The constructors set it to Align.center.
     */
    private int align;

    public SkeletonActor(Skeleton skeleton) {
        super((TextureRegion) null);

        // A new Skeleton is built from the argument, sharing its SkeletonData. Posing or scaling
        // this actor therefore leaves the caller's skeleton untouched.
        this.skeleton = new Skeleton(skeleton);

        AnimationStateData stateData = new AnimationStateData(this.skeleton.getData());
        animationState = new AnimationState(stateData);

        // Runs the overridden setSize, so the root bone scale becomes data size over data size,
        // which is 1.
        setSize(skeleton.getData().getWidth(), skeleton.getData().getHeight());

        setOrigin(Align.center);
        align = Align.center;
    }

    public SkeletonActor(String resourcePathString) {
        super((TextureRegion) null);

        this.resourcePathString = resourcePathString;

        // Derives the atlas path by swapping the extension, so "anim/hero.skel" becomes
        // "anim/hero.atlas". The path must contain a dot, since lastIndexOf returning -1 makes
        // substring throw.
        String atlasFileString = resourcePathString.substring(0, resourcePathString.lastIndexOf('.')) + ".atlas";

        TextureAtlas atlas = ResourceManager.get(atlasFileString, TextureAtlas.class);

        ObjectSet<Texture> textures = atlas.getTextures();

        ObjectSet.ObjectSetIterator<Texture> it = textures.iterator();

        // Linear filtering on every atlas page keeps the textures smooth when the root bone is
        // scaled up or down.
        while (it.hasNext) {
            Texture tex = it.next();
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        SkeletonData skeletonData;
        // Only a name ending in "json" is parsed as JSON; any other suffix, such as ".skel", goes
        // to the binary reader.
        if (resourcePathString.endsWith("json")) {
            SkeletonJson json = new SkeletonJson(atlas);
            skeletonData = json.readSkeletonData(Gdx.files.internal(resourcePathString));
        } else {
            SkeletonBinary binary = new SkeletonBinary(atlas);
            skeletonData = binary.readSkeletonData(Gdx.files.internal(resourcePathString));
        }

        this.skeleton = new Skeleton(skeletonData);

        AnimationStateData stateData = new AnimationStateData(skeletonData);
        animationState = new AnimationState(stateData);

        // Places bones and slots in the setup pose so the skeleton has a valid pose before the
        // first act applies an animation.
        skeleton.setToSetupPose();

        this.setSize(skeleton.getData().getWidth(), skeleton.getData().getHeight());

        setOrigin(Align.center);
        align = Align.center;
    }

    /**
     * Same loading path as the single-argument constructor, but the caller supplies the atlas and
     * its texture filters are left as they are.
     */
    public SkeletonActor(String resourcePathString, TextureAtlas atlas) {
        super((TextureRegion) null);

        this.resourcePathString = resourcePathString;


        SkeletonData skeletonData;
        if (resourcePathString.endsWith("json")) {
            SkeletonJson json = new SkeletonJson(atlas);
            skeletonData = json.readSkeletonData(Gdx.files.internal(resourcePathString));
        } else {
            SkeletonBinary binary = new SkeletonBinary(atlas);
            skeletonData = binary.readSkeletonData(Gdx.files.internal(resourcePathString));
        }

        this.skeleton = new Skeleton(skeletonData);

        AnimationStateData stateData = new AnimationStateData(skeletonData);
        animationState = new AnimationState(stateData);

        skeleton.setToSetupPose();

        this.setSize(skeleton.getData().getWidth(), skeleton.getData().getHeight());

        setOrigin(Align.center);
        align = Align.center;
    }

    public SkeletonActor(SkeletonData skeletonData) {
        // The Skeleton built here is copied once more by the Skeleton constructor.
        this(new Skeleton(skeletonData));
    }

    public String getResourcePathString() {
        return resourcePathString;
    }

    /**
     * Unscaled width from the skeleton data; the size and scale methods divide by or multiply it.
     */
    public float getOriginalWidth() {
        return skeleton.getData().getWidth();
    }

    public float getOriginalHeight() {
        return skeleton.getData().getHeight();
    }

    /**
     * Null or empty text is ignored. An existing label only gets new text, so the fake-bold paint
     * applies just when the label is first created.
     */
    public void setShowHintText(String hintText) {
        if (hintText == null || hintText.equals("")) {
            return;
        }

        if (hintLabel == null) {
            FreeBitmapFont.FreePaint paint = new FreeBitmapFont.FreePaint();
            paint.setFakeBoldText(true);
            hintLabel = UIFactory.getSmartLabelPlatform(hintText, paint, false);
        } else {
            hintLabel.setText(hintText);
        }
    }

    /**
     * The given paint is used only when no label exists yet; later calls just replace the text.
     */
    public void setShowHintText(String hintText, FreeBitmapFont.FreePaint paint) {
        if (hintText == null || hintText.equals("")) {
            return;
        }

        if (hintLabel == null) {
            hintLabel = UIFactory.getSmartLabelPlatform(hintText, paint, false);
        } else {
            hintLabel.setText(hintText);
        }
    }

    /**
     * Places the label in the actor's local coordinates; draw adds the actor's x and y later. Bits
     * are tested in the order left, right, top, bottom. For example, Align.topLeft takes the left
     * branch and the label sits vertically centered on the left edge.
     */
    public void setLabelAlign(int align) {
        if (hintLabel != null) {
            hintLabel.setAlignment(align);
            if ((align & Align.left) != 0) {

                hintLabel.setPosition(0, getHeight() / 2, Align.left);

            } else if ((align & Align.right) != 0) {

                hintLabel.setPosition(getWidth(), getHeight() / 2, Align.right);

            } else if ((align & Align.top) != 0) {
                hintLabel.setPosition(getWidth() / 2, getHeight(), Align.top);
            } else if ((align & Align.bottom) != 0) {
                hintLabel.setPosition(getWidth() / 2, 0, Align.bottom);
            } else {
                hintLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            }
        }
    }

    /**
     * Drops the label, so the next setShowHintText builds a fresh one with a new paint.
     */
    public void hideHintText() {
        hintLabel = null;
    }


    /**
     * A null region or an unknown slot name does nothing. Only the first swap per slot saves the
     * original region, so after several swaps a reset still restores the setup region. Attachments
     * that are neither mesh nor region attachments are left unchanged.
     */
    public void changeAttachmentRegionWithSlotName(String slotName, TextureRegion region) {
        if (region != null) {
            Slot slot = skeleton.findSlot(slotName);

            if (slot != null) {
                if (originalMap == null) {
                    originalMap = new ObjectMap<>();
                }
                Attachment attachment = slot.getAttachment();

                if (attachment instanceof MeshAttachment) {
                    MeshAttachment mesh = (MeshAttachment) attachment;
                    if (!originalMap.containsKey(slotName)) {
                        originalMap.put(slotName, mesh.getRegion());
                    }
                    mesh.setRegion(region);
                    // Mesh texture coordinates are computed from the region, so they must be
                    // rebuilt after the region changes.
                    mesh.updateUVs();
                } else if (attachment instanceof RegionAttachment) {
                    RegionAttachment rAttachment = (RegionAttachment) attachment;
                    if (!originalMap.containsKey(slotName)) {
                        originalMap.put(slotName, rAttachment.getRegion());
                    }
                    rAttachment.setRegion(region);
                    // A region attachment's corner offsets depend on the region size, so they are
                    // recomputed for the new region.
                    rAttachment.updateOffset();
                }
            }
        }
    }

    /**
     * Removing the entry makes a second reset a no-op. The saved region is applied to whatever
     * attachment the slot holds now, not necessarily the one that was swapped.
     */
    public void resetAttachmentRegionWithSlotName(String slotName) {
        Slot slot = skeleton.findSlot(slotName);

        if (slot != null && originalMap != null) {
            TextureRegion region = null;
            if (originalMap.containsKey(slotName)) {
                region = originalMap.remove(slotName);
            }

            if (region != null) {
                Attachment attachment = slot.getAttachment();

                if (attachment instanceof MeshAttachment) {
                    MeshAttachment mesh = (MeshAttachment) attachment;

                    mesh.setRegion(region);
                    mesh.updateUVs();
                } else if (attachment instanceof RegionAttachment) {
                    RegionAttachment rAttachment = (RegionAttachment) attachment;

                    rAttachment.setRegion(region);
                    rAttachment.updateOffset();
                }
            }
        }
    }


    /**
     * Resolves the index to a slot and passes slot.toString() as the name. That string must match
     * what findSlot looks up, because it is also the originalMap key.
     */
    public void changeAttachmentRegion(int slotIndex, TextureRegion region) {
        if (region != null && slotIndex <= skeleton.getSlots().size - 1) {
            Slot slot = skeleton.getSlots().get(slotIndex);

            changeAttachmentRegionWithSlotName(slot.toString(), region);
        }
    }

    public void resetAttachmentRegion(int slotIndex) {
        if (slotIndex <= skeleton.getSlots().size - 1) {
            resetAttachmentRegionWithSlotName(skeleton.getSlots().get(slotIndex).toString());
        }
    }

    /**
     * Clears every other slot and gives the chosen one the first attachment the default skin lists
     * for that index. If the default skin has none for it, the slot keeps its current attachment.
     */
    public void showSkinWithSlotIndex(int slotIndex) {
        if (slotIndex < 0 || slotIndex > skeleton.getSlots().size - 1) {
            return;
        }
        for (int i = 0; i < skeleton.getSlots().size; i++) {
            if (i != slotIndex) {
                skeleton.getSlots().get(i).setAttachment(null);
            } else {
                Array<Attachment> attachments = new Array<>();
                skeleton.getData().getDefaultSkin().findAttachmentsForSlot(slotIndex, attachments);

                if (attachments.size >= 1) {
                    skeleton.getSlots().get(i).setAttachment(attachments.get(0));//just care the first one
                }
            }
        }
    }

    /**
     * Inverse of the single-index show: hides only the given slot and restores every other slot
     * from the first default-skin attachment for it.
     */
    public void showSkinWithoutSlotIndex(int slotIndex) {
        if (slotIndex < 0 || slotIndex > skeleton.getSlots().size - 1) {
            return;
        }
        Array<Attachment> attachments = new Array<>();
        for (int i = 0; i < skeleton.getSlots().size; i++) {
            if (i == slotIndex) {
                skeleton.getSlots().get(i).setAttachment(null);
            } else {
                attachments.clear();

                skeleton.getData().getDefaultSkin().findAttachmentsForSlot(i, attachments);

                if (attachments.size >= 1) {
                    skeleton.getSlots().get(i).setAttachment(attachments.get(0));//just care the first one
                }
            }
        }
    }

    /**
     * Any out-of-range index aborts before anything changes. An empty list clears every slot. A
     * call with one int binds to the non-varargs overload.
     */
    public void showSkinWithSlotIndex(int... slotIndex) {
        for (int i = 0; i < slotIndex.length; i++) {
            if (slotIndex[i] < 0 || slotIndex[i] > skeleton.getSlots().size - 1) {
                return;
            }
        }

        for (int i = 0; i < skeleton.getSlots().size; i++) {
            skeleton.getSlots().get(i).setAttachment(null);
        }

        Array<Attachment> attachments = new Array<>();
        for (int j = 0; j < slotIndex.length; j++) {
            attachments.clear();
            skeleton.getData().getDefaultSkin().findAttachmentsForSlot(slotIndex[j], attachments);
            if (attachments.size >= 1) {
                skeleton.getSlots().get(slotIndex[j]).setAttachment(attachments.get(0));//just care the first one
            }
        }
    }

    /**
     * All slots are first restored from the default skin and the listed ones are hidden
     * afterwards. An empty list therefore just restores everything.
     */
    public void showSkinWithoutSlotIndex(int... slotIndex) {
        for (int i = 0; i < slotIndex.length; i++) {
            if (slotIndex[i] < 0 || slotIndex[i] > skeleton.getSlots().size - 1) {
                return;
            }
        }

        Array<Attachment> attachments = new Array<>();
        for (int i = 0; i < skeleton.getSlots().size; i++) {
            attachments.clear();
            skeleton.getData().getDefaultSkin().findAttachmentsForSlot(i, attachments);
            if (attachments.size >= 1) {
                skeleton.getSlots().get(i).setAttachment(attachments.get(0));//just care the first one
            }
        }

        for (int j = 0; j < slotIndex.length; j++) {
            skeleton.getSlots().get(slotIndex[j]).setAttachment(null);
        }
    }

    @Override
    public String getName() {
        // Falls back to the skeleton data's name when the actor has no name or an empty one.
        String name = super.getName();
        if (name == null || name.equals("")) {
            name = skeleton.getData().getName();
        }
        return name;
    }

    public void playAnimation(String animationName, boolean loop) {
        // An unknown name is ignored and leaves the current animation playing. Listeners added by
        // the callback or sequence methods stay registered.
        Animation a = skeleton.getData().findAnimation(animationName);
        if (a != null) {
            // Tracks are cleared first, so the new animation starts at once on track 0 instead of
            // being queued or mixed with the old one.
            stopAnimation();
            animationState.setAnimation(0, a, loop);
        }
    }

    public void playAnimation(int i, final boolean loop, final Runnable callback) {
        if (i < 0 || i > skeleton.getData().getAnimations().size - 1) {
            return;
        }

        Animation animation = skeleton.getData().getAnimations().get(i);
        if (animation != null) {
            stopAnimation();
            animationState.setAnimation(0, animation, loop);

            if (callback != null) {
                // Clearing first leaves only this callback registered, including any sequence
                // listener. It runs on every completion, which with loop true means at the end of
                // each loop. A null callback leaves earlier listeners in place.
                animationState.clearListeners();

                animationState.addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        callback.run();
                    }
                });
            }
        }
    }

    /**
     * Clears all tracks but keeps listeners and the skeleton's current pose.
     */
    public void stopAnimation() {
        animationState.clearTracks();
    }

    public void playAnimationSequence() {
        playAnimationSequence(0);
    }

    /**
     * The index is not range-checked and must be valid for Array.get. Each completion clears all
     * listeners, then starts the next index. With 3 animations the order is 0, 1, 2, 0, 1, …
     */
    public void playAnimationSequence(final int index) {
        Animation animation = skeleton.getData().getAnimations().get(index);
        if (animation != null) {
            stopAnimation();
            animationState.setAnimation(0, animation, false);
            // when this animation completes, continue with the next one, wrapping around to the first
            animationState.addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    animationState.clearListeners();

                    int i = index;
                    if (index < skeleton.getData().getAnimations().size - 1) {
                        i = index + 1;
                    } else {
                        i = 0;
                    }
                    playAnimationSequence(i);
                }
            });
        }
    }

    /**
     * Same as the callback variant without touching listeners. An out-of-range index is ignored.
     */
    public void playAnimation(int i, boolean loop) {
        if (i < 0 || i > skeleton.getData().getAnimations().size - 1) {
            return;
        }

        Animation animation = skeleton.getData().getAnimations().get(i);
        stopAnimation();
        animationState.setAnimation(0, animation, loop);
    }

    public void setSkin(String skinName) {
        // A null or empty name leaves the current skin.
        if (skinName != null && !skinName.equals("")) {
            skeleton.setSkin(skinName);
        }
    }

    public void setSkin(int skinIndex) {
        if (skinIndex < 0 || skinIndex > skeleton.getData().getSkins().size - 1) {
            return;
        }

        // Out-of-range indices are ignored; otherwise the skin is taken from the data's skin list.
        skeleton.setSkin(skeleton.getData().getSkins().get(skinIndex));
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public SkeletonData getSkeletonData() {
        return skeleton.getData();
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        // The skeleton origin follows the actor's center, not its bottom-left. An actor at (100,
        // 50) sized 200x80 puts the skeleton at (200, 90).
        skeleton.setPosition(getX(Align.center), getY(Align.center));
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);

        skeleton.setPosition(getX(Align.center), getY(Align.center));
    }

    @Override
    public void setX(float x) {
        super.setX(x);

        skeleton.setX(getX(Align.center));
    }

    @Override
    public void setY(float y) {
        super.setY(y);

        skeleton.setY(getY(Align.center));
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        // Shifts the skeleton by the same delta instead of recomputing the center. This keeps the
        // two in step as long as they were aligned before.
        skeleton.setPosition(skeleton.getX() + x, skeleton.getY() + y);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        float w = getWidth();
        float h = getHeight();
        super.setBounds(x, y, width, height);

        skeleton.setPosition(getX(Align.center), getY(Align.center));
        // Root bone scale is the ratio of the new size to the data size. For example, data width
        // 100 and width 200 give scale 2. setScale also writes the root bone scale, so whichever
        // is called last wins.
        skeleton.getRootBone().setScale(width / skeleton.getData().getWidth(), height / skeleton.getData().getHeight());

        setOrigin(align);
        // Shifts by half the size change so the box grows or shrinks about its center. The
        // overridden setPosition re-syncs the skeleton. For example, growing from 100 to 200 wide
        // at x = 10 moves x to -40.
        setPosition(getX() - ((width - w) / 2), getY() - ((height - h) / 2));
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);

        skeleton.setColor(color);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        // Sets the actor's own colour object in place and passes it on, so both hold the same
        // values.
        skeleton.setColor(getColor().set(r, g, b, a));
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);

        // Overwrites any scale set by setSize or setSizeScale, since both families drive the same
        // root bone scale.
        skeleton.getRootBone().setScale(scaleX, scaleY);

        // The first call records the original scale. If that call passes 0, the record stays 0 and
        // the next call records again.
        if (getOriginalScaleX() == 0) {
            setOriginalScaleX(scaleX);
            setOriginalScaleY(scaleY);
        }
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);

        skeleton.getRootBone().setScaleX(scaleX);

        if (getOriginalScaleX() == 0) {
            setOriginalScaleX(scaleX);
        }
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);

        skeleton.getRootBone().setScaleY(scaleY);

        if (getOriginalScaleY() == 0) {
            setOriginalScaleY(scaleY);
        }
    }

    @Override
    public void setSize(float width, float height) {
        float w = getWidth();
        float h = getHeight();

        super.setSize(width, height);


        skeleton.getRootBone().setScale(width / skeleton.getData().getWidth(), height / skeleton.getData().getHeight());

        setOrigin(align);
        // Keeps the center fixed. A 100x100 actor at (0, 0) resized to 200x200 moves to (-50,
        // -50), so its center stays at (50, 50).
        setPosition(getX() - ((width - w) / 2), getY() - ((height - h) / 2));
    }

    public void setSizeScale(float scale) {
        float w = getWidth();
        float h = getHeight();

        // The size is derived from the data size. For example, data 120x80 with scale 0.5 gives
        // 60x40, and the root bone gets the same factor.
        super.setSize(skeleton.getData().getWidth() * scale, skeleton.getData().getHeight() * scale);

        skeleton.getRootBone().setScale(scale, scale);

        setOrigin(align);

        setPosition(getX() - ((getWidth() - w) / 2), getY() - ((getHeight() - h) / 2));
    }

    public void setSizeScale(float scaleX, float scaleY) {
        float w = getWidth();
        float h = getHeight();

        super.setSize(skeleton.getData().getWidth() * scaleX, skeleton.getData().getHeight() * scaleY);

        skeleton.getRootBone().setScale(scaleX, scaleY);

        setOrigin(align);

        setPosition(getX() - ((getWidth() - w) / 2), getY() - ((getHeight() - h) / 2));
    }

    public void setSizeScaleX(float scaleX) {
        float w = getWidth();

        super.setWidth(skeleton.getData().getWidth() * scaleX);

        skeleton.getRootBone().setScaleX(scaleX);

        setOrigin(align);

        // The overridden setX also moves the skeleton to the new center.
        setX(getX() - ((getWidth() - w) / 2));
    }

    public void setSizeScaleY(float scaleY) {
        float h = getHeight();

        super.setHeight(skeleton.getData().getHeight() * scaleY);

        skeleton.getRootBone().setScaleY(scaleY);

        setOrigin(align);

        setY(getY() - ((getHeight() - h) / 2));
    }

    @Override
    public void setWidth(float width) {
        float w = getWidth();
        super.setWidth(width);

        // Uniform root bone scale from the width ratio alone. Data 100x50 with setWidth(200)
        // scales both axes by 2 while the actor height is unchanged.
        skeleton.getRootBone().setScale(width / skeleton.getData().getWidth());

        setOrigin(align);
        setX(getX() - ((width - w) / 2));
    }

    @Override
    public void setHeight(float height) {
        float h = getHeight();
        super.setHeight(height);

        // Like setWidth, this uses one uniform factor, here taken from the height ratio.
        skeleton.getRootBone().setScale(height / skeleton.getData().getHeight());

        setOrigin(align);
        setY(getY() - ((height - h) / 2));
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);

        // The root bone rotates about the skeleton position, which is the actor's center.
        skeleton.getRootBone().setRotation(degrees);
    }

    @Override
    public void setFlipX(boolean flipX) {
        super.setFlipX(flipX);

        skeleton.setFlipX(flipX);
    }

    @Override
    public void setFlipY(boolean flipY) {
        super.setFlipY(flipY);

        skeleton.setFlipY(flipY);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);

        // The same root bone scale that setSize writes, so the later call wins.
        skeleton.getRootBone().setScale(scaleXY);

        if (getOriginalScaleX() == 0) {
            setOriginalScaleX(scaleXY);
            setOriginalScaleY(scaleXY);
        }
    }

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

    public void setAnimationSpeed(float speed) {
        animationSpeed = speed;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Order matters: advance the animation clock, apply it to the bones, then compute world
        // transforms so draw sees this frame's pose. All steps use the speed-scaled delta.
        animationState.update(delta * animationSpeed);
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();
        skeleton.update(delta * animationSpeed);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The actor must be on a BoxBaseStage; any other stage makes this cast throw.
        BoxBaseStage boxBaseStage = (BoxBaseStage) getStage();
        // The stage batch is ended because the polygon batch cannot draw while it is active.
        // Copying both matrices keeps the skeleton in the same space as the rest of the stage.
        batch.end();
        PolygonSpriteBatch polygonBatch = boxBaseStage.getPolygonBatch();
        polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
        polygonBatch.setTransformMatrix(batch.getTransformMatrix());
        polygonBatch.begin();
        boxBaseStage.getSkeletonMeshRenderer().draw(polygonBatch, skeleton);
        polygonBatch.end();

        // Bone and attachment outlines are drawn only when scene2d debug is on for this actor.
        if (getDebug()) {
            boxBaseStage.getSkeletonRendererDebug().getShapeRenderer().setProjectionMatrix(batch.getProjectionMatrix());
            boxBaseStage.getSkeletonRendererDebug().getShapeRenderer().setTransformMatrix(batch.getTransformMatrix());
            boxBaseStage.getSkeletonRendererDebug().draw(skeleton);
        }
        final ShapeRenderer shapeRenderer = boxBaseStage.getShapeRenderer();
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.setTransformMatrix(batch.getTransformMatrix());

        // The renderer is begun once here and ended after the hit-area block, so both debug
        // rectangles share one Line pass.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        if (scale_boundingDebug) {
            shapeRenderer.setColor(Color.RED);
            // The red rectangle is the scaled bounds; green circles mark its four corners and its
            // center.
            shapeRenderer.rect(getX_Scale(), getY_Scale(), getWidth_Scale(), getHeight_Scale());
            shapeRenderer.setColor(Color.GREEN);

            shapeRenderer.circle(getX_Scale(Align.left), getY_Scale(Align.bottom), 5);
            shapeRenderer.circle(getX_Scale(Align.right), getY_Scale(Align.bottom), 5);

            shapeRenderer.circle(getX_Scale(Align.left), getY_Scale(Align.top), 5);
            shapeRenderer.circle(getX_Scale(Align.right), getY_Scale(Align.top), 5);

            shapeRenderer.circle(getX_Scale(Align.center), getY_Scale(Align.center), 5);
        }

        // The hit area is looked up under the "collition" key and drawn offset from the scaled
        // bottom-left.
        if (drawHitAreaDebug && this.getHitAreaRect() != null && this.getHitAreaRect().get("collition") != null) {

            boxBaseStage.getShapeRenderer().setProjectionMatrix(batch.getProjectionMatrix());
            boxBaseStage.getShapeRenderer().setTransformMatrix(batch.getTransformMatrix());
            boxBaseStage.getShapeRenderer().rect(getX_Scale() + getHitAreaRect().get("collition").x, getY_Scale() + getHitAreaRect().get("collition").y,
                    getHitAreaRect().get("collition").width,
                    getHitAreaRect().get("collition").height);
        }
        shapeRenderer.end();

        // The stage batch is restarted before the label and remains active when draw returns.
        batch.begin();
        if (hintLabel != null) {
            // Recomputes the label's local position every frame, then offsets it by the actor
            // position only while drawing. Restoring it afterwards keeps the stored position
            // local, so the offset does not build up over frames.
            setLabelAlign(hintLabel.getLabelAlign());

            final float hX = hintLabel.getX();
            final float hY = hintLabel.getY();
            hintLabel.setPosition(getX() + hX, getY() + hY);
            hintLabel.draw(batch, parentAlpha);
            hintLabel.setPosition(hX, hY);
        }
    }
}
