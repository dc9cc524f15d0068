/*
 * Stand-in for the phone around the game: its accelerometer and its browser. The phone lies face
 * up (z = +9.8) until the key F or the system property velvaro.phone.facedown=true turns it face
 * down (z = -9.8); F again, or the property set to false, turns it back. Gdx.net's openURI goes
 * to DesktopBrowser. Everything else is the game's own ApplicationListener.
 */
package com.velvaro.box.desktop;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DesktopPhone implements ApplicationListener {
	private static final float GRAVITY = 9.8f;

	private final ApplicationListener game;
	private boolean faceDown;
	private String faceDownSetting;
	private Input deviceInput;
	private Input phoneInput;

	public DesktopPhone(ApplicationListener game) {
		this.game = game;
	}

	public void create() {
		Gdx.net = new DesktopBrowser(Gdx.net);
		readSensors();
		game.create();
	}

	public void render() {
		readSensors();
		game.render();
	}

	/** The backend puts its own Input back before each frame; the game reads this one. */
	private void readSensors() {
		String setting = System.getProperty("velvaro.phone.facedown", "false");
		if (!setting.equals(faceDownSetting)) {
			faceDownSetting = setting;
			faceDown = Boolean.parseBoolean(setting);
		}
		if (Gdx.input.isKeyJustPressed(Input.Keys.F)) {
			faceDown = !faceDown;
			Gdx.app.log("phone", faceDown ? "face down" : "face up");
		}
		if (Gdx.input != deviceInput && Gdx.input != phoneInput) {
			deviceInput = Gdx.input;
			phoneInput = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
					new InvocationHandler() {
						public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
							String name = method.getName();
							// libGDX's LWJGL3 input reports every accelerometer axis as 0 and no
							// Accelerometer peripheral; this proxy reports the phone lying flat,
							// with gravity on z alone, and hands every other call to the backend's
							// input.
							if (name.equals("getAccelerometerZ")) {
								return faceDown ? -GRAVITY : GRAVITY;
							}
							if (name.equals("getAccelerometerX") || name.equals("getAccelerometerY")) {
								return 0f;
							}
							if (name.equals("isPeripheralAvailable") && args[0] == Input.Peripheral.Accelerometer) {
								return true;
							}
							try {
								return method.invoke(deviceInput, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
						}
					});
		}
		Gdx.input = phoneInput;
	}

	public void resize(int width, int height) {
		game.resize(width, height);
	}

	public void pause() {
		game.pause();
	}

	public void resume() {
		game.resume();
	}

	public void dispose() {
		game.dispose();
	}
}
