/*
 * Framework Button that also plays the button sound on click. All main-menu buttons are built from
 * it.
 */
package com.velvaro.box.actor.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.actor.Button;

/**
 * 场景里的按钮：按下有缩放反馈，点击播放按钮音效。
 */
public class BoxButton extends Button {

	public BoxButton(Drawable normalTexture) {
		super(normalTexture);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// ClickListener.clicked fires only when the touch is released over the button, so
				// dragging off the button plays no sound.
				AudioEngine.playEffect("sound/Button.mp3");
			}
		});
	}
}
