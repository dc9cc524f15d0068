/*
 * Runs AndroidCameraInterface under Robolectric with frames taken from PNG files: tests write
 * back.png or front.png into the folder named by velvaro.camera.dir, and setUp writes card
 * templates 12 and 30 into velvaro.card.dir. Frames are expected cropped to 4:3 and given as
 * 480x360 RGBA, so the pixel helpers use a fixed 480 stride. write turns rectangle lists into an
 * image and moves it into place, and await polls for up to 20 seconds because frames come in while
 * the test runs. Each test builds its own camera, and tearDown disposes it.
 */
package com.zalvefen.magicbox.android.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.velvaro.box.actor.CameraView;
import com.zalvefen.magicbox.platform.CameraInterface;
import com.zalvefen.magicbox.platform.PlatformManager;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera as MainActivity creates it, the camera seeing the pictures the tests write. */
@RunWith(RobolectricTestRunner.class)
public class AndroidCameraInterfaceTest {
	/**
	 * Colours as 0xRRGGBB, the form taken by java.awt.Color and given back by rgb.
	 */
	private static final int DARK = 0x202020, WHITE = 0xffffff, RED = 0xe03020, BLUE = 0x2040e0, GREEN = 0x20c040;
	/** a 640x360 view of a blue card (200x260, interior 160x208 at 240,76) on a dark table */
	private static final int[] BLUE_CARD = { 0, 0, 640, 360, DARK, 220, 50, 200, 260, WHITE, 240, 76, 160, 208, BLUE };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Activity activity;
	private FrameLayout layout;
	private AndroidCameraInterface camera;
	private File frames;

	@Before
	public void setUp() throws Exception {
		// A fresh folder per test, so frames from one test never reach another.
		frames = tmp.newFolder("camera");
		File cards = tmp.newFolder("card");
		// Both card templates are a 100x140 white card with an 80x112 interior; 12 is red and 30
		// is blue.
		ImageIO.write(image(100, 140, 0, 0, 100, 140, WHITE, 10, 14, 80, 112, RED), "png", new File(cards, "12.png"));
		ImageIO.write(image(100, 140, 0, 0, 100, 140, WHITE, 10, 14, 80, 112, BLUE), "png", new File(cards, "30.png"));
		// Set before the activity and the camera are built.
		System.setProperty("velvaro.camera.dir", frames.getPath());
		System.setProperty("velvaro.card.dir", cards.getPath());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new FrameLayout(activity);
		activity.setContentView(layout);
	}

	@After
	public void tearDown() {
		// Only tests that built a camera have one to dispose.
		if (camera != null) camera.dispose();
	}

	@Test
	public void withoutCameraPermissionEveryMethodAnswersItsDefault() {
		// Clearing the requested permissions makes the camera lack permission, so it adds no view
		// and every call gives its default.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions = new String[0];
		camera = new AndroidCameraInterface(activity, layout);
		assertEquals(0, layout.getChildCount());
		assertFalse(camera.openCamera(2));
		assertFalse(camera.toggleCamera(true));
		camera.closeCamera();
		assertEquals(0, camera.getOpenedCamera());
		assertFalse(camera.isFrontCamera());
		camera.setFlashLightState(true);
		assertFalse(camera.isFlashLightOn());
		assertNull(camera.readFrameData());
		assertNull(camera.readProcessFrameData());
		assertNull(camera.readCutWhiteEdgeData(false));
		assertEquals(-1, camera.analyseImage(false, false));
		assertEquals(-1, camera.recognizeGesture());
		assertEquals(-1, camera.recognizeGestureByColor());
		assertEquals(-1, camera.recognizeFeatureByMark(false));
		// Both sizes are 0, so their sum is 0.
		assertEquals(0, camera.getPreviewWidth() + camera.getPreviewHeight());
		camera.onPause();
		camera.onResume();
		camera.dispose();
	}

