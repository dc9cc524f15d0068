/*
 * Opens the More window from the main menu and checks its three tabs, its links and closing.
 * panels reads the three panels' visibility in tab order, and undrawn checks that one rendered
 * frame covers the whole screen. Links are checked through the DesktopBrowser set as Gdx.net,
 * whose opened list records each address in order.
 */
package com.velvaro.box.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velvaro.box.Phone;
import com.velvaro.box.desktop.DesktopBrowser;
import com.velvaro.box.scene.MainScene;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.GdxHarness;
import org.welnetia.framework.ScreenShootUtils;

public class MoreUITest {

	private static List<Boolean> panels(MoreUI more) {
		// Order matches the tabs: card, apps, about.
		return Arrays.asList(more.findActor("arCardUI").isVisible(), more.findActor("recommendAPPUI").isVisible(),
				more.findActor("aboutUI").isVisible());
	}

	/** Paints the screen magenta, lets the game draw one frame and counts the pixels still magenta. */
	private static int undrawn() {
		return GdxHarness.onGL(() -> {
			// Magenta marks every pixel the game fails to draw over.
			Gdx.gl.glClearColor(1, 0, 1, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			// The clear colour goes back to transparent black before rendering, so the game's own
			// clears paint nothing magenta.
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Phone.game.render();
			Pixmap p = ScreenShootUtils.getFrameBufferPixmap();
			int n = 0;
			for (int y = 0; y < p.getHeight(); y++) {
				for (int x = 0; x < p.getWidth(); x++) {
					// 0xff00ffff is opaque magenta in the pixmap's RGBA8888.
					n += p.getPixel(x, y) == 0xff00ffff ? 1 : 0;
				}
			}
			p.dispose();
			return n;
		});
	}

	@Test
	public void tabsShowTheirPanelsLinksOpenTheirAddressesAndCloseReturnsToTheMainMenu() throws Exception {
		Phone.start();
		assertTrue(Phone.waitFor(8, () -> GameManager.findWindow(MainHelpUI.class) != null));
		Phone.tap(Phone.window(MainHelpUI.class));
		Phone.tap(Phone.window(MainScene.class).findActor("more"));
		assertTrue(Phone.waitFor(2, () -> GameManager.findWindow(MoreUI.class) != null));
		MoreUI more = Phone.window(MoreUI.class);
		List<String> opened = ((DesktopBrowser) Gdx.net).getOpened();

		// The card tab is shown when the window opens.
		assertEquals(Arrays.asList(true, false, false), panels(more));
		Phone.tap(more.findActor("recommend"));
		assertEquals(Arrays.asList(false, true, false), panels(more));
		Phone.tap(more.findActor("about"));
		assertEquals(Arrays.asList(false, false, true), panels(more));
		// no trace of an earlier frame: the main menu or the Apps tab's store button
		assertEquals(0, undrawn());
		Phone.tap(more.findActor("arCard"));
		assertEquals(Arrays.asList(true, false, false), panels(more));

		Phone.tap(more.<MoreUI.ARCardUI>findActor("arCardUI").findActor("linkImage"));
		// The card panel's link opens the first address.
		assertEquals(Arrays.asList("http://www.official-site.example"), opened);

		// off Android the store button asks the parent first: turn the dials until the check is solved
		Phone.tap(more.findActor("recommend"));
		Phone.tap(more.<MoreUI.RecommendAPPUI>findActor("recommendAPPUI").findActor("ios"));
		final ParentVertifyUI check = Phone.window(ParentVertifyUI.class);
		assertNotNull(check);
		// Up to four 40-pixel drags on each of the three dials; the search stops as soon as a
		// second address is opened or the check window leaves the stage.
		solve: for (int i = 0; i < 3; i++) {
			Actor dial = check.findActor("clipGroup" + i);
			for (int turn = 0; turn < 4; turn++) {
				Phone.drag(dial, 40);
				if (Phone.waitFor(0.5f, () -> opened.size() > 1 || check.getStage() == null)) {
					break solve;
				}
			}
		}
		assertTrue(Phone.waitFor(2, () -> opened.size() > 1));
		// The second address is the store page opened once the check is solved.
		assertEquals("https://itunes.apple.com/us/app/bei-bei-hou-zao-jiao/id1001842370?l=zh&ls=1&mt=8", opened.get(1));

		Phone.tap(more.findActor("close"));
		// Closing returns to the main menu.
		assertTrue(Phone.waitFor(2, () -> GameManager.findWindow(MainScene.class) != null));
	}
}
