/*
 * Builds the home screen: it registers for push messages, wires the avatar, search and settings
 * buttons, then loads the navigator columns and the app settings from the server. Once the
 * navigator list arrives, navigatorHandler gets message -2, which runs getlink. That request
 * always ends by posting -1, which splits the columns into pages of six and builds one
 * DummySectionFragment per page for the ViewPager. getAppSetting loads the background image and
 * posts message 291 to mHandler, which starts an AutorUpdate check with the server's version
 * number. The fragments read the category map, page count and link column back through the
 * GetNavigatorlist methods.
 */
package com.belberix.gznews.home.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.EvnoRio.image.SmartImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.belberix.fudl.R;
import com.belberix.gznews.base.view.RoundImageView;
import com.belberix.gznews.home.bean.AppSetting;
import com.belberix.gznews.home.bean.Navigator;
import com.belberix.gznews.home.fragment.DummySectionFragment;
import com.belberix.gznews.home.utils.AutorUpdate;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.home.utils.UpdateManager;
import com.belberix.gznews.self.view.SelfActivity;
import com.belberix.gznews.self.view.SetActivity;
import com.belberix.moban.login.LoginActivity;
import com.zf.iosdialog.widget.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GetNavigatorlist so each DummySectionFragment page can ask this activity for the
 * category map, the page count and the link column once the network data has arrived.
 */
public class MainActivity extends FragmentActivity implements DummySectionFragment.GetNavigatorlist {

    private AppSetting appSetting;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	/**
	 * Set by the first back press; message 0 clears it 2000 ms later, so only a second press
	 * within that window exits.
	 */
	boolean isExit;
	boolean isLogin;
	SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * getListAction replaces this list with the parsed "Rows", and getlink may then append one
	 * link column to it.
	 */
	List<Navigator> navigators = new ArrayList<Navigator>();
	/**
	 * Holds one fragment per page of six columns; it is filled in the -1 branch and backs
	 * SectionsPagerAdapter.
	 */
	List<Fragment> fragmentList=new ArrayList<Fragment>();
	ViewPager mViewPager;
	ImageView search, setting;
	ImageView siv_main_background_image;
	RoundImageView login;
	SharedPreferences sp,upsp;
	SmartImageView iv_main_background_image;

	/**
	 * Shows "current/total" pages; the page-change listener and the -1 branch both write to it.
	 */
	static TextView pageNum;
	private int curPageNum = 1;
    private int totalCount;
    private int totalPage;
    
