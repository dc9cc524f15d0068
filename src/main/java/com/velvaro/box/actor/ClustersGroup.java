/*
 * Group of BoxBaseActor objects with lookup and positioning by name or child index. The typed
 * getters cast children to T without a check, so their result is a T only when every child was
 * added as one.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.welnetia.framework.GameManager;
import org.welnetia.framework.ui.BaseGroup;

/**
 * 群组类，所有存在于世界中的演员类对象,都需要存放到临时的Group内方便删除和查找<P>
 */
public class ClustersGroup<T extends BoxBaseActor> extends BaseGroup {
    
	public ClustersGroup() {
		this(GameManager.StageWidth, GameManager.StageHeight);
	}

	public ClustersGroup(float width,float height) {
		setSize(width, height);
	}
	
	/**
	 * 在群组中添加演员类对象<P>
	 * @param boxActor 已存在于世界中的演员类对象
	 */
	public void addBoxActor(T boxActor) {
		// 这里需要调用父类的addActor方法
		super.addActor(boxActor);
	}
	
	/**
	 * 根据指定名称查找所需要的演员类对象<P>
	 * @param name 指定名称
	 * @return  如果当前群组内拥有该名称的演员类对象，返回该演员类对象，否则返回null
	 */
	public T getBoxActorByName(String name) {
		// A null or empty name returns null before any scan; otherwise the first child in order
		// with that name wins.
		if (name == null || name.equals("")) return null;
		for (int i = 0; i < getChildren().size; i++) {
			if (name.equals(getChildren().get(i).getName())) {
				return (T) getChildren().get(i);
			}
		}
		return null;
	}
	
	/**
	 * 根据指定下标查找所需要的演员类对象<P>
	 * @param index 指定下标
	 * @return 如果当前群组内拥有该下标的演员类对象，返回该演员类对象，否则返回null
	 */
	public T getBoxActorByIndex(int index) {
		// Only indexes past the last child are rejected; for example, with 3 children, index 3
		// returns null.
		if (index > getChildren().size-1) return null;
		return (T)getChildren().get(index);
	}

	/**
	 * 设置指定元素坐标
	 */
	public void setActorPosition(int index,float x,float y){
		// Same bound as the getters: an index past the last child leaves everything unchanged.
		if (index > getChildren().size-1) return;
		getChildren().get(index).setPosition(x, y);
	}
	/**
	 * 根据名称设置组内actor坐标
	 */
	public void setActorPosition(String name,float x,float y){
		if (name == null || name.equals("")) return;
		// findActor also searches descendants, unlike the index overload, which only reaches
		// direct children.
		Actor actor =  findActor(name);
		if (actor != null) actor.setPosition(x, y);
	}
	/**
	 * 得到指定元素
	 */
	public Actor getActor(int index){
		if (index > getChildren().size-1) return null;
		return getChildren().get(index);
	}
}
