/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry):
 * "send a message to a chat or the timeline" and WeChat's answer to it.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {
	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return COMMAND_SENDMESSAGE_TO_WX;
		}

		@Override
		public boolean checkArgs() {
			return message != null && message.checkArgs();
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			message.toBundle(bundle);
			bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
		}
	}

	public static class Resp extends BaseResp {
		public Resp() {
		}

		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
