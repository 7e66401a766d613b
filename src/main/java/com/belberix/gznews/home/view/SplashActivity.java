/*
 * Shows the splash layout and, on creation, fires two asynchronous POST requests: one fetching app
 * settings and one registering the device identifier, model and stored user id. Each handler
 * schedules a two-second delayed move to MainActivity on failure or on a 200 success, so the app
 * moves on whether or not the server answers. Because both requests schedule that move,
 * startMainActivity can run twice; its synchronized isFinishing check lets only the first call
 * open MainActivity. Parsed results land in the appSetting and appDownload fields. The sp
 * preferences, opened in onCreate, also supply the user id sent with the registration request.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belberix.fudl.R;
import com.belberix.gznews.home.bean.AppDownload;
import com.belberix.gznews.home.bean.AppSetting;
import com.belberix.gznews.home.utils.JsonTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class SplashActivity extends Activity{
	
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private SharedPreferences sp;
	private ImageView iv_background_image;
	private AppSetting appSetting;
	private AppDownload appDownload;
	private AlarmManager alarmManager;
	/**
	 * Base directory for the image written by setPicToView; it is created with mkdirs before each
	 * write.
	 */
	private static String path="/sdcard/szxxs/appsetting"; 
	private boolean  isNotificate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// Same preference file supplies the isNotificate flag and the userID posted by
		// getAppDownloads.
		sp=getSharedPreferences("passwordFile", MODE_PRIVATE);
		iv_background_image=(ImageView)findViewById(R.id.iv_background_image);
		// Defaults to true when the key has never been stored.
		isNotificate=sp.getBoolean("isNotificate", true);
		
		// Both calls return at once; their handlers run later and each schedules the move to
		// MainActivity independently.
		getAppSetting(); //请求后台配置信息放在这里了
		getAppDownloads(); //统计下载用户，放在这里
	}
	
	/**
	 * 提交UniID给服务器，必须在闪屏页提交，因为提交完后会跳转到主页
	 */
	public void getAppDownloads(){
		Log.i("main", "message的值:到这");
		TelephonyManager tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Device identifier sent as UniID; reading it requires the phone-state permission.
		String uniID = tm.getDeviceId();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams(); 
		params.put("acccode", "YOUR_ACCCODE");
		params.put("UniID", uniID); 
		String model = android.os.Build.MODEL;
	    params.put("appType",model);
	    // An empty string is sent when no userID has been saved yet.
	    params.put("userid", sp.getString("userID", ""));
	    Log.i("main", "我的：" + params.toString());
		client.post("http://newsapp.example/app/api1_0/APPDownloads/Create", params, new AsyncHttpResponseHandler() {	
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// Only status 200 schedules navigation from this handler; any other success status
				// leaves the move to the settings request.
				if(statusCode==200){
					String msg=(new String(responseBody));
					Log.i("main", "message的值:" + msg);
					System.out.println("系统设置响应内容"+msg);		
					if(!TextUtils.isEmpty(msg)){
						//用户消息
						appDownload = JsonTools.convert2Appdownloads(msg);	
						System.out.println("code的值"+appDownload.getCode());
						System.out.println("message的值"+appDownload.getResponmessage());
						//延迟2秒跳转到主界面上面
						delayedStartMainActivity();
					}else{
						Toast.makeText(SplashActivity.this.getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
						//延迟2秒跳转到主界面上面
						delayedStartMainActivity();
					}	
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				Log.i("main", "访问下载量服务失败" + statusCode);
				Log.i("main", "访问下载量服务失败");
				Toast.makeText(SplashActivity.this.getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
				//延迟2秒跳转到主界面上面
				delayedStartMainActivity();
			}
		});
	}
	
	public void getAppSetting(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams(); 
		params.put("acccode", "YOUR_ACCCODE");		
		client.post("http://newsapp.example/app/api1_0/Setting/Item", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				if(statusCode==200){
					String msg=(new String(responseBody));
					System.out.println("系统设置响应内容"+msg);		
					if(!TextUtils.isEmpty(msg)){
						Toast.makeText(SplashActivity.this.getApplicationContext(), "加载成功", Toast.LENGTH_SHORT).show();
						appSetting = JsonTools.convert2AppSetting(msg);
						System.out.println("集合大小"+appSetting.getFirstImage());
						//延迟2秒跳转到主界面上面
						delayedStartMainActivity();
					}else{
						Toast.makeText(SplashActivity.this.getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
						//延迟2秒跳转到主界面上面
						delayedStartMainActivity();
					}		
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				Toast.makeText(SplashActivity.this.getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
				//延迟2秒跳转到主界面上面
				delayedStartMainActivity();
			}
		});
	}

	/**
	 * A fresh Timer is created per call and its task runs on that Timer's thread after 2000 ms, so
	 * two calls leave two pending tasks.
	 */
	public void delayedStartMainActivity() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				startMainActivity();
			}
		};
		timer.schedule(task, 2000);
	}
	
	/**
	 * synchronized plus the isFinishing guard makes repeat calls no-ops: the first call finishes
	 * this activity, and later ones return without opening a second MainActivity.
	 */
	public synchronized void startMainActivity(){
			if (isFinishing()) {
				return;
			}
			startActivity(new Intent(this,MainActivity.class));
			finish();	
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG under path, returning early when external storage is
	 * not mounted; the stream is flushed and closed in finally whenever it was opened, even if
	 * compressing throws.
	 */
	private void setPicToView(Bitmap bitmap) {  
	    String sdStatus = Environment.getExternalStorageState();  
	    if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用  
	        return;  
	    }  
	    FileOutputStream out = null;  
	    File file = new File(path);  
	    file.mkdirs();// 创建文件夹  
	    String fileName = path+"firstImage.jpg";//图片名字 
	    try {  
	        out = new FileOutputStream(fileName);  
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件  
	    } catch (FileNotFoundException e) {  
	        e.printStackTrace();  
	    } finally {  
	        if (out != null) {
	            try {  
	                out.flush();  
	                out.close();  
	            } catch (IOException e) {  
	                e.printStackTrace();  
	            }  
	        }
	    }  
	}
}
