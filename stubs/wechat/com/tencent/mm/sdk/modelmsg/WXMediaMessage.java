/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.*, not served by any registry):
 * the message sent: title, description, thumbnail (at most 32 KB, as WeChat requires) and one
 * media object, each object writing its own fields.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {
	public static final int THUMB_LENGTH_LIMIT = 32768;

	public interface IMediaObject {
		void serialize(Bundle bundle);
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * Unlike the real SDK, this skips the title and description length limits and the media
	 * object's own argument check.
	 */
	boolean checkArgs() {
		return mediaObject != null && (thumbData == null || thumbData.length <= THUMB_LENGTH_LIMIT);
	}

	void toBundle(Bundle bundle) {
		bundle.putString("_wxobject_title", title);
		bundle.putString("_wxobject_description", description);
		bundle.putByteArray("_wxobject_thumbdata", thumbData);
		bundle.putString("_wxobject_identifier_", mediaObject.getClass().getName());
		mediaObject.serialize(bundle);
	}
}
