/*
 * Drives a cold start through the loading screen into the main menu, then restarts the game in the
 * same process. The first run checks the UFO animation, that the guide shows, and that the user
 * record is saved; the second run must read that record back and so skip the guide.
 */
package com.velvaro.box.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velvaro.box.Phone;
import com.velvaro.box.scene.MainScene;
import com.velvaro.box.ui.LoadingUI;
import com.velvaro.box.ui.MainHelpUI;
import com.zalvefen.magicbox.bean.User;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.GdxHarness;

public class StartTest {

	@Test
	public void loadingScreenOpensTheMainMenuWithTheGuideOnTheFirstStartOnly() throws Exception {
		Phone.start();
		final LoadingUI loading = Phone.window(LoadingUI.class);
		assertNotNull(loading);
		final Actor ufo = loading.findActor("ufo");
		final float startX = ufo.getX();
		assertTrue(loading.findActor("planet1").isVisible());

		// the UFO flies right and the planets it has passed hide, the far ones still show
		assertTrue(Phone.waitFor(3, () -> !loading.findActor("planet2").isVisible()));
		// The UFO must have moved more than 50 units to the right by the time the second planet
		// hides.
		assertTrue(ufo.getX() > startX + 50);
		assertTrue(loading.findActor("planet5").isVisible());
		assertNull(Phone.window(MainScene.class));

		// after 4 s the main menu, on the first start with the guide over it
		assertTrue(Phone.waitFor(4, () -> GameManager.findWindow(MainScene.class) != null));
		assertNull(Phone.window(LoadingUI.class));
		MainHelpUI guide = Phone.window(MainHelpUI.class);
		assertNotNull(guide);
		// The flag is already cleared while the guide is still open, before any tap, and the saved
		// file already holds the user entry.
		assertFalse(User.getInstance().showMainGuide);
		String prefs = new String(Files.readAllBytes(new File(Phone.dir, "prefs/MG_RECORD").toPath()), "UTF-8");
		assertTrue(prefs, prefs.contains("\"user\""));
		Phone.tap(guide);

		// the next start reads the saved user: no guide
		User.setInstance(null);
		GdxHarness.onGL(() -> Phone.game.create());
		assertNotNull(Phone.window(LoadingUI.class));
		assertTrue(Phone.waitFor(6, () -> GameManager.findWindow(MainScene.class) != null));
		// Half a second of grace lets a guide that opens just after the menu appear before its
		// absence is checked.
		GdxHarness.sleep(0.5f);
		assertNull(Phone.window(MainHelpUI.class));
		assertFalse(User.getInstance().showMainGuide);
	}
}
