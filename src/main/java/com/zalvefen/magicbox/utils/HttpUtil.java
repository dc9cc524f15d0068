/*
 * Builds a GET request for a URL and relays the three libGDX outcomes to a two-method callback.
 */
package com.zalvefen.magicbox.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;

/**
 * 经 Gdx.net 发 GET 请求；回调在网络线程上执行。
 */
public class HttpUtil {

	public interface HttpCallback {
		public void onResponse(Net.HttpResponse response);

		public void onFailed(Throwable throwable);
	}

	public static void sendHttpGet(String url, final HttpCallback callback) {
		Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(url).build();
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				callback.onResponse(httpResponse);
			}

			@Override
			public void failed(Throwable t) {
				callback.onFailed(t);
			}

			@Override
			public void cancelled() {
				// A cancellation is reported as a failure with the message "cancelled", so callers
				// only handle success and failure.
				callback.onFailed(new Exception("cancelled"));
			}
		});
	}
}
