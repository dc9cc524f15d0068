/*
 * Scene2D actor that shows live camera frames as a texture and runs two camera workflows from a
 * repeating timer. startCamera opens the camera through the platform CameraInterface and polls
 * cameraLogic every 0.15. In big-head mode each poll uploads the preview frame; after
 * startShotScreen, one frame is encoded to PNG and handed to the take-picture callback. In
 * recognize mode a poll first waits for the analyser's trigger value, then shows processed frames,
 * and after two matching hits it passes a cropped PNG Pixmap to the recognize callback. Hiding the
 * actor clears the recognition session, and a dismiss timer hides it after a delay.
 */
package com.velvaro.box.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velvaro.box.main.VelvaRo3DBox;
import com.zalvefen.magicbox.group.InterfaceClass;
import com.zalvefen.magicbox.platform.CameraInterface;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.utils.PngEncoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.welnetia.framework.TimerUtil;
import org.welnetia.framework.ui.UIFactory;

public class CameraView extends Actor {

	/**
	 * Size of the incoming frames. It is set by setPreviewSize, or directly during a shot, and it
	 * sizes both the texture and the PNG encoding.
	 */
	private int previewWidth, previewHeight;

	private TextureRegion frontRegion;

	private float frontRegionOffsetX, frontRegionOffsetY;

	/**
	 * Starts at the actor's size; updateView replaces it with a preview-sized texture after
	 * setPreviewSize drops it.
	 */
	private Texture texture;

	private TextureRegion region;

	/**
	 * When true and frontRegion is set, draw paints frontRegion over the frame.
	 */
	private boolean openFrontRegion;

	public static final int mode_bighead = 1;

	private int mode;

	public static final int mode_recognize = 2;

	/**
	 * True from the moment the trigger value arrives until the view is hidden or a match is
	 * delivered.
	 */
	private boolean isTrigger = false;

	private ByteBuffer buffer;

	/**
	 * Set by startShotScreen and consumed by the next big-head poll.
	 */
	private boolean startShot = false;

	private int actorType;

	/**
	 * Consecutive polls that returned currentID; a currentID of 0 means there is no candidate yet.
	 */
	private int recognizeCount;

	private int currentID;

	private Action timer;

	private Action viewTimer;

	/**
	 * Millis of the last delivered recognition. It gates a new trigger at more than 1500 ms and a
	 * new delivery at 2000 ms or more; its initial 0 lets the first ones pass.
	 */
	private long recognizeGapTime;

	private InterfaceClass.TakePictureCallback takePictureCallback;

	private InterfaceClass.RecognizeCallback recognizeCallback;

