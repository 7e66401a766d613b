/*
 * Both a size button and the back key end in onBackPressed, so the caller gets RESULT_OK either
 * way.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belberix.fudl.R;
import com.belberix.gznews.home.utils.Remember;

/** 选择正文字体大小：结果 font（int）交回新闻内容页，同时记入 Remember.font */
public class DialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);
	}

	/** 布局中各字号按钮的 onClick，tag 为字号 */
	public void setFont(View view) {
		// The view's tag must hold digits: "18" gives 18, and anything else makes parseInt throw.
		Remember.font = Integer.parseInt((String) view.getTag());
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// If no size was picked, this returns whatever Remember.font already held, such as the
		// last size chosen, instead of cancelling.
		setResult(RESULT_OK, new Intent().putExtra("font", (int) Remember.font));
		finish();
	}
}
