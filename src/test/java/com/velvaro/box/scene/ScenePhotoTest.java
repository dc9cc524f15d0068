/*
 * Drives a new sea scene on the started phone through its photo features: the shutter saving a
 * picture and flying a thumbnail to the gallery button, the gallery listing the saved photos, and
 * the share screen answering to platform and network properties. State carries from test to test.
 * The static ui layer is opened once in start, and the user's photo list under "scene_sea" keeps
 * growing, so b expects a's two photos plus its own two and c shares the first one b left. tapBar,
 * shoot, galleryPhotos and closeGallery wrap each tap-and-wait step, while toast and waiting read
 * the stage through GdxHarness.onGL.
 */
package com.velvaro.box.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.velvaro.box.Phone;
import com.velvaro.box.desktop.DesktopWXShare;
import com.velvaro.box.ui.MainHelpUI;
import com.velvaro.box.ui.PhotoGalleryUI;
import com.velvaro.box.ui.ShareUI;
import com.zalvefen.magicbox.bean.ActorBean;
import com.zalvefen.magicbox.bean.SceneMessage.Scene_Type;
import com.zalvefen.magicbox.bean.User;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.WXShare;
import com.zalvefen.magicbox.utils.FileUtil;
import com.zalvefen.magicbox.utils.TextureManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.GdxHarness;
import org.welnetia.framework.I18N;
import org.welnetia.framework.ScreenShootUtils;
import org.welnetia.framework.actor.ToastActor;

