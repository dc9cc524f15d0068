/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry):
 * a music link as the message's media object.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wxmusicobject_musicUrl", musicUrl);
	}
}