	@Test
	public void backAndFrontCamerasOpenToggleAndClose() throws Exception {
		// Different colours for back and front tell from the frame centre which camera is feeding
		// frames.
		write("back.png", 640, 360, 0, 0, 640, 360, RED);
		write("front.png", 640, 360, 0, 0, 640, 360, GREEN);
		camera = new AndroidCameraInterface(activity, layout);
		// Camera 2 is the back one, since isFrontCamera stays false.
		assertTrue(camera.openCamera(2));
		assertEquals(2, camera.getOpenedCamera());
		assertFalse(camera.isFrontCamera());
		awaitCentre(RED);
		assertTrue(camera.toggleCamera(true));
		assertTrue(camera.isFrontCamera());
		awaitCentre(GREEN);
		// Toggling back returns to camera 2.
		assertTrue(camera.toggleCamera(false));
		assertEquals(2, camera.getOpenedCamera());
		awaitCentre(RED);
		camera.closeCamera();
		assertEquals(0, camera.getOpenedCamera());
		assertNull(camera.readFrameData());
	}

	@Test
	public void framesArriveCroppedTo4By3AndScaledTo480x360() throws Exception {
		// wider than 4:3: green columns left and right outside the centred 480x360
		write("back.png", 640, 360, 0, 0, 640, 360, GREEN, 80, 0, 480, 360, BLUE);
		// Every pixel is blue: cropping 640x360 to 480x360 drops 80 columns on each side, exactly
		// the green ones.
		openBackCamera(BLUE);
		assertAll(BLUE);
		// narrower than 4:3: a 300x300 frame keeps its width, red rows above and below 300x225
		write("back.png", 300, 300, 0, 0, 300, 300, RED, 0, 37, 300, 226, GREEN);
		// Rewriting the same file name changes the next frames without reopening the camera.
		awaitCentre(GREEN);
		assertAll(GREEN);
	}

	@Test
	public void readFrameDataGivesTheNewestFrameAsRgbaWithItsSize() throws Exception {
		write("back.png", 640, 360, 0, 0, 640, 360, RED);
		openBackCamera(RED);
		write("back.png", 640, 360, 0, 0, 640, 360, BLUE);
		awaitCentre(BLUE);
		byte[] data = camera.readFrameData();
		// Four bytes per pixel.
		assertEquals(480 * 360 * 4, data.length);
		// The first pixel's bytes are BLUE's red, green and blue, then alpha 0xff.
		assertArrayEquals(new byte[] { 0x20, 0x40, (byte) 0xe0, (byte) 0xff }, new byte[] { data[0], data[1], data[2], data[3] });
		assertEquals(480, camera.getPreviewWidth());
		assertEquals(360, camera.getPreviewHeight());
	}

	@Test
	public void analyseImageTriggersWhenTheViewChanges() throws Exception {
		write("back.png", 640, 360, 0, 0, 640, 360, DARK);
		openBackCamera(DARK);
		// A view that does not change answers -1.
		await(() -> "a steady view gives -1", () -> camera.analyseImage(false, false) == -1);
		// the changed frame is the newest only until the next one: show the card again if missed
		boolean triggered = false;
		// Card and empty dark frames alternate up to 20 times; each is polled without pause for
		// 500 ms, waiting for 341108.
		for (int i = 0; i < 20 && !triggered; i++) {
			write("back.png", 640, 360, i % 2 == 0 ? BLUE_CARD : new int[] { 0, 0, 640, 360, DARK });
			long end = System.currentTimeMillis() + 500;
			while (!triggered && System.currentTimeMillis() < end) {
				triggered = camera.analyseImage(false, false) == 341108;
			}
		}
		assertTrue(triggered);
	}

	@Test
	public void analyseImageGivesTheCardIdAndFillsTheProcessFrame() throws Exception {
		write("back.png", 640, 360, BLUE_CARD);
		openBackCamera(BLUE);
		// With the first argument true the card is identified as template 30, the blue one.
		await(() -> "card 30", () -> camera.analyseImage(true, false) == 30);
		byte[] data = camera.readProcessFrameData();
		assertEquals(480 * 360 * 4, data.length);
		// After the 80-column crop the interior spans x 160 to 320 and y 76 to 284, so the centre
		// is blue and (20,20) is table.
		assertEquals(BLUE, rgb(data, 240, 180));
		assertEquals(DARK, rgb(data, 20, 20));
	}

