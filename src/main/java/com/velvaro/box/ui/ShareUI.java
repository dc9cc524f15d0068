/*
 * Builds a full-size share screen that shows a picture under a top bar, with a close button and
 * two share buttons on a translucent bottom bar. Each share button first logs an analytics event
 * for the sea or space scene. Then, on iOS only, it waits for ParentVertifyUI to report success
 * before sharing; elsewhere it shares at once. Both share paths look up the WXShare interface, run
 * canShare, show a WaitingUI and hand imagePath to shareImage with the shared toastResult
 * callback. setImagePath must be called before a share button is pressed, since the constructor
 * does not set the path.
 */
package com.velvaro.box.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.velvaro.box.actor.ui.BoxButton;
import com.zalvefen.magicbox.bean.SceneMessage;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.TalkingData;
import com.zalvefen.magicbox.platform.WXShare;
import com.zalvefen.magicbox.utils.ConnectionHelper;

import org.welnetia.framework.GameManager;
import org.welnetia.framework.I18N;
import org.welnetia.framework.UIManager;
import org.welnetia.framework.actor.Button;
import org.welnetia.framework.actor.ToastActor;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class ShareUI extends BaseGroup {

    /**
     * Path of the picture to share; it stays null until setImagePath runs and is read only when a
     * share starts, so it can be set after construction.
     */
    private String imagePath;

    public ShareUI(Texture t, final SceneMessage.Scene_Type scene_Type) {
        Image backImage = UIFactory.getMaskImage(getWidth(), getHeight());
        backImage.setColor(223f / 255f, 248f / 255f, 1f, 1f);
        addChild(backImage, "backImage", "");

        Image barImage = UIFactory.getMaskImage(getWidth(), 85);
        barImage.setColor(65f / 255f, 185f / 255f, 209f / 255f, 1f);
        addChild(barImage, "barImage", "", Relative_In_Top);

        Image content = new Image(t);
        // Keeps the texture's aspect ratio while filling the height left under the 85-unit top
        // bar: a 1280x720 texture in a 720-high group gets height 635 and width 1280/720*635,
        // about 1129.
        content.setSize(1f * t.getWidth() / t.getHeight() * (getHeight() - 85), getHeight() - 85);
        addChild(content, "content", "", Relative_In_Bottom);

        Stage stage = GameManager.getStage();
        // Screen pixels per stage unit, used below to turn a screen-space margin into stage units.
        float ratio = stage.getViewport().getScreenWidth() / stage.getWidth();

        Button close = new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt", "main_main"));
        // Pulls the close button left by the viewport's horizontal screen offset plus 10 pixels,
        // converted to stage units, so it stays inside the visible screen: with screenX -40 and
        // ratio 2 the x offset is -(40+10)/2 = -25, and y is always -10.
        addChild(close, "close", "backImage", Relative_In_TopRight, new Vector2(-(Math.abs(stage.getViewport().getScreenX()) + 10) / ratio, -10));
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameManager.removeWindow(ShareUI.this, UIManager.Transition.MoveUpToDownOut);
            }
        });

        Image bottomBarImage = UIFactory.getMaskImage(getWidth(), 85);
        bottomBarImage.setColor(1f, 1f, 1f, 0.5f);
        addChild(bottomBarImage, "bottomBarImage", "", Relative_In_Bottom);


        Button timeline = new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt", "main_timeline"));
        addChild(timeline, "timeline", "bottomBarImage", Relative_Center, new Vector2(-100, 0));
        timeline.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the sea and space scenes log an event; any other scene type logs nothing
                // but still goes on to share.
                if (scene_Type == SceneMessage.Scene_Type.scene_sea) {
                    PlatformManager.getInterface(TalkingData.class).onEvent("event_share_picture_timeline_sea");
                } else if (scene_Type == SceneMessage.Scene_Type.scene_space) {
                    PlatformManager.getInterface(TalkingData.class).onEvent("event_share_picture_timeline_space");
                }

                // On iOS the share runs only from the verification window's success callback, so
                // if verification never succeeds nothing is shared; other platforms share straight
                // away.
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    ParentVertifyUI parentVertifyUI = new ParentVertifyUI();
                    parentVertifyUI.setOnVertifySuccess(new ParentVertifyUI.OnVertifySuccess() {
                        @Override
                        public void onSuccess() {
                            shareToTimeline();
                        }
                    });
                    GameManager.showWindow(parentVertifyUI, true, UIManager.Transition.BounceScaleIn);
                } else {
                    shareToTimeline();
                }

            }
        });

        Button wechat = new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt", "main_wechet"));
        addChild(wechat, "wechat", "bottomBarImage", Relative_Center, new Vector2(100, 0));
        wechat.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (scene_Type == SceneMessage.Scene_Type.scene_sea) {
                    PlatformManager.getInterface(TalkingData.class).onEvent("event_share_picture_friend_sea");
                } else if (scene_Type == SceneMessage.Scene_Type.scene_space) {
                    PlatformManager.getInterface(TalkingData.class).onEvent("event_share_picture_friend_space");
                }

                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    ParentVertifyUI parentVertifyUI = new ParentVertifyUI();
                    parentVertifyUI.setOnVertifySuccess(new ParentVertifyUI.OnVertifySuccess() {
                        @Override
                        public void onSuccess() {
                            shareToCircle();
                        }
                    });
                    GameManager.showWindow(parentVertifyUI, true, UIManager.Transition.BounceScaleIn);
                } else {
                    shareToCircle();
                }

            }
        });
    }

    /**
     * Shares with shareImage(true, ...); shareToCircle differs only in passing false. A missing
     * WXShare interface ends the call silently, while a failed canShare check has already shown
     * its toast.
     */
    private void shareToTimeline() {
        WXShare wxShare = PlatformManager.getInterface(WXShare.class);
        if (wxShare != null && canShare(wxShare)) {
            // The result callback does not close this waiting window; it closes itself when its
            // show time runs out.
            GameManager.showTopWindow(new WaitingUI());

            wxShare.shareImage(true, imagePath, toastResult);
        }
    }

    private void shareToCircle() {
        WXShare wxShare = PlatformManager.getInterface(WXShare.class);
        if (wxShare != null && canShare(wxShare)) {
            GameManager.showTopWindow(new WaitingUI());

            wxShare.shareImage(false, imagePath, toastResult);
        }
    }

    /**
     * The checks before a share, with their toasts: WeChat not installed (8), then no network (5).
     * True when the share may go on.
     */
    public static boolean canShare(WXShare wxShare) {
        if (!wxShare.isWXInstalled()) {
            ToastActor.showWithText(I18N.get("8"));
            return false;
        }
        if (!ConnectionHelper.isNetworkAvailable()) {
            ToastActor.showWithText(I18N.get("5"));
            return false;
        }
        return true;
    }

    /** Toasts how a share ended: shared (6) or failed (7). */
    public static final WXShare.WXShareCallback toastResult = new WXShare.WXShareCallback() {
        @Override
        public void onShareSuccess() {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ToastActor.showWithText(I18N.get("6"));
                }
            });
        }

        @Override
        public void onShareFailed() {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ToastActor.showWithText(I18N.get("7"));
                }
            });
        }
    };

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
