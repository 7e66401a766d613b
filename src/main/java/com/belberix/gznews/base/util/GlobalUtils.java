package com.belberix.gznews.base.util;

import org.apache.http.NameValuePair;

import android.widget.TextView;

import com.belberix.gznews.home.utils.Remember;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

/**
 * 全局工具：what every screen shares, the request log and the chosen font size.
 */
public class GlobalUtils {
	private static GlobalUtils instance;

	public static synchronized GlobalUtils shareInstance() {
		if (instance == null)
			instance = new GlobalUtils();
		return instance;
	}

	/** 打印请求：the address and its parameters. */
	public void logHttpRequest(String url, RequestParams params) {
		StringBuilder text = new StringBuilder(url);
		if (params != null) {
			for (NameValuePair pair : params.getQueryStringParams())
				text.append(' ').append(pair.getName()).append('=').append(pair.getValue());
			for (NameValuePair pair : params.getBodyParams())
				text.append(' ').append(pair.getName()).append('=').append(pair.getValue());
		}
		LogUtils.d(text.toString());
	}

	/** 应用字体：the text size chosen in the settings (Remember.font). */
	public static void applyNewFont(TextView textView) {
		textView.setTextSize(Remember.font);
	}
}
