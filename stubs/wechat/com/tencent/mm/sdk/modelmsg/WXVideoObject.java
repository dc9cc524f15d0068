/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry):
 * a video link as the message's media object.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
	public String videoUrl;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wxvideoobject_videoUrl", videoUrl);
	}
}
