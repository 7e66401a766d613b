/*
 * Signs the user in. onClick checks that both trimmed fields are non-empty, then login posts them
 * to the login service. When the response code is "0", the target object's user fields, its
 * personal text and the entered password are committed to passwordFile, which other screens read,
 * and the activity closes. Any other code leaves everything unchanged and shows an error toast.
 * When the activity was started with the extra restlogin set to "login", MainActivity is opened
 * before finishing.
 */
package com.belberix.moban.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.home.view.MainActivity;
import com.belberix.gznews.self.bean.User;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 登录：成功后把用户信息存入 passwordFile，会话 cookie 存入 PersistentCookieStore */
public class LoginActivity extends Activity implements View.OnClickListener {
	EditText name, password;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Kept as a field so the asynchronous success handler can write to it after the response
		// arrives.
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		name = (EditText) findViewById(R.id.login_name);
		password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both values are trimmed, so input made only of spaces counts as empty, and the password
		// sent has no leading or trailing spaces.
		String userName = name.getText().toString().trim();
		String userPwd = password.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(userPwd)) {
			Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			login(userName, userPwd);
		}
	}

	/**
	 * userPwd is final because the anonymous response handler stores it in passwordFile.
	 */
	private void login(String userName, final String userPwd) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The persistent store keeps the cookies set by the login response, for later requests
		// that use the same store.
		client.setCookieStore(new PersistentCookieStore(this));
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("name", userName);
		params.put("password", userPwd);
		client.post("https://api.example/app/api1_0/User/Login", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseMsg = new String(responseBody);
				// Every code other than "0" is treated as failure, and nothing is written.
				if (!"0".equals(JsonTools.convert2Message("code", responseMsg))) {
					Toast.makeText(getApplicationContext(), "登录失败，用户名或密码错误", Toast.LENGTH_SHORT).show();
					return;
				}
				User user = JsonTools.convert2user("target", responseMsg);
				String personal = "";
				try {
					// personal is read separately from the raw JSON. optString gives "" when the
					// key is absent, and a parse error also leaves it as "".
					personal = new JSONObject(responseMsg).getJSONObject("target").optString("personal", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// commit writes the values to storage before returning, so they are in place when
				// the next screen reads them.
				sp.edit().putString("userID", user.getUserID()).putString("userName", user.getUserName())
						.putString("userImg", user.getUserImg()).putString("userTel", user.getUserTel())
						.putString("personal", personal).putString("userPwd", userPwd).commit();
				Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
				// MainActivity is started only when the activity was opened with restlogin =
				// "login". Otherwise the activity just finishes and the previous screen reappears.
				if ("login".equals(getIntent().getStringExtra("restlogin"))) {
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
				}
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
