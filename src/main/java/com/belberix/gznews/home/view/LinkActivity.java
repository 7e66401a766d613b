/*
 * Displays the web page named by the "link" intent extra, under a title taken from "categoryName",
 * and keeps all navigation inside its own WebView. The hardware back key steps back through the
 * WebView's history and leaves the screen only when no history remains. The back image closes the
 * screen with a slide animation.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberix.fudl.R;

public class LinkActivity extends Activity implements View.OnClickListener {
	ImageView back;//返回按钮
	WebView wb;
	TextView title;
	private String categoryId;
	private String categoryName;
	private String link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_link);
        
        title = (TextView) findViewById(R.id.activity_link_text);
		wb = (WebView) findViewById(R.id.activity_link_webview);
		back = (ImageView) findViewById(R.id.activity_link_back);
		back.setOnClickListener(this);
		categoryName = getIntent().getStringExtra("categoryName");
		link = getIntent().getStringExtra("link");
		title.setText(categoryName);
		// Enables JavaScript, DOM storage, a wide viewport with overview mode, and pinch zoom;
		// network images and loads are explicitly unblocked.
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setBlockNetworkImage(false);
		wb.getSettings().setBlockNetworkLoads(false);
		wb.getSettings().setDomStorageEnabled(true); 	
		wb.getSettings().setUseWideViewPort(true);
		wb.getSettings().setSupportZoom(true);
		wb.getSettings().setLoadWithOverviewMode(true);
		wb.getSettings().setBuiltInZoomControls(true);
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书错误时取消加载
				super.onReceivedSslError(view, handler, error);
			}
		});
		wb.loadUrl(link);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = false;
	 
		// Back first pops WebView history; for example, after following two links, two presses
		// return to the first page and a third press closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && wb.canGoBack()) {
			wb.goBack();
			result = true;
	 
		} else {
			result = super.onKeyDown(keyCode, event);
		}
	 
		return result;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_link_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out );
			break;
		}
	}
}
