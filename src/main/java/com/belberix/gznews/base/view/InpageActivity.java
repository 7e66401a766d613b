/*
 * Plain Activity base that handles an account reported as logged in elsewhere. RestLogin shows a
 * dialog whose two buttons both call cleanMessage first, then open either the login screen or the
 * main screen.
 */
package com.belberix.gznews.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.loopj.android.http.PersistentCookieStore;
import com.belberix.gznews.home.view.MainActivity;
import com.belberix.moban.login.LoginActivity;
import com.zf.iosdialog.widget.AlertDialog;

public class InpageActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/** 异地登陆自动退登 */
	protected void RestLogin(){
		new AlertDialog(this).builder().setTitle("帐号异常").
		setMsg("您的帐号异地登陆，是否重新登陆？").
		setPositiveButton("确认登陆", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cleanMessage();
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), LoginActivity.class);
				// The extra tells the login screen that it was opened by this forced re-login.
				intent.putExtra("restlogin","login");
				startActivity(intent);
			}
		}).setNegativeButton("取消", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cleanMessage();
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), MainActivity.class);
				startActivity(intent);
			}
		}).show();
	}
	
	/** 清除保存的隐藏的 session和账号密码 */
	protected void cleanMessage(){
		//清除cooike
		PersistentCookieStore myCookieStore = new PersistentCookieStore(getApplicationContext());  
		// Drops the stored HTTP cookies kept for this application's context.
		myCookieStore.clear();
		//清除sharepreference
		SharedPreferences sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		// commit writes the emptied "passwordFile" preferences synchronously, before the next
		// screen starts.
		sp.edit().clear().commit();
	}
	
}
