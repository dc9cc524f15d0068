/*
 * Scene kinds. Their toString names are the keys of User's per-scene maps and the prefixes of
 * photo file names.
 */
package com.zalvefen.magicbox.bean;

public class SceneMessage {
	public static enum Scene_Type {
		scene_sea, scene_space
	}
}
