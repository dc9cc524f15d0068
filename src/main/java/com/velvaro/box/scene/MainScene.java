/*
 * Main menu group. The constructor takes the shared camera view, switches it into recognition mode
 * and registers a callback that opens a sea or space scene by card type. It then builds the four
 * buttons and places them relative to screen corners and to each other. Each language toggle
 * replaces the language button, and the same listener is reused on every replacement. The update
 * dialog is opened on entry or when the version event arrives while this menu is open; both paths
 * go through the read-once flag in VelvaRo3DBox.
 */
package com.velvaro.box.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.velvaro.box.actor.CameraView;
import com.velvaro.box.actor.ui.BoxButton;
import com.velvaro.box.main.VelvaRo3DBox;
import com.velvaro.box.ui.MainHelpUI;
import com.velvaro.box.ui.MoreUI;
import com.velvaro.box.ui.ShareUI;
import com.velvaro.box.ui.UpdateDialog;
import com.zalvefen.magicbox.bean.User;
import com.zalvefen.magicbox.group.InterfaceClass;
import com.zalvefen.magicbox.platform.PlatformManager;
import com.zalvefen.magicbox.platform.TalkingData;
import com.zalvefen.magicbox.platform.WXShare;

import org.welnetia.framework.GameManager;
import org.welnetia.framework.I18N;
import org.welnetia.framework.PlatformInterface;
import org.welnetia.framework.actor.Button;
import org.welnetia.framework.message.DataBundle;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

/**
 * 主菜单：左下语言、分享，右下更多、帮助（与 MainHelpUI 的位置相同）；摄像头在识别模式，场景卡打开对应场景。
 */
public class MainScene extends BaseGroup {

	private CameraView cameraView;
	private Button language, share, help, more;
	/**
	 * Kept as a field so the handler can attach the same listener to each replacement language
	 * button.
	 */
	private ClickListener clickListener;

	public MainScene() {
		// Opaque background colour given as RGBA fractions.
		setBackgroundColor(new Color(0f, 0.631372549f, 0.9137254902f, 1f));

		cameraView = VelvaRo3DBox.getCameraView();
		// The shared camera view is placed at the bottom, 20 units up, and set to recognition mode
		// every time a MainScene is built.
		addChild(cameraView, "cameraView", "", Relative_In_Bottom, new Vector2(0, 20));
		cameraView.setupCameraViewForRecognize();
		cameraView.setRecognizeCallback(new InterfaceClass.RecognizeCallback() {
			@Override
			public void onRecoginze(int type, Pixmap p) {
				// 40-42 海洋场景，43-45 太空场景，背景 1-3；其它卡片不处理
				if (type >= 40 && type <= 42) {
					// Example: card 41 opens SeaScene with background 41 - 39 = 2.
					SeaScene seaScene = new SeaScene();
					((SeaBackLayer) seaScene.findActor("seaBackLayer")).setupBackground(type - 39);
					GameManager.showWindow(seaScene);
				} else if (type >= 43 && type <= 45) {
					SpaceScene scene = new SpaceScene();
					SpaceBackLayer backLayer = (SpaceBackLayer) scene.findActor("backLayer");
					// Example: card 44 gives background 44 - 42 = 2.
					backLayer.setupBackground(type - 42);
					GameManager.showWindow(scene);
				}
				// The frame pixmap is disposed here for every card type, whether handled or not;
				// the scenes receive only the background number.
				if (p != null) {
					p.dispose();
				}
			}
		});

		language = newLanguageButton();
		share = new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt", "main_share"));
		help = new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt", "main_help1"));
		more = new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt", "main_more"));

		// 语言按钮每次切换都重建，新按钮用同一个监听
		clickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				toggleLanguage();
				// The old button is removed and the new one is added under the same name, anchor
				// and offset as the original layout.
				language.remove();
				language = newLanguageButton();
				addChild(language, "language", "", Relative_In_BottomLeft, new Vector2(140, 40));
				language.addListener(clickListener);
			}
		};
		language.addListener(clickListener);

		help.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameManager.showWindow(new MainHelpUI(), true);
			}
		});

		// 分享应用页面：标题、内容、链接来自事件 1，缩略图是 LoadingUI 存下的 share_icon.jpg
		share.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				WXShare wxShare = PlatformManager.getInterface(WXShare.class);
				DataBundle appVersion = VelvaRo3DBox.getAppVersion();
				// 与分享界面相同的检查和提示：先看是否装了微信，再看网络
				if (wxShare != null && ShareUI.canShare(wxShare) && appVersion != null) {
					// The checks run in order: service registered, then canShare, then the version
					// bundle. If the version event has not arrived, the click does nothing after
					// the canShare checks.
					String icon = PlatformManager.getInterface(PlatformInterface.class).getWritablePath() + "share_icon.jpg";
					// true sends the share to the timeline. Title, text and link come from the
					// version bundle, and the thumbnail is a file in the writable path.
					wxShare.shareWebPage(true, appVersion.getString("share_title"), appVersion.getString("share_content"),
							icon, appVersion.getString("share_url"), ShareUI.toastResult);
				}
			}
		});

		more.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// 离开主菜单前停掉摄像头（同场景的返回按钮），更多界面里不识别卡片
				cameraView.stopCamera();
				// The camera is stopped, reset and hidden before MoreUI is shown, so no card is
				// recognised behind it.
				cameraView.reset();
				cameraView.setVisible(false);
				GameManager.showWindow(new MoreUI());
			}
		});

		addChild(language, "language", "", Relative_In_BottomLeft, new Vector2(140, 40));
		// share and help are placed by name relative to language and more, after those two have
		// been added.
		addChild(share, "share", "language", Relative_Out_Right, new Vector2(0, -40));
		addChild(more, "more", "", Relative_In_BottomRight, new Vector2(-140, 40));
		addChild(help, "help", "more", Relative_Out_Left, new Vector2(0, -40));
	}

	@Override
	public void onActorEnter() {
		showUpdateDialog();
	}

	/** 服务器版本较新（事件 1 的 appNeedUpdate）时打开更新对话框：确定去更新，取消只关闭 */
	public void showUpdateDialog() {
		if (VelvaRo3DBox.takeUpdatePending()) {
			// The flag is read once. After the dialog has been shown, re-entering the menu does
			// not show it again until a new version event arrives.
			GameManager.showWindow(new UpdateDialog(new Runnable() {
				@Override
				public void run() {
					PlatformManager.getInterface(PlatformInterface.class).checkUpdate();
				}
			}, null), true);
		}
	}

	/** 显示当前语言的语言按钮（主菜单和两个场景共用） */
	static Button newLanguageButton() {
		// The icon always shows the user's current language.
		return new BoxButton(UIFactory.getTextureRegionDrawable("bbpicture/ui.txt",
				User.getInstance().isChinese() ? "main_zhCN" : "main_enUS"));
	}

	/** 中英文互换，User 和 I18N 总是一起设，两者的语言相同 */
	static void toggleLanguage() {
		// The analytics event is logged before the language changes.
		PlatformManager.getInterface(TalkingData.class).onEvent("event_change_language");
		String language = User.getInstance().isChinese() ? "en_US" : "zh_CN";
		// User.setLanguage also saves the user data at once.
		User.getInstance().setLanguage(language);
		I18N.setLanguage(language);
	}
}
