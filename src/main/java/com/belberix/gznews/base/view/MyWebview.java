package com.belberix.gznews.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the video rows, used from layouts.
 */
public class MyWebview extends WebView {

	public MyWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
