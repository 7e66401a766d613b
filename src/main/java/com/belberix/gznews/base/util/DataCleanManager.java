/*
 * Measures and empties the app's internal cache folder by walking it recursively. sizeOf sums file
 * lengths, and delete removes children before their parent.
 */
package com.belberix.gznews.base.util;

import java.io.File;
import java.text.DecimalFormat;

import android.content.Context;

/**
 * 缓存管理：the size of the app's cache folder, and its cleaning.
 */
public class DataCleanManager {

	/** 缓存大小，如 "1.25MB" */
	public static String getCacheSize(Context context) {
		double size = sizeOf(context.getCacheDir());
		String[] units = { "B", "KB", "MB", "GB" };
		int unit = 0;
		// Divides until the value is below 1024 or the unit is GB. Example: 1,310,720 bytes
		// becomes 1280 KB, then 1.25, giving "1.25MB".
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.00").format(size) + units[unit];
	}

	/** 清除本应用内部缓存(/data/data/<package>/cache)，保留目录本身 */
	public static void cleanInternalCache(Context context) {
		File[] files = context.getCacheDir().listFiles();
		if (files != null)
			for (File file : files)
				delete(file);
	}

	private static long sizeOf(File file) {
		File[] files = file.listFiles();
		// listFiles gives null for a plain file or an unreadable folder, and that ends the
		// recursion.
		if (files == null)
			return file.length();
		long size = 0;
		for (File child : files)
			size += sizeOf(child);
		return size;
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null)
			for (File child : files)
				delete(child);
		// A folder can only be removed once it is empty, hence children first.
		file.delete();
	}
}
