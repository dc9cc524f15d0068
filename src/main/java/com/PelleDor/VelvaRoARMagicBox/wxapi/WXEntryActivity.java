/*
 * Activity that the WeChat SDK starts to deliver a share response. onCreate reads WX_APP_ID from
 * the manifest meta-data, creates an IWXAPI and passes the launch intent to handleIntent. That
 * call turns into onReq or onResp, and each of those finishes the activity. onNewIntent does the
 * same for a reused instance. The share callback is static, so AndroidWXShare can set it before
 * sharing and this separately started activity can still reach it.
 */
package com.PelleDor.VelvaRoARMagicBox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zalvefen.magicbox.platform.WXShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享结束后微信启动本界面：回复交给 setShareCallback 存下的回调（成功或失败），然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Stays set after a response; the next share replaces it.
	 */
	private static WXShare.WXShareCallback shareCallback;
	private IWXAPI api;

	/**
	 * 每次分享前由 AndroidWXShare 设置，替换上一次的回调。
	 */
	public static void setShareCallback(WXShare.WXShareCallback callback) {
		shareCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appId = null;
		try {
			// If the package lookup fails, appId stays null and the API is created with null.
			appId = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("WX_APP_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		api = WXAPIFactory.createWXAPI(this, appId);
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent when the activity is reused.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests that come from WeChat are not handled; the activity only closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (shareCallback != null) {
			// Every errCode other than ERR_OK, including a user cancel, is reported as failure.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				shareCallback.onShareSuccess();
			} else {
				shareCallback.onShareFailed();
			}
		}
		finish();
	}
}
