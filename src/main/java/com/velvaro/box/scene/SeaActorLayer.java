/*
 * Runs the sea scene's actor layer, a scene2d group that creates pooled skeleton actors and tracks
 * them in per-class lists. The constructor seeds four starting characters, and
 * addBoxBaseActorByType and setupBoxBaseActorWithID add more, optionally skinning them with a
 * supplied picture. The overridden addActor and removeActor keep actorMap in step with the group's
 * children. Each frame, act() uses those lists to send the oldest surplus actor of a class off the
 * scene once its configured maximum is exceeded. setupBoxBaseActorWithID also switches the sibling
 * background layer or opens a SpaceScene for certain IDs.
 */
package com.velvaro.box.scene;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.behavior.ActorConfigDesc;
import com.velvaro.box.actor.sea.BeibeiSkeletonActor;
import com.velvaro.box.actor.sea.BreadSkeletonActor;
import com.velvaro.box.actor.sea.ButterflyFishActor;
import com.velvaro.box.actor.sea.CoarseSkinDreamActor;
import com.velvaro.box.actor.sea.EarthwormFoodActor;
import com.velvaro.box.actor.sea.FishingRodSkeletonActor;
import com.velvaro.box.actor.sea.HippocampusActor;
import com.velvaro.box.actor.sea.JellyfishActor;
import com.velvaro.box.actor.sea.OctopusActor;
import com.velvaro.box.actor.sea.SardineSkeletonActor;
import com.velvaro.box.actor.sea.SeaTurtleActor;
import com.velvaro.box.actor.sea.SeasnakesActor;
import com.velvaro.box.actor.sea.SharkSkeletonActor;
import com.velvaro.box.actor.sea.StarfishActor;
import com.velvaro.box.actor.sea.SubmarineActor;
import com.zalvefen.magicbox.bean.User;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.TalkingData;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.ui.BaseGroup;

/**
 * 海层级
 */
public class SeaActorLayer extends BaseGroup {
    public static boolean drawHitDebug = false;
    /**
     * Lists are keyed by the exact runtime class from getClass(), so each subclass gets its own
     * list and its own limit. Order is insertion order, which detectMaxLogic relies on to retire
     * the earliest arrivals first.
     */
    private ObjectMap<Class<?>, Array<BoxBaseActor>> actorMap = new ObjectMap<Class<?>, Array<BoxBaseActor>>();
    /**
     * Seeds the layer with four actors taken from ActorPool, each built from its skeleton file and
     * atlas. Adding them through the overridden addActor registers each one in actorMap, so these
     * starters count toward their class limits.
     */
    public SeaActorLayer() {
        //添加贝贝猴
        BeibeiSkeletonActor beibeiActor = ActorPool.getInstance().getActor("skeleton/beibeimonkey_Role.skel", ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), BeibeiSkeletonActor.class);
        addActor(beibeiActor);
        beibeiActor.init();
        beibeiActor.showSkinWithSlotIndex(1);

