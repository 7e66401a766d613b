/*
 * Profile screen that fills its views from the "passwordFile" SharedPreferences and sends each
 * tapped row to another screen. Logging out clears those preferences and the persistent cookie
 * store, then opens the login screen and closes this one. The same steps run from the quit button
 * and from the handler, which quit() drives with the JSON "code" of a logout request. onResume
 * rereads the name and avatar, so values changed while this screen was hidden show on return.
 */
package com.belberix.gznews.self.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.base.view.RoundImageView;
import com.belberix.gznews.home.view.MainActivity;
import com.belberix.gznews.home.view.MyDonateActivity;
import com.belberix.moban.login.LoginActivity;

import org.apache.http.Header;
import org.json.JSONObject;

public class SelfActivity extends Activity implements View.OnClickListener {
	SharedPreferences sp;
	RoundImageView head;
	TextView intro,nickname,userTel,weibobind,txweibobind;
	RelativeLayout mydonate,changepass,mylike,mytalk,newsinform;
	RelativeLayout self_black,myfatie;
	RelativeLayout relativeLayout4;
	Button self_quit;
	ImageView self_back;

	
/**
 * Created on the main thread, so handleMessage runs on the UI thread and can touch views and start
 * activities after quit() gets its HTTP callback. Message 0 (server code "0") and message 1 (any
 * other code) both end in the same local logout.
 */
Handler handler=new Handler(){
		
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:{
					// commit() writes synchronously, so the read on the next line already sees the
					// cleared file and logs the default "meil".
					getSharedPreferences("passwordFile", MODE_PRIVATE).edit().clear().commit();
					Log.i("cs", getSharedPreferences("passwordFile", MODE_PRIVATE).getString("userImg", "meil"));
					LogUtils.e("退出登录前清除cookie");
					// Clearing the stored cookies drops the session, so later requests start
					// without the old login.
					PersistentCookieStore cookieStore = new PersistentCookieStore(SelfActivity.this);
					cookieStore.clear();
					LogUtils.e("退出登录后已清除cookie");
					Intent intent = new Intent();
					intent.setClass(SelfActivity.this, LoginActivity.class);
					startActivity(intent);
					// Finishing keeps this screen off the back stack, so Back from the login
					// screen does not return to a logged-out profile.
					finish();
					break;}
				case 1:{			
					getSharedPreferences("passwordFile", MODE_PRIVATE).edit().clear().commit();
					Log.i("cs", getSharedPreferences("passwordFile", MODE_PRIVATE).getString("userImg", "meil"));
					LogUtils.e("退出登录前清除cookie");
					PersistentCookieStore cookieStore = new PersistentCookieStore(SelfActivity.this);
					cookieStore.clear();
					LogUtils.e("退出登录后已清除cookie");
					Intent intent = new Intent();
					intent.setClass(SelfActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
					break;}
		}

	}};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_success);
		//查询共享文件中是否有用户数据
		sp=getSharedPreferences("passwordFile", MODE_PRIVATE);
		//编辑控件
		head=(RoundImageView) this.findViewById(R.id.self_head);
		head.setOnClickListener(this);
		intro=(TextView) this.findViewById(R.id.self_intro);
		intro.setOnClickListener(this);
		nickname=(TextView) this.findViewById(R.id.self_nickname);
		nickname.setOnClickListener(this);
		userTel=(TextView) this.findViewById(R.id.success_usertel);
		mydonate=(RelativeLayout) this.findViewById(R.id.self_mydonate);
		mydonate.setOnClickListener(this);
		changepass=(RelativeLayout) this.findViewById(R.id.change_password);
		changepass.setOnClickListener(this);
		mylike=(RelativeLayout) this.findViewById(R.id.self_mylike);
		mylike.setOnClickListener(this);
		mytalk=(RelativeLayout) this.findViewById(R.id.self_mytalk);
		mytalk.setOnClickListener(this);
		self_quit=(Button) this.findViewById(R.id.self_quit);
		self_quit.setOnClickListener(this);
		self_back=(ImageView) this.findViewById(R.id.self_back);
		self_back.setOnClickListener(this);
		relativeLayout4=(RelativeLayout) this.findViewById(R.id.relativeLayout4);
		relativeLayout4.setOnClickListener(this);
		
		// Both branches fill the same fields. Only the phone text and whether the phone row is
		// enabled differ. While a number is saved the row is disabled, so its toast in onClick
		// cannot fire.
		if((sp.getString("userTel", null))!=null){//判断手机号是否存在，存在则置灰绑定手机号
			head.setImageUrl(sp.getString("userImg", null));
	        nickname.setText(sp.getString("userName", null));
	        intro.setText(sp.getString("personal",""));
	        // The default text is not reached here, because this branch runs only when userTel is
	        // non-null.
	        userTel.setText(sp.getString("userTel", "未绑定手机号"));
		    relativeLayout4.setEnabled(false);
	    }else{  //不存在则可点击绑定手机号
	    	head.setImageUrl(sp.getString("userImg", null));
	        nickname.setText(sp.getString("userName", null));
	        intro.setText(sp.getString("personal",""));
	        userTel.setText("\ufffd\ufffd\ufffd\u05bb\ufffd\ufffd\ufffd");
	        relativeLayout4.setEnabled(true);
	    }
		
}
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Goes back to MainActivity as a new start rather than popping the stack. The slide
		// animation is set after finish() so it applies to this transition.
		case R.id.self_back:
			intent = new Intent();
			intent.setClass(SelfActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.self_head:
			intent = new Intent();
			intent.setClass(SelfActivity.this, Self_mycountActivity.class);
			startActivity(intent);
			break;
		case R.id.change_password:
			intent = new Intent();
			intent.setClass(SelfActivity.this, Self_changepasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.self_mylike:
			intent = new Intent();
			intent.setClass(SelfActivity.this, Self_mylikeActivity.class);
			startActivity(intent);
			break;
		case R.id.self_mytalk:
			intent = new Intent();
			intent.setClass(SelfActivity.this, Self_mytalkActivity.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout4:
			Toast.makeText(SelfActivity.this, "\ufffd\ufffd\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
			break;
		// Unlike the other rows, this one also finishes the profile, so leaving the donate screen
		// does not land back here.
		case R.id.self_mydonate:
			intent = new Intent();
			intent.setClass(SelfActivity.this, MyDonateActivity.class);
			startActivity(intent);
			finish();
			break;
		// Same local logout as the handler cases: clear the preferences, clear the cookies, open
		// login and finish.
		case R.id.self_quit:
			getSharedPreferences("passwordFile", MODE_PRIVATE).edit().clear().commit();
			Log.i("cs", getSharedPreferences("passwordFile", MODE_PRIVATE).getString("userImg", "meil"));
			LogUtils.e("退出登录前清除cookie");
			PersistentCookieStore cookieStore = new PersistentCookieStore(this);
			cookieStore.clear();
			LogUtils.e("退出登录后已清除cookie");
			intent = new Intent();
			intent.setClass(SelfActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only delegates; Back is handled in onBackPressed.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// Back is replaced by an explicit jump to MainActivity with the slide animation, matching
		// the back arrow.
		Intent intent=new Intent();
		intent.setClass(SelfActivity.this, MainActivity.class);
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rereads on every resume, including the first one right after onCreate.
		nickname.setText(sp.getString("userName", null));
		head.setImageUrl(sp.getString("userImg", ""));
	}
	private void quit() {
		// The cookie store sends the current session cookies with the logout request. The
		// application context keeps the store independent of this activity.
		AsyncHttpClient client=new AsyncHttpClient();
		PersistentCookieStore cookieStore=new PersistentCookieStore(getApplicationContext());
		client.setCookieStore(cookieStore);
		RequestParams params=new RequestParams();
		params.put("acccode","YOUR_ACCCODE");

		client.post("http://api.example/app/api1_0/User/LoginOut", params,new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// optString with a null default makes a missing "code" fall into the else branch
				// like any non-zero code.
				String codeString = response.optString("code", null);
				if (codeString != null && "0".equals(codeString)) {
					handler.sendEmptyMessage(0);
				}
				else{
					handler.sendEmptyMessage(1);
				}
			}
			
			
			// A failed request posts no message, so the preferences and cookies stay as they are.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			}
			});
		
	}
}
