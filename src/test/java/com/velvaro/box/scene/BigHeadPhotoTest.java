/*
 * Exercises the big-head photo flow in the sea scene, with the front camera's picture written as
 * an image file before the scene opens. open() shows the bottom bar, taps bigHead and checks the
 * photo window is up with camera 1 in big-head mode. assertRecognising() checks that the window
 * has gone, the camera view is back in recognise mode and camera 2 is open. Every way of leaving
 * the photo window is followed by that check.
 */
package com.velvaro.box.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.velvaro.box.Phone;
import com.velvaro.box.actor.CameraView;
import com.velvaro.box.actor.SkeletonActor;
import com.velvaro.box.actor.sea.ButterflyFishActor;
import com.velvaro.box.main.VelvaRo3DBox;
import com.zalvefen.magicbox.actor.GalleryGroup;
import com.zalvefen.magicbox.platform.CameraInterface;
import com.zalvefen.magicbox.platform.PlatformManager;

import java.io.File;

import org.junit.Test;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.GdxHarness;

public class BigHeadPhotoTest {
	static SeaUILayer ui;

	/**
	 * Handles the circle slot holding either a region or a mesh attachment; any other kind of
	 * attachment gives null.
	 */
	static Texture circle(Actor actor) {
		Attachment a = ((SkeletonActor) actor).getSkeleton().findSlot("circle").getAttachment();
		return a instanceof RegionAttachment ? ((RegionAttachment) a).getRegion().getTexture()
				: a instanceof MeshAttachment ? ((MeshAttachment) a).getRegion().getTexture() : null;
	}

	static TakePhotoGroup open() {
		final Actor bar = ui.findActor("uiGroup");
		// The bar may still be animating, so each poll asks for it to be shown at once, and the
		// check passes only when it is visible, at y 0 and has no actions left.
		assertTrue(Phone.waitFor(3, () -> {
			ui.setUIShowImmediately(true, null);
			return bar.isVisible() && bar.getY() == 0 && !bar.hasActions();
		}));
		Phone.tap(ui.findActor("bigHead"));
		assertTrue(Phone.waitFor(2, () -> GameManager.findWindow(TakePhotoGroup.class) != null));
		assertEquals(1, PlatformManager.getInterface(CameraInterface.class).getOpenedCamera());
		assertTrue(VelvaRo3DBox.getCameraView().isBigHeadMode());
		return Phone.window(TakePhotoGroup.class);
	}

	static void assertRecognising() {
		assertTrue(Phone.waitFor(2, () -> GameManager.findWindow(TakePhotoGroup.class) == null));
		assertEquals(CameraView.mode_recognize, VelvaRo3DBox.getCameraView().getMode());
		assertEquals(2, PlatformManager.getInterface(CameraInterface.class).getOpenedCamera());
	}

	@Test
	public void bigHeadPhotoPutsTheFrontCameraPictureOnTheChosenCharacter() throws Exception {
		Phone.start();
		// the front camera sees a plain magenta picture
		GdxHarness.onGL(() -> {
			Pixmap face = new Pixmap(640, 480, Pixmap.Format.RGBA8888);
			face.setColor(1, 0, 1, 1);
			face.fill();
			PixmapIO.writePNG(Gdx.files.absolute(new File(Phone.dir, "front.png").getPath()), face);
		});
		ui = ScenePhotoTest.openSea();

		// four characters; the chosen one wears the live camera picture in its circle slot
		TakePhotoGroup group = open();
		GalleryGroup gallery = null;
		// Keeps the last GalleryGroup among the children, or null if there is none.
		for (Actor a : group.getChildren()) {
			gallery = a instanceof GalleryGroup ? (GalleryGroup) a : gallery;
		}
		final GalleryGroup g = gallery;
		assertEquals(4, g.getChildren().size);
		GdxHarness.onGL(() -> g.moveToIndexAnimate(2));
		assertTrue(Phone.waitFor(3, () -> !g.hasActions()));
		// The live texture at this moment is kept so that the photo can later be told apart from
		// it.
		final Texture live = VelvaRo3DBox.getCameraView().getRegion().getTexture();
		assertTrue(Phone.waitFor(2, () -> VelvaRo3DBox.getCameraView().getRegion().getTexture() != null));
		// Index 2 is the character just moved to, and child 1 of its group is the skeleton. That
		// character wears the live camera texture, while character 0 keeps its own.
		assertSame(VelvaRo3DBox.getCameraView().getRegion().getTexture(), circle(((Group) g.getChildren().get(2)).getChildren().get(1)));
		assertFalse(circle(((Group) g.getChildren().get(0)).getChildren().get(1)) == VelvaRo3DBox.getCameraView().getRegion().getTexture());

		// shutter: the chosen butterfly fish joins the scene wearing the picture taken
		Group actors = ((Group) ui.getParent()).findActor("seaActorLayer");
		final int before = actors.getChildren().size;
		Phone.tap(group.findActor("takeButton"));
		assertRecognising();
		// peek() gives the last child, so the new fish must have been appended at the end of the
		// layer.
		Actor joined = actors.getChildren().peek();
		assertEquals(before + 1, actors.getChildren().size);
		assertTrue(joined instanceof ButterflyFishActor);
		Texture photo = circle(joined);
		// The photo is 480 wide and must be a texture of its own, neither the current live one nor
		// the one kept earlier.
		assertEquals(480, photo.getWidth());
		assertFalse(photo == VelvaRo3DBox.getCameraView().getRegion().getTexture() || photo == live);

		// back, and turning the phone face down, close it in recognise mode
		Phone.tap(open().findActor("back"));
		assertRecognising();
		open();
		// The property turns the desktop phone face down. It is cleared right after the check so
		// the rest of the test runs face up.
		System.setProperty("velvaro.phone.facedown", "true");
		assertRecognising();
		System.setProperty("velvaro.phone.facedown", "false");
		assertNotNull(Phone.window(SeaScene.class));
		assertNull(Phone.window(TakePhotoGroup.class));
	}
}
