/*
 * Shows the comments the saved user has posted as a paged pull-to-refresh list, and tapping a row
 * opens that row's news item. onCreate reads a user id from the "passwordFile" preferences and
 * requests page 1 only if the id is non-empty. The first response, whether it succeeds or fails,
 * builds the adapter through initListview; later responses only notify it. Pulling down or tapping
 * the refresh icon sets mpage to 1 and isup to false, so the result replaces the list. Pulling up
 * sets isup and advances mpage, so the rows are appended. The list, mpage and isup fields carry
 * this state between the gesture handlers and the network callbacks.
 */
package com.belberix.gznews.self.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.base.view.InpageActivity;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.home.view.NewsContentActivity;
import com.belberix.gznews.self.adapter.MyTalkAdapter;
import com.belberix.gznews.self.bean.MyTalk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Self_mytalkActivity extends InpageActivity implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	ImageView mytalk_back;
	PullToRefreshListView listView;
	/**
	 * The adapter is built over this same list instance, so clear and addAll in the callback show
	 * up once notifyDataSetChanged runs.
	 */
	List<MyTalk> list = new ArrayList<MyTalk>();
	MyTalkAdapter adapter;
	String userID;
	SharedPreferences sp;
	ProgressBar pb_mytalk_loading;
	ImageView mytalk_refresh;
	
	/***
	 * 分页索引
	 */

	boolean isup = false;//是否为上拉
	/**
	 * The 1-based page sent as "page". Only the pull and refresh handlers change it.
	 */
	int mpage = 1;
	
	//网络请求
	AsyncHttpClient client = new AsyncHttpClient();
    
    /**
     * Sent as "pageSize". With mpage 3 a request asks for the third block of ten rows.
     */
    public static  int  PAGESIZE=10;//页面大小
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_self_mytalk);
		listView = (PullToRefreshListView) findViewById(R.id.self_mytalk_listView);
		
		//点击条目，进入新闻内容界面
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Self_mytalkActivity.this,
						NewsContentActivity.class);
				// Subtracts one because the pull-to-refresh list counts its header row as position
				// 0. A tap on position 1 opens list.get(0).
				intent.putExtra("newsId", list.get(position - 1).getNewsId());
				startActivity(intent);
			}

		});
		//返回
		mytalk_back = (ImageView) findViewById(R.id.mytalk_back);
		mytalk_back.setOnClickListener(this);
		
		
		//==========================================================
		//初始化界面
		pb_mytalk_loading = (ProgressBar) findViewById(R.id.pb_mytalk_loading);
		mytalk_refresh=(ImageView) findViewById(R.id.mytalk_refresh);
		mytalk_refresh.setOnClickListener(this);
		
		
		//_获取sp里的用户id
		sp = getSharedPreferences("passwordFile",MODE_PRIVATE);
		userID = sp.getString("userID", ""); 
		
		System.out.println("用户id"+userID);
		// With an empty id no request is sent, so initListview never runs, the adapter stays null
		// and no pull listener is attached.
		if(!TextUtils.isEmpty(userID)){
			//如果用户id不为空
			getMyTalk(true);
		}
		//==========================================================

	}
	
	//初始化列表
		private void initListview() {

			// 设置模式
			 listView.setMode(PullToRefreshBase.Mode.BOTH);
			// 设置监听器
			 listView.setOnRefreshListener(this);
			// 设置适配器
			 adapter = new MyTalkAdapter(Self_mytalkActivity.this,list);
			 // initListview runs from the first response only. Because it attaches the refresh
			 // listener, pull gestures work only after that first load has returned.
			 listView.setAdapter(adapter);

		}


	//我的互动发表的所有评论获取(返回的是评论集合)
	public void getMyTalk(final boolean isFirstLoad){
		//_抓取网络数据，调用了接口
				RequestParams params = new RequestParams();
				
				//_实例化myCookieStore
				PersistentCookieStore myCookieStore = new PersistentCookieStore(Self_mytalkActivity.this);
				// A new persistent cookie store is set on the shared client for each call, so
				// every request carries the cookies the app has stored.
				client.setCookieStore(myCookieStore);
				
				//添加请求参数
				params.put("acccode","YOUR_ACC_CODE");
				
				//sp获取需要的用户id
				params.put("userid", userID);
				params.put("page", mpage);
				params.put("pageSize", PAGESIZE);

				//请求post
				client.post("http://newsportal.example/app/api1_0/Comment/PersonCommentList", params, new AsyncHttpResponseHandler() {
					
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if(statusCode==200){
							// The body is decoded with the platform default charset.
							String responseMsg=new String(responseBody);

							//解析判断用户是否已经登录
							String backMessage = JsonTools.convert2Message("code", responseMsg);
							//返回码为444或445时，重新登录
							if("445".equals(backMessage)||"444".equals(backMessage)){
								// For codes 444 or 445 the inherited RestLogin runs and the list
								// is left alone. On a first load this also leaves the adapter
								// unset.
								RestLogin();
							}else{
								//不为空时做具体的内容展示
								if(!TextUtils.isEmpty(responseMsg)){
	                                
									//判断是否清空列表
									if(!isup){
									   // Only a refresh (isup false) empties the list. A load-more
									   // keeps the current rows and appends the new page.
									   list.clear();
									}
									//将取得的数据添加到列表中，以供更新
									list.addAll(JsonTools.convert2MyTalk("Rows", responseMsg));

									// The check uses the combined list, so an empty later page
									// does not trigger it while earlier rows are still present.
									if(list.size()<=0){
										Toast toast = Toast.makeText(getApplicationContext(), "您没有任何收藏", Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
									// isFirstLoad decides whether to create the adapter or only
									// notify the one that already exists.
									if(isFirstLoad){
										initListview();
									}else{
										adapter.notifyDataSetChanged();
									}
								}
							}
							
						}
						
					}
					
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
						// On a failed first load the adapter is still built, so the list gets its
						// pull listener and the user can retry.
						if(isFirstLoad){
							initListview();
						}
					}
					
					/**访问服务器结束关闭刷新 **/
					@Override
					public void onFinish() {
						// onFinish runs after either success or failure, which stops the refresh
						// indicator in both cases.
						listView.onRefreshComplete();
					}
				});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mytalk_back:
			this.finish();
			//动画效果。avtivity切换
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		//刷新：从第一页重新加载
		case R.id.mytalk_refresh:
			isup = false;
			mpage = 1;
			// If no adapter exists yet, for example because the first load never ran, this passes
			// true so the response creates it.
			getMyTalk(adapter == null);
			break;

		default:
			break;
		}

	}
	
	
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		isup = false;
		mpage = 1;
		// Passing false is safe here because this listener is only attached by initListview, after
		// the adapter exists.
		getMyTalk(false);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载
		isup = true;
		// mpage is advanced before the request. Starting from page 1, this asks for page 2 and
		// appends its rows.
		mpage++;
		getMyTalk(false);
	}

}
