package com.syrerix.android.cosbuyer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 流和字节数据的转换
 */
public class StreamUtils {

	/**
	 * Decodes image bytes into a Bitmap. Gives null for null or empty bytes, or bytes that are not
	 * an image.
	 */
	public static Bitmap Bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
