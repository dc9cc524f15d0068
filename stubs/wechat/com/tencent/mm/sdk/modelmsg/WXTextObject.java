/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry):
 * the text as the message's media object.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wxtextobject_text", text);
	}
}
