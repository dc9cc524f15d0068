/*
 * Builds the sea scene's button overlay around the live camera view and handles what follows a
 * camera recognition, a photo capture or a change in the device screen state. Recognition results
 * and big-head captures go to the sibling actor named "seaActorLayer", which is reached through
 * the parent. The buttons sit in a top strip and a bottom strip that slide on and off screen
 * together, and the top strip's visibility serves as the shown flag. A six-second timer hides the
 * strips after each show, and dispatcher screen events, subscribed while on stage, force them
 * shown or hidden.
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

public class SeaUILayer extends BaseGroup implements EventListener {

    /**
     * Camera view taken from VelvaRo3DBox; this layer switches it between recognition and big-head
     * modes and stops it when returning to the main scene.
     */
    private CameraView cameraView;
    /**
     * Top strip holds help and back; bottom strip holds language, gallery, big head and shutter.
     * The top strip's visibility is what isUIShow and both show/hide guards read.
     */
    private BaseGroup upGroup, uiGroup;
    private Button help, back, language, pictureSet, bigHead, takePicture;
    /**
     * Kept in a field so the language handler can re-attach itself to each replacement button it
     * builds.
     */
    private ClickListener clickListener;
    /**
     * Pending auto-hide action from TimerUtil, or null when no hide is scheduled.
     */
    private Action uiDismissTimer;

    public SeaUILayer() {

        Stage stage = GameManager.getStage();
        // Screen pixels per stage unit, used to turn a 10-pixel screen margin into stage units;
        // e.g. a 1080-pixel screen over a 720-unit stage gives 1.5, so with the viewport at
        // screenX -60 the inset is (60 + 10) / 1.5 ≈ 46.7 units.
        float ratio = 1.0f * stage.getViewport().getScreenWidth() / stage.getWidth();
        cameraView = VelvaRo3DBox.getCameraView();
        addChild(cameraView, "cameraView", "", Relative_In_Bottom, new Vector2(0, 20));
        // Starts in recognition mode; the big-head flow and the screen-down handler both put the
        // camera back into this mode.
        cameraView.setupCameraViewForRecognize();
        cameraView.setRecognizeCallback(new InterfaceClass.RecognizeCallback() {
            @Override
            public void onRecoginze(int type, final Pixmap p) {
                Logger.log("type ============ : " + type);
                // A pooled particle burst centred on the camera view marks each recognition and
                // removes itself from this layer once its effect completes.
                final SingleGroupParticleActor particleActor = ActorPool.getInstance().getActor("particle/success",
                        ResourceManager.get("particle/particle.txt", TextureAtlas.class), SingleGroupParticleActor.class);
                particleActor.setPosition(cameraView.getX(Align.center), cameraView.getY(Align.center));
                particleActor.start();
                addActor(particleActor);
                particleActor.setCompleteCallback(new Runnable() {
                    @Override
                    public void run() {
                        particleActor.remove();
                    }
                });
                // The recognized type and captured pixmap go to the sibling actor layer, which
                // requires the parent to hold a SeaActorLayer under the name seaActorLayer.
                SeaActorLayer actorLayer = (SeaActorLayer) getParent().findActor("seaActorLayer");
                actorLayer.setupBoxBaseActorWithID(type, p);
            }
        });

        help = new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt", "main_help"));
        back = new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt", "main_main"));
        language = MainScene.newLanguageButton();
        pictureSet = new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt", "main_pictureset"));
        bigHead = new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt", "main_bighead"));
        takePicture = UIFactory.getButton("bbpicture/ui.txt", "main_takepicture");

        help.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Records an analytics event, then hides both strips without animation, which also
                // cancels the auto-hide timer, before opening the help window.
                PlatformManager.getInterface(TalkingData.class).onEvent("event_click_help_scene");
                setUIShowImmediately(false, null);
                GameManager.showWindow(new SceneHelpUI(), true);
            }
        });

        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The camera is stopped, reset and hidden before MainScene is shown, so it is not
                // left running behind the main menu.
                cameraView.stopCamera();
                cameraView.reset();
                cameraView.setVisible(false);
                GameManager.showWindow(new MainScene());
            }
        });

        clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // After toggling the language, the old button is removed and a new one from
                // MainScene takes the same bottom-left spot; the new button must get this same
                // listener, or later taps would do nothing.
                MainScene.toggleLanguage();

                language.remove();
                language = MainScene.newLanguageButton();
                Stage stage = GameManager.getStage();
                uiGroup.addChild(language, "language", "", Relative_In_BottomLeft, new
                        Vector2((Math.abs(stage.getViewport().getScreenX()) + 10) / ratio, 40));
                language.addListener(clickListener);
            }
        };
        language.addListener(clickListener);

        pictureSet.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PlatformManager.getInterface(TalkingData.class).onEvent("event_photo_gallery_sea");
                // Opens the sea photo gallery as a window that slides in from the bottom.
                GameManager.showWindow(new PhotoGalleryUI(SceneMessage.Scene_Type.scene_sea), true, UIManager.Transition.MoveDownToUpIn);
            }
        });

        bigHead.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PlatformManager.getInterface(TalkingData.class).onEvent("event_bighead_sea");
                // Switches the camera to big-head mode and opens a photo-taking window over it,
                // hiding the strips instantly first.
                cameraView.setupCameraViewForBigHead();
                final TakePhotoGroup takePhotoGroup = new TakePhotoGroup(TakePhotoGroup.type_sea, cameraView);
                takePhotoGroup.setTakePictureCallback(new InterfaceClass.TakePictureCallback() {
                    @Override
                    public void onTakePicture(int type, Texture tex) {
                        // The captured texture becomes a new actor in the sibling layer, which is
                        // also told of the capture; the camera then returns to recognition mode
                        // and the capture window is removed.
                        SeaActorLayer actorLayer = (SeaActorLayer) getParent().findActor("seaActorLayer");
                        actorLayer.addBoxBaseActorByType(type, tex);
                        actorLayer.handleTakePictureEvent(type);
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
                // Plays the shutter sound and hides both strips, then waits 0.1 s and posts the
                // capture to the render thread, so the saved screenshot is taken after the buttons
                // are hidden.
                AudioEngine.playEffect("sound/DropShutter.mp3");
                PlatformManager.getInterface(TalkingData.class).onEvent("event_screenshoot_sea");
                uiGroup.setVisible(false);
                upGroup.setVisible(false);
                TimerUtil.delayCallback(0.1f, new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The captured texture is shown full size and, over one second,
                                // shrinks to 10% and fades while moving toward the gallery
                                // button's top-right corner. It removes itself at the end, and the
                                // centred origin makes it shrink toward its middle.
                                Texture tex = Utils.screenShotAndSave(SceneMessage.Scene_Type.scene_sea);
                                final Image image = new Image(tex);
                                image.setOrigin(Align.center);
                                addChild(image, "screenShot", "");
                                image.addAction(Actions.sequence(Actions.parallel(
                                        Actions.scaleTo(0.1f, 0.1f, 1.0f),
                                        Actions.fadeOut(1.0f),
                                        Actions.moveToAligned(pictureSet.getX() + pictureSet.getWidth(), pictureSet.getY() + pictureSet.getHeight(), Align.center, 1.0f)),
                                        Actions.run(new Runnable() {

                                            @Override
                                            public void run() {
                                                image.remove();
                                            }
                                        })
                                ));
                                // The strips come back right after the capture, without animation
                                // and without restarting the auto-hide timer.
                                uiGroup.setVisible(true);
                                upGroup.setVisible(true);
                            }
                        });
                    }
                });
            }
        });

        // The top strip is 80 units tall, with help at its top-left and back at its top-right,
        // each inset by the converted screen margin and lowered 10 units.
        upGroup = new BaseGroup(getWidth(), 80);
        upGroup.addChild(help, "help", "", Relative_In_TopLeft, new Vector2((Math.abs(stage.getViewport().getScreenX()) + 10) / ratio, -10));
        upGroup.addChild(back, "back", "", Relative_In_TopRight, new Vector2(-(Math.abs(stage.getViewport().getScreenX()) + 10) / ratio, -10));
        addChild(upGroup, "upGroup", "", Relative_In_Top);

        // The bottom strip is 140 units tall, which is why hiding moves it to -140. Language and
        // shutter sit in the bottom corners 40 units up; the gallery button is placed right of
        // language and big head left of the shutter, each 40 units lower.
        uiGroup = new BaseGroup(getWidth(), 140);
        uiGroup.addChild(language, "language", "", Relative_In_BottomLeft, new
                Vector2((Math.abs(stage.getViewport().getScreenX()) + 10) / ratio, 40));
        uiGroup.addChild(pictureSet, "pictureSet", "language", Relative_Out_Right, new Vector2(0, -40));
        uiGroup.addChild(takePicture, "takePicture", "", Relative_In_BottomRight, new Vector2(-(Math.abs(stage.getViewport().getScreenX()) + 10) / ratio, 40));
        uiGroup.addChild(bigHead, "bigHead", "takePicture", Relative_Out_Left, new Vector2(0, -40));
        addChild(uiGroup, "uiGroup", "", Relative_In_Bottom);
        // Schedules the first auto-hide, so the strips disappear six seconds after construction
        // unless something restarts the timer.
        setupUIDismissTimer();
    }

    /**
     * Becomes false only after a hide animation ends, and true at the start of a show.
     */
    public boolean isUIShow() {
        return upGroup.isVisible();
    }

    /**
     * Slides both strips on or off over 0.2 s. A call that would not change the state does nothing
     * and never runs the callback; otherwise the callback runs once the bottom strip's move ends.
     * Showing makes the strips visible before they slide and restarts the timer; hiding cancels
     * the timer first and makes them invisible only once they are off screen.
     */
    public void setUIShow(boolean isShow, final Runnable callback) {
        if (isShow && !upGroup.isVisible()) {
            uiGroup.setVisible(true);
            upGroup.setVisible(true);
            // Resting positions are flush with the top edge and at y 0; hiding sends the strips to
            // y = height and y = -140, just past each edge.
            upGroup.addAction(Actions.moveTo(upGroup.getX(), getHeight() - upGroup.getHeight(), 0.2f));
            uiGroup.addAction(Actions.sequence(Actions.moveTo(uiGroup.getX(), 0, 0.2f), Actions.run(new Runnable() {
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
            upGroup.addAction(Actions.moveTo(upGroup.getX(), getHeight(), 0.2f));
            uiGroup.addAction(Actions.sequence(Actions.moveTo(uiGroup.getX(), -140, 0.2f), Actions.run(new Runnable() {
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
     * Same guards, positions, timer handling and callback order as setUIShow, but the moves have
     * no duration. They complete the next time actions run, not within this call, so the callback
     * and the hiding still happen after it returns.
     */
    public void setUIShowImmediately(boolean isShow, final Runnable callback) {
        if (isShow && !upGroup.isVisible()) {
            uiGroup.setVisible(true);
            upGroup.setVisible(true);
            upGroup.addAction(Actions.moveTo(upGroup.getX(), getHeight() - upGroup.getHeight()));
            uiGroup.addAction(Actions.sequence(Actions.moveTo(uiGroup.getX(), 0), Actions.run(new Runnable() {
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
            uiGroup.addAction(Actions.sequence(Actions.moveTo(uiGroup.getX(), -140), Actions.run(new Runnable() {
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
     * Cancels any pending hide before scheduling a new one six seconds out, so repeated calls keep
     * only the latest timer.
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

    /**
     * Stops the pending hide if there is one and clears the field in every case.
     */
    private void stopUIDismissTimer() {
        if (uiDismissTimer != null) {
            TimerUtil.scheduleStop(uiDismissTimer);
        }
        uiDismissTimer = null;
    }

    @Override
    public void onActorEnter() {
        // Subscribes to screen-status events and applies the current status at once, so the strips
        // and camera match the screen state as soon as the layer enters.
        MessageDispatcher.attachEventListener(EventMessage.event_screen_message, this);
        handleEvent(new DataBundle(EventMessage.event_screen_message, VelvaRo3DBox.getScreenStatus()));
    }

    @Override
    public void onActorExit() {
        // Unsubscribes so events no longer reach this layer after it leaves.
        MessageDispatcher.detachEventListener(this);
    }

    @Override
    public void handleEvent(DataBundle bundle) {
        if (bundle.getEvent() == EventMessage.event_screen_message) {
            // The event content must be an Integer status, or this cast fails.
            int status = (Integer) bundle.getContent();
            // Screen down: the strips hide instantly, the camera is hidden and moved out of
            // big-head mode, and either help window is closed.
            if (status == Utils.Screen_Down) {
                setUIShowImmediately(false, null);
                cameraView.setVisible(false);
                if (cameraView.isBigHeadMode()) {
                    cameraView.setupCameraViewForRecognize();
                }
                GameManager.removeWindow(SceneHelpUI.class);
                GameManager.removeWindow(MainHelpUI.class);
            } else if (status == Utils.Screen_Up) {
                // Screen up: the strips show instantly and the auto-hide timer restarts, while the
                // camera view stays hidden.
                setUIShowImmediately(true, null);
                setupUIDismissTimer();
                cameraView.setVisible(false);
            }
        }
    }
}
