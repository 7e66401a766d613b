/*
 * Opens the page named by the uri extra in a WebView inside this activity.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.belberix.fudl.R;

/** 视频：在 WebView 中播放 uri 指向的播放页 */
public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video);
		WebView webView = (WebView) findViewById(R.id.video_webview);
		// JavaScript is turned on before loadUrl, so scripts on the first page load run as well.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("uri"));
	}
}