	@Test
	public void aPlainSurfaceIsNoCardButACardWithItsBorderPartlyInViewIs() throws Exception {
		// the card's own colour with no border round it
		write("back.png", 640, 360, 0, 0, 640, 360, BLUE);
		openBackCamera(BLUE);
		// -1 must hold on every poll for a full second, 5 ms apart.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			assertEquals(-1, camera.analyseImage(true, false));
		}
		// the card file itself: the 4:3 crop cuts off its top and bottom border
		Files.copy(new File(System.getProperty("velvaro.card.dir"), "30.png").toPath(), new File(frames, "back.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The 100x140 card keeps its width and only its middle 75 rows (from row 32) stay in view,
		// cutting the white border at rows 0 to 14 and 126 to 140, yet it is still card 30.
		await(() -> "card 30", () -> camera.analyseImage(true, false) == 30);
	}

	/** The game's CameraView recognising a card whose top and bottom border are out of view: the picture is the whole frame. */
	@Test
	public void cameraViewGetsTheWholeFrameWhenTheBorderIsOutOfView() throws Exception {
		// No REPLACE_EXISTING is needed, since the camera folder is new and empty.
		Files.copy(new File(System.getProperty("velvaro.card.dir"), "30.png").toPath(), new File(frames, "back.png").toPath());
		camera = new AndroidCameraInterface(activity, layout);
		PlatformManager.register(CameraInterface.class, camera);
		// Natives are needed for the Pixmap the callback receives.
		GdxNativesLoader.load();
		// no GPU here: graphics and GL calls do nothing
		Object none = Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class, com.badlogic.gdx.Graphics.class },
				(proxy, m, args) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);
		Gdx.gl = Gdx.gl20 = (GL20) none;
		Gdx.graphics = (com.badlogic.gdx.Graphics) none;
		try {
			CameraView view = new CameraView(480, 360);
			Pixmap[] seen = new Pixmap[1];
			// Only a pixmap for card 30 is kept.
			view.setRecognizeCallback((id, pixmap) -> seen[0] = id == 30 ? pixmap : null);
			view.openCamera(2);
			awaitCentre(BLUE);
			// The private trigger flag is set, and the private handleScreenUpLogic is called by
			// reflection until the callback sees card 30.
			Field trigger = CameraView.class.getDeclaredField("isTrigger");
			trigger.setAccessible(true);
			trigger.set(view, true);
			Method tick = CameraView.class.getDeclaredMethod("handleScreenUpLogic");
			tick.setAccessible(true);
			await(() -> "card 30 recognised", () -> {
				try {
					tick.invoke(view);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
				return seen[0] != null;
			});
			assertEquals(480, seen[0].getWidth());
			assertEquals(360, seen[0].getHeight());
			// Pixmap pixels are RGBA8888, so the colour is shifted left 8 bits with alpha 0xff
			// below.
			assertEquals(BLUE << 8 | 0xff, seen[0].getPixel(240, 180));
		} finally {
			// The Gdx globals are cleared so no later test sees the proxy.
			Gdx.gl = Gdx.gl20 = null;
			Gdx.graphics = null;
		}
	}

	@Test
	public void readCutWhiteEdgeDataGivesTheCardWithoutItsBorder() throws Exception {
		write("back.png", 640, 360, BLUE_CARD);
		openBackCamera(BLUE);
		byte[] data = camera.readCutWhiteEdgeData(false);
		// The preview size becomes the blue interior's, 160x208, because the 640x360 frame only
		// needs cropping and keeps its scale.
		assertEquals(160, camera.getPreviewWidth());
		assertEquals(208, camera.getPreviewHeight());
		assertEquals(160 * 208 * 4, data.length);
		// With y 0 the helper's index is i/4*4, so it walks pixels in order whatever the width.
		for (int i = 0; i < data.length; i += 4) assertEquals(BLUE, rgb(data, i / 4, 0));
	}

