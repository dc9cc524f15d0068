/*
 * Builds the space scene from background, actor and UI layers, added in that order so the UI draws
 * on top; their child names let siblings find one another, as the background finds "uiLayer".
 * Entering loops the space music, and leaving stops all music and effects.
 */
package com.velvaro.box.scene;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.ui.BaseGroup;

public class SpaceScene extends BaseGroup {

    private SpaceBackLayer backLayer;
    private SpaceUILayer uiLayer;
    private SpaceActorLayer actorLayer;

    public SpaceScene() {
        backLayer = new SpaceBackLayer();
        addChild(backLayer, "backLayer", "");

        actorLayer = new SpaceActorLayer();
        addChild(actorLayer, "actorLayer", "");

        uiLayer = new SpaceUILayer();
        addChild(uiLayer, "uiLayer", "");
    }

    @Override
    public void onActorEnter() {
        AudioEngine.playMusic("sound/SpaceBGMusic_0.mp3", true);
    }

    @Override
    public void onActorExit() {
        AudioEngine.stopAllEffect();
        AudioEngine.stopAllMusic();
    }

}
