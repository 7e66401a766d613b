/*
 * Lets a logged-in user change the password. onClick checks the three fields in order and stops at
 * the first problem with a toast. changePassword then posts the saved user id, the old password
 * and the new password with the stored session cookies. The server's "code" decides the outcome:
 * "0" saves the new password in the preferences and closes the screen, "1", an empty code or a
 * failed request shows a failure toast, and "444"/"445" calls RestLogin.
 */
package com.belberix.gznews.self.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.base.view.InpageActivity;
import com.belberix.gznews.home.utils.JsonTools;

import org.apache.http.Header;

public class Self_changepasswordActivity extends InpageActivity implements
		View.OnClickListener {
	private static final int REQUEST_TIMEOUT = 5 * 1000;
	private static final int SO_TIMEOUT = 10 * 1000;
	ImageView changep_back;
	Button cp_complete;
	EditText oldpass, newpass, newpassagain;
	String oldPassword;
	String newPassword;
	String confirmPassword;
	ProgressDialog progressDialog;
	String responseMsg = "";
	boolean loginValidate = false;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_self_changepassword);
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		changep_back = (ImageView) this.findViewById(R.id.cp_back);
		changep_back.setOnClickListener(this);
		cp_complete = (Button) this.findViewById(R.id.cp_complete);
		cp_complete.setOnClickListener(this);
		oldpass = (EditText) this.findViewById(R.id.oldpass);
		newpass = (EditText) this.findViewById(R.id.newpass);
		newpassagain = (EditText) this.findViewById(R.id.newpassagain);
	}

	/**
	 * Expects oldPassword and newPassword to have been filled and validated by onClick. The id is
	 * null if no "userID" was saved.
	 */
	public void changePassword() {
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore cookieStore = new PersistentCookieStore(this);
		client.setCookieStore(cookieStore);
		RequestParams params = new RequestParams();

		params.put("acccode", "YOUR_ACCCODE");
		params.put("id", sp.getString("userID", null));
		params.put("oldPassword", oldPassword);
		params.put("password", newPassword);
		client.post("https://api.example/app/api1_0/User/ModifyPassword",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only status 200 is examined, so any other success status gives the user
						// no feedback.
						if (statusCode == 200) {
							String responseMsg = new String(responseBody);
							String backMessage = JsonTools.convert2Message(
									"code", responseMsg);
							if (!TextUtils.isEmpty(backMessage)) {
								if ("0".equals(backMessage)) {
									Toast.makeText(getApplicationContext(),
											"修改成功", Toast.LENGTH_SHORT).show();
									// Keeps the saved password equal to the one just accepted by
									// the server.
									sp.edit().putString("userPwd", newPassword)
											.commit();
									finish();
								} else if ("1".equals(backMessage)) {
									Toast.makeText(getApplicationContext(),
											"修改失败", Toast.LENGTH_SHORT).show();
								} else if ("445".equals(backMessage)
										|| "444".equals(backMessage)) {
									// Any other code, for example "2", falls through every branch
									// and shows nothing.
									RestLogin();
								}

							} else {
								Toast.makeText(getApplication(), "修改失败", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Built for every click but used only by the back button.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cp_back:
			intent.setClass(Self_changepasswordActivity.this,
					SelfActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.cp_complete:
			// Fields are trimmed, so "  abc123  " is checked and sent as "abc123".
			oldPassword = oldpass.getText().toString().trim();
			newPassword = newpass.getText().toString().trim();
			confirmPassword = newpassagain.getText().toString().trim();

			if (oldPassword == null || "".equals(oldPassword)) {
				Toast.makeText(getApplicationContext(), "请输入旧密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (newPassword == null || "".equals(newPassword)) {
				Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
				break;
			}
			// Length is counted after trimming and must be 6..16 inclusive: "12345" is rejected,
			// while "123456" and a 16-character value pass.
			if (newPassword.length() < 6) {
				Toast.makeText(getApplication(), "密码长度不能少于6位", Toast.LENGTH_SHORT).show();
				break;
			}
			if (newPassword.length() > 16) {
				Toast.makeText(getApplication(), "密码长度不能多于16位", Toast.LENGTH_SHORT).show();
				break;
			}
			if (confirmPassword == null || "".equals(confirmPassword)) {
				Toast.makeText(getApplicationContext(), "请再一次输入新密码", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// The comparison happens after trimming both fields, so they only have to match
			// without leading or trailing spaces.
			if (!confirmPassword.equals(newPassword)) {
				Toast.makeText(getApplicationContext(), "两次密码输入不一致！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Reached only when every check passed. Each failed check breaks out of the switch, so
			// at most one toast appears per tap.
			changePassword();
			break;
		default:
			break;
		}
	}

}
