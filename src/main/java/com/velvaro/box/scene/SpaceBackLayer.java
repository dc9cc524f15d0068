/*
 * Draws the space scene's background: a full picture plus looping skeleton animations, arranged in
 * one of three looks chosen by an index (Earth, moon, or a default built on Space.jpg). Tapping
 * the background toggles the sibling UI layer named "uiLayer". A wave transition actor drawn above
 * everything can animate a change of look.
 */
package com.velvaro.box.scene;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.BoxBaseActor;
import com.velvaro.box.main.VelvaRo3DBox;
import com.zalvefen.magicbox.actor.WaveTransition2Actor;

import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class SpaceBackLayer extends BaseGroup {

    /**
     * Hidden overlay, added after all background actors so that it draws on top during a
     * transition.
     */
    private WaveTransition2Actor waveTransitionActor;
    private Image backImage;
    /**
     * The last index passed to either setup method, stored as given even when it falls through to
     * the default look.
     */
    private int backIndex;
    private BoxBaseActor Spacecraft_Anim, asteroidbelt;
    private BoxBaseActor cloud1, cloud2, cloud3;

    public SpaceBackLayer() {
        setTouchable(Touchable.enabled);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Taps are ignored while VelvaRo3DBox reports the screen as down.
                if(VelvaRo3DBox.isScreenDown()){
                    return;
                }
                // Toggles the sibling UI layer and disables touch until the toggle's callback
                // re-enables it, so taps during the slide cannot start a second toggle.
                SpaceUILayer spaceUILayer = (SpaceUILayer) getParent().findActor("uiLayer");
                if (spaceUILayer != null){
                    setTouchable(Touchable.disabled);
                    spaceUILayer.setUIShow(!spaceUILayer.isUIShow(), new Runnable() {
                        @Override
                        public void run() {
                            setTouchable(Touchable.enabled);
                        }
                    });
                }
            }
        });

        initView();
        waveTransitionActor = new WaveTransition2Actor(UIFactory.getTexture("bbpicture/Space.jpg"));
        waveTransitionActor.setVisible(false);
        addChild(waveTransitionActor, "waveTransitionActor", "");
        setupBackground(2);
    }

    private void initView() {
        // The picture is added first so every animation added after it draws in front.
        backImage = new Image(ResourceManager.get("bbpicture/Space.jpg", Texture.class));
        addChild(backImage, "backImage", "", Relative_In_BottomLeft, new Vector2(0, 0));

        // The spacecraft animation is visible only in the default look; it is centred and loops
        // track 0.
        Spacecraft_Anim = ActorPool.getInstance().getActor("skeletonSpace/Spacecraft_Anim.skel", ResourceManager.get("skeletonSpace/Spacecraft_Anim.atlas", TextureAtlas.class), BoxBaseActor.class);
        addChild(Spacecraft_Anim, "Spacecraft_Anim", "", Relative_Center);
        // 调用动画
        Spacecraft_Anim.playAnimation(0, true);

        // Three cloud animations, visible only in the Earth look, each looping a different track
        // (0, 1, 2) from its own bottom anchor.
        cloud1 = ActorPool.getInstance().getActor("skeletonSpace/Cloud1_BG.skel", ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), BoxBaseActor.class);
        cloud2 = ActorPool.getInstance().getActor("skeletonSpace/Cloud2_BG.skel", ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), BoxBaseActor.class);
        cloud3 = ActorPool.getInstance().getActor("skeletonSpace/Cloud3_BG.skel", ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), BoxBaseActor.class);

        // 调用动画
        cloud1.playAnimation(0, true);
        cloud2.playAnimation(1, true);
        cloud3.playAnimation(2, true);

        addChild(cloud1, "cloud1", "", Relative_In_BottomLeft, new Vector2(40, 240));
        addChild(cloud2, "cloud2", "", Relative_In_BottomRight, new Vector2(0, 110));
        addChild(cloud3, "cloud3", "", Relative_In_Bottom, new Vector2(90, 200));

        // The asteroid belt is visible only in the moon look, centred 150 units below the middle.
        asteroidbelt = ActorPool.getInstance().getActor("skeletonSpace/Asteroidbelt.skel", ResourceManager.get("skeletonSpace/space_resource.txt", TextureAtlas.class), BoxBaseActor.class);
        asteroidbelt.playAnimation(0, true);
        addChild(asteroidbelt, "asteroidbelt", "", Relative_Center, new Vector2(0, -150));
    }

    private void setupBackgroundAlien() {
        backImage.setDrawable(UIFactory.getTextureRegionDrawable("bbpicture/Space.jpg"));
        // Sizes the image to the new picture's own dimensions, as all three looks do after
        // swapping the drawable.
        backImage.setSize(backImage.getDrawable().getMinWidth(), backImage.getDrawable().getMinHeight());

        // Each look shows exactly one decoration set; here only the spacecraft.
        cloud1.setVisible(false);
        cloud2.setVisible(false);
        cloud3.setVisible(false);
        asteroidbelt.setVisible(false);
        Spacecraft_Anim.setVisible(true);
    }

    private void setupBackgroundEarth() {
        backImage.setDrawable(UIFactory.getTextureRegionDrawable("bbpicture/Earth.jpg"));
        backImage.setSize(backImage.getDrawable().getMinWidth(), backImage.getDrawable().getMinHeight());

        cloud1.setVisible(true);
        cloud2.setVisible(true);
        cloud3.setVisible(true);
        asteroidbelt.setVisible(false);
        Spacecraft_Anim.setVisible(false);
    }

    private void setupBackgroundMoon() {
        backImage.setDrawable(UIFactory.getTextureRegionDrawable("bbpicture/moon.jpg"));
        backImage.setSize(backImage.getDrawable().getMinWidth(), backImage.getDrawable().getMinHeight());

        cloud1.setVisible(false);
        cloud2.setVisible(false);
        cloud3.setVisible(false);
        asteroidbelt.setVisible(true);
        Spacecraft_Anim.setVisible(false);
    }

    /**
     * Switches the look without animation: 1 gives Earth, 2 gives the moon, and any other value
     * gives the default; e.g. 0 and 5 both give Space.jpg with the spacecraft.
     */
    public void setupBackground(int index) {
        backIndex = index;
        if (index == 1) {
            setupBackgroundEarth();
        } else if (index == 2) {
            setupBackgroundMoon();
        } else {
            setupBackgroundAlien();
        }
    }

    public void setupBackgroundWithTransition(int index) {
        // The outgoing texture must be read before the look changes below. The transition actor
        // receives it, becomes visible, and hides itself again when its transition completes.
        TextureRegionDrawable texDrawable = (TextureRegionDrawable) backImage.getDrawable();
        waveTransitionActor.setTexture(texDrawable.getRegion().getTexture());
        waveTransitionActor.setVisible(true);
        waveTransitionActor.transition(new Runnable() {

            @Override
            public void run() {
                waveTransitionActor.setVisible(false);
            }
        });

        // Then applies the new look the same way setupBackground does, beneath the transition
        // overlay.
        backIndex = index;
        if (index == 1) {
            setupBackgroundEarth();
        } else if (index == 2) {
            setupBackgroundMoon();
        } else {
            setupBackgroundAlien();
        }
    }

    public int getBackIndex() {
        return backIndex;
    }

}
