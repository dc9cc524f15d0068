/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry):
 * talks to the WeChat app (package com.tencent.mm) through the device's package manager and Intents.
 * A request goes to WeChat as an Intent whose extras hold it (BaseReq.toBundle); WeChat's reply comes
 * back as an Intent whose extras hold a BaseResp (BaseResp.toBundle).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String WECHAT_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {
		private final Context context;
		private String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		/**
		 * Unlike the real SDK, which also announces the app to WeChat by broadcast, this only
		 * stores the id and reports whether WeChat is installed.
		 */
		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!isWXAppInstalled() || !req.checkArgs()) {
				return false;
			}
			Bundle bundle = new Bundle();
			req.toBundle(bundle);
			Intent intent = new Intent();
			intent.setClassName(WECHAT_PACKAGE, WECHAT_ENTRY);
			intent.putExtras(bundle);
			intent.putExtra("_mmessage_appPackage", context.getPackageName());
			intent.putExtra("_mmessage_content", "weixin://sendreq?appid=" + appId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			return true;
		}

		/**
		 * Only a SendMessageToWX response reaches the handler. Other command types and requests
		 * from WeChat give false, unlike the real SDK, which also passes them on.
		 */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent == null ? null : intent.getExtras();
			if (extras == null || !extras.containsKey(BaseResp.KEY_ERR_CODE)) {
				return false;
			}
			if (extras.getInt(BaseReq.KEY_COMMAND_TYPE) != SendMessageToWX.COMMAND_SENDMESSAGE_TO_WX) {
				return false;
			}
			handler.onResp(new SendMessageToWX.Resp(extras));
			return true;
		}
	}
}
