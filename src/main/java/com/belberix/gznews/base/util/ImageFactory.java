package com.belberix.gznews.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

/**
 * 图片处理：thumbnails of picked pictures, their scaling and storing.
 */
public class ImageFactory {

	/** The longest side, in pixels, of a picture made small. */
	private static final int SMALL_SIZE = 480;

	/**
	 * The picture at the uri decoded at a fraction (a power of two) of its size, its longest
	 * side no shorter than size pixels.
	 */
	public static Bitmap getThumbnail(Context context, Uri uri, int size) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int longest = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (longest / (options.inSampleSize * 2) >= size)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * Stores the bitmap as a JPEG on the SD card, in the app's picture folder under the file's
	 * name (the picked picture itself stays as it is), over an existing copy only when replace is
	 * true, and gives the bitmap back.
	 */
	public static Bitmap storeInSD(Bitmap bitmap, File file, boolean replace) throws IOException {
		File copy = new File(new File(Environment.getExternalStorageDirectory(), "news/pic"), file.getName());
		copy.getParentFile().mkdirs();
		if (replace || !copy.exists()) {
			OutputStream out = new FileOutputStream(copy);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		}
		return bitmap;
	}

	/** The bitmap scaled down so that its longest side is at most SMALL_SIZE pixels. */
	public static Bitmap small(Bitmap bitmap) {
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest <= SMALL_SIZE)
			return bitmap;
		float scale = (float) SMALL_SIZE / longest;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
