/*
 * A settings screen whose rows for about, screen brightness, update check, cache clearing and app
 * sharing are handled in one onClick switch. The notification switch flips the "isNotificate" flag
 * in the "passwordFile" preferences and either schedules or cancels a repeating alarm that starts
 * NotificateService. The update check posts to a settings endpoint, stores the returned version in
 * newver, and then messages a Handler that passes that number to AutorUpdate. getVersionSetting
 * posts to a separate version endpoint and, when the server reports a newer build, shows a
 * download prompt through showDailog. Sharing sends WeChat web-page messages through the IWXAPI
 * registered in onCreate.
 */
package com.belberix.gznews.self.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belberix.fudl.R;
import com.belberix.gznews.base.util.DataCleanManager;
import com.belberix.gznews.home.bean.AppSetting;
import com.belberix.gznews.home.service.NotificateService;
import com.belberix.gznews.home.utils.AutorUpdate;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.home.utils.UpdateManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends Activity implements View.OnClickListener{
	TextView about;
	RelativeLayout textsize;
	RelativeLayout liuliang;
	RelativeLayout screenlight;
	RelativeLayout inform;
	RelativeLayout wifi;
	RelativeLayout autoshare;
	RelativeLayout checknew;
	RelativeLayout clean;
	RelativeLayout share;
	RelativeLayout fankui;
	RelativeLayout saoyisao;
	TextView cachesize;
	ImageView iv_setting_receive_notificate_status;
	/**
	 * The same "passwordFile" preferences that Self_mytalkActivity reads the user id from. Here
	 * they hold the notification flag.
	 */
	private SharedPreferences sp;
	

	/**
	 * Set in onCreate. setIsNotificate depends on it for scheduling and cancelling.
	 */
	private AlarmManager alarmManager;
	
	//微信分享
	private IWXAPI api;
	/**
	 * Creates and registers the WeChat API object. showShareMenuDialog uses api, so this must run
	 * in onCreate before any share.
	 */
	private void regToWX(){
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		//注册微信
		regToWX();
		alarmManager=(AlarmManager) getSystemService(ALARM_SERVICE);
		//获取sp对象
		sp = getSharedPreferences("passwordFile",MODE_PRIVATE);
		//获取是否接收新闻通知的图片的id
		iv_setting_receive_notificate_status = (ImageView) findViewById(R.id.iv_setting_receive_notificate_status);
		//获取sp中的是否接收消息的状态
		boolean isNotificate = sp.getBoolean("isNotificate", true);
		//设置接收消息的图片状态
		if(isNotificate){
			iv_setting_receive_notificate_status.setImageResource(R.drawable.log_switch_on);
		}else{
			iv_setting_receive_notificate_status.setImageResource(R.drawable.log_switch_off);
		}
		//1.返回
		this.findViewById(R.id.set_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetActivity.this.finish();
			}
		});
		//2.关于应用
		about=(TextView) findViewById(R.id.set_about);
		about.setOnClickListener(this);
		//3.字体大小设定
		textsize=(RelativeLayout) findViewById(R.id.set_textsize);
		textsize.setOnClickListener(this);
		//4.流量
		liuliang=(RelativeLayout) findViewById(R.id.set_liuliang);
		liuliang.setOnClickListener(this);
		//5.屏幕亮度
		screenlight=(RelativeLayout) findViewById(R.id.set_screenlight);
		screenlight.setOnClickListener(this);
		//6是否开启wifi
		wifi=(RelativeLayout) findViewById(R.id.set_wifi);
		wifi.setOnClickListener(this);
		//7.是否接收推送
		inform=(RelativeLayout) findViewById(R.id.set_inform);
		//8.是否自动分享
		autoshare=(RelativeLayout) findViewById(R.id.set_autoshare);
		autoshare.setOnClickListener(this);
		//9.检查新版本
		checknew=(RelativeLayout) findViewById(R.id.set_checknew);
		checknew.setOnClickListener(this);
		//10.清除缓存
		clean=(RelativeLayout) findViewById(R.id.set_clean);
		clean.setOnClickListener(this);
		cachesize=(TextView) findViewById(R.id.textView20);
		try {
			// If reading the size throws, the label keeps its layout text. The same pattern
			// appears in onClick and onResume.
			cachesize.setText(DataCleanManager.getCacheSize(this.getApplication()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//11.分享
		share=(RelativeLayout) findViewById(R.id.set_share);
		share.setOnClickListener(this);
		//12.扫一扫
		saoyisao=(RelativeLayout) findViewById(R.id.set_saoyisao);
		saoyisao.setOnClickListener(this);
		

	}
	/***
	 * 控制是否接收消息
	 * @param view
	 */
	public void setIsNotificate(View view){
		// The cast requires the clicked view to be the ImageView that shows the switch state.
		ImageView iv_notificate_status = (ImageView) view;
		//原来是否接收新闻
		boolean isNotificate = sp.getBoolean("isNotificate", true);
		SharedPreferences.Editor editor = sp.edit();
		Intent intent=new Intent(this,NotificateService.class);
		// Built the same way each time (same service intent, request code 0), so the PendingIntent
		// matches the scheduled one and cancel can remove that alarm.
		PendingIntent pi=PendingIntent.getService(this, 0, intent, 0);
		if(isNotificate){//原来处于接收 状态
			// commit writes the flag synchronously before the alarm is changed.
			editor.putBoolean("isNotificate", false).commit();
			iv_notificate_status.setImageResource(R.drawable.log_switch_off);
			alarmManager.cancel(pi);
		}else{
			//原来处于不接收状态
			
			editor.putBoolean("isNotificate", true).commit();
			iv_notificate_status.setImageResource(R.drawable.log_switch_on);
			// A trigger time of 0 is already in the past, so the first run is immediate. After
			// that the service starts every 60*1000 = 60000 ms, which is once a minute, waking the
			// device.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 60*1000, pi);
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_about:
			Intent intent=new Intent();
			intent.setClass(this, Set_about1Activity.class);
			startActivity(intent);
			break;
		case R.id.set_screenlight:
			startActivity(new Intent(this,Screen_LuminanceActivity.class));
			break;
		case R.id.set_checknew:
			// This row calls getAppSetting, which goes through the Handler and AutorUpdate path
			// rather than getVersionSetting.
			getAppSetting();
			break;
		case R.id.set_clean:
			// Clears the cache and then reads the size again, so the label shows the size after
			// clearing.
			DataCleanManager.cleanInternalCache(this.getApplication());
			try {
				cachesize.setText(DataCleanManager.getCacheSize(this.getApplication()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.set_share:
			showShareMenuDialog();
			break;
		default:
			break;
		}
	}
	
	//分享app
	public void showShareMenuDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("分享到");
		// which is the index into the shareItem string array: 0 sends to a chat session and 1
		// posts to the timeline.
		builder.setItems(getResources().getStringArray(R.array.shareItem),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0://微信好友
					WXWebpageObject webpage = new WXWebpageObject();
		            webpage.webpageUrl = "http://newsportal.example/APP/WebSite/Home/Share/YOUR_ACC_CODE";
		            WXMediaMessage msg = new WXMediaMessage(webpage);
		            msg.title ="分享应用："+ getResources().getString(R.string.app_name);
		            msg.description = "分享应用："+getResources().getString(R.string.app_name);
		            SendMessageToWX.Req req = new SendMessageToWX.Req();
		            // The current time in milliseconds, as a string, gives each request its own
		            // transaction id.
		            req.transaction = String.valueOf(System.currentTimeMillis());
		            req.message = msg;
		            req.scene = SendMessageToWX.Req.WXSceneSession;//WXSceneSession:WXSceneTimeline
		            api.sendReq(req);
					break;
					
				case 1://朋友圈
					WXWebpageObject webpage1 = new WXWebpageObject();
		            webpage1.webpageUrl = "http://newsportal.example/APP/WebSite/Home/Share/YOUR_ACC_CODE";
		            WXMediaMessage msg1 = new WXMediaMessage(webpage1);
		            msg1.title = "分享应用："+getResources().getString(R.string.app_name);
		            msg1.description = "分享应用:"+getResources().getString(R.string.app_name);
		            SendMessageToWX.Req req1 = new SendMessageToWX.Req();
		            req1.transaction = String.valueOf(System.currentTimeMillis());
		            req1.message = msg1;
		            req1.scene = SendMessageToWX.Req.WXSceneTimeline;//WXSceneSession:WXSceneTimeline
		            api.sendReq(req1);
					break;
					
				default:
					break;
				}
			}
		});
		builder.create().show();
	}
	@Override
	protected void onResume() {
		// Refreshes the cache size each time the screen returns to the front, for example after
		// another screen has cleared files.
		try {
			cachesize.setText(DataCleanManager.getCacheSize(this.getApplication()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	//检测版本升级
	public void getVersionSetting(){
				//_抓取网络数据，调用了接口
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				
				//添加请求参数
				params.put("acccode","YOUR_ACC_CODE");
				params.put("versionkey", "YOUR_VERSION_KEY");
				//请求post
				client.post("https://dev.newsportal.example/appio/checkversion", params, new AsyncHttpResponseHandler() {
					
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responseMsg=new String(responseBody );
						System.out.println("系统设置响应内容"+responseMsg);
						
						try {
							JSONObject jsonObject=new JSONObject(responseMsg);
							// optInt gives 0 when "code" is missing, so a response without it
							// shows the parameter toast. Any value other than 0, 1 or 2 shows
							// nothing.
							int backcode = jsonObject.optInt("code");
							if(backcode==0){
								Toast.makeText(getApplicationContext(), "参数异常", Toast.LENGTH_SHORT).show();
							}else if(backcode==1){
								Toast.makeText(getApplicationContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
							}else if(backcode==2){
								//去下载更新新版本
								showDailog(jsonObject.getString("adr"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					public void onStart() {
						super.onStart();					
					}
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(SetActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();						
					}
					
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	//检测版本升级
	private String newver = null;

	/**
	 * Created during construction on the main thread, so handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// A version string such as "12" becomes 12. A null or non-numeric value
					// throws, and the catch skips the update check.
					int version = Integer.valueOf(newver);
					AutorUpdate autorUpdate = new AutorUpdate(
							SetActivity.this,version);
					autorUpdate.checkUpdate(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	//获得系统设置
	public void getAppSetting(){
		//_抓取网络数据，调用了接口
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
					//添加请求参数
					params.put("acccode","YOUR_ACC_CODE");

					//请求post
					client.post("http://newsportal.example/app/api1_0/Setting/Item", params, new AsyncHttpResponseHandler() {
						
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// A success callback with any status other than 200 is ignored without
							// a message.
							if(statusCode==200){
								
								String responseMsg=new String(responseBody );
								System.out.println("系统设置响应内容"+responseMsg);
								
								//不为空时做具体的内容展示
								if(!TextUtils.isEmpty(responseMsg)){

									//1.json转化成设置模型对象
									AppSetting appsetting = JsonTools.convert2AppSetting(responseMsg);
									
									//2.设置版本号
									newver = appsetting.getVersion();
									// Only what 0 is handled, and it reads the newver just stored.
									handler.sendEmptyMessage(0);
								
								}else{
									Toast.makeText(SetActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
								}
							}
						}
						
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Toast.makeText(SetActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
							
						}
		
					});
			
	}
	/**
	 * The cancel handler is empty. Confirm builds an UpdateManager for the given URL and shows its
	 * download dialog.
	 */
	protected void showDailog(final String downloadUrl) {
		new com.zf.iosdialog.widget.AlertDialog(this).builder().setTitle("更新提示")
				.setMsg("有新的版本，是否立即更新")
				.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UpdateManager manager = new UpdateManager(
								SetActivity.this, downloadUrl);
						// 显示下载对话框
						manager.showDownloadDialog();
					}
				}).show();

	}
}
