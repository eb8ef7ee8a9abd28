package com.syrerix.android.cosbuyer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片处理: 圆角, 压缩. Every method returns a new Bitmap and leaves its source alone, so
 * callers may recycle the source. size is always a limit in KB.
 */
public class BitMapUtils {

	/** Pictures are sampled down to fit in this many pixels before they are compressed. */
	private static final float MAX_W = 480f;
	private static final float MAX_H = 800f;

	/**
	 * Draws bitmap scaled to w x h with rounded corners of the given radius. A radius of half
	 * the width gives a circle, as the avatar callers use (w, w, w / 2).
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int w, int h, int radius) {
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0, 0, w, h);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new Rect(0, 0, w, h), paint);
		return output;
	}

	/**
	 * 质量压缩: lowers the JPEG quality in steps of 10 (down to 10) until the picture takes at
	 * most size KB, and decodes the result.
	 */
	public static Bitmap compressImage(Bitmap image, int size) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > size && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		byte[] bytes = baos.toByteArray();
		return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, null);
	}

	/**
	 * 比例压缩后质量压缩: samples the picture down to fit 480 x 800, then compresses it to at
	 * most size KB.
	 */
	public static Bitmap comp(Bitmap image, int size) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] bytes = baos.toByteArray();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize(image.getWidth(), image.getHeight());
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		Bitmap result = compressImage(bitmap, size);
		bitmap.recycle();
		return result;
	}

	/**
	 * 读取本地图片并压缩: like comp, for a picture file. Gives null when the file is missing or
	 * is not an image.
	 */
	public static Bitmap getimage(String path, int size) {
		if (!new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight);
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		Bitmap result = compressImage(bitmap, size);
		bitmap.recycle();
		return result;
	}

	private static int sampleSize(int w, int h) {
		int be = 1;
		if (w > h && w > MAX_W) {
			be = (int) (w / MAX_W);
		} else if (w <= h && h > MAX_H) {
			be = (int) (h / MAX_H);
		}
		return be <= 0 ? 1 : be;
	}
}
