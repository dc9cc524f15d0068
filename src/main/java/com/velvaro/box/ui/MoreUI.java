/*
 * Builds a full-width "more" screen with a tinted top bar, a close button that returns to the main
 * scene, three tab buttons and three same-sized panels stacked at the bottom left. The tab
 * listeners share the panel fields: each click shows one panel, hides the other two and re-raises
 * buttons and panels so the chosen tab and its panel draw above the rest. Two of the nested panels
 * add links that log an event and play the click sound before opening a web address, sometimes
 * only after a verification window reports success.
 */
package com.velvaro.box.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.velvaro.box.scene.MainScene;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.TalkingData;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.UIManager;
import org.welnetia.framework.actor.Button;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class MoreUI extends BaseGroup {

    private Button close;
    private Button arCard;
    private Button recommend;
    private Button about;

    /**
     * Read only inside the tab listeners, so they can be assigned after those listeners are
     * attached; they are set before the constructor returns, so a click cannot find them null.
     */
    private ARCardUI arCardUI;
    private RecommendAPPUI recommendAPPUI;
    private AboutUI aboutUI;

    public MoreUI() {
        Image bar = UIFactory.getMaskImage(getWidth(), 84f);
        bar.setColor(0.25490198f, 0.7254902f, 0.81960785f, 1f);
        addChild(bar, "barImage", "", Relative_In_Top);

        Stage stage = GameManager.getStage();
        // Converts screen pixels to stage units: a 1920-pixel screen width over a 960-unit stage
        // gives 2, so 20 screen pixels become 10 stage units.
        float ratio = stage.getViewport().getScreenWidth() / stage.getWidth();
        close = UIFactory.getButton("bbpicture/ui.txt", "main_main");
        // The x offset moves the button left by the viewport's absolute screen X plus 10 pixels,
        // divided by the ratio, keeping it inside the visible area when the viewport is offset
        // from the screen edge; the -10 drops it below the bar's top.
        addChild(close, "close", "barImage", Relative_In_TopRight, new Vector2(-(Math.abs(stage.getViewport().getScreenX()) + 10) / ratio, -10));
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioEngine.playEffect("sound/Button.mp3");
                // Opens a fresh MainScene window rather than just hiding this group.
                GameManager.showWindow(new MainScene());
            }
        });

        arCard = UIFactory.getButton("bbpicture/ui.txt", "about_bbcard");
        recommend = UIFactory.getButton("bbpicture/ui.txt", "about_recomdapp");
        about = UIFactory.getButton("bbpicture/ui.txt", "about_us");

        arCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioEngine.playEffect("sound/Button.mp3");
                arCardUI.setVisible(true);
                recommendAPPUI.setVisible(false);
                aboutUI.setVisible(false);
                // Each toFront call puts its actor on top, so the last call wins: the order ends
                // with arCard highest, then arCardUI, then recommend, then about, leaving the
                // selected tab above its panel and the panel above the other tabs.
                about.toFront();
                recommend.toFront();
                arCardUI.toFront();
                arCard.toFront();
            }
        });
        recommend.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioEngine.playEffect("sound/Button.mp3");
                arCardUI.setVisible(false);
                recommendAPPUI.setVisible(true);
                aboutUI.setVisible(false);
                // Only two actors are raised here; arCard and about keep whatever order earlier
                // clicks gave them, both below the selected panel.
                recommendAPPUI.toFront();
                recommend.toFront();
            }
        });
        about.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioEngine.playEffect("sound/Button.mp3");
                arCardUI.setVisible(false);
                recommendAPPUI.setVisible(false);
                aboutUI.setVisible(true);
                // Same pattern as the arCard tab: the two other tabs go up first, then the panel,
                // then this tab, so about ends on top.
                arCard.toFront();
                recommend.toFront();
                aboutUI.toFront();
                about.toFront();
            }
        });

        // The tabs are chained: each sits just outside the right edge of the previous one, pulled
        // back 40 units, so neighbours overlap by 40.
        addChild(arCard, "arCard", "", Relative_In_TopLeft, new Vector2(140, -30));
        addChild(recommend, "recommend", "arCard", Relative_Out_Right, new Vector2(-40, 0));
        addChild(about, "about", "recommend", Relative_Out_Right, new Vector2(-40, 0));

        // All three panels get the same size and bottom-left anchor, so they fill one rectangle
        // and switching tabs only changes visibility and order.
        arCardUI = new ARCardUI(getWidth(), 568);
        recommendAPPUI = new RecommendAPPUI(getWidth(), 568);
        aboutUI = new AboutUI(getWidth(), 568);
        addChild(arCardUI, "arCardUI", "", Relative_In_BottomLeft);
        addChild(recommendAPPUI, "recommendAPPUI", "", Relative_In_BottomLeft);
        addChild(aboutUI, "aboutUI", "", Relative_In_BottomLeft);
        // Starts with the arCard tab selected, matching its click handler except that about is not
        // raised.
        recommendAPPUI.setVisible(false);
        aboutUI.setVisible(false);
        recommend.toFront();
        arCardUI.toFront();
        arCard.toFront();
    }

    public static class ARCardUI extends BaseGroup {
        public ARCardUI(float width, float height) {
            super(width, height);

            Image arCardUI = UIFactory.getImage("bbpicture/about_card.png");
            addChild(arCardUI, "arCardUI", "");

            // A 280 by 60 area with alpha set to 0 draws nothing yet still receives clicks, so it
            // acts as an invisible link over part of the card image.
            Image linkImage = UIFactory.getMaskImage(280,60);
            linkImage.setColor(0,0,0,0);
            linkImage.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    PlatformManager.getInterface(TalkingData.class).onEvent("event_click_official_website");
                    AudioEngine.playEffect("sound/Button.mp3");
                    // On iOS the link opens only after the parent check passes
                    if(Gdx.app.getType() == Application.ApplicationType.iOS){
                        final ParentVertifyUI parentVertifyUI = new ParentVertifyUI();
                        parentVertifyUI.setOnVertifySuccess(new ParentVertifyUI.OnVertifySuccess() {
                            @Override
                            public void onSuccess() {
                                Gdx.net.openURI("http://www.official-site.example");
                            }
                        });
                        GameManager.showWindow(parentVertifyUI, true, UIManager.Transition.BounceScaleIn);

                    }
                    else{
                        Gdx.net.openURI("http://www.official-site.example");
                    }


                }
            });
            // Positioned 420 across and 50 up from the image's bottom-left corner to cover the
            // link region of the picture.
            addChild(linkImage, "linkImage", "arCardUI", Relative_In_BottomLeft, new Vector2(420, 50));
        }
    }

    public static class RecommendAPPUI extends BaseGroup {
        public RecommendAPPUI(float width, float height) {
            super(width, height);
            Image recommendAPPUI = UIFactory.getImage("bbpicture/about_recomd.png");
            addChild(recommendAPPUI, "recommendAPPUI", "");

            // Only Android builds get the direct link; every other application type falls to the
            // else branch and its verified link.
            if(Gdx.app.getType() == Application.ApplicationType.Android) {
                Button android = UIFactory.getButton("bbpicture/ui.txt", "about_android");
                // Centred along the bottom, nudged 5 units left and 20 up.
                addChild(android, "android", "", Relative_In_Bottom, new Vector2(-5,20));

                android.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        PlatformManager.getInterface(TalkingData.class).onEvent("event_click_early_learning_android");
                        AudioEngine.playEffect("sound/Button.mp3");
                        Gdx.net.openURI("http://a.app.qq.com/o/simple.jsp?pkgname=com.PelleDor.VelvaRoEduTen");
                    }
                });
            }
            else {
                Button ios = UIFactory.getButton("bbpicture/ui.txt", "about_ios");
                addChild(ios, "ios", "", Relative_In_Bottom,new Vector2(-5,20));
                ios.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        PlatformManager.getInterface(TalkingData.class).onEvent("event_click_early_learning_ios");
                        AudioEngine.playEffect("sound/Button.mp3");
                        // The store page opens only from the success callback; closing the
                        // verification window without success opens nothing.
                        final ParentVertifyUI parentVertifyUI = new ParentVertifyUI();
                        parentVertifyUI.setOnVertifySuccess(new ParentVertifyUI.OnVertifySuccess() {
                            @Override
                            public void onSuccess() {
                                Gdx.net.openURI("https://itunes.apple.com/us/app/bei-bei-hou-zao-jiao/id1001842370?l=zh&ls=1&mt=8");
                            }
                        });
                        GameManager.showWindow(parentVertifyUI, true, UIManager.Transition.BounceScaleIn);
                    }
                });
            }
        }
    }

    public static class AboutUI extends BaseGroup {

        public AboutUI(float width, float height) {
            super(width, height);
            // Just a static picture; this panel has no listeners.
            Image aboutUI = UIFactory.getImage("bbpicture/about_zhangxin.png");
            addChild(aboutUI, "aboutUI", "");
        }

    }
}
