package com.velvaro.box.main;

import com.badlogic.gdx.ApplicationListener;
import com.velvaro.box.actor.ActorPool;
import com.velvaro.box.actor.CameraView;
import com.velvaro.box.actor.behavior.ActorBehaviorDesc;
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
import org.welnetia.framework.message.MessageDispatcher;

/**
 * 游戏入口。平台服务须在 create() 之前注册到 PlatformManager。
 */
public class VelvaRo3DBox implements ApplicationListener {
	private static CameraView cameraView;
	private static int screenStatus = Utils.Screen_Up;

	@Override
	public void create() {
		GameManager.init();
		I18N.init("text/text");
		User user = FileUtil.shareFile().getUserData();
		if (user == null) {
			user = new User();
			user.language = I18N.isChinese() ? "zh_CN" : "en_US";
		}
		User.setInstance(user);
		I18N.setLanguage(user.language);
		ActorBehaviorDesc.getInstance().parseFile("config/behaviorsAndSequence2_0509.json");
		cameraView = new CameraView(480, 360);
		screenStatus = Utils.getScreenStatus();
		GameManager.showWindow(new LoadingUI());
	}

	@Override
	public void render() {
		// 屏幕朝向变化时发出事件 0
		int status = Utils.getScreenStatus();
		if (status != screenStatus) {
			screenStatus = status;
			MessageDispatcher.dispatchEventMessage(
					new DataBundle(EventMessage.event_screen_message, Integer.valueOf(status)));
		}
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
}
