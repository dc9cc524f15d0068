/*
 * Tests the main menu on a US-locale machine, with one start for the class and a fresh MainScene
 * window for each test. The language test reads the button's atlas region name and an I18N text.
 * The card test feeds pictures to the back camera; the camera view stays visible while looking and
 * hides once a card is recognised.
 */
package com.velvaro.box.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.velvaro.box.Phone;
import com.velvaro.box.actor.CameraView;
import com.velvaro.box.main.VelvaRo3DBox;
import com.velvaro.box.ui.MainHelpUI;
import com.zalvefen.magicbox.bean.User;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.GdxHarness;
import org.welnetia.framework.I18N;
import org.welnetia.framework.actor.Button;

public class MainSceneTest {
	private MainScene main;

	/** On a machine whose locale is not Chinese; the first start's guide is closed with a tap. */
	@BeforeClass
	public static void start() throws Exception {
		// Set before the start so the user begins in English, which the language test asserts.
		Locale.setDefault(Locale.US);
		Phone.start();
		assertTrue(Phone.waitFor(8, () -> GameManager.findWindow(MainHelpUI.class) != null));
		Phone.tap(Phone.window(MainHelpUI.class));
	}

	@Before
	public void mainMenu() {
		// Each test shows a new main scene instead of reusing the one from the start.
		GdxHarness.onGL(() -> GameManager.showWindow(new MainScene()));
		assertTrue(Phone.waitFor(2, () -> GameManager.findWindow(MainScene.class) != null));
		main = Phone.window(MainScene.class);
	}

	private String languageImage() {
		Button language = main.findActor("language");
		// The casts hold only while the button's normal drawable is an atlas region; the region
		// name tells the English image from the Chinese one.
		return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) language.getNormal().getDrawable()).getRegion()).name;
	}

	@Test
	public void languageButtonSwitchesImagesAndTexts() {
		assertFalse(User.getInstance().isChinese());
		assertEquals("main_enUS", languageImage());
		assertEquals("Shared", I18N.get("6"));

		Phone.tap(main.findActor("language"));
		assertTrue(User.getInstance().isChinese());
		assertEquals("main_zhCN", languageImage());
		assertEquals("分享成功", I18N.get("6"));

		// The second tap switches back, so the shared user ends in English again for the other
		// tests.
		Phone.tap(main.findActor("language"));
		assertEquals("main_enUS", languageImage());
		assertEquals("Shared", I18N.get("6"));
	}

	@Test
	public void helpOpensTheGuideAndAnyTapClosesIt() {
		Phone.tap(main.findActor("help"));
		MainHelpUI guide = Phone.window(MainHelpUI.class);
		assertNotNull(guide);
		Phone.tap(guide.findActor("helpce"));
		assertTrue(Phone.waitFor(1, () -> GameManager.findWindow(MainHelpUI.class) == null));
	}

	@Test
	public void sceneCardOpensItsSceneAndOtherCardsDoNothing() throws Exception {
		final CameraView view = VelvaRo3DBox.getCameraView();
		// a plain table near card 21's colour: the camera looks, and goes on looking
		BufferedImage table = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics g = table.getGraphics();
		g.setColor(new Color(90, 80, 70));
		g.fillRect(0, 0, 400, 300);
		CardTable.show(table);
		assertTrue("table seen", Phone.waitFor(3, () -> view.isVisible()));
		// Two more seconds with the view still visible show the plain table was not taken for a
		// card.
		GdxHarness.sleep(2);
		assertTrue("no card", view.isVisible());

		Phone.showCard(10);
		assertTrue("card seen", Phone.waitFor(3, () -> view.isVisible()));
		assertTrue("card recognised", Phone.waitFor(4, () -> !view.isVisible()));
		// Card 10 is recognised but changes nothing: the main menu stays and no scene opens.
		GdxHarness.sleep(2);
		assertNotNull(Phone.window(MainScene.class));
		assertNull(Phone.window(SeaScene.class));
		assertNull(Phone.window(SpaceScene.class));

		Phone.showCard(41);
		assertTrue(Phone.waitFor(6, () -> GameManager.findWindow(SeaScene.class) != null));
		SeaBackLayer back = Phone.window(SeaScene.class).findActor("seaBackLayer");
		// From the main menu, card 41 opens the sea directly on background 2.
		assertEquals(2, back.getBackIndex());
	}
}