    private boolean cancelUpdate = false;
    private String id="";
    Message pushMessage;
	/* 下载保存路径 */
	private String mSavePath;
	/* 记录进度条数量 */
	private int progress;
	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 更新进度条 */
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	String userID;
	private int flag;
	HashMap<String, String> mHashMap;
	private int newversion;
	private Boolean flagFrom=false;  //代表是通知里面点击过来的
	/**
	 * True at creation and after onNewIntent, false after onStop. Because of this, coming back to
	 * the screen with the same old intent does not reopen the news item a second time.
	 */
	private Boolean flagThis=true;
	@SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isExit = false;
				break;
			// Sent by getAppSetting after it parses the settings. A non-numeric version string
			// makes Integer.valueOf throw, and the catch only logs it, so no update check runs.
			case 291:
				try {
					if (appSetting!=null) {
						int version = Integer.valueOf(appSetting.getVersion());
						new AutorUpdate(MainActivity.this, version).checkUpdate(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};
   Handler navigatorHandler=new Handler(){
	   public void handleMessage(Message msg) {
		   switch (msg.what) {
			// Posted after the navigator list has been parsed, so the global link column is
			// fetched before any pages are built.
			case -2:
				getlink();
				break;
			case -1:
				totalCount=navigators.size();	//获取获取的栏目
				// Ceiling division by six columns per page: 13 columns gives 13/6 = 2 with
				// remainder 1, so 3 pages; 12 columns gives exactly 2.
				totalPage = totalCount % 6 == 0 ? totalCount / 6
				: totalCount / 6 + 1 ; 
				pageNum.setVisibility(View.VISIBLE);
				pageNum.setText("1/"+totalPage);
				// Page numbers passed to the fragments start at 1, matching the "1/" text set
				// above.
				for (int i = 0; i < totalPage; i++) {
					fragmentList.add(new DummySectionFragment(i + 1));
				}
				mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
				mViewPager.setAdapter(mSectionsPagerAdapter);
				break;

			default:
				break;
			}
	   }
   };

@Override  
  protected void onCreate(Bundle savedInstanceState) {  
      super.onCreate(savedInstanceState);  
      // Must come before setContentView, because Android rejects window features requested after
      // the content has been set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);  
      setContentView(R.layout.activity_main);  
      context=this;
      XGPushConfig.enableDebug(this,true);
      Handler handler=new HandlerExtension(this);
      // The registration callback fills this single message's obj with the success or failure text
      // and sends it to HandlerExtension.
      pushMessage=handler.obtainMessage();
      XGPushManager.registerPush(getApplicationContext(),new XGIOperateCallback() {
		
		@Override
		public void onSuccess(Object data, int flag) {
			Log.i("Token", "到这了success");
			Log.w("TPush", "+++ register push sucess. token:" + data);
			pushMessage.obj = "+++ register push sucess. token:" + data;
            pushMessage.sendToTarget();
		}
		
		@Override
		public void onFail(Object data, int errCode, String msg) {
			Log.i("Token", "到这了失败了");
			   Log.w("TPush", "+++ register push fail. token:" + data
		                + ", errCode:" + errCode + ",msg:" + msg);
			    pushMessage.obj = "+++ register push fail. token:" + data + ", errCode:" + errCode
	                + ",msg:" + msg;
	            pushMessage.sendToTarget();

		}
	});
      // init has to run before the two requests, because their callbacks use pageNum, mViewPager
      // and siv_main_background_image.
      init();
      getListAction();  //用来获取导航栏
      getAppSetting();  //获取导航栏的背景图片
  }  
      
  private void init(){
		pageNum = (TextView) findViewById(R.id.main_text);
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		upsp = getSharedPreferences("upflag", MODE_PRIVATE);
		// onStop writes 1 under this key, so the value read here is 0 only until the activity has
		// stopped once.
		flag=upsp.getInt("flag", 0);
		siv_main_background_image = (SmartImageView) findViewById(R.id.siv_main_background_image);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// ViewPager positions start at 0 and the label starts at 1, so position 2 shows as
				// "3/total".
				curPageNum=position+1;
				pageNum.setText(curPageNum + "/" + totalPage);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		login = (RoundImageView) findViewById(R.id.main_user1);
		search = (ImageView) findViewById(R.id.main_searshing1);
		setting = (ImageView) findViewById(R.id.main_setting1);
		// Stays an empty string when no user is stored. The avatar click below uses it to choose
		// between the login screen and the profile screen, and onResume re-reads it.
		userID = sp.getString("userID", "");
		//加载头像的时候，默认的头像
		if (userID != null) {
			login.setImageUrl(sp.getString("userImg", ""));		
		}
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(userID)) {
					Intent intent1=new Intent();
					intent1.setClass(MainActivity.this, LoginActivity.class);
					startActivity(intent1);
				}else{
					Intent intent2=new Intent();
					intent2.setClass(MainActivity.this, SelfActivity.class);
					startActivity(intent2);
					
				}
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				Intent intent2 = new Intent();
				intent2.setClass(MainActivity.this, SearchActivity.class);
				startActivity(intent2);	
			}
		});
		
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent3=new Intent();
				intent3.setClass(MainActivity.this, SetActivity.class);
				startActivity(intent3);	
			}
		});
	}

/*****
 * @desc 获取栏目列表
 */
