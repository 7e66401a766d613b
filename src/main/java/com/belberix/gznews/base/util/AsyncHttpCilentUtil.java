package com.belberix.gznews.base.util;

import org.apache.http.cookie.Cookie;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;

/**
 * The session that the app's http clients share through their PersistentCookieStore.
 */
public class AsyncHttpCilentUtil {

	/** 保存的cookie，如 "name=value; name2=value2" */
	public static String getCookieText(Context context) {
		StringBuilder text = new StringBuilder();
		for (Cookie cookie : new PersistentCookieStore(context).getCookies()) {
			if (text.length() > 0)
				text.append("; ");
			text.append(cookie.getName()).append('=').append(cookie.getValue());
		}
		return text.toString();
	}
}
