/*
 * Singleton user record, set once at startup from saved data or defaults. images keeps the photo
 * records for each scene and maxIndex keeps a counter for each scene; both are keyed by the enum
 * name. Changing the language, adding an image and resetting a scene each save at once through
 * FileUtil. generateImagePath advances the counter without saving, so the new count is persisted
 * with the next save.
 */
package com.zalvefen.magicbox.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.utils.FileUtil;

import org.welnetia.framework.PlatformInterface;

/**
 * 用户记录（语言、首次引导、各场景的照片），由 FileUtil 保存在 Preferences 里。
 */
public class User {
	private static User instance;

	/**
	 * These defaults apply when no saved user exists.
	 */
	public boolean showMainGuide = true;
	public String language = "zh_CN";
	public ObjectMap<String, Array<ActorBean>> images = new ObjectMap<String, Array<ActorBean>>();
	public ObjectMap<String, Integer> maxIndex = new ObjectMap<String, Integer>();

	public static User getInstance() {
		return instance;
	}

	public static void setInstance(User user) {
		instance = user;
	}

	public boolean isChinese() {
		return "zh_CN".equals(language);
	}

	public void setLanguage(String language) {
		this.language = language;
		FileUtil.shareFile().saveUserData(this);
	}

	/**
	 * 可写目录下按场景编号的新文件，每拍一张编号加一。
	 */
	public String generateImagePath(SceneMessage.Scene_Type type) {
		// A missing key counts as 0, so the first file is _1. Example: maxIndex 2 for scene_sea
		// stores 3 and returns the writable path + "scene_sea_3.png".
		int index = maxIndex.get(type.toString(), 0) + 1;
		maxIndex.put(type.toString(), index);
		// The writable path is used as a plain string prefix with nothing inserted after it.
		return PlatformManager.getInterface(PlatformInterface.class).getWritablePath() + type.toString() + "_" + index
				+ ".png";
	}

	public void addNewImage(SceneMessage.Scene_Type type, ActorBean bean) {
		Array<ActorBean> array = images.get(type.toString());
		if (array == null) {
			array = new Array<ActorBean>();
			images.put(type.toString(), array);
		}
		array.add(bean);
		FileUtil.shareFile().saveUserData(this);
	}

	/**
	 * 文件已不在的照片不列出。
	 */
	public Array<ActorBean> getImagePathArray(SceneMessage.Scene_Type type) {
		Array<ActorBean> result = new Array<ActorBean>();
		Array<ActorBean> array = images.get(type.toString());
		if (array != null) {
			for (ActorBean bean : array) {
				// Existence is checked on every call. Records whose files are gone stay stored but
				// are left out of the result.
				if (Gdx.files.absolute(bean.path).exists()) {
					result.add(bean);
				}
			}
		}
		return result;
	}

	public void resetMaxIndex(SceneMessage.Scene_Type type) {
		// The counter goes back to 0, so the next file is _1 again, and the scene's list is
		// dropped. Files on disk are not touched here.
		maxIndex.put(type.toString(), 0);
		images.remove(type.toString());
		FileUtil.shareFile().saveUserData(this);
	}
}