private void getListAction() { 
	// Posts the account code. On a 200 response with a non-empty body it parses "Rows" into
	// navigators and posts -2. Any other outcome only shows a toast, and the pager is never built.
	AsyncHttpClient client = new AsyncHttpClient();  
	RequestParams params=new RequestParams();
	params.put("acccode", "YOUR_ACCCODE");
	client.post("http://news.example/app/api1_0/Navigator/list", params, new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (statusCode == 200) {
				String responseMsg = new String(responseBody);
				System.out.println("响应内容"+responseMsg);
				if (!TextUtils.isEmpty(responseMsg)) {
					 Toast.makeText(getApplicationContext(), "加载成功", Toast.LENGTH_SHORT).show();
					 //获取数据集
					 navigators=JsonTools.convert2ListNavigatorList("Rows", responseMsg);
					 System.out.println("集合大小"+ navigators.size());
					 navigatorHandler.sendEmptyMessage(-2);
				}else {
					Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
				}
			}

		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
		} 
	});
}

/***
 * @desc 获取系统设置相关信息
 */
public void getAppSetting() {
	// Fetches the settings item. On a 200 response with a non-empty body it stores appSetting,
	// posts message 291 for the update check, then loads the background image URL into
	// siv_main_background_image.
	AsyncHttpClient client = new AsyncHttpClient();
	RequestParams params=new RequestParams();
	params.put("acccode", "YOUR_ACCCODE");
	client.post("http://news.example/app/api1_0/Setting/Item", params, new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (statusCode == 200) {
				String responseMsg = new String(responseBody);
				System.out.println("响应内容" + responseMsg);
				if (!TextUtils.isEmpty(responseMsg)) {
					Toast.makeText(getApplicationContext(), "加载成功", Toast.LENGTH_SHORT).show();
					appSetting = JsonTools.convert2AppSetting(responseMsg);
					Message ms = new Message();
					ms.what = 291;
					ms.obj = appSetting;
					mHandler.sendMessage(ms);
					imageLoader.displayImage(appSetting.getBackgroundImage(), siv_main_background_image);
				} else {
					Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
		}
	});
}

/**
 * 显示对话框的样式
 */
private void showDialog(final String downloadUrl){
	// Reached from getVersionSetting when the server answers code 2. Confirming hands downloadUrl
	// to an UpdateManager, which shows its download dialog.
	new AlertDialog(MainActivity.this).builder()
	.setTitle("更新提示").setMsg("有新的版本，是否立即更新").setNegativeButton("取消", new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
		}
	}).setPositiveButton("确定", new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			UpdateManager manager = new UpdateManager(MainActivity.this,downloadUrl);  
			manager.showDownloadDialog();  
		}
	}).show();

}
/**
 *  2次回退退出
 */
public void exit() {
	// The first press arms isExit and schedules message 0 to disarm it in 2000 ms. A second press
	// inside that window sends the home intent and then ends the process with System.exit(0).
	if (!isExit) {
		isExit = true;
		Toast.makeText(getApplicationContext(), "再按一下返回键退出程序", Toast.LENGTH_SHORT).show();
		mHandler.sendEmptyMessageDelayed(0, 2000);
	} else {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		System.exit(0);
	}
}

@Override
public void onBackPressed() {
	exit();
}

@Override
protected void onStop() {
	super.onStop();
	// Persists 1 under "flag" in the "upflag" preferences, which init reads back into the flag
	// field the next time the activity is created.
	upsp.edit().putInt("flag", 1).commit();
	flagFrom=false;
	flagThis=false;
}

@Override
protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
    setIntent(intent);//must store the new intent unless getIntent() will return the old one
    // Marks this newly delivered intent as fresh, so onResume may act on its "flag" extra.
    flagThis=true;
}

