/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry):
 * an image, as a file or as its encoded bytes, as the message's media object.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;
	public byte[] imageData;

	public void setImagePath(String path) {
		this.imagePath = path;
	}

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wximageobject_imagePath", imagePath);
		bundle.putByteArray("_wximageobject_imageData", imageData);
	}
}
