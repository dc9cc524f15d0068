/*
 * Robolectric tests for the camera capture, gallery pick and QR scan services that MainActivity
 * registers, with results fed back through the activity's result path. Callbacks appends one
 * string per call to calls, so one assertion checks both the order and the content of the calls.
 * phoneWithCamera grants the permission and installs MediaProvider. started() idles and takes the
 * next activity started for a result, which receiveResult then answers. frame() builds camera
 * preview data so the scan activity can decode a real QR code.
 */
package com.PelleDor.VelvaRoARMagicBox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalvefen.magicbox.bean.SceneMessage.Scene_Type;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.PlatformUtils;
import com.zalvefen.magicbox.zxing.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

/** Issue 11: system camera, gallery pick and QR scan, results routed by MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PictureAndScanTest {
	private MainActivity activity;
	private PlatformUtils utils;
	/**
	 * Entries in call order, each a kind word followed by its argument.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final Callbacks callbacks = new Callbacks();

	/**
	 * A gallery pick has no error method, so a cancelled pick adds no entry.
	 */
	class Callbacks implements PlatformUtils.QRCodeScanCallback, PlatformUtils.CameraCallback,
			PlatformUtils.GalleryPickCallback {
		public void onScanSuccess(String result) {
			calls.add("scan " + result);
		}

		public void onScanError(String error) {
			calls.add("scan error");
		}

		public void onPictureTaken(String path) {
			calls.add("taken " + path);
		}

		public void onPictureTakenError() {
			calls.add("taken error");
		}

		public void onPicturePicked(String path) {
			calls.add("picked " + path);
		}
	}

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		utils = PlatformManager.getInterface(PlatformUtils.class);
	}

	/**
	 * The phone's media provider, which Robolectric lacks: Android 11+ has it scan the file:// output
	 * of a capture intent from an app targeting below 30. This one answers with the file's own Uri.
	 */
	public static class MediaProvider extends ContentProvider {
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Answers any call by putting the file Uri of the argument path under EXTRA_STREAM;
			// the other methods do nothing.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** CAMERA granted (at install on the phone) and the phone's media provider. */
	private void phoneWithCamera() {
		// Registered under the "media" authority so calls made to the media provider reach
		// MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	private IntentForResult started() {
		idleMainLooper();
		// Returns null when nothing was started for a result, which the permission test relies on.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private String writable(String name) {
		// Paths are the platform's writable directory plus a file name, matching where the
		// services write.
		return PlatformManager.getInterface(org.welnetia.framework.PlatformInterface.class).getWritablePath() + name;
	}

	@Test
	public void withoutCameraPermissionCameraAndScanReportErrorAtOnce() {
		utils.startQRCodeScan(callbacks);
		// Both calls fail at once without the permission: the errors are recorded before any
		// looper idle, in call order.
		utils.takePicture(callbacks, Scene_Type.scene_sea);
		assertEquals("[scan error, taken error]", calls.toString());
		assertNull(started());
	}

	@Test
	public void takePictureSendsCaptureIntentAndReportsThePath() {
		phoneWithCamera();
		utils.takePicture(callbacks, Scene_Type.scene_sea);
		IntentForResult capture = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The file name is the scene name plus a fixed suffix: scene_sea gives
		// scene_sea_take_picture_back.png.
		String path = writable("scene_sea_take_picture_back.png");
		assertEquals(Uri.fromFile(new File(path)), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// An OK result with no data is enough; the callback gets the path the capture intent
		// named.
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertEquals("[taken " + path + "]", calls.toString());
	}

	@Test
	public void pickPictureSendsGalleryIntentAndReportsTheCopy() throws Exception {
		utils.pickPicture(callbacks, Scene_Type.scene_space);
		IntentForResult gallery = started();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		// The content resolver serves these bytes for the picked Uri, and the service copies them
		// into the writable directory under the scene's name.
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		String path = writable("scene_space_pick_picture_back.png");
		assertEquals("[picked " + path + "]", calls.toString());
		assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
	}

	/** An NV21 preview frame: white, with the QR code of text (if any) in the middle. */
	private static byte[] frame(Camera.Size size, String text) throws Exception {
		// NV21 is a full luma plane of width × height bytes followed by half as many interleaved
		// chroma bytes; 640×480 gives 307200 + 153600 = 460800.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		// Luma 255 with neutral chroma 128 makes every pixel white.
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
			// Centres the 160-pixel code: for a frame 640 pixels wide, left is (640 - 160) / 2 =
			// 240.
			int left = (size.width - 160) / 2, top = (size.height - 160) / 2;
			for (int y = 0; y < 160; y++)
				for (int x = 0; x < 160; x++)
					if (code.get(x, y))
						nv21[(top + y) * size.width + left + x] = 0;
		}
		return nv21;
	}

	@Test
	public void scanDecodesAQRCodeInAPreviewFrame() throws Exception {
		phoneWithCamera();
		utils.startQRCodeScan(callbacks);
		IntentForResult scan = started();
		assertEquals(new ComponentName(activity, CaptureActivity.class), scan.intent.getComponent());

		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		ViewGroup content = (ViewGroup) capture.findViewById(android.R.id.content);
		// The surface callback is called by hand to open the camera and start the preview; the
		// test then reads the private camera field.
		capture.surfaceCreated(((SurfaceView) content.getChildAt(0)).getHolder());
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A blank frame must not end the scan; the frame with a code must finish the capture
		// activity.
		shadowOf(camera).invokePreviewCallback(frame(size, null));
		assertFalse(capture.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(size, "http://www.vendor.example/magicbox/cards"));
		assertTrue(capture.isFinishing());

		// The capture activity's result code and intent are handed to MainActivity as if returning
		// from it, which routes the text to the scan callback.
		shadowOf(activity).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("[scan http://www.vendor.example/magicbox/cards]", calls.toString());
	}

	@Test
	public void cancelledResultReportsErrorWhereTheCallbackHasOne() {
		phoneWithCamera();
		utils.startQRCodeScan(callbacks);
		shadowOf(activity).receiveResult(started().intent, Activity.RESULT_CANCELED, null);
		utils.takePicture(callbacks, Scene_Type.scene_sea);
		shadowOf(activity).receiveResult(started().intent, Activity.RESULT_CANCELED, null);
		utils.pickPicture(callbacks, Scene_Type.scene_sea);
		shadowOf(activity).receiveResult(started().intent, Activity.RESULT_CANCELED, null);
		// Scan and capture each record an error; the pick has no error callback, so only two
		// entries appear.
		assertEquals("[scan error, taken error]", calls.toString());
	}
}