        //添加鲳鱼魔鬼鱼SLOT1
        final CoarseSkinDreamActor cfActor = ActorPool.getInstance().getActor("skeleton/CoarseSkinDream_Role.skel", ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), CoarseSkinDreamActor.class);
        cfActor.initWithoutSound();
        cfActor.showSkinWithSlotIndex(1);
        addActor(cfActor);

        //添加蝴蝶鱼SLOT1
        final ButterflyFishActor bfActor = ActorPool.getInstance().getActor("skeleton/TheButterflyFish_Role.skel", ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), ButterflyFishActor.class);
        bfActor.initWithoutSound();
        bfActor.showSkinWithSlotIndex(1);
        addActor(bfActor);

        //添加海星
        StarfishActor starfishActor = ActorPool.getInstance().getActor("skeleton/Starfish_Role.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), StarfishActor.class);
        starfishActor.initWithoutSound();
        addActor(starfishActor);
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        // The hook and earthworm props are attached to the group but never tracked, so act() never
        // trims them and removeActor finds no list for them. Bread is not excluded here and is
        // tracked like a character.
        if(actor.getClass() == FishingRodSkeletonActor.class || actor.getClass() == EarthwormFoodActor.class) {
            return;
        }
        // Every other actor added here is cast to BoxBaseActor, so the layer is meant to hold only
        // BoxBaseActor instances apart from the two props above.
        BoxBaseActor boxActor = (BoxBaseActor) actor;
        Array<BoxBaseActor> array = actorMap.get(boxActor.getClass());
        if(array == null) {
            array = new Array<BoxBaseActor>();
            actorMap.put(boxActor.getClass(), array);
        }
        array.add(boxActor);
    }

    /**
     * Builds one of four pooled actors (1 BeiBei, 2 CoarseSkinDream, 3 ButterflyFish, 4
     * Submarine), shows slots 0 to 3, and then either swaps the "circle" slot to the given texture
     * or calls showSkinWithSlotIndex(1).
     */
    public void addBoxBaseActorByType(int actorType, Texture texture) {
        BoxBaseActor actor = null;
        if(actorType == 1) {
            actor = ActorPool.getInstance().getActor("skeleton/beibeimonkey_Role.skel", ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), BeibeiSkeletonActor.class);
        }
        else if(actorType == 2) {
            actor = ActorPool.getInstance().getActor("skeleton/CoarseSkinDream_Role.skel", ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), CoarseSkinDreamActor.class);
        }
        else if(actorType == 3) {
            actor = ActorPool.getInstance().getActor("skeleton/TheButterflyFish_Role.skel", ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), ButterflyFishActor.class);
        }
        else if(actorType == 4) {
            actor = ActorPool.getInstance().getActor("skeleton/Submarine_Role.skel", ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), SubmarineActor.class);
        }
        actor.init();
        actor.showSkinWithSlotIndex(0, 1, 2, 3);
        // Java requires a final copy for the anonymous Runnable because actor is assigned more
        // than once above.
        final BoxBaseActor fBaseActor = actor;
        if(texture != null) {
            // Linear filtering keeps the picture smooth when the skeleton scales it.
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            actor.changeAttachmentRegionWithSlotName("circle", new TextureRegion(texture));
            // From this point the actor owns the texture: when it is removed, the callback
            // restores the original "circle" attachment and frees the texture's GPU memory.
            actor.setRemoveCallback(new Runnable() {
                @Override
                public void run() {
                    fBaseActor.resetAttachmentRegionWithSlotName("circle");
                    texture.dispose();
                }
            });
        }else {
            actor.showSkinWithSlotIndex(1);
        }
        addActor(actor);

    }

    /**
     * Maps the same type numbers 1 to 4 used by addBoxBaseActorByType to analytics event names and
     * sends the chosen name through the platform's TalkingData interface.
     */
    public void handleTakePictureEvent(int actorType) {
        String event = null;
        if(actorType == 1) {
            event = "event_bighead_velvaro";
        }
        else if(actorType == 2) {
            event = "event_bighead_coarseSkinDreamFish";
        }
        else if(actorType == 3) {
            event = "event_bighead_butterflyFish";
        }
        else if(actorType == 4) {
            event = "event_bighead_submarine_Role";
        }
        PlatformManager.getInterface(TalkingData.class).onEvent(event);
    }

    /**
     * Dispatches on actorID. IDs 10 to 21 add a character whose first attachment is replaced with
     * the picture from pixmap. IDs 22 to 24 add a prop with no picture. IDs 40 to 42 change the
     * sea background. IDs 43 to 45 open a space scene. Any other ID only plays the BeiBei track.
     */
    public void setupBoxBaseActorWithID(int actorID, Pixmap pixmap) {
        BoxBaseActor boxBaseActor = null;
        // Both flags start true and are cleared per branch. For example, ID 30 reaches the final
        // else, clears both, and adds nothing.
        boolean needCreateAttachment = true;
        boolean clickSound = true;
        if(actorID == 10) {
            // 贝贝
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/beibeimonkey_Role.skel", ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), BeibeiSkeletonActor.class);
        }
        else if(actorID == 11) {
            //鲨鱼
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/Shark_Role.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SharkSkeletonActor.class);
        }
        else if(actorID == 12) {
            //沙丁鱼
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/Sardines_Role.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SardineSkeletonActor.class);
        }
        else if(actorID == 13) {
            //鲳鱼
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/CoarseSkinDream_Role.skel", ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), CoarseSkinDreamActor.class);
        }
        else if(actorID == 14) {
            //蝴蝶鱼
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/TheButterflyFish_Role.skel", ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), ButterflyFishActor.class);
        }
        else if(actorID == 15) {
            //海马
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/hippocampus_Role.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), HippocampusActor.class);
        }
        else if(actorID == 16) {
            //水母
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/Jellyfish_Role.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), JellyfishActor.class);
        }
        else if(actorID == 17) {
            //海龟
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/SeaTurtles_Role.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SeaTurtleActor.class);
        }
        else if(actorID == 18) {
            //海星
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/Starfish_Role.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), StarfishActor.class);
        }
        else if(actorID == 19) {
            //章鱼
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/Octopus_Role.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), OctopusActor.class);
        }
        else if(actorID == 20) {
            //海蛇
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/Seasnakes_Role.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), SeasnakesActor.class);
        }
        else if(actorID == 21) {
            //潜水艇
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/Submarine_Role.skel", ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), SubmarineActor.class);
        }
        else if(actorID == 22) {
            //虫子
            needCreateAttachment = false;
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/Earthworm_Prop.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), EarthwormFoodActor.class);
        }
        else if(actorID == 23) {
            //面包
            needCreateAttachment = false;
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/Bread2.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), BreadSkeletonActor.class);
        }
        else if(actorID == 24) {
            //鱼钩
            needCreateAttachment = false;
            boxBaseActor = ActorPool.getInstance().getActor("skeleton/TheHook_Prop.skel", ResourceManager.get("skeleton/sea_resource.txt", TextureAtlas.class), FishingRodSkeletonActor.class);
        }
        else if(actorID == 40) {
            needCreateAttachment = false;
            // The background layer is found by name through this layer's parent, so this needs the
            // layer to be attached to a group that contains "seaBackLayer". The index check keeps
            // the transition from replaying when the chosen background is already showing.
            SeaBackLayer backLayer = (SeaBackLayer) this.getParent().findActor("seaBackLayer");
            if(backLayer.getBackIndex() != 1) {
                backLayer.setupBackgroundWithTransition(1);
            }
        }
        else if(actorID == 41) {
            needCreateAttachment = false;
            SeaBackLayer backLayer = (SeaBackLayer) this.getParent().findActor("seaBackLayer");
            if(backLayer.getBackIndex() != 2) {
                backLayer.setupBackgroundWithTransition(2);
            }
        }
        else if(actorID == 42) {
            needCreateAttachment = false;
            SeaBackLayer backLayer = (SeaBackLayer) this.getParent().findActor("seaBackLayer");
            if(backLayer.getBackIndex() != 3) {
                backLayer.setupBackgroundWithTransition(3);
            }
        }
        else if(actorID == 43) {
            needCreateAttachment = false;
            // A fresh SpaceScene is created each time and its background is set before the window
            // is shown, so the scene opens on background 1.
            SpaceScene scene = new SpaceScene();
            SpaceBackLayer backLayer = (SpaceBackLayer) scene.findActor("backLayer");
            backLayer.setupBackground(1);
            GameManager.showWindow(scene);
        }
        else if(actorID == 44) {
            needCreateAttachment = false;
            SpaceScene scene = new SpaceScene();
            SpaceBackLayer backLayer = (SpaceBackLayer) scene.findActor("backLayer");
            backLayer.setupBackground(2);
            GameManager.showWindow(scene);
        }
        else if(actorID == 45) {
            needCreateAttachment = false;
            SpaceScene scene = new SpaceScene();
            SpaceBackLayer backLayer = (SpaceBackLayer) scene.findActor("backLayer");
            backLayer.setupBackground(3);
            GameManager.showWindow(scene);
        }
        else {
            clickSound = false;
            needCreateAttachment = false;
            // The spoken track is chosen by the user's language setting.
            if(User.getInstance().isChinese()) {
                AudioEngine.playMusic("sound/BeiBei_0.mp3.mp3");
            }
            else {
                AudioEngine.playMusic("sound/BeiBei_1.mp3.mp3");
            }
        }
        // Only IDs 10 to 24 and 40 to 45 play the confirmation sound.
        if(clickSound) {
            AudioEngine.playEffect("sound/ChooseRight.mp3");
        }
        // boxBaseActor stays null for IDs 40 to 45 and for unmatched IDs, so only character and
        // prop IDs add an actor.
        if(boxBaseActor != null) {
            boxBaseActor.init();
            addActor(boxBaseActor);
        }
        // This is true only for IDs 10 to 21, and each of those has assigned boxBaseActor above.
        if (needCreateAttachment) {
            final BoxBaseActor fBaseActor = boxBaseActor;
            // Submarine, turtle and starfish additionally show slot 0 before their picture is
            // applied.
            if(actorID == 21 || actorID == 17 || actorID == 18) {
                boxBaseActor.showSkinWithSlotIndex(0);
            }
            // The pixels are uploaded into a new Texture here. The actor then owns that texture
            // through the remove callback, which resets attachment 0 and disposes it.
            final Texture t = new Texture(pixmap);
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            final TextureRegion region = new TextureRegion(t);
            boxBaseActor.changeAttachmentRegion(0, region);
            boxBaseActor.setRemoveCallback(new Runnable() {
                @Override
                public void run() {
                    fBaseActor.resetAttachmentRegion(0);
                    t.dispose();
                }
            });
        }
        // The pixmap is disposed on every call where it is non-null, including IDs that never used
        // it, so callers must not reuse it afterwards.
        if(pixmap != null) {
            pixmap.dispose();
        }
    }

    @Override
    public boolean removeActor(Actor actor, boolean unfocus) {
        // The actor is untracked before the group detaches it, so a later act() never picks an
        // actor that has already left.
        BoxBaseActor boxActor = (BoxBaseActor) actor;
        if(actorMap.containsKey(boxActor.getClass())) {
            actorMap.get(boxActor.getClass()).removeValue(boxActor, true);
        }
        return super.removeActor(actor, unfocus);
    }

    // 超出上限时让最早加入且未在播放序列的角色离场
    private void detectMaxLogic(Array<BoxBaseActor> actors, int max) {
        if(actors == null) {
            return;
        }
        // At most one actor leaves per call, and only the first "excess" entries are considered.
        // For example, with size 7 and max 4, indices 0 to 2 are checked in order and the first
        // one not in a scheduled sequence is removed. If all three are busy, nothing leaves this
        // frame.
        if(actors.size > max) {
            int excess = actors.size - max;
            for(int i = 0; i < excess; ++i) {
                if(!actors.get(i).isScheduleSequence()) {
                    // The actor is taken out of the list immediately, so it is not counted again
                    // on the next frame while its leave animation runs.
                    actors.removeIndex(i).scheduleLeaveScene();
                    return;
                }
            }
        }
    }

    @Override
    public void act(float delta) {
        // Children update first, then every tracked class is trimmed once against the max from
        // ActorConfigDesc for that class key. Surplus therefore drains by one actor per class per
        // frame.
        super.act(delta);
        for(ObjectMap.Entry<Class<?>, Array<BoxBaseActor>>e : actorMap.entries()) {
            detectMaxLogic(e.value, ActorConfigDesc.getInstance().getActorConfig(e.key).max);
        }
    }

    @Override
    public void onActorExit() {
        for(ObjectMap.Entry<Class<?>, Array<BoxBaseActor>>e : actorMap.entries()) {
            e.value.clear();
        }
        actorMap.clear();
    }


}
