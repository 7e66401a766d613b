/*
 * Holds app-wide mutable static state: a text size and shared preferences.
 */
package com.belberix.gznews.home.utils;

import android.content.SharedPreferences;

public class Remember {
	
	public static float font = 15;//字体大小

	public static SharedPreferences sharedUser;
}