@Override
protected void onResume() {
	super.onResume();
	// Avatar and userID are reloaded on every resume, so a login or profile change made in another
	// screen shows up here.
	login.setImageUrl(sp.getString("userImg", ""),R.drawable.default_avatar_v1);
	userID = sp.getString("userID", "");
	id=getIntent().getStringExtra("mainid");
	flagFrom=getIntent().getBooleanExtra("flag",false);
	Log.e("csonResume","getIntent().getBooleanExtra"+getIntent().getBooleanExtra("flag",false));
	Log.e("cs", "main"+flagFrom);
	// Opens the news item only when the intent carries flag=true and is fresh. The "mainid" extra
	// becomes the newsId passed to NewsContentActivity.
	if (flagFrom&&flagThis) {
		 flagFrom=false;
		 Log.e("cs", "main"+id);
		 Intent intent=new Intent(this, NewsContentActivity.class);
		 intent.putExtra("newsId", id);
		 startActivity(intent);	 
	}
}

@Override
protected void onDestroy() {
	super.onDestroy();
	flagFrom=false;
}

@Override
protected void onPause() {
	super.onPause();
	 XGPushManager.onActivityStoped(this); 
}

@Override
public HashMap<String, String> getCategory() {
       HashMap<String, String> catemap=new HashMap<String, String>();
       if (navigators!=null) {
    	    for(Navigator na:navigators){
				if ("Category".equals(na.getNtype())) {
					catemap.put(na.getContent(), na.getName());
				}
			}
    	   	return catemap;
	   }else {
		   return catemap;
	   }
    }
 
	private static class HandlerExtension extends Handler
	{
	    /**
	     * Holds the activity weakly, so this static handler's reference does not by itself keep
	     * the activity alive.
	     */
	    WeakReference<MainActivity> mActivity;

	    HandlerExtension(MainActivity activity)
	    {
	        mActivity = new WeakReference<MainActivity>(activity);
	    }

	    @Override
	    public void handleMessage(Message msg)
	    {
	        super.handleMessage(msg);

	        MainActivity theActivity = mActivity.get();
	        if(theActivity==null)
	        {
	        	theActivity = new MainActivity();
	        }
	    }
	}
	
	
	/**
	 * Stays null until getlink receives a 200 response that parses to a non-null navigator;
	 * getLinkNavigator returns it as is.
	 */
	Navigator linknavigator;
	/**
	 * 获取全局链接专栏信息
	 */
	private void getlink() { 
		// Every outcome ends by posting -1, so the pages are still built when the link request
		// fails or returns nothing.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://news.example/app/api1_0/gobalLink/getlink", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					linknavigator = JsonTools.convertlinkListNavigatorList(new String(responseBody));
					if (linknavigator != null) {
						navigators.add(linknavigator);
					}
				}
				navigatorHandler.sendEmptyMessage(-1);
			}
					
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
				navigatorHandler.sendEmptyMessage(-1);
			}
		});
	}

	@Override
	public int curPageNumMax() {
		return totalPage;
	}

	/**
	 * Serves fragmentList as is; it is only created in the -1 branch, after the list has been
	 * filled.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}
		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}
	
	@Override
	public Navigator getLinkNavigator() {
		return linknavigator;
	}



	
	/**
	 * 获取系统设置信息
	 * 参数客户端标识码
	 * 参数版本号
	 */
	
	public void getVersionSetting() {
		// Sends the account code and version key. Response code 0 shows a parameter-error toast, 1
		// does nothing, and 2 shows the update dialog with the "adr" address. Other codes are
		// ignored, and a body that is not valid JSON is only logged.
		AsyncHttpClient client = new AsyncHttpClient();
		 RequestParams params=new RequestParams();
		 params.put("acccode", "YOUR_ACCCODE");
		 params.put("versionkey","YOUR_VERSION_KEY");
		 client.post("https://dev.news.example/appio/checkversion", params, new AsyncHttpResponseHandler() {
		 	@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseMsg = new String(responseBody);
				System.out.println("系统设置响应内容"+responseMsg);
				try {
					JSONObject jsonObject = new JSONObject(responseMsg);
					int backcode = jsonObject.optInt("code");
					if (backcode == 0) {
						Toast.makeText(getApplicationContext(), "参数异常",
								Toast.LENGTH_SHORT).show();
					}else  if (backcode == 1) {
					}else if (backcode == 2) {
						//得到提供的更新地址
						showDialog(jsonObject.getString("adr"));	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(MainActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		 });
	}
}
