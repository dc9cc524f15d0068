/*
 * Single helper that turns a Bitmap into the compressed byte array used in WeChat thumbnail
 * payloads.
 */
package com.PelleDor.VelvaRoARMagicBox.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
	/**
	 * 位图转成微信缩略图的字节：有透明通道时为 PNG，否则 JPEG。bmp 为 null 时返回 null；
	 * needRecycle 为 true 时转换后回收 bmp。
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		if (bmp == null) {
			return null;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG keeps transparency that JPEG would drop. The quality of 90 affects only the JPEG
		// path, because PNG is lossless.
		bmp.compress(bmp.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