/** Sea scene photos: shutter, gallery and the share screen, in that order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScenePhotoTest {
	/**
	 * The one sea scene UI layer every test acts on; set in start and never replaced.
	 */
	static SeaUILayer ui;

	@BeforeClass
	public static void start() throws Exception {
		// The phone must be running before openSea, which waits for its help window.
		Phone.start();
		ui = openSea();
		GdxHarness.sleep(0.5f);
	}

	/** Past the help page of the started phone, a new sea scene on screen: its UI layer. */
	static SeaUILayer openSea() throws Exception {
		// The help window has to appear and be tapped away before the scene can be shown over it.
		assertTrue(Phone.waitFor(8, () -> GameManager.findWindow(MainHelpUI.class) != null));
		Phone.tap(Phone.window(MainHelpUI.class));
		// The scene is built and shown inside GdxHarness.onGL, which hands back the lambda's
		// value; the layer is found by its actor name, so a renamed actor leaves ui null.
		return GdxHarness.onGL(() -> {
			SeaScene scene = new SeaScene();
			GameManager.showWindow(scene);
			return (SeaUILayer) scene.findActor("seaUILayer");
		});
	}

	/**
	 * Assumes an Image whose drawable is a TextureRegionDrawable, and throws ClassCastException
	 * for anything else; tests compare its result with TextureManager's texture for a path.
	 */
	static Texture texture(Actor image) {
		return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion().getTexture();
	}

	/**
	 * getPixel gives an RGBA8888 int that Color decodes into 0..1 channels, which are scaled and
	 * truncated to 0..255, so a channel of 0.5 gives 127.
	 */
	static int[] rgb(Pixmap p, int x, int y) {
		Color c = new Color(p.getPixel(x, y));
		return new int[] { (int) (c.r * 255), (int) (c.g * 255), (int) (c.b * 255) };
	}

	/** How many pixels of row y are sand (more red than blue) on the sea background. */
	static int sandInRow(Pixmap p, int y) {
		// Only every eighth column is sampled, and the count is scaled back to a percentage of the
		// width: on a 568-wide shot 71 columns are read, and 40 sandy ones give 40*8*100/568 = 56.
		int n = 0;
		for (int x = 0; x < p.getWidth(); x += 8) {
			n += rgb(p, x, y)[0] > rgb(p, x, y)[2] ? 1 : 0;
		}
		return n * 8 * 100 / p.getWidth();
	}

	static Array<ActorBean> photos() {
		// An empty Array is returned when the user has no sea photos, so the size before the first
		// shot reads 0.
		Array<ActorBean> photos = User.getInstance().images.get("scene_sea");
		return photos == null ? new Array<ActorBean>() : photos;
	}

	/** Taps a button of the bottom bar, shown and at rest first (the bars hide by themselves after 6 s). */
	static void tapBar(String button) {
		final Actor bar = ui.findActor("uiGroup");
		// Each poll shows the bars again because they hide on their own, and the tap waits until
		// the bar sits at y 0 with no running action so the button is at rest where the tap lands.
		assertTrue(Phone.waitFor(3, () -> {
			ui.setUIShowImmediately(true, null);
			return bar.isVisible() && bar.getY() == 0 && !bar.hasActions();
		}));
		Phone.tap(ui.findActor(button));
	}

	static String shoot() {
		// The shot counts as saved once the list holds exactly one more entry; peek gives the
		// newest, the last one added.
		int before = photos().size;
		tapBar("takePicture");
		assertTrue(Phone.waitFor(1, () -> photos().size == before + 1));
		return photos().peek().path;
	}

	@Test
	public void a_shutterSavesTheSceneWithoutBarsAndTheThumbnailFliesToTheGallery() throws Exception {
		// The first shot of the run is numbered 1 in the phone's sd folder.
		String path = shoot();
		assertEquals(new File(Phone.dir, "sd/scene_sea_1.png").getPath(), path);
		Actor thumb = ui.findActor("screenShot");
		assertEquals(TextureManager.getInstance().getTexture(path), texture(thumb));
		// Right after the shot both bars are visible again.
		assertTrue(ui.findActor("upGroup").isVisible() && ui.findActor("uiGroup").isVisible());
		Actor gallery = ui.findActor("pictureSet");
		// Distance from the thumbnail's centre (align 1 is centre) to the gallery button's
		// top-right corner at the start of the flight.
		final float d0 = (float) Math.hypot(thumb.getX(1) - gallery.getRight(), thumb.getY(1) - gallery.getTop());
		// Holds the latest distance and scale seen; an array so the polling lambda can write to
		// it.
		final float[] last = { d0, 1 };
		// Polls until the thumbnail leaves its parent, recording each frame, so last keeps its
		// final position and scale before removal.
		assertTrue(Phone.waitFor(5, () -> {
			if (thumb.getParent() == null) {
				return true;
			}
			last[0] = (float) Math.hypot(thumb.getX(1) - gallery.getRight(), thumb.getY(1) - gallery.getTop());
			last[1] = thumb.getScaleX();
			return false;
		}));
		// The flight must end within a quarter of the starting distance and below 0.4 scale.
		assertTrue(d0 + " " + last[0], last[0] < d0 / 4 && last[1] < 0.4f);

		// the saved picture is upright (sky above the sand) and has no bars: sand where the shutter shows
		assertTrue(Phone.waitFor(2, () -> new File(path).length() > 0));
		// The file is read from its absolute path once the wait above has seen it non-empty.
		Pixmap shot = new Pixmap(Gdx.files.absolute(path));
		assertEquals(568, shot.getWidth());
		// Pixmap rows count from the top, so an upright picture has little sand at row 100 and
		// mostly sand three rows above the bottom.
		assertTrue(sandInRow(shot, 100) < 30 && sandInRow(shot, shot.getHeight() - 3) > 50);
		Actor shutter = ui.findActor("takePicture");
		// The stage counts y upward while pixmap rows count downward, hence 620 minus the
		// shutter's y; x moves 20 into the button.
		int x = (int) shutter.getX() + 20, y = 620 - (int) shutter.getY();
		// The saved picture is sampled at half the coordinates used on the live frame.
		int[] hidden = rgb(shot, x / 2, y / 2);
		// The live frame buffer is read inside GdxHarness.onGL.
		int[] shown = rgb(GdxHarness.onGL(() -> ScreenShootUtils.getFrameBufferPixmap()), x, y);
		// The saved picture shows sand at the spot (red over blue, green over 150) while the live
		// frame there shows the shutter (green under 100), so the bars were left out of the saved
		// picture.
		assertTrue(java.util.Arrays.toString(hidden) + java.util.Arrays.toString(shown) + x + "," + y, hidden[0] > hidden[2] && hidden[1] > 150 && shown[1] < 100);

		// each shot gets its own file
		assertEquals(new File(Phone.dir, "sd/scene_sea_2.png").getPath(), shoot());
	}

	static List<Texture> galleryPhotos() {
		// The gallery is opened through the bottom bar and waited on until its window has arrived
		// at y 0.
		tapBar("pictureSet");
		assertTrue(Phone.waitFor(3, () -> GameManager.findWindow(PhotoGalleryUI.class) != null
				&& GameManager.findWindow(PhotoGalleryUI.class).getY() == 0));
		Table table = (Table) ((ScrollPane) Phone.window(PhotoGalleryUI.class).findActor("photoScrollPane")).getActor();
		List<Texture> photos = new ArrayList<Texture>();
		// Textures are returned in the table's child order, which the test compares against the
		// user's path order.
		for (Actor a : table.getChildren()) {
			photos.add(texture(a));
		}
		return photos;
	}

	static void closeGallery() {
		Phone.tap(Phone.window(PhotoGalleryUI.class).findActor("close"));
		// Closing is confirmed only once the gallery window is gone.
		assertTrue(Phone.waitFor(3, () -> GameManager.findWindow(PhotoGalleryUI.class) == null));
	}

	@Test
	public void b_galleryShowsTheKeptPhotosThreeARowAndLeavesOutGoneFiles() throws Exception {
		// Together with a's two shots this makes four photos.
		shoot();
		shoot();
		// Waits until the flying thumbnail is gone, so that it no longer lies over the bar.
		assertTrue(Phone.waitFor(5, () -> ui.findActor("screenShot") == null));
		// a restart reads the user back from Preferences
		User.setInstance(GdxHarness.onGL(() -> FileUtil.shareFile().getUserData()));
		List<String> paths = new ArrayList<String>();
		// Paths are read from the reloaded user, so the order checked is the saved one.
		for (ActorBean bean : User.getInstance().getImagePathArray(Scene_Type.scene_sea)) {
			paths.add(bean.path);
		}
		assertEquals(4, paths.size());
		List<Texture> photos = galleryPhotos();
		assertEquals(4, photos.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(TextureManager.getInstance().getTexture(paths.get(i)), photos.get(i));
		}
		Table table = (Table) ((ScrollPane) Phone.window(PhotoGalleryUI.class).findActor("photoScrollPane")).getActor();
		// Four photos at three a row give 3 columns and 2 rows.
		assertEquals(3, table.getColumns());
		assertEquals(2, table.getRows());
		closeGallery();

		// Removing the second file, and its texture from the expected list, checks that the
		// gallery skips it and keeps the order of the rest.
		assertTrue(new File(paths.get(1)).delete());
		photos.remove(1);
		assertEquals(photos, galleryPhotos());
		closeGallery();

		// all files gone: an empty gallery, and numbering starts again
		for (String p : paths) {
			// delete's result is ignored here because the second file is already gone.
			new File(p).delete();
		}
		assertEquals(0, galleryPhotos().size());
		closeGallery();
		// With no files left, numbering starts again at 1.
		assertEquals(new File(Phone.dir, "sd/scene_sea_1.png").getPath(), shoot());
		// Waits for this shot's thumbnail to go, so c starts without it.
		assertTrue(Phone.waitFor(5, () -> ui.findActor("screenShot") == null));
	}

	public static String toast() {
		// Reads the private label field by reflection; when several toasts are on the root the
		// last one's text wins, and null means no toast.
		return GdxHarness.onGL(() -> {
			String text = null;
			for (Actor a : GameManager.getStage().getRoot().getChildren()) {
				if (a instanceof ToastActor) {
					Field label = ToastActor.class.getDeclaredField("label");
					label.setAccessible(true);
					text = ((Label) label.get(a)).getText().toString();
				}
			}
			return text;
		});
	}

	static Actor waiting() {
		// The overlay is looked up by the actor name waitingStage on the root; null when it is not
		// shown.
		return GdxHarness.onGL(() -> GameManager.getStage().getRoot().findActor("waitingStage"));
	}

	@Test
	public void c_shareScreenSharesThePhotoAndTellsHowItWent() throws Exception {
		// The first kept photo, which is the one the gallery shows first.
		final String path = User.getInstance().getImagePathArray(Scene_Type.scene_sea).first().path;
		final List<String> sent = new ArrayList<String>();
		// Records each image share as "timeline path" before handing it to the desktop share.
		PlatformManager.register(WXShare.class, new DesktopWXShare() {
			public boolean shareImage(boolean timeline, String imageUrl, WXShareCallback callback) {
				sent.add(timeline + " " + imageUrl);
				return super.shareImage(timeline, imageUrl, callback);
			}
		});
		galleryPhotos();
		Phone.tap(((Table) ((ScrollPane) Phone.window(PhotoGalleryUI.class).findActor("photoScrollPane")).getActor())
				.getChildren().first());
		assertTrue(Phone.waitFor(3, () -> GameManager.findWindow(ShareUI.class) != null
				&& GameManager.findWindow(ShareUI.class).getY() == 0));
		ShareUI share = Phone.window(ShareUI.class);
		// The share screen shows the same texture as the tapped photo.
		assertEquals(TextureManager.getInstance().getTexture(path), texture(share.findActor("content")));

		// Without the app installed, tapping timeline gives message 8.
		System.setProperty("velvaro.wechat.installed", "false");
		Phone.tap(share.findActor("timeline"));
		assertEquals(I18N.get("8"), toast());
		System.setProperty("velvaro.wechat.installed", "true");
		// Installed but offline gives message 5, and neither a share nor a waiting overlay
		// follows.
		System.setProperty("velvaro.network", "none");
		Phone.tap(share.findActor("wechat"));
		assertEquals(I18N.get("5"), toast());
		assertTrue(sent.isEmpty());
		assertNull(waiting());

		// Online, the share goes out with message 6 and a WaitingUI; acting it 20 seconds ends it.
		System.setProperty("velvaro.network", "wifi");
		Phone.tap(share.findActor("timeline"));
		assertEquals(I18N.get("6"), toast());
		Actor waiting = waiting();
		assertTrue(waiting instanceof com.velvaro.box.ui.WaitingUI);
		GdxHarness.onGL(() -> waiting.act(20));
		assertNull(waiting());

		// A failed result gives message 7; the recorder then holds the timeline share (true)
		// followed by the chat share (false), both with the path.
		System.setProperty("velvaro.wechat.result", "failed");
		Phone.tap(share.findActor("wechat"));
		assertEquals(I18N.get("7"), toast());
		assertEquals("[true " + path + ", false " + path + "]", sent.toString());
		Actor waiting2 = waiting();
		// The second overlay is acted out as well, so it does not cover the close button.
		GdxHarness.onGL(() -> waiting2.act(20));

		Phone.tap(share.findActor("close"));
		// The close moves the screen downward at once, and the window is removed afterwards.
		assertTrue(share.getY() < 0);
		assertTrue(Phone.waitFor(3, () -> GameManager.findWindow(ShareUI.class) == null));
	}
}
