/*
 * Callback types between the camera view and the scenes: one for a recognised card together with
 * its frame, one for a captured picture.
 */
package com.zalvefen.magicbox.group;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class InterfaceClass {
	public interface RecognizeCallback {
		public void onRecoginze(int type, Pixmap pixmap);
	}

	public interface TakePictureCallback {
		/** texture 为 null 表示没有取到画面 */
		public void onTakePicture(int actorType, Texture texture);
	}
}
