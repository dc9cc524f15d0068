/*
 * Manages the actors of the space scene. It spawns skeleton characters and vehicles on request,
 * runs meteorite and comet effects, caps how many of each kind stay on screen, and resolves hits
 * between particle projectiles and tracked actors. addActor and removeActor are overridden, so
 * each child added or removed is also filed by concrete class in actorMap or placed in one of
 * three particle lists, and the per-frame act pass reads those lists. Each frame act first
 * advances the children, then sends surplus actors away, then tests meteorites, lasers and
 * missiles against tracked actors, spawning a blast and removing the projectile on a hit. Textures
 * built from custom pictures are disposed from each actor's remove callback, and onActorExit
 * empties the class map.
 */
package com.velvaro.box.scene;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.actor.BoxbaseGroup;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.velvaro.box.actor.behavior.ActorConfigDesc;
import com.velvaro.box.actor.space.Alien1SkeletonActor;
import com.velvaro.box.actor.space.Alien2SkeletonActor;
import com.velvaro.box.actor.space.Alien3SkeletonActor;
import com.velvaro.box.actor.space.AlienSkeletonActor;
import com.velvaro.box.actor.space.VelvaRoAstronaut;
import com.velvaro.box.actor.space.BoxBaseSpaceActor;
import com.velvaro.box.actor.space.PirateSpaceCraftActor;
import com.velvaro.box.actor.space.Rocket1Actor;
import com.velvaro.box.actor.space.Rocket2Actor;
import com.velvaro.box.actor.space.Rocket3Actor;
import com.velvaro.box.actor.space.RocketActor;
import com.velvaro.box.actor.space.SpaceShuttleActor;
import com.velvaro.box.actor.space.SpaceStationActor;
import com.velvaro.box.actor.space.Statelite1Actor;
import com.velvaro.box.actor.space.Statelite2Actor;
import com.velvaro.box.actor.space.StateliteActor;
import com.velvaro.box.actor.space.UFOActor;
import com.zalvefen.magicbox.bean.User;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.TalkingData;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.TimerUtil;
import org.welnetia.framework.ui.BaseGroup;

import java.util.Iterator;

/**
 * Extends BaseGroup so that child bookkeeping can hook into addActor, removeActor, act and
 * onActorExit.
 */
public class SpaceActorLayer extends BaseGroup {
    /**
     * Tracked spawned actors keyed by their exact runtime class, so each subclass gets its own
     * key. Each Array keeps insertion order, so index 0 is the oldest survivor, which
     * detectMaxLogic relies on when trimming.
     */
    private ObjectMap<Class, Array> actorMap;
    /**
     * Holds particles that addActor files without a special name; each frame they are tested
     * against tracked actors, and removeActor prunes them.
     */
    private Array<SingleGroupParticleActor> meteoriteArray;
    /**
     * Filled from children named "laser"; these are tested against every tracked class except the
     * astronaut, the aliens and the pirate craft.
     */
    private Array<SingleGroupParticleActor> laserArray;
    /**
     * Filled from children named "missile"; only tracked UFOs are valid targets for these.
     */
    private Array<SingleGroupParticleActor> missileArray;
    /**
     * Scratch box reused for each projectile's bounds in the three collision passes. act runs
     * those passes one after another, so no per-frame allocation is needed and no pass sees
     * another's value.
     */
    private Rectangle rectangle = new Rectangle();

    /**
     * Seeds the scene with one astronaut, one second rocket, one first satellite and one UFO, all
     * on skin slot 1. Because they pass through the overridden addActor, they start out in
     * actorMap and count toward the caps.
     */
    public SpaceActorLayer() {
        actorMap = new ObjectMap<Class, Array>();
        meteoriteArray = new Array<SingleGroupParticleActor>();
        laserArray = new Array<SingleGroupParticleActor>();
        missileArray = new Array<SingleGroupParticleActor>();

        VelvaRoAstronaut beibeiAstronaut = ActorPool.getInstance().getActor("skeletonSpace/VelvaRoAstronaut_Role.skel",
                ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), VelvaRoAstronaut.class);
        addActor(beibeiAstronaut);
        // The astronaut is added before init and uses the plain init, while the other three call
        // initWithoutSound before being added.
        beibeiAstronaut.init();
        beibeiAstronaut.showSkinWithSlotIndex(1);

