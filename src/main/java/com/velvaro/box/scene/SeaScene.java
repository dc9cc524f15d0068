/*
 * Assembles the sea scene from background, actor and UI layers added in that order, and starts
 * looping music on entry and stops all audio on exit.
 */
package com.velvaro.box.scene;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.ui.BaseGroup;

public class SeaScene extends BaseGroup {

	public SeaScene() {
		SeaBackLayer backLayer = new SeaBackLayer();
		this.addChild(backLayer, "seaBackLayer", "");
		
		SeaActorLayer actorLayer = new SeaActorLayer();
		this.addChild(actorLayer, "seaActorLayer", "");
		
		SeaUILayer uiLayer = new SeaUILayer();
		// SeaBackLayer finds this layer by the name "seaUILayer".
		this.addChild(uiLayer, "seaUILayer", "");
	}
	
	@Override
	public void onActorEnter() {
		//播放背景音乐
		AudioEngine.playMusic("sound/SeaBGMusic_0.mp3", true);
		// Both tracks are requested as looping.
		AudioEngine.playMusic("sound/Bubble.mp3", true);
	}
	
	@Override
	public void onActorExit() {
		//停止音效
		AudioEngine.stopAllEffect();
		//停止音乐
		AudioEngine.stopAllMusic();
	}
	
}