	@Test
	public void flashLightTurnsOnAndOff() throws Exception {
		camera = new AndroidCameraInterface(activity, layout);
		camera.openCamera(2);
		camera.setFlashLightState(true);
		assertTrue(camera.isFlashLightOn());
		camera.setFlashLightState(false);
		assertFalse(camera.isFlashLightOn());
	}

	@Test
	public void pauseResumeAndDispose() throws Exception {
		write("back.png", 640, 360, 0, 0, 640, 360, RED);
		camera = new AndroidCameraInterface(activity, layout);
		// The constructor adds one view to the layout, and dispose takes it away again.
		assertEquals(1, layout.getChildCount());
		camera.openCamera(2);
		awaitCentre(RED);
		camera.onPause();
		// While paused no frame is given.
		assertNull(camera.readFrameData());
		camera.onResume();
		awaitCentre(RED);
		camera.dispose();
		assertEquals(0, layout.getChildCount());
		assertNull(camera.readFrameData());
		// A disposed camera does not open again.
		assertFalse(camera.openCamera(2));
	}

	/** The back camera opened, its view's centre showing {@code colour}. */
	private void openBackCamera(int colour) throws InterruptedException {
		camera = new AndroidCameraInterface(activity, layout);
		camera.openCamera(2);
		awaitCentre(colour);
	}

	private void awaitCentre(int colour) throws InterruptedException {
		// The last frame seen goes into the failure message.
		String[] seen = { "no frame" };
		await(() -> "frame centre " + Integer.toHexString(colour) + ", seen " + seen[0], () -> {
			byte[] d = camera.readFrameData();
			if (d != null) seen[0] = d.length + " bytes, centre " + Integer.toHexString(rgb(d, 240, 180));
			// A frame counts only at the full 480x360 size with the wanted centre colour.
			return d != null && d.length == 480 * 360 * 4 && rgb(d, 240, 180) == colour;
		});
	}

	private void assertAll(int colour) {
		byte[] d = camera.readFrameData();
		// Every pixel is checked, walked in order through the linear index.
		for (int i = 0; i < d.length; i += 4) assertEquals(colour, rgb(d, i / 4, 0));
	}

	private static void await(Supplier<String> what, BooleanSupplier ok) throws InterruptedException {
		// A 20-second limit with 5 ms between polls; the failure message is built only when the
		// limit passes.
		long end = System.currentTimeMillis() + 20000;
		while (!ok.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail(what.get());
			Thread.sleep(5);
		}
	}

	private static int rgb(byte[] rgba, int x, int y) {
		// Fixed 480 stride: (240,180) starts at (180*480+240)*4 = 346560.
		int i = (y * 480 + x) * 4;
		// Bytes are masked to 0..255 before shifting, so values over 127 keep their value instead
		// of turning negative.
		return (rgba[i] & 0xff) << 16 | (rgba[i + 1] & 0xff) << 8 | rgba[i + 2] & 0xff;
	}

	/** rects: x, y, width, height, colour; each over the ones before */
	private static BufferedImage image(int w, int h, int... rects) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		// Rectangles are painted in order, so later ones cover earlier ones.
		for (int i = 0; i < rects.length; i += 5) {
			g.setColor(new java.awt.Color(rects[i + 4]));
			g.fillRect(rects[i], rects[i + 1], rects[i + 2], rects[i + 3]);
		}
		return img;
	}

	/** what the camera sees next, written whole before the camera looks */
	private void write(String name, int w, int h, int... rects) throws Exception {
		File part = new File(frames, name + ".part");
		ImageIO.write(image(w, h, rects), "png", part);
		// The finished PNG is moved over the old frame in one step, replacing it.
		Files.move(part.toPath(), new File(frames, name).toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
	}
}