        Rocket2Actor rocket2Actor = ActorPool.getInstance().getActor("skeletonSpace/Rocket2_Role.skel",
                ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), Rocket2Actor.class);
        rocket2Actor.initWithoutSound();
        rocket2Actor.showSkinWithSlotIndex(1);
        addActor(rocket2Actor);

        Statelite1Actor statelite1Actor = ActorPool.getInstance().getActor("skeletonSpace/Satellite1_Role.skel",
                ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), Statelite1Actor.class);
        statelite1Actor.initWithoutSound();
        statelite1Actor.showSkinWithSlotIndex(1);
        addActor(statelite1Actor);

        // The UFO is entered in actorMap only when its isShouldAddIntoMax flag is set; otherwise
        // no cap or missile check applies to it.
        UFOActor ufoActor = ActorPool.getInstance().getActor("skeletonSpace/UFO_Role.skel",
                ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), UFOActor.class);
        ufoActor.initWithoutSound();
        ufoActor.showSkinWithSlotIndex(1);
        addActor(ufoActor);

    }

    /**
     * Spawns a character chosen by actorType and can paint a caller-supplied texture onto its
     * "circle" slot. Types 1, 2 and 4 yield single skeleton actors and type 3 yields the rocket
     * group, so the two branches below mirror each other on different receiver types. When a
     * texture is given, ownership passes to the actor: its remove callback restores the stock
     * region and disposes the texture, so the caller must not dispose it.
     */
    public void addBoxBaseActorByType(int actorType, final Texture texture) {
        BoxBaseActor boxBaseActor = null;
        BoxbaseGroup boxbaseGroup = null;
        if (actorType == 1) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/VelvaRoAstronaut_Role.skel",
                    ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), VelvaRoAstronaut.class);
        } else if (actorType == 2) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/Alien3_Role.skel",
                    ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), Alien3SkeletonActor.class);
        } else if (actorType == 3) {
            // Rocket2 is a BoxbaseGroup rather than a BoxBaseActor, so it is held in the other
            // reference and handled by the first branch below.
            boxbaseGroup = ActorPool.getInstance().getActor("skeletonSpace/Rocket2_Role.skel",
                    ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), Rocket2Actor.class);
        } else if (actorType == 4) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/Satellite1_Role.skel",
                    ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), Statelite1Actor.class);
        }
        // Final copies let the anonymous remove callbacks capture whichever actor was chosen
        // above.
        final BoxBaseActor fBaseActor = boxBaseActor;
        final BoxbaseGroup fBoxbaseGroup = boxbaseGroup;
        if (actorType == 3) {
            // Adding first files the group in actorMap under its class, which makes it subject to
            // the per-frame caps and collision checks.
            addActor(fBoxbaseGroup);
            fBoxbaseGroup.init();
            fBoxbaseGroup.showSkinWithSlotIndex(0, 1, 2, 3);
            if (texture != null) {
                // Linear filtering smooths the picture when the attachment is drawn scaled or
                // rotated.
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                fBoxbaseGroup.changeAttachmentRegionWithSlotName("circle", new TextureRegion(texture));
                fBoxbaseGroup.setRemoveCallback(new Runnable() {
                    @Override
                    public void run() {
                        // The stock region is put back before the texture is disposed, so the
                        // actor never keeps a region that points at a disposed texture.
                        fBoxbaseGroup.resetAttachmentRegionWithSlotName("circle");
                        texture.dispose();
                    }
                });
            } else {
                // Without a picture the actor falls back to skin index 1, the same skin the
                // constructor uses.
                fBoxbaseGroup.showSkinWithSlotIndex(1);
            }
        } else {
            addActor(boxBaseActor);
            boxBaseActor.init();
            boxBaseActor.showSkinWithSlotIndex(0, 1, 2, 3);
            if (texture != null) {
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                boxBaseActor.changeAttachmentRegionWithSlotName("circle", new TextureRegion(texture));
                boxBaseActor.setRemoveCallback(new Runnable() {
                    @Override
                    public void run() {
                        fBaseActor.resetAttachmentRegionWithSlotName("circle");
                        texture.dispose();
                    }
                });
            } else {
                boxBaseActor.showSkinWithSlotIndex(1);
            }
        }
    }

    /**
     * Reports a photo event to the TalkingData analytics interface. The key follows the same 1 to
     * 4 type numbering as addBoxBaseActorByType, and any other type sends a null key.
     */
    public void handleTakePictureEvent(int actorType) {
        String eventKey = null;
        if (actorType == 1) {
            eventKey = "event_bighead_velvaRoAstronaut";
        } else if (actorType == 2) {
            eventKey = "event_bighead_Alien3";
        } else if (actorType == 3) {
            eventKey = "event_bighead_Rocket2";
        } else if (actorType == 4) {
            eventKey = "event_bighead_Satellite1";
        }
        PlatformManager.getInterface(TalkingData.class).onEvent(eventKey);
    }

    /**
     * Handles a selection by item index from 25 to 45. Most indices spawn a tracked actor whose
     * slot 0 shows a texture built from the pixmap; 37 and 39 fire meteorite and comet effects; 40
     * to 42 open a sea scene with background 1 to 3; and 43 to 45 switch this scene's backdrop.
     * generate records whether an actor must be placed, and playSound records whether the
     * confirmation effect plays; only the fallback branch clears playSound. The pixmap is disposed
     * at the end on every path.
     */
    public void setupBoxBaseActorWithID(int index, Pixmap pixmap) {
        BoxBaseActor boxBaseActor = null;
        BoxbaseGroup boxbaseGroup = null;
        boolean generate = true;
        boolean playSound = true;
        if (index == 25) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/VelvaRoAstronaut_Role.skel",
                    ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), VelvaRoAstronaut.class);
        } else if (index == 26) {
            // Rockets come back as groups, so indices 26 to 28 fill boxbaseGroup while the other
            // spawning indices fill boxBaseActor.
            boxbaseGroup = ActorPool.getInstance().getActor("skeletonSpace/Rocket1_Role.skel",
                    ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), Rocket1Actor.class);
        } else if (index == 27) {
            boxbaseGroup = ActorPool.getInstance().getActor("skeletonSpace/Rocket2_Role.skel",
                    ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), Rocket2Actor.class);
        } else if (index == 28) {
            boxbaseGroup = ActorPool.getInstance().getActor("skeletonSpace/Rocket3_Role.skel",
                    ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), Rocket3Actor.class);
        } else if (index == 29) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/Satellite1_Role.skel",
                    ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), Statelite1Actor.class);
        } else if (index == 30) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/Satellite2_Role.skel",
                    ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), Statelite2Actor.class);
        } else if (index == 31) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/UFO_Role.skel",
                    ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), UFOActor.class);
        } else if (index == 32) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/Alien1_Role.skel",
                    ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), Alien1SkeletonActor.class);
        } else if (index == 33) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/Alien2_Role.skel",
                    ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), Alien2SkeletonActor.class);
        } else if (index == 34) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/Alien3_Role.skel",
                    ResourceManager.get("skeleton/Purikura.txt", TextureAtlas.class), Alien3SkeletonActor.class);
        } else if (index == 35) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/SpaceStation_Role.skel",
                    ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), SpaceStationActor.class);
        } else if (index == 36) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/SpaceShuttle_Role.skel",
                    ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), SpaceShuttleActor.class);
        } else if (index == 37) {
            generate = false;
            // MathUtils.random(int, int) includes both ends, so the rain has two to five
            // meteorites.
            generateMeteoriteRain2(MathUtils.random(2, 5));
        } else if (index == 38) {
            boxBaseActor = ActorPool.getInstance().getActor("skeletonSpace/PirateSpacecraft_Prop.skel",
                    ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), PirateSpaceCraftActor.class);
        } else if (index == 39) {
            generate = false;
            generateComet();
        } else if (index == 40) {
            generate = false;
            // Each call builds a fresh SeaScene; its "seaBackLayer" child is looked up by name and
            // given the background number before the window is shown.
            SeaScene seaScene = new SeaScene();
            ((SeaBackLayer) seaScene.findActor("seaBackLayer")).setupBackground(1);
            GameManager.showWindow(seaScene);
        } else if (index == 41) {
            generate = false;
            SeaScene seaScene = new SeaScene();
            ((SeaBackLayer) seaScene.findActor("seaBackLayer")).setupBackground(2);
            GameManager.showWindow(seaScene);
        } else if (index == 42) {
            generate = false;
            SeaScene seaScene = new SeaScene();
            ((SeaBackLayer) seaScene.findActor("seaBackLayer")).setupBackground(3);
            GameManager.showWindow(seaScene);
        } else if (index == 43) {
            generate = false;
            // Looks up the sibling "backLayer" through the parent, so this layer must already be
            // attached to a group that has one. The transition runs only when the requested
            // backdrop differs from the current one, so repeating a choice does nothing.
            SpaceBackLayer spaceBackLayer = (SpaceBackLayer) getParent().findActor("backLayer");
            if (spaceBackLayer.getBackIndex() != 1) {
                spaceBackLayer.setupBackgroundWithTransition(1);
            }
        } else if (index == 44) {
            generate = false;
            SpaceBackLayer spaceBackLayer = (SpaceBackLayer) getParent().findActor("backLayer");
            if (spaceBackLayer.getBackIndex() != 2) {
                spaceBackLayer.setupBackgroundWithTransition(2);
            }
        } else if (index == 45) {
            generate = false;
            SpaceBackLayer spaceBackLayer = (SpaceBackLayer) getParent().findActor("backLayer");
            if (spaceBackLayer.getBackIndex() != 3) {
                spaceBackLayer.setupBackgroundWithTransition(3);
            }
        } else {
            generate = false;
            // Indices outside 25 to 45 play a language-specific music track instead of spawning
            // anything, and they skip the confirmation effect.
            if (User.getInstance().isChinese()) {
                AudioEngine.playMusic("sound/BeiBei_0.mp3.mp3");
            } else {
                AudioEngine.playMusic("sound/BeiBei_1.mp3.mp3");
            }
            playSound = false;
        }
        if (playSound) {
            AudioEngine.playEffect("sound/ChooseRight.mp3");
        }
        if (generate) {
            final BoxBaseActor fBaseActor = boxBaseActor;
            final BoxbaseGroup fBoxbaseGroup = boxbaseGroup;
            // When generate is true exactly one of the two references is set, so a null single
            // actor means the group branch applies.
            if (boxBaseActor != null) {
                addActor(boxBaseActor);
                boxBaseActor.init();
                // Only skin slot 0 is shown, and it is also the slot whose attachment the picture
                // replaces below.
                boxBaseActor.showSkinWithSlotIndex(0);
                // The pirate craft, index 38, keeps its own artwork, so no texture is built from
                // the pixmap for it.
                if (index != 38) {
                    // The texture is created before the pixmap is disposed at the end of the
                    // method. It holds its own uploaded copy of the pixels and lives until the
                    // remove callback disposes it.
                    final Texture texture = new Texture(pixmap);
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    TextureRegion textureRegion = new TextureRegion(texture);
                    boxBaseActor.changeAttachmentRegion(0, textureRegion);
                    boxBaseActor.setRemoveCallback(new Runnable() {
                        @Override
                        public void run() {
                            fBaseActor.resetAttachmentRegion(0);
                            texture.dispose();
                        }
                    });
                }
            } else {
                addActor(fBoxbaseGroup);
                fBoxbaseGroup.init();
                fBoxbaseGroup.showSkinWithSlotIndex(0);
                if (index != 38) {
                    final Texture texture = new Texture(pixmap);
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    TextureRegion textureRegion = new TextureRegion(texture);
                    fBoxbaseGroup.changeAttachmentRegion(0, textureRegion);
                    fBoxbaseGroup.setRemoveCallback(new Runnable() {
                        @Override
                        public void run() {
                            fBoxbaseGroup.resetAttachmentRegion(0);
                            texture.dispose();
                        }
                    });
                }
            }
        }
        // A null pixmap is tolerated here. This disposal runs on every path, including index 38
        // and the non-spawning indices, where the pixmap is never read.
        if (pixmap != null) {
            pixmap.dispose();
        }
    }

    /**
     * Launches one comet from a random point above the top edge down to a random point near the
     * bottom, then shrinks it away and leaves a blast where it lands. Because it is named "comet",
     * addActor adds it to the layer but keeps it out of every collision list.
     */
    private void generateComet() {
        final SingleGroupParticleActor particleActor = ActorPool.getInstance().getActor("particle/comet",
                ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
        particleActor.setName("comet");
        // Clears any actions an actor obtained from the pool may still carry, so the flight below
        // is its only movement.
        particleActor.clearActions();
        particleActor.setSize(30, 30);
        particleActor.setScale(0.5f);
        particleActor.setParticleOffset(15, 40);
        particleActor.start();
        addActor(particleActor);
        // The spoken cue plays after a delay of 1, with the language chosen from the user setting.
        TimerUtil.delayCallback(1, new Runnable() {
            @Override
            public void run() {
                if (User.getInstance().isChinese()) {
                    AudioEngine.playEffect("sound/Comet_0.mp3.mp3");
                } else {
                    AudioEngine.playEffect("sound/Comet_1.mp3.mp3");
                }
            }
        });
        // The comet starts anywhere across the width and up to 100 units above the top. It ends
        // inside a 200-unit margin from each side and 30 to 50 units above the bottom.
        final float startX = MathUtils.random(0, getWidth());
        final float startY = MathUtils.random(getHeight(), getHeight() + 100);
        final float endX = MathUtils.random(200, getWidth() - 200);
        final float endY = MathUtils.random(30, 50);
        float length = Vector2.len(startX - endX, startY - endY);
        // The slope of the flight line is turned into degrees; atan only returns values from -90
        // to 90, so the sign of the run decides below which way the tail faces. Example: start
        // (100, 600) and end (300, 40) give a slope of -560/200 = -2.8, atan is about -70.3, and
        // since endX > startX the rotation is about 19.7. If endX equals startX, the float
        // division gives negative infinity, atan returns -90, and the rotation becomes 0.
        float angle = (float) Math.atan((endY - startY) / (endX - startX)) * MathUtils.radiansToDegrees;
        particleActor.setPosition(startX, startY);
        particleActor.setRotation((endX < startX) ? angle - 90 : angle + 90);
        // A duration of length / 200 keeps the speed at 200 units per second whatever the
        // distance; for the example above, a length of about 594.6 gives about 2.97 seconds. The
        // comet's bottom edge, not its corner, is aligned to the landing point.
        particleActor.addAction(Actions.sequence(Actions.moveToAligned(endX, endY, Align.bottom, length / 200), Actions.run(new Runnable() {
            @Override
            public void run() {
                // On landing the comet scales to zero over 0.2 seconds before removing itself,
                // while the blast starts at once at the landing point.
                particleActor.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        particleActor.remove();
                    }
                })));
                AudioEngine.playEffect("sound/Attack.mp3");
                final SingleGroupParticleActor blastActor = ActorPool.getInstance().getActor("particle/blast",
                        ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
                blastActor.setName("blast");
                blastActor.start();
                blastActor.setPosition(endX, endY);
                addActor(blastActor);
                // Each blast removes itself when its particle effect completes; addActor skips
                // blasts, so no list tracks them.
                blastActor.setCompleteCallback(new Runnable() {
                    @Override
                    public void run() {
                        blastActor.remove();
                    }
                });
            }
        })));
    }

    /**
     * Drops count meteorites side by side, 50 units apart, all tilted by one shared random angle
     * from -30 to 30 degrees and falling from just above the top edge. Each one is placed in
     * meteoriteArray so that detectMeteoriteLogic can test it against tracked actors while it
     * falls.
     */
    private void generateMeteoriteRain2(int count) {
        int angle = MathUtils.random(-30, 30);
        for (int i = 0; i < count; i++) {
            final SingleGroupParticleActor particleActor = ActorPool.getInstance().getActor("particle/Meteorite",
                    ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
            particleActor.clearActions();
            particleActor.setSize(40, 40);
            particleActor.setParticleOffset(20, 20);
            particleActor.setScale(0.5f);
            particleActor.toFront();
            particleActor.setOrigin(Align.center);
            particleActor.setRotation(angle);
            particleActor.start();
            // -count / 2 is integer division, which centres the row on the middle: count 5 gives
            // offsets -100, -50, 0, 50, 100, and count 4 gives -100, -50, 0, 50.
            float startX = getWidth() / 2 + (-count / 2 + i) * 50;
            float startY = getHeight() + particleActor.getHeight();
            // Steeper tilts land lower: an angle of 20 or -20 ends at y = 10, and an angle of 0
            // ends at y = 30.
            final float endY = 30 - Math.abs(angle);
            // The horizontal drift over the fall follows the tilt: with an angle of 20 and a fall
            // of 500, endX moves right by tan 20° × 500, about 182.
            final float endX = (float) (startX + Math.tan(angle * MathUtils.degreesToRadians) * (startY - endY));
            float length = Vector2.len(startX - endX, startY - endY);
            particleActor.setPosition(startX, startY);
            // The delay grows with distance from the centre slot, so with count 5 the delays are
            // 1, 0.5, 0, 0.5 and 1 seconds and the middle meteorite lands first. Speed is 200
            // units per second, as for the comet.
            particleActor.addAction(Actions.sequence(Actions.delay(Math.abs(0.5f * (-count / 2 + i))),
                    Actions.moveToAligned(endX, endY, Align.bottom, length / 200), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            particleActor.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // The meteorite is removed both from the layer and from
                                    // meteoriteArray, so one that landed without a hit is no
                                    // longer collision-tested.
                                    particleActor.remove();
                                    meteoriteArray.removeValue(particleActor, true);
                                }
                            })));
                            AudioEngine.playEffect("sound/Attack.mp3");
                            final SingleGroupParticleActor blastActor = ActorPool.getInstance().getActor("particle/blast",
                                    ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
                            blastActor.setName("blast");
                            blastActor.start();
                            // The blast sits half the scaled height above the landing line: 40 ×
                            // 0.5 / 2 = 10 units.
                            blastActor.setPosition(endX, endY + particleActor.getHeight() * particleActor.getScaleY() / 2);
                            addActor(blastActor);
                            blastActor.setCompleteCallback(new Runnable() {
                                @Override
                                public void run() {
                                    blastActor.remove();
                                }
                            });
                        }
                    })));
            addActor(particleActor);
            meteoriteArray.add(particleActor);
        }
        // One spoken cue plays for the whole rain, not one per meteorite.
        TimerUtil.delayCallback(1, new Runnable() {
            @Override
            public void run() {
                if (User.getInstance().isChinese()) {
                    AudioEngine.playEffect("sound/Aerolite_0.mp3");
                } else {
                    AudioEngine.playEffect("sound/Aerolite_1.mp3");
                }
            }
        });
    }

    /**
     * Calls super first so the actor is a child before being filed, then routes it by name and
     * type. Blasts and black holes are never tracked; named lasers and missiles go to their lists;
     * comets are left out; any other particle counts as a meteorite; and skeleton actors or groups
     * are appended to actorMap under their exact class. The name checks come before the instanceof
     * test, so a particle's name decides its list.
     */
    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        if ("blackhole".equals(actor.getName()) || "blast".equals(actor.getName())) {
            return;
        }
        if ("laser".equals(actor.getName())) {
            laserArray.add((SingleGroupParticleActor) actor);
        } else if ("missile".equals(actor.getName())) {
            missileArray.add((SingleGroupParticleActor) actor);
        } else if ("comet".equals(actor.getName())) {
            // comets are not tracked for collisions
        } else if (actor instanceof SingleGroupParticleActor) {
            meteoriteArray.add((SingleGroupParticleActor) actor);
        } else if (actor instanceof BoxBaseActor || actor instanceof BoxbaseGroup) {
            // A UFO whose isShouldAddIntoMax is false stays a child but is kept out of actorMap,
            // so it is neither capped nor a missile target.
            if (actor.getClass() == UFOActor.class && !((UFOActor) actor).isShouldAddIntoMax()) {
                return;
            }
            // A list is created for a class the first time one of its actors is added, and it is
            // kept, even when empty, until onActorExit.
            Array array = actorMap.get(actor.getClass());
            if (array == null) {
                array = new Array();
                actorMap.put(actor.getClass(), array);
            }
            array.add(actor);
        }
    }

    /**
     * Mirrors addActor: the actor is dropped from its class list, or from all three particle
     * lists, before it is detached. In scene2d, Actor.remove() goes through the parent's
     * removeActor, so the remove() calls made by the collision passes and callbacks also clean the
     * lists here.
     */
    @Override
    public boolean removeActor(Actor actor, boolean unfocus) {
        boolean removed;
        if (actor instanceof BoxBaseActor || actor instanceof BoxbaseGroup) {
            // containsKey guards the lookup because an actor may never have been filed, such as a
            // UFO kept out of the caps.
            if (actorMap.containsKey(actor.getClass())) {
                actorMap.get(actor.getClass()).removeValue(actor, true);
            }
            removed = super.removeActor(actor, unfocus);
        } else {
            // A particle is removed from all three lists without checking which one it was filed
            // in; removeValue on a list that lacks it leaves that list unchanged.
            if (actor instanceof SingleGroupParticleActor) {
                meteoriteArray.removeValue((SingleGroupParticleActor) actor, true);
                laserArray.removeValue((SingleGroupParticleActor) actor, true);
                missileArray.removeValue((SingleGroupParticleActor) actor, true);
            }
            removed = super.removeActor(actor, unfocus);
        }
        return removed;
    }

    /**
     * Sends away the oldest surplus of one class: for a list of 5 with max 3, num is 2, so indices
     * 0 and 1, the two added earliest, are told to leave through a black hole. Actors already
     * running a scheduled sequence are skipped, and no newer actor is picked in their place.
     * Leaving actors stay in the list until removed, so later frames see them again, and the
     * isScheduleSequence test keeps one from being scheduled twice. Only BoxBaseSpaceActor
     * instances are acted on.
     */
    private void detectMaxLogic(Array<BoxBaseActor> array, int max) {
        if (array == null || array.size <= max) {
            return;
        }
        int num = array.size - max;
        for (int i = 0; i < num; i++) {
            if (array.get(i).isScheduleSequence()) {
                continue;
            }
            if (array.get(i) instanceof BoxBaseSpaceActor) {
                BoxBaseSpaceActor boxBaseSpaceActor = (BoxBaseSpaceActor) array.get(i);
                boxBaseSpaceActor.scheduleLeaveSceneWithBlackhole(this);
            }
        }
    }

    /**
     * Caps the three alien kinds together at 3. When their combined count exceeds 3, the alien
     * with the largest getDeltaTime value across all three lists is taken out and told to leave;
     * the strict comparison keeps the first one found on ties, searching Alien1, then Alien2, then
     * Alien3. Example: two Alien1 and two Alien3 give a sum of 4, so one of them is chosen.
     */
    private void detectMaxLogicWithAlien() {
        Array<BoxBaseActor> array1 = actorMap.get(Alien1SkeletonActor.class);
        Array<BoxBaseActor> array2 = actorMap.get(Alien2SkeletonActor.class);
        Array<BoxBaseActor> array3 = actorMap.get(Alien3SkeletonActor.class);
        int sum = 0;
        if (array1 != null && array1.size > 0) {
            sum += array1.size;
        }
        if (array2 != null && array2.size > 0) {
            sum += array2.size;
        }
        if (array3 != null && array3.size > 0) {
            sum += array3.size;
        }
        AlienSkeletonActor alienSkeletonActor = null;
        // Starting at -1 lets any non-negative value win the first comparison.
        float alienLongestTime = -1;
        if (sum > 3) {
            if (array1 != null) {
                for (int i = 0; i < array1.size; i++) {
                    if (array1.get(i).getDeltaTime() > alienLongestTime) {
                        alienLongestTime = array1.get(i).getDeltaTime();
                        alienSkeletonActor = (AlienSkeletonActor) array1.get(i);
                    }
                }
            }
            if (array2 != null) {
                for (int i = 0; i < array2.size; i++) {
                    if (array2.get(i).getDeltaTime() > alienLongestTime) {
                        alienLongestTime = array2.get(i).getDeltaTime();
                        alienSkeletonActor = (AlienSkeletonActor) array2.get(i);
                    }
                }
            }
            if (array3 != null) {
                for (int i = 0; i < array3.size; i++) {
                    if (array3.get(i).getDeltaTime() > alienLongestTime) {
                        alienLongestTime = array3.get(i).getDeltaTime();
                        alienSkeletonActor = (AlienSkeletonActor) array3.get(i);
                    }
                }
            }
            // The chosen alien leaves only once isStartDetectEdge is true; otherwise nothing
            // happens this frame and the search repeats on the next one. It is dropped from every
            // list first, so later frames do not pick it again while it is leaving.
            if (alienSkeletonActor != null && alienSkeletonActor.isStartDetectEdge()) {
                if (array1 != null) {
                    array1.removeValue(alienSkeletonActor, true);
                }
                if (array2 != null) {
                    array2.removeValue(alienSkeletonActor, true);
                }
                if (array3 != null) {
                    array3.removeValue(alienSkeletonActor, true);
                }
                alienSkeletonActor.scheduleLeaveScene();
            }
        }
    }

    /**
     * Tests each particle in the meteorite list against every tracked actor except the astronaut
     * and the aliens. At most one hit is handled per frame: the first hit ends both inner loops
     * and the outer loop, and the meteorite is removed, so the loop never walks a list that has
     * just shrunk.
     */
    private void detectMeteoriteLogic() {
        if (meteoriteArray.size == 0) {
            return;
        }
        boolean hitFlag = false;
        for (int i = 0; i < meteoriteArray.size; i++) {
            SingleGroupParticleActor singleGroupParticleActor = meteoriteArray.get(i);
            // The box is centred on the particle and sized by its scale. At x = 100 with width 40
            // and scale 0.5, getX(center) is 120 because it uses the unscaled half width, so the
            // box starts at 110 and is 20 wide.
            rectangle.set(singleGroupParticleActor.getX(Align.center) - singleGroupParticleActor.getWidth() * singleGroupParticleActor.getScaleX() / 2,
                    singleGroupParticleActor.getY(Align.center) - singleGroupParticleActor.getHeight() * singleGroupParticleActor.getScaleY() / 2,
                    singleGroupParticleActor.getWidth() * singleGroupParticleActor.getScaleX(), singleGroupParticleActor.getHeight() * singleGroupParticleActor.getScaleY());
            Iterator<ObjectMap.Entry<Class, Array>> iterator = actorMap.entries().iterator();
            while (iterator.hasNext()) {
                ObjectMap.Entry<Class, Array> entry = iterator.next();
                if (entry.key == VelvaRoAstronaut.class ||
                        entry.key == Alien1SkeletonActor.class ||
                        entry.key == Alien2SkeletonActor.class ||
                        entry.key == Alien3SkeletonActor.class) {
                    continue;
                }
                if (entry.value == null || entry.value.size <= 0) {
                    continue;
                }
                for (int j = 0; j < entry.value.size; j++) {
                    Object object = entry.value.get(j);
                    BoxBaseSpaceActor boxBaseActor = null;
                    RocketActor rocketActor = null;
                    // Anything tracked that is not a BoxBaseSpaceActor is treated as a RocketActor
                    // here, so any class in actorMap outside those two families has to be in the
                    // skip list above.
                    if (object instanceof BoxBaseSpaceActor) {
                        boxBaseActor = (BoxBaseSpaceActor) object;
                    } else {
                        rocketActor = (RocketActor) object;
                    }
                    if (boxBaseActor != null) {
                        // A hit requires the target to have started edge detection and not already
                        // be in a scheduled sequence, so an actor that is mid-reaction or mid-exit
                        // cannot be hit again.
                        if (boxBaseActor.isStartDetectEdge() && !boxBaseActor.isScheduleSequence() && rectangle.overlaps(boxBaseActor.getCollitionRectangle("Meteorite", true))) {
                            boxBaseActor.scheduleAttackByMeteorite();
                            AudioEngine.playEffect("sound/Attack.mp3");
                            final SingleGroupParticleActor blastActor = ActorPool.getInstance().getActor("particle/blast",
                                    ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
                            blastActor.setName("blast");
                            blastActor.start();
                            blastActor.setPosition(boxBaseActor.getX_Scale(Align.center), boxBaseActor.getY_Scale(Align.center));
                            addActor(blastActor);
                            blastActor.setCompleteCallback(new Runnable() {
                                @Override
                                public void run() {
                                    blastActor.remove();
                                }
                            });
                            hitFlag = true;
                            break;
                        }
                    } else {
                        // Rockets use containment instead of overlap: the rocket's box must
                        // enclose the whole particle box, a stricter test than for other actors.
                        if (rocketActor.isStartDetectEdge() && !rocketActor.isScheduleSequence() && rocketActor.getCollitionRectangle("Meteorite", true).contains(rectangle)) {
                            rocketActor.scheduleAttackByMeteorite();
                            AudioEngine.playEffect("sound/Attack.mp3");
                            final SingleGroupParticleActor blastActor = ActorPool.getInstance().getActor("particle/blast",
                                    ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
                            blastActor.setName("blast");
                            blastActor.start();
                            blastActor.setPosition(rocketActor.getX_Scale(Align.center), rocketActor.getY_Scale(Align.center));
                            addActor(blastActor);
                            blastActor.setCompleteCallback(new Runnable() {
                                @Override
                                public void run() {
                                    blastActor.remove();
                                }
                            });
                            hitFlag = true;
                            break;
                        }
                    }

                }
                if (hitFlag) {
                    break;
                }
            }
            if (hitFlag) {
                // The meteorite that hit is removed from the list and from the layer, and the
                // break ends the pass for this frame.
                meteoriteArray.removeValue(singleGroupParticleActor, true);
                singleGroupParticleActor.remove();
                break;
            }
            // A particle named "laser" in this list explodes once its bottom is at or below y = 40
            // and its centre is more than 100 units from either side.
            if ("laser".equals(singleGroupParticleActor.getName())) {
                if (singleGroupParticleActor.getY(Align.bottom) <= 40 && singleGroupParticleActor.getX(Align.center) > 100 && singleGroupParticleActor.getX(Align.center) < getWidth() - 100) {
                    AudioEngine.playEffect("sound/Attack.mp3");
                    final SingleGroupParticleActor blastActor = ActorPool.getInstance().getActor("particle/blast",
                            ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
                    blastActor.setName("blast");
                    blastActor.start();
                    blastActor.setPosition(singleGroupParticleActor.getX(Align.center), singleGroupParticleActor.getY(Align.bottom));
                    addActor(blastActor);
                    blastActor.setCompleteCallback(new Runnable() {
                        @Override
                        public void run() {
                            blastActor.remove();
                        }
                    });
                    meteoriteArray.removeValue(singleGroupParticleActor, true);
                    singleGroupParticleActor.remove();
                }
            }
        }
    }

    /**
     * Runs the same per-frame test as detectMeteoriteLogic for laser particles, with the pirate
     * craft also immune and no ground blast. It uses the same "Meteorite" collision box and the
     * same reaction on the target, and it still handles at most one hit per frame.
     */
    private void detectLaserCollisionLogic() {
        if (laserArray.size == 0) {
            return;
        }
        boolean hitFlag = false;
        for (int i = 0; i < laserArray.size; i++) {
            SingleGroupParticleActor singleGroupParticleActor = laserArray.get(i);
            rectangle.set(singleGroupParticleActor.getX(Align.center) - singleGroupParticleActor.getWidth() * singleGroupParticleActor.getScaleX() / 2,
                    singleGroupParticleActor.getY(Align.center) - singleGroupParticleActor.getHeight() * singleGroupParticleActor.getScaleY() / 2,
                    singleGroupParticleActor.getWidth() * singleGroupParticleActor.getScaleX(), singleGroupParticleActor.getHeight() * singleGroupParticleActor.getScaleY());
            Iterator<ObjectMap.Entry<Class, Array>> iterator = actorMap.entries().iterator();
            while (iterator.hasNext()) {
                ObjectMap.Entry<Class, Array> entry = iterator.next();
                if (entry.key == VelvaRoAstronaut.class ||
                        entry.key == Alien1SkeletonActor.class ||
                        entry.key == Alien2SkeletonActor.class ||
                        entry.key == Alien3SkeletonActor.class ||
                        entry.key == PirateSpaceCraftActor.class) {
                    continue;
                }
                if (entry.value == null || entry.value.size <= 0) {
                    continue;
                }
                for (int j = 0; j < entry.value.size; j++) {
                    Object object = entry.value.get(j);
                    BoxBaseSpaceActor boxBaseActor = null;
                    RocketActor rocketActor = null;
                    if (object instanceof BoxBaseSpaceActor) {
                        boxBaseActor = (BoxBaseSpaceActor) object;
                    } else {
                        rocketActor = (RocketActor) object;
                    }
                    if (boxBaseActor != null) {
                        if (boxBaseActor.isStartDetectEdge() && !boxBaseActor.isScheduleSequence() && rectangle.overlaps(boxBaseActor.getCollitionRectangle("Meteorite", true))) {
                            boxBaseActor.scheduleAttackByMeteorite();
                            AudioEngine.playEffect("sound/Attack.mp3");
                            final SingleGroupParticleActor blastActor = ActorPool.getInstance().getActor("particle/blast",
                                    ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
                            blastActor.setName("blast");
                            blastActor.start();
                            blastActor.setPosition(boxBaseActor.getX_Scale(Align.center), boxBaseActor.getY_Scale(Align.center));
                            addActor(blastActor);
                            blastActor.setCompleteCallback(new Runnable() {
                                @Override
                                public void run() {
                                    blastActor.remove();
                                }
                            });
                            hitFlag = true;
                            break;
                        }
                    } else {
                        if (rocketActor.isStartDetectEdge() && !rocketActor.isScheduleSequence() && rocketActor.getCollitionRectangle("Meteorite", true).contains(rectangle)) {
                            rocketActor.scheduleAttackByMeteorite();
                            AudioEngine.playEffect("sound/Attack.mp3");
                            final SingleGroupParticleActor blastActor = ActorPool.getInstance().getActor("particle/blast",
                                    ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
                            blastActor.setName("blast");
                            blastActor.start();
                            blastActor.setPosition(rocketActor.getX_Scale(Align.center), rocketActor.getY_Scale(Align.center));
                            addActor(blastActor);
                            blastActor.setCompleteCallback(new Runnable() {
                                @Override
                                public void run() {
                                    blastActor.remove();
                                }
                            });
                            hitFlag = true;
                            break;
                        }
                    }

                }
                if (hitFlag) {
                    break;
                }
            }
            if (hitFlag) {
                laserArray.removeValue(singleGroupParticleActor, true);
                singleGroupParticleActor.remove();
                break;
            }
        }
    }

    /**
     * Missiles only target UFOs tracked in actorMap. The early return covers three cases: no
     * missiles, no UFO list yet, or an empty one. Each missile stops at its first hit, and the
     * outer loop goes on, so several missiles can hit in one frame.
     */
    private void detectMissileCollitionLogic() {
        if (missileArray.size == 0 || !actorMap.containsKey(UFOActor.class) || actorMap.get(UFOActor.class).size == 0) {
            return;
        }
        for (int i = 0; i < missileArray.size; i++) {
            SingleGroupParticleActor singleGroupParticleActor = missileArray.get(i);
            rectangle.set(singleGroupParticleActor.getX(Align.center) - singleGroupParticleActor.getWidth() * singleGroupParticleActor.getScaleX() / 2,
                    singleGroupParticleActor.getY(Align.center) - singleGroupParticleActor.getHeight() * singleGroupParticleActor.getScaleY() / 2,
                    singleGroupParticleActor.getWidth() * singleGroupParticleActor.getScaleX(), singleGroupParticleActor.getHeight() * singleGroupParticleActor.getScaleY());
            // The list of tracked UFOs is looked up again for each missile.
            Array<BoxBaseActor> ufoArray = actorMap.get(UFOActor.class);
            for (int j = 0; j < ufoArray.size; j++) {
                BoxBaseSpaceActor boxBaseSpaceActor = (BoxBaseSpaceActor) ufoArray.get(j);
                if (boxBaseSpaceActor.isStartDetectEdge() && !boxBaseSpaceActor.isScheduleSequence() && rectangle.overlaps(boxBaseSpaceActor.getCollitionRectangle("Meteorite", true))) {
                    boxBaseSpaceActor.scheduleAttackByMeteorite();
                    AudioEngine.playEffect("sound/Attack.mp3");
                    final SingleGroupParticleActor blastActor = ActorPool.getInstance().getActor("particle/blast",
                            ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
                    blastActor.setName("blast");
                    blastActor.start();
                    blastActor.setPosition(boxBaseSpaceActor.getX_Scale(Align.center), boxBaseSpaceActor.getY_Scale(Align.center));
                    addActor(blastActor);
                    blastActor.setCompleteCallback(new Runnable() {
                        @Override
                        public void run() {
                            blastActor.remove();
                        }
                    });
                    missileArray.removeValue(singleGroupParticleActor, true);
                    singleGroupParticleActor.remove();
                    break;
                }
            }
        }
    }

    /**
     * Caps the two satellite kinds together at 3, like detectMaxLogicWithAlien. Unlike that
     * method, the chosen satellite is removed from the lists and sent into a black hole on the
     * same frame, without waiting for edge detection.
     */
    private void detectMaxLogicWithStatelite() {
        Array<BoxBaseActor> array1 = actorMap.get(Statelite1Actor.class);
        Array<BoxBaseActor> array2 = actorMap.get(Statelite2Actor.class);
        int sum = 0;
        if (array1 != null && array1.size > 0) {
            sum += array1.size;
        }
        if (array2 != null && array2.size > 0) {
            sum += array2.size;
        }
        StateliteActor stateliteActor = null;
        float stateliteLongestTime = -1;
        if (sum > 3) {
            if (array1 != null) {
                for (int i = 0; i < array1.size; i++) {
                    if (array1.get(i).getDeltaTime() > stateliteLongestTime) {
                        stateliteLongestTime = array1.get(i).getDeltaTime();
                        stateliteActor = (StateliteActor) array1.get(i);
                    }
                }
            }
            if (array2 != null) {
                for (int i = 0; i < array2.size; i++) {
                    if (array2.get(i).getDeltaTime() > stateliteLongestTime) {
                        stateliteLongestTime = array2.get(i).getDeltaTime();
                        stateliteActor = (StateliteActor) array2.get(i);
                    }
                }
            }
            if (stateliteActor != null) {
                if (array1 != null) {
                    array1.removeValue(stateliteActor, true);
                }
                if (array2 != null) {
                    array2.removeValue(stateliteActor, true);
                }
                stateliteActor.scheduleLeaveSceneWithBlackhole(this);
            }
        }
    }

    /**
     * super.act runs first so the children's actions move them before any cap or collision test
     * reads positions. Rockets, satellites and aliens are skipped in the per-class loop:
     * satellites and aliens have their own shared caps below, and rockets are not capped here.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        Iterator<ObjectMap.Entry<Class, Array>> iterator = actorMap.entries().iterator();
        while (iterator.hasNext()) {
            ObjectMap.Entry<Class, Array> entry = iterator.next();
            if (entry.key == Rocket1Actor.class ||
                    entry.key == Rocket2Actor.class ||
                    entry.key == Rocket3Actor.class ||
                    entry.key == Statelite1Actor.class ||
                    entry.key == Statelite2Actor.class ||
                    entry.key == Alien1SkeletonActor.class ||
                    entry.key == Alien2SkeletonActor.class ||
                    entry.key == Alien3SkeletonActor.class) {
                continue;
            }
            // The per-class limit comes from ActorConfigDesc, looked up by the same class key used
            // in actorMap.
            detectMaxLogic(entry.value, ActorConfigDesc.getInstance().getActorConfig(entry.key).max);
        }
        // The caps run first, then the meteorite, laser and missile passes; those three passes
        // share the rectangle field and so run one at a time.
        detectMaxLogicWithAlien();
        detectMaxLogicWithStatelite();
        detectMeteoriteLogic();
        detectLaserCollisionLogic();
        detectMissileCollitionLogic();
    }

    /**
     * Empties every class list and then the map itself; the three particle lists are left as they
     * are.
     */
    @Override
    public void onActorExit() {
        Iterator<ObjectMap.Entry<Class, Array>> iterator = actorMap.entries().iterator();
        while (iterator.hasNext()) {
            ObjectMap.Entry<Class, Array> entry = iterator.next();
            entry.value.clear();
        }
        actorMap.clear();
    }
}
