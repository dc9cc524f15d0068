/*
 * Builds the control overlay for the space scene on top of a live camera view and manages when
 * that overlay is shown. The constructor places the camera view and sets a recognition callback
 * that plays a particle burst and passes the recognized type and image to the sibling
 * "actorLayer". It then creates the buttons and arranges them in a top bar (upGroup) and a bottom
 * bar (uiGroup). Whether upGroup is visible is the shared flag for "UI shown": the animated and
 * instant show/hide methods slide both bars off-screen and start or cancel a 6-second auto-hide
 * timer. Screen-status events, received only while the layer is on stage, switch both the overlay
 * and the camera.
 */
package com.velvaro.box.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.CameraView;
import com.velvaro.box.actor.SingleGroupParticleActor;
import com.velvaro.box.actor.ui.BoxButton;
import com.velvaro.box.main.VelvaRo3DBox;
import com.velvaro.box.ui.MainHelpUI;
import com.velvaro.box.ui.PhotoGalleryUI;
import com.velvaro.box.ui.SceneHelpUI;
import com.zalvefen.magicbox.bean.SceneMessage;
import com.zalvefen.magicbox.group.InterfaceClass;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.TalkingData;
import com.zalvefen.magicbox.utils.EventMessage;
import com.zalvefen.magicbox.utils.Utils;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.Logger;
import org.welnetia.framework.ResourceManager;
import org.welnetia.framework.TimerUtil;
import org.welnetia.framework.UIManager;
import org.welnetia.framework.actor.Button;
import org.welnetia.framework.message.DataBundle;
import org.welnetia.framework.message.EventListener;
import org.welnetia.framework.message.MessageDispatcher;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class SpaceUILayer extends BaseGroup implements EventListener {
	private Button help;
	private Button language;
	private Button back;
	private Button takePicture;
	private Button pictureSet;
	private Button bigHead;

	private CameraView cameraView;

	private BaseGroup upGroup;
	private BaseGroup uiGroup;

	/**
	 * Pending auto-hide action returned by TimerUtil.delayCallback, or null when no hide is
	 * scheduled.
	 */
	private Action uiDismissTimer;

	/**
	 * Kept in a field so the language button's handler can attach itself to the replacement button
	 * it creates.
	 */
	private ClickListener clickListener;

	public SpaceUILayer() {
		Stage stage = GameManager.getStage();
		// Converts screen pixels to stage units; e.g. screen width 1920 over stage width 960 gives
		// 2, so a viewport X offset of -40 becomes (40 + 10) / 2 = 25 stage units of inset for the
		// side buttons.
		final float ratio = stage.getViewport().getScreenWidth()/stage.getWidth();

		cameraView = VelvaRo3DBox.getCameraView();
		addChild(cameraView, "cameraView", "", Relative_In_Bottom);
		cameraView.setupCameraViewForRecognize();

		// 设置识别回调函数
		cameraView.setRecognizeCallback(new InterfaceClass.RecognizeCallback() {
			@Override
			public void onRecoginze(int type, Pixmap pixMap) {
				Logger.log(type+"   ===============");
				SingleGroupParticleActor particleActor = ActorPool
						.getInstance()
						.getActor(
								"particle/success",
								ResourceManager
										.get("particle/particle.txt", TextureAtlas.class),
								SingleGroupParticleActor.class);
				particleActor.setPosition(cameraView.getX(Align.center),
						cameraView.getY(Align.center));
				particleActor.start();
				addActor(particleActor);
				// Pooled particle removes itself from this layer when its effect finishes, so
				// repeated recognitions do not pile up actors.
				particleActor.setCompleteCallback(new Runnable() {
					@Override
					public void run() {
						particleActor.remove();
					}
				});

				// Requires the parent group to hold a SpaceActorLayer named "actorLayer" when
				// recognition fires.
				SpaceActorLayer actorLayer = (SpaceActorLayer) getParent()
						.findActor("actorLayer");
				actorLayer.setupBoxBaseActorWithID(type, pixMap);
			}
		});

		help = new BoxButton(UIFactory.getTextureRegionDrawable(
				"bbpicture/ui.txt", "main_help"));
		back = new BoxButton(UIFactory.getTextureRegionDrawable(
				"bbpicture/ui.txt", "main_main"));
		language = MainScene.newLanguageButton();
		pictureSet = new BoxButton(UIFactory.getTextureRegionDrawable(
				"bbpicture/ui.txt", "main_pictureset"));
		bigHead = new BoxButton(UIFactory.getTextureRegionDrawable(
				"bbpicture/ui.txt", "main_bighead"));
		takePicture = UIFactory.getButton("bbpicture/ui.txt", "main_takepicture");

		help.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PlatformManager.getInterface(TalkingData.class).onEvent(
						"event_click_help_scene");
				// Hides the bars at once, so they are not still sliding when the help window opens
				// over them.
				setUIShowImmediately(false, null);
				GameManager.showWindow(new SceneHelpUI(), true);
			}
		});

		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				cameraView.stopCamera();
				cameraView.reset();
				cameraView.setVisible(false);
				GameManager.showWindow(new MainScene());
			}
		});

		clickListener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The language button is rebuilt rather than updated, so the new button is placed
				// where the old one was and is given this same listener.
				MainScene.toggleLanguage();
				language.remove();
				language = MainScene.newLanguageButton();
				Stage stage = GameManager.getStage();
				// Uses uiGroup and the constructor's ratio; uiGroup is only assigned further down,
				// which is fine because clicks arrive after construction.
				uiGroup.addChild(language, "language", "", Relative_In_BottomLeft,
						new Vector2((Math.abs(stage.getViewport().getScreenX()) + 10)/ratio, 40));
				language.addListener(clickListener);
			}
		};
		language.addListener(clickListener);

		pictureSet.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PlatformManager.getInterface(TalkingData.class).onEvent(
						"event_photo_gallery_space");
				GameManager.showWindow(new PhotoGalleryUI(
						SceneMessage.Scene_Type.scene_space), true,
						UIManager.Transition.MoveDownToUpIn);
			}
		});

		bigHead.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PlatformManager.getInterface(TalkingData.class).onEvent(
						"event_bighead_space");
				// The camera switches to big-head mode here and returns to recognition mode only
				// when a picture is taken, or when a Screen_Down event arrives while in big-head
				// mode.
				cameraView.setupCameraViewForBigHead();
				final TakePhotoGroup takePhotoGroup = new TakePhotoGroup(TakePhotoGroup.type_space,
						cameraView);
				takePhotoGroup.setTakePictureCallback(new InterfaceClass.TakePictureCallback() {
					@Override
					public void onTakePicture(int actorType, Texture texture) {
						SpaceActorLayer actorLayer = (SpaceActorLayer) getParent().findActor("actorLayer");
						actorLayer.addBoxBaseActorByType(actorType, texture);
						actorLayer.handleTakePictureEvent(actorType);
						cameraView.setupCameraViewForRecognize();
						GameManager.removeWindow(takePhotoGroup);
					}
				});
				setUIShowImmediately(false, null);
				GameManager.showWindow(takePhotoGroup, true);
			}
		});

		takePicture.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PlatformManager.getInterface(TalkingData.class).onEvent(
						"event_screenshoot_space");
				AudioEngine.playEffect("sound/DropShutter.mp3");
				// Both bars are hidden first and the capture is delayed 0.1 s and then posted to
				// the render thread, so the saved screenshot is taken from a frame without the
				// buttons.
				uiGroup.setVisible(false);
				upGroup.setVisible(false);
				TimerUtil.delayCallback(0.1f, new Runnable() {
					@Override
					public void run() {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								Texture texture = Utils
										.screenShotAndSave(SceneMessage.Scene_Type.scene_space);
								final Image image = new Image(texture);
								image.setOrigin(Align.center);
								addChild(image, "screenShot", "");
								// Thumbnail effect over 1 s: scale to 0.1, fade out and move its
								// center toward pictureSet's top-right corner, then remove the
								// image.
								image.addAction(Actions.sequence(Actions
										.parallel(Actions.scaleTo(0.1f, 0.1f,
												1f),
												Actions.fadeOut(1),
												Actions.moveToAligned(pictureSet
														.getX()
														+ pictureSet
																.getWidth(),
														pictureSet.getY()
																+ pictureSet
																		.getHeight(),
														Align.center, 1f)), Actions
												.run(new Runnable() {
													@Override
													public void run() {
														image.remove();
													}
												})));
								// Bars come back right after the capture is queued; the thumbnail
								// animation runs on its own.
								uiGroup.setVisible(true);
								upGroup.setVisible(true);
							}
						});
					}
				});
			}
		});

		// Bar heights matter: the hide animations move uiGroup to -140 (its full height below the
		// bottom edge) and upGroup to getHeight() (just above the top edge).
		upGroup = new BaseGroup(getWidth(), 80);
		upGroup.addChild(help, "help", "", Relative_In_TopLeft,
				new Vector2((Math.abs(stage.getViewport().getScreenX()) + 10)/ratio, -10));
		upGroup.addChild(back, "back", "", Relative_In_TopRight,
				new Vector2(-(Math.abs(stage.getViewport().getScreenX()) + 10)/ratio, -10));
		addChild(upGroup, "upGroup", "", Relative_In_Top);

		uiGroup = new BaseGroup(getWidth(), 140);
		uiGroup.addChild(language, "language", "", Relative_In_BottomLeft,
				new Vector2((Math.abs(stage.getViewport().getScreenX()) + 10)/ratio, 40));
		uiGroup.addChild(pictureSet, "pictureSet", "language", Relative_Out_Right,
				new Vector2(0, -40));
		uiGroup.addChild(takePicture, "takePicture", "", Relative_In_BottomRight,
				new Vector2(-(Math.abs(stage.getViewport().getScreenX()) + 10)/ratio, 40));
		uiGroup.addChild(bigHead, "bigHead", "takePicture", Relative_Out_Left,
				new Vector2(0, -40));
		addChild(uiGroup, "uiGroup", "", Relative_In_Bottom);

		setupUIDismissTimer();
	}

	public boolean isUIShow() {
		return upGroup.isVisible();
	}

	/**
	 * Does nothing, and never runs the callback, when the requested state already matches
	 * upGroup's visibility. Otherwise it slides both bars over 0.2 s and runs the callback after
	 * uiGroup's move.
	 */
	public void setUIShow(boolean isShow, final Runnable callback) {
		if (isShow && !upGroup.isVisible()) {
			uiGroup.setVisible(true);
			upGroup.setVisible(true);
			// Shown positions are upGroup flush with the top edge and uiGroup at y = 0.
			upGroup.addAction(Actions.moveTo(upGroup.getX(), getHeight()
					- upGroup.getHeight(), 0.2f));
			uiGroup.addAction(Actions.sequence(Actions.moveTo(uiGroup.getX(),
					0, 0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.run();
					}
				}
			})));
			// Each animated show restarts the 6-second countdown.
			setupUIDismissTimer();
		} else if (!isShow && upGroup.isVisible()) {
			// The timer is cancelled before hiding so it cannot start a second hide during the
			// slide.
			stopUIDismissTimer();
			upGroup.addAction(Actions.moveTo(upGroup.getX(), getHeight(), 0.2f));
			uiGroup.addAction(Actions.sequence(Actions.moveTo(uiGroup.getX(),
					-140, 0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					// Visibility is cleared only after the slide finishes, so isUIShow still
					// reports true while the bars are moving out.
					uiGroup.setVisible(false);
					upGroup.setVisible(false);
					if (callback != null) {
						callback.run();
					}
				}
			})));
		}
	}

	/**
	 * Same state rules as setUIShow, but the moves have no duration. Because they are actions,
	 * they and the visibility change for a hide still take effect on the group's next act, not
	 * during this call.
	 */
	public void setUIShowImmediately(boolean isShow, final Runnable callback) {
		if (isShow && !upGroup.isVisible()) {
			uiGroup.setVisible(true);
			upGroup.setVisible(true);
			upGroup.addAction(Actions.moveTo(upGroup.getX(), getHeight()
					- upGroup.getHeight()));
			uiGroup.addAction(Actions.sequence(Actions.moveTo(uiGroup.getX(),
					0), Actions.run(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.run();
					}
				}
			})));
			setupUIDismissTimer();
		} else if (!isShow && upGroup.isVisible()) {
			stopUIDismissTimer();
			upGroup.addAction(Actions.moveTo(upGroup.getX(), getHeight()));
			uiGroup.addAction(Actions.sequence(Actions.moveTo(uiGroup.getX(),
					-140), Actions.run(new Runnable() {
				@Override
				public void run() {
					uiGroup.setVisible(false);
					upGroup.setVisible(false);
					if (callback != null) {
						callback.run();
					}
				}
			})));
		}
	}

	/**
	 * Only one hide can be pending: any earlier timer is stopped before a new 6-second one is
	 * scheduled, and when it fires it does an animated hide.
	 */
	private void setupUIDismissTimer() {
		stopUIDismissTimer();
		uiDismissTimer = TimerUtil.delayCallback(6, new Runnable() {
			@Override
			public void run() {
				setUIShow(false, null);
			}
		});
	}

	private void stopUIDismissTimer() {
		if (uiDismissTimer != null) {
			TimerUtil.scheduleStop(uiDismissTimer);
		}
		// Cleared whether or not a timer existed, so the field is null after every stop.
		uiDismissTimer = null;
	}

	@Override
	public void onActorEnter() {
		MessageDispatcher.attachEventListener(EventMessage.event_screen_message, this);
		// Applies the current screen status at once by sending a synthesized event, so the overlay
		// matches the device state on entry without waiting for a change.
		handleEvent(new DataBundle(EventMessage.event_screen_message,
				VelvaRo3DBox.getScreenStatus()));
	}

	@Override
	public void onActorExit() {
		MessageDispatcher.detachEventListener(this);
	}

	@Override
	public void handleEvent(DataBundle bundle) {
		if (bundle.getEvent() == EventMessage.event_screen_message) {
			// Content is unboxed as Integer; statuses other than Screen_Down and Screen_Up are
			// ignored.
			int status = (Integer) bundle.getContent();
			// screen status 2 hides this UI, status 1 shows it
			if (status == Utils.Screen_Down) {
				setUIShowImmediately(false, null);
				cameraView.setVisible(false);
				// Leaving big-head mode here restores recognition mode, because the photo flow
				// that would normally switch back is not completed.
				if (cameraView.isBigHeadMode()) {
					cameraView.setupCameraViewForRecognize();
				}
				GameManager.removeWindow(SceneHelpUI.class);
				GameManager.removeWindow(MainHelpUI.class);
			} else if (status == Utils.Screen_Up) {
				setUIShowImmediately(true, null);
				// Needed when the bars were already visible: setUIShowImmediately then does
				// nothing, so this call alone restarts the countdown.
				setupUIDismissTimer();
				cameraView.setVisible(false);
			}
		}
	}
}
