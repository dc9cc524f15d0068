/*
 * Plain record for one saved photo file, kept in User.images and saved with it.
 */
package com.zalvefen.magicbox.bean;

/**
 * 一张照片的记录：文件的绝对路径。
 */
public class ActorBean {
	public String path;
	public int index;

	public ActorBean() {
	}

	public ActorBean(String path, int index) {
		this.path = path;
		this.index = index;
	}
}
