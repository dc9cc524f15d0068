/*
 * Stand-in for the phone's browser behind Gdx.net.openURI: each address is recorded and logged,
 * and handed to this desktop's browser only with -Dvelvaro.browser=true. HTTP and sockets go to
 * the backend's own Net.
 */
package com.velvaro.box.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DesktopBrowser implements Net {
	private final Net net;
	private final List<String> opened = Collections.synchronizedList(new ArrayList<String>());

	public DesktopBrowser(Net net) {
		this.net = net;
	}

	public List<String> getOpened() {
		return opened;
	}

	/**
	 * Unless velvaro.browser is true, nothing opens yet true is returned; libGDX's Net.openURI
	 * instead launches the browser and returns false when it cannot.
	 */
	public boolean openURI(String URI) {
		opened.add(URI);
		Gdx.app.log("browser", URI);
		if (Boolean.getBoolean("velvaro.browser")) {
			return net.openURI(URI);
		}
		return true;
	}

	public void sendHttpRequest(HttpRequest httpRequest, HttpResponseListener httpResponseListener) {
		net.sendHttpRequest(httpRequest, httpResponseListener);
	}

	public void cancelHttpRequest(HttpRequest httpRequest) {
		net.cancelHttpRequest(httpRequest);
	}

	public ServerSocket newServerSocket(Protocol protocol, String hostname, int port, ServerSocketHints hints) {
		return net.newServerSocket(protocol, hostname, port, hints);
	}

	public ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) {
		return net.newServerSocket(protocol, port, hints);
	}

	public Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints) {
		return net.newClientSocket(protocol, host, port, hints);
	}
}
