/*
 * ClickListener that carries a name, fixed at construction with no setter, so a listener can be
 * looked up again by name instead of by reference.
 */
package com.velvaro.box.listener;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 带名字的点击监听，BaseActor.findListener 按名字查找。
 */
public class SGClickListener extends ClickListener {
	private String name;

	public SGClickListener(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
