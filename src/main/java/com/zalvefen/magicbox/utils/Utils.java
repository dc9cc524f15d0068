/*
 * Helpers that turn device sensors, screen size and the UI stage into values the app can use. It
 * classifies how the device is lying from the accelerometer. It works out the letterboxed area
 * where the fixed-size stage is drawn, and uses that area to map a stage rectangle onto screen
 * pixels. It also captures the screen into a half-size texture, caches that texture under a newly
 * generated image path, and writes a PNG of it on a background thread.
 */
package com.zalvefen.magicbox.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalvefen.magicbox.bean.ActorBean;
import com.zalvefen.magicbox.bean.SceneMessage;
import com.zalvefen.magicbox.bean.User;
import com.zalvefen.magicbox.platform.PlatformManager;

import org.welnetia.framework.GameManager;
import org.welnetia.framework.PlatformInterface;
import org.welnetia.framework.ScreenShootUtils;

public class Utils {
    /**
     * Return codes of getScreenStatus, not accelerometer values.
     */
    public static final int Screen_Up = 1;
    public static final int Screen_Down = 2;
    public static final int Screen_None = 3;
    /**
     * Only the Z axis is read. Z above 1 gives Screen_Up, Z below -8 gives Screen_Down, and
     * anything in between (for example 0.5) gives Screen_None. The initial Screen_Up is always
     * overwritten.
     */
    public static int getScreenStatus() {
        int screenStatus = Screen_Up;
        float accelerometerZ = Gdx.input.getAccelerometerZ();
        if (accelerometerZ > 1) {
            screenStatus = Screen_Up;
        } else if (accelerometerZ < -8) {
            screenStatus = Screen_Down;
        } else {
            screenStatus = Screen_None;
        }
        return screenStatus;
    }

    /**
     * Maps a rectangle given in stage coordinates to screen pixels. The origin goes through
     * stageToScreenCoordinates, and the size is scaled by the ratio of the letterboxed viewport to
     * the stage size. All four values are truncated to int.
     */
    public static Rectangle getViewRectangle(Stage stage,Rectangle previewRectangle) {
        Rectangle screenRectangle = Utils.getScreenRectangle(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Vector2 previewVector = new Vector2(previewRectangle.x, previewRectangle.y);
        stage.stageToScreenCoordinates(previewVector);

        int uiX = (int) previewVector.x;
        int uiY = (int) previewVector.y;

        // If the viewport is 1080 wide on a 480-wide stage, a 100-unit width becomes 225 pixels.
        int uiWidth = (int) (previewRectangle.width * (screenRectangle.width / stage.getWidth()));
        int uiHeight = (int) (previewRectangle.height * (screenRectangle.height / stage.getHeight()));

        return new Rectangle(uiX, uiY, uiWidth, uiHeight);
    }



    /**
     * Fits the StageWidth by StageHeight virtual area into the screen without distortion. It
     * returns the centred viewport, with the crop offset as x and y and the scaled size as width
     * and height.
     */
    public static Rectangle getScreenRectangle(int screenWidth, int screenHeight) {
        float aspectRatio = (float) screenWidth / screenHeight;
        Vector2 crop = new Vector2(0f, 0f);
        float ASPECT_RATIO = GameManager.StageWidth / GameManager.StageHeight;
        float VIRTUAL_WIDTH = GameManager.StageWidth;
        float VIRTUAL_HEIGHT = GameManager.StageHeight;

        float scale = 0;
        // Example with a 480x800 stage on a 1080x1920 screen: 0.5625 is less than 0.6, so scale =
        // 1080/480 = 2.25 and crop.y = (1920 - 1800) / 2 = 60, giving (0, 60, 1080, 1800).
        if (aspectRatio > ASPECT_RATIO) {
            scale = (float) screenHeight / VIRTUAL_HEIGHT;
            crop.x = (screenWidth - VIRTUAL_WIDTH * scale) / 2f;
        } else if (aspectRatio < ASPECT_RATIO) {
            scale = (float) screenWidth / VIRTUAL_WIDTH;
            crop.y = (screenHeight - VIRTUAL_HEIGHT * scale) / 2f;
        } else {
            scale = (float) screenWidth / VIRTUAL_WIDTH;
        }

        float w = VIRTUAL_WIDTH * scale;
        float h = VIRTUAL_HEIGHT * scale;

        return new Rectangle(crop.x, crop.y, w, h);
    }

    /**
     * The returned texture is also stored in TextureManager under the new image path. The PNG file
     * may not exist yet when this returns, because it is written on a separate thread.
     */
    public static Texture screenShotAndSave(final SceneMessage.Scene_Type scene) {
        final String pathString = User.getInstance().generateImagePath(scene);
        // The new image is recorded on the user before any pixels are captured.
        User.getInstance().addNewImage(scene, new ActorBean(pathString, 0));
        Pixmap pixmap = null;
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            byte[] bytes = PlatformManager.getInterface(PlatformInterface.class).takeScreenshot();
            // On iOS the platform returns encoded image bytes, which Pixmap decodes. Other
            // platforms read the current frame buffer instead.
            pixmap = new Pixmap(bytes, 0, bytes.length);
        } else {
            pixmap = ScreenShootUtils.getFrameBufferPixmap();
        }
        // Halves both sides, so a 1080x1920 capture becomes 540x960, and drops the alpha channel.
        final Pixmap targetPixmap = new Pixmap((int) (pixmap.getWidth() / 2f), (int) (pixmap.getHeight() / 2f), Pixmap.Format.RGB888);
        targetPixmap.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, targetPixmap.getWidth(), targetPixmap.getHeight());
        Texture  texture = new Texture(targetPixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureManager.getInstance().putTexture(pathString, texture);
        // Only the full-size capture is freed here. targetPixmap must stay alive until the PNG is
        // written.
        pixmap.dispose();
		// The texture was already uploaded from targetPixmap above, so the writer thread can
		// dispose it once the PNG is saved.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PixmapIO.writePNG(Gdx.files.absolute(pathString), targetPixmap);
				targetPixmap.dispose();
			}
		}).start();
        return texture;
    }
}
