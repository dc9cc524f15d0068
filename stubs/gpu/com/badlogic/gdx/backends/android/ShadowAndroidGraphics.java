/*
 * Stand-in for the phone's GPU (Robolectric shadow): the Android host here has no OpenGL ES, so
 * libGDX's AndroidGraphics.checkGL20() answers true, as a phone with OpenGL ES 2.0 does. Nothing is
 * drawn; the game's create() runs only once a GL surface exists, which never happens here.
 */
package com.badlogic.gdx.backends.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		// libGDX's checkGL20 asks EGL for an OpenGL ES 2.0 configuration; this shadow answers true
		// without asking.
		return true;
	}
}