	public CameraView(int width, int height) {
		setSize(width, height);
		texture = new Texture(width, height, Pixmap.Format.RGBA8888);
		region = new TextureRegion(texture);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setVisible(false);
				stopDismissViewTimer();
			}
		});
	}

	public void setFrontRegion(Texture frontRegion) {
		if (this.frontRegion == null)
			this.frontRegion = new TextureRegion(frontRegion);
		else
			this.frontRegion.setTexture(frontRegion);
	}

	public void setFrontRegionOffset(float frontRegionOffsetX, float frontRegionOffsetY) {
		this.frontRegionOffsetX = frontRegionOffsetX;
		this.frontRegionOffsetY = frontRegionOffsetY;
	}

	public void setOpenFrontRegion(boolean openFrontRegion) {
		this.openFrontRegion = openFrontRegion;
	}
	
	public boolean isOpenFrontRegion() {
		return openFrontRegion;
	}

	private int currentCamera = 0;

	public void openCamera(int cameraID) {
		PlatformManager.getInterface(CameraInterface.class).openCamera(cameraID);
	}

	public void changeCamera() {
		// Asks the platform which camera is active and passes true to toggleCamera only when the
		// active one is not the front camera.
		if (PlatformManager.getInterface(CameraInterface.class).isFrontCamera()) {
			PlatformManager.getInterface(CameraInterface.class).toggleCamera(false);
		} else {
			PlatformManager.getInterface(CameraInterface.class).toggleCamera(true);
		}
	}

	public void closeCamera() {
		PlatformManager.getInterface(CameraInterface.class).closeCamera();
	}

	/** 宽 */
	public int getPreviewWidth() {
		return previewWidth;
	}

	/** 高 */
	public int getPreviewHeight() {
		return previewHeight;
	}

	/**
	 * 设置预览尺寸
	 */
	private void setPreviewSize(int width, int height) {
		// Only a real size change drops the texture and buffer, and the next updateView then
		// re-creates both for the new width and height.
		if (previewWidth != width || previewHeight != height) {
			previewWidth = width;
			previewHeight = height;
			if (texture != null) {
				texture.dispose();
				texture = null;
			}
			if (buffer != null) {
				((Buffer) buffer).clear();
				buffer = null;
			}
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public boolean isBigHeadMode() {
		return mode == mode_bighead ? true : false;
	}

	/**
	 * 刷新图像
	 */
	public void updateView(byte[] data) {
		// Null or empty frames are ignored and leave visibility unchanged. previewWidth and
		// previewHeight must already be set, because they size a rebuilt texture.
		if (data != null && data.length > 0) {
			if (texture == null) {
				// Bytes per pixel picks the format: a 640x480 frame of 921600 bytes gives 3 and
				// RGB888, while 1228800 bytes gives 4 and RGBA8888.
				if (data.length / (previewWidth * previewHeight) == 3) {
					texture = new Texture(previewWidth, previewHeight, Pixmap.Format.RGB888);
				} else {
					texture = new Texture(previewWidth, previewHeight, Pixmap.Format.RGBA8888);
				}
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				region.setRegion(texture);
				// Points the region at the whole new texture.
				region.setRegion(0, 0, texture.getWidth(), texture.getHeight());
			}
			// The direct buffer is reused while the frame length stays the same and is reallocated
			// when it changes.
			if (buffer == null || buffer.capacity() != data.length) {
				buffer = ByteBuffer.allocateDirect(data.length);
			}
			buffer.put(data);
			((Buffer) buffer).flip();
			setVisible(true);
			Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, texture.getTextureObjectHandle());
			// Alignment 1 lets RGB rows whose byte width is not a multiple of 4 upload without row
			// padding.
			Gdx.gl.glPixelStorei(GL20.GL_UNPACK_ALIGNMENT, 1);
			if (data.length / (previewWidth * previewHeight) == 3) {
				// Re-specifies the whole texture image from the buffer on every frame.
				Gdx.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGB, previewWidth, previewHeight, 0, GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, buffer);
			} else {
				Gdx.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, previewWidth, previewHeight, 0, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, buffer);
			}
		}
	}

	// 拍图
	public void startShotScreen(int spaceShipType) {
		startShot = true;
		actorType = spaceShipType;
	}

	private void cameraLogic() {
		// Any other mode, including 0 after reset, runs the recognition path chosen by screen
		// orientation.
		if (mode == mode_bighead) {
			handleBigHeadModeLogic();
		} else {
			if (!VelvaRo3DBox.isScreenDown()) {
					handleScreenUpLogic();
			} else if(VelvaRo3DBox.isScreenDown()){
				handleScreenDownLogic_velvaro();
			} else {
				setVisible(false);
			}
		}
	}
	
	private void handleBigHeadModeLogic() {
		// The shot branch writes the preview size straight into the fields, bypassing
		// setPreviewSize, so the displayed texture is kept.
		if (startShot) {
			byte[] data = PlatformManager.getInterface(CameraInterface.class).readFrameData();
			previewWidth = PlatformManager.getInterface(CameraInterface.class).getPreviewWidth();
			previewHeight = PlatformManager.getInterface(CameraInterface.class).getPreviewHeight();
			Texture texture = null;
			// Without a frame the callback still runs, but with a null texture.
			if (data != null) {
				byte[] bytes = PngEncoder.toPNG(data, previewWidth, previewHeight);
				// The Pixmap is needed only to build the texture and is disposed right after.
				Pixmap pix = new Pixmap(bytes, 0, bytes.length);
				texture = new Texture(pix);
				pix.dispose();
			}
			if (takePictureCallback != null) {
				takePictureCallback.onTakePicture(actorType, texture);
			}
			// Clearing startShot makes this a one-frame capture. Hiding also stops the dismiss
			// timer and the flash.
			startShot = false;
			setVisible(false);
			stopDismissViewTimer();
		} else {
			byte[] data = PlatformManager.getInterface(CameraInterface.class).readFrameData();
			setPreviewSize(PlatformManager.getInterface(CameraInterface.class).getPreviewWidth(),
					PlatformManager.getInterface(CameraInterface.class).getPreviewHeight());
			updateView(data);
		}
	}

	private void handleScreenUpLogic() {
		// While idle, it only analyses without processing, and starts a session when the trigger
		// value 341108 comes back more than 1500 ms after the last delivery.
		if (!isTrigger) {
			int result = PlatformManager.getInterface(CameraInterface.class).analyseImage(false, false);
			if (result == 341108 && System.currentTimeMillis() - recognizeGapTime > 1500L) {
				isTrigger = true;
				startDismissViewTimer();
			}
		} else {
			// During a session it analyses with processing, shows the processed frame and tracks
			// which index is recognised.
			int index = PlatformManager.getInterface(CameraInterface.class).analyseImage(true, false);
			byte[] data = PlatformManager.getInterface(CameraInterface.class).readProcessFrameData();
			setPreviewSize(PlatformManager.getInterface(CameraInterface.class).getPreviewWidth(), PlatformManager.getInterface(CameraInterface.class).getPreviewHeight());
			updateView(data);
			if (index != -1) {
				// For example, indices 5 then 5 give a count of 2 and deliver if 2000 ms have
				// passed. 5 then 7 clears both and drops the 7 hit, so the next 7 starts at 1.
				if (currentID == 0 || currentID == index) {
					currentID = index;
					recognizeCount++;
				} else if (currentID != index) {
					recognizeCount = 0;
					currentID = 0;
				}
				// The count keeps rising while the 2000 ms gap holds, so delivery happens on the
				// first matching poll after the gap ends.
				if (recognizeCount >= 2 && System.currentTimeMillis() - recognizeGapTime >= 2000L) {
					recognizeCount = 0;
					currentID = 0;
					stopDismissViewTimer();
					data = PlatformManager.getInterface(CameraInterface.class).readCutWhiteEdgeData(false);
					setPreviewSize(PlatformManager.getInterface(CameraInterface.class).getPreviewWidth(), PlatformManager.getInterface(CameraInterface.class).getPreviewHeight());
					// The PNG is encoded with the preview size read after the crop call.
					byte[] bytes = PngEncoder.toPNG(data, previewWidth, previewHeight);
					Pixmap pix = new Pixmap(bytes, 0, bytes.length);
					// Hiding ends the session through setVisible before the callback runs.
					setVisible(false);
					// 关闭补光等
					PlatformManager.getInterface(CameraInterface.class).setFlashLightState(false);
					recognizeGapTime = System.currentTimeMillis();
					if (recognizeCallback != null) {
						recognizeCallback.onRecoginze(index, pix);
					}
				}
			}
		}
	}
	
	private void handleScreenDownLogic_velvaro() {
		// Same session flow as the screen-up path, but with true as the second analyseImage
		// argument and as the crop argument.
		if (isTrigger) {
			int index = PlatformManager.getInterface(CameraInterface.class).analyseImage(true, true);
			byte[] data = PlatformManager.getInterface(CameraInterface.class).readProcessFrameData();
			setPreviewSize(PlatformManager.getInterface(CameraInterface.class).getPreviewWidth(), PlatformManager.getInterface(CameraInterface.class).getPreviewHeight());
			updateView(data);
			if (index != -1) {
				if (currentID == 0 || currentID == index) {
					currentID = index;
					recognizeCount++;
				} else if (currentID != index) {
					recognizeCount = 0;
					currentID = 0;
				}
				if (recognizeCount >= 2 && System.currentTimeMillis() - recognizeGapTime >= 2000L) {
					recognizeCount = 0;
					currentID = 0;
					data = PlatformManager.getInterface(CameraInterface.class).readCutWhiteEdgeData(true);
					setPreviewSize(PlatformManager.getInterface(CameraInterface.class).getPreviewWidth(), PlatformManager.getInterface(CameraInterface.class).getPreviewHeight());
					byte[] bytes = PngEncoder.toPNG(data, previewWidth, previewHeight);
					Pixmap pix = new Pixmap(bytes, 0, bytes.length);
					setVisible(false);
					recognizeGapTime = System.currentTimeMillis();
					// setVisible(false) above already cleared this; stopDismissViewTimer also
					// turns the flash off here.
					isTrigger = false;
					stopDismissViewTimer();
					if (recognizeCallback != null) {
						recognizeCallback.onRecoginze(index, pix);
					}
				}
			}
		} else {
			int result = PlatformManager.getInterface(CameraInterface.class).analyseImage(false, true);
			if (result == 341108 && System.currentTimeMillis() - recognizeGapTime > 1500L) {
				isTrigger = true;
				startDismissViewTimer();
			}
		}
	}

	public void startCamera(int cameraID) {
		// stopCamera runs first, so timer is always null at the check, and a running camera is
		// closed before the new one opens.
		stopCamera();
		if (timer == null) {
			timer = TimerUtil.scheduleRepert(0.15f, new Runnable() {
				@Override
				public void run() {
					cameraLogic();
				}
			});
			currentCamera = cameraID;
			openCamera(cameraID);
		}
	}

	/** 当前是哪个摄像头 */
	public int getCurrentCamera() {
		return currentCamera;
	}

	/** 关闭摄像头 */
	public void stopCamera() {
		// The camera is closed only while a polling timer exists, so a second call does nothing.
		if (timer != null) {
			TimerUtil.scheduleStop(timer);
			timer = null;
			closeCamera();
		}
	}

	/**
	 * 设置为拍照模式
	 */
	public void setupCameraViewForBigHead() {
		// reset clears any pending shot and session before the mode is set and polling restarts.
		reset();
		setMode(CameraView.mode_bighead);
		startCamera(1);
		setOpenFrontRegion(false);
		setY(-500);
	}
	
	/**
	 * 识别模式
	 */
	public void setupCameraViewForRecognize() {
		reset();
		// Stays hidden until the analyser triggers a session, and updateView makes it visible with
		// the first frame.
		setVisible(false);
		setMode(CameraView.mode_recognize);
		startCamera(2);
		setFrontRegion(UIFactory.getTexture("bbpicture/square3.png"));
		setOpenFrontRegion(true);
		setY(25);
	}

	public void startDismissViewTimer() {
		// Cancels any pending dismiss first, so the delay counts from the latest trigger: 10 when
		// the screen is down, 6 otherwise.
		stopDismissViewTimer();
		if (viewTimer == null) {
			viewTimer = TimerUtil.delayCallback(VelvaRo3DBox.isScreenDown() ? 10 : 6, new Runnable() {
				@Override
				public void run() {
					setVisible(false);
					stopDismissViewTimer();
				}
			});
		}
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Every path that hides the view also ends the recognition session and its hit count.
		if (!visible) {
			isTrigger = false;
			recognizeCount = 0;
			currentID = 0;
		}
	}

	public void stopDismissViewTimer() {
		if (viewTimer != null) {
			TimerUtil.scheduleStop(viewTimer);
			viewTimer = null;
		}
		// The flash is turned off on every call, even when no dismiss timer was pending.
		PlatformManager.getInterface(CameraInterface.class).setFlashLightState(false);
	}

	public void setTakePictureCallback(InterfaceClass.TakePictureCallback takePictureCallback) {
		this.takePictureCallback = takePictureCallback;
	}

	public void setRecognizeCallback(InterfaceClass.RecognizeCallback recognizeCallback) {
		this.recognizeCallback = recognizeCallback;
	}

	public void reset() {
		isTrigger = false;
		startShot = false;
		// 0 matches neither mode constant; both setup methods set a mode right after calling this.
		mode = 0;
	}

	public TextureRegion getRegion() {
		return region;
	}

	public Texture getTexture() {
		return texture;
	}

	public void dispose() {
		if (texture != null) {
			texture.dispose();
			texture = null;
		}
		// Nulling region makes draw skip everything after dispose.
		region = null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region != null) {
			// The origin is recentred every frame, so scale and rotation pivot on the middle even
			// after a resize.
			setOrigin(Align.center);
			// The batch colour is saved and restored so the actor's tint does not affect later
			// draws.
			float preBatchColor = batch.getPackedColor();
			batch.setColor(getColor());
			if (mode == mode_bighead) {
				batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			} else {
				batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}
			if (frontRegion != null) {
				if (openFrontRegion) {
					// The overlay uses the actor's size and origin shifted by the offsets, so it
					// scales and rotates with the frame.
					batch.draw(frontRegion, getX() + frontRegionOffsetX, getY() + frontRegionOffsetY, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				}
			}
			batch.setPackedColor(preBatchColor);
		}
	}

}
