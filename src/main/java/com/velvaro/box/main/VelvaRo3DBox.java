/*
 * libGDX application listener for the game. create() starts the framework, applies the saved or
 * detected language and loads the behaviour config. It then builds the shared camera view,
 * subscribes to the server version event and shows LoadingUI. Each render() call checks screen
 * orientation, broadcasts any change and only then draws. Static fields share the camera view,
 * orientation, latest version bundle and pending-update flag with the scenes; the bundle and the
 * flag are written only on the GL thread.
 */
package com.velvaro.box.main;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.CameraView;
import com.velvaro.box.actor.behavior.ActorBehaviorDesc;
import com.velvaro.box.scene.MainScene;
import com.velvaro.box.ui.LoadingUI;
import com.zalvefen.magicbox.bean.User;
import com.zalvefen.magicbox.utils.EventMessage;
import com.zalvefen.magicbox.utils.FileUtil;
import com.zalvefen.magicbox.utils.TextureManager;
import com.zalvefen.magicbox.utils.Utils;

import org.welnetia.framework.AudioEngine;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.I18N;
import org.welnetia.framework.message.DataBundle;
import org.welnetia.framework.message.EventListener;
import org.welnetia.framework.message.MessageDispatcher;

/**
 * 游戏入口。平台服务须在 create() 之前注册到 PlatformManager。
 */
public class VelvaRo3DBox implements ApplicationListener {
	/**
	 * Single camera view created in create(), shared by the scenes (MainScene adds it to itself)
	 * and disposed in dispose().
	 */
	private static CameraView cameraView;
	/**
	 * Holds Screen_Up only until create() reads the real orientation.
	 */
	private static int screenStatus = Utils.Screen_Up;
	private static DataBundle appVersion;
	/**
	 * Set from each version bundle and cleared by takeUpdatePending.
	 */
	private static boolean updatePending;

	/**
	 * 事件 1 可能早于主菜单到达：在 GL 线程保存最后一次，主菜单显示时读取。
	 */
	private static final EventListener appVersionListener = new EventListener() {
		@Override
		public void handleEvent(final DataBundle bundle) {
			// postRunnable moves the field writes and any dialog onto the GL thread, where render
			// and the scenes read them.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					appVersion = bundle;
					// A missing key or a non-Boolean value gives false.
					updatePending = Boolean.TRUE.equals(bundle.get("appNeedUpdate"));
					// If the main menu is already open, the dialog is shown now. Otherwise
					// MainScene.onActorEnter shows it later and consumes the flag.
					MainScene mainScene = GameManager.findWindow(MainScene.class);
					if (mainScene != null) {
						mainScene.showUpdateDialog();
					}
				}
			});
		}
	};

	@Override
	public void create() {
		GameManager.init();
		// I18N must be initialised before isChinese is called below.
		I18N.init("text/text");
		User user = FileUtil.shareFile().getUserData();
		if (user == null) {
			user = new User();
			// First run, with no saved user: the language comes from I18N.isChinese().
			user.language = I18N.isChinese() ? "zh_CN" : "en_US";
		}
		User.setInstance(user);
		// Applying the saved language here keeps I18N and User in agreement; toggleLanguage keeps
		// them in step afterwards.
		I18N.setLanguage(user.language);
		ActorBehaviorDesc.getInstance().parseFile("config/behaviorsAndSequence2_0509.json");
		cameraView = new CameraView(480, 360);
		// Reading the real orientation now stops the first render from broadcasting a change that
		// did not happen.
		screenStatus = Utils.getScreenStatus();
		// The listener is attached before any window is shown, so an early version message is not
		// missed.
		MessageDispatcher.attachEventListener(EventMessage.event_receive_server_app_version_message, appVersionListener);
		GameManager.showWindow(new LoadingUI());
	}

	@Override
	public void render() {
		// 屏幕朝向变化时发出事件 0
		int status = Utils.getScreenStatus();
		// Fires only on a change. Example: going from Screen_Up to Screen_Down dispatches one
		// event carrying Screen_Down, and nothing more is sent until the orientation changes
		// again.
		if (status != screenStatus) {
			screenStatus = status;
			MessageDispatcher.dispatchEventMessage(
					new DataBundle(EventMessage.event_screen_message, status));
		}
		// 先清屏，界面没画到的地方不留上一帧
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		GameManager.render();
	}

	@Override
	public void resize(int width, int height) {
		GameManager.resize(width, height);
	}

	@Override
	public void pause() {
		AudioEngine.pauseAllMusic();
	}

	@Override
	public void resume() {
		AudioEngine.resumeAllMusic();
	}

	@Override
	public void dispose() {
		// Order: windows first, then cached textures, the camera view and pooled actors.
		GameManager.dispose();
		TextureManager.getInstance().dispose();
		cameraView.dispose();
		ActorPool.getInstance().freeAll();
	}

	public static CameraView getCameraView() {
		return cameraView;
	}

	public static int getScreenStatus() {
		return screenStatus;
	}

	public static boolean isScreenDown() {
		return screenStatus == Utils.Screen_Down;
	}

	/** 服务器的版本与分享数据（事件 1），未收到时为 null */
	public static DataBundle getAppVersion() {
		return appVersion;
	}

	/** 有新版本且尚未提示时为 true，只答一次 */
	public static boolean takeUpdatePending() {
		boolean pending = updatePending;
		// Read-and-clear: the first caller after an event gets true and every later caller gets
		// false until a new event sets it again.
		updatePending = false;
		return pending;
	}
}
