/*
 * Shows the signed-in user's account details. On creation it reads the head image URL, name, phone
 * number and personal text from the passwordFile preferences and puts each one into its view.
 */
package com.belberix.gznews.self.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.base.view.RoundImageView;

/** 我的账号：显示 passwordFile 中保存的头像、昵称、手机号和简介 */
public class Self_mycountActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_self_mycount);
		// These keys are the ones LoginActivity writes after a successful login. A missing key
		// shows as an empty string, so the screen opens blank instead of failing when nobody has
		// logged in.
		SharedPreferences sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		((RoundImageView) findViewById(R.id.mycount_head)).setImageUrl(sp.getString("userImg", ""));
		((TextView) findViewById(R.id.mycount_name)).setText(sp.getString("userName", ""));
		((TextView) findViewById(R.id.mycount_tel)).setText(sp.getString("userTel", ""));
		((TextView) findViewById(R.id.mycount_personal)).setText(sp.getString("personal", ""));
	}
}
