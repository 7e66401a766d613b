/*
 * A static screen that shows the activity_user_pro layout without a title bar; its only handled
 * click is the back image, which finishes the activity.
 */
package com.belberix.gznews.self.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.belberix.fudl.R;

public class UserProActivity extends Activity implements View.OnClickListener {
	ImageView userpro_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_pro);
		userpro_back = (ImageView) findViewById(R.id.userpro_back);
		userpro_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userpro_back:
			finish();
			break;

		default:
			break;
		}

	}

}
