/*
 * Shows the paged news list for the category passed in the intent's "categoryId" and
 * "categoryName" extras. Pulling down reloads page 1 and replaces the list, while pulling up
 * requests the next page and appends it. The "visit" and "comment" broadcasts also reset to page 1
 * and reload. Tapping an item opens NewsContentActivity for that item's ID. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.home.adapter.MakingAdapter;
import com.belberix.gznews.home.bean.NewsTitle;
import com.belberix.gznews.home.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MakingActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	PullToRefreshListView listView;
	MakingAdapter adapter;
	List<NewsTitle> list=new ArrayList<NewsTitle>();
	ImageView back;
	TextView title;
	/**
	 * When false, the next successful response replaces the list; when true, it is appended for a
	 * pull-up load.
	 */
	boolean isup = false;
	public static int PAGESIZE = 10; //每页新闻数量
	private String newsTypeID;
	private String cateName;
	/**
	 * Page number sent to the server, starting at 1.
	 */
	int mpage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_making);
		back=(ImageView) findViewById(R.id.making_back);
		title=(TextView) findViewById(R.id.making_text);
		newsTypeID=getIntent().getStringExtra("categoryId");
		cateName=getIntent().getStringExtra("categoryName");
		title.setText(cateName);
	    listView=(PullToRefreshListView) findViewById(R.id.making_content_listView);
	    IntentFilter filter=new IntentFilter();
        filter.addAction("visit.broadcast.action");
        filter.addAction("comment.broadcast.action");
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(broadcastReceiver, filter);
	    back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				// Called right after finish, so the slide-right animation replaces the default
				// exit transition.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	    // The request's callback uses adapter, which initListview creates right after this within
	    // the same onCreate, before the response can be handled.
	    getNewsTitle();
	    initListview();
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions do the same thing: return to page 1 in replace mode and reload.
            if ("visit.broadcast.action".equals(action)) {
                isup = false;
                mpage = 1;
                getNewsTitle();
            }else if ("comment.broadcast.action".equals(action)) {
            	isup = false;
            	mpage = 1;
                getNewsTitle();
			}
        }

    };
	
	
	private void initListview() {
		listView.setMode(PullToRefreshBase.Mode.BOTH); 
		listView.setOnRefreshListener(this); 
		adapter=new MakingAdapter(this,list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Asks the parent view for the item rather than indexing list directly, so any
				// header the pull-to-refresh list adds does not shift the lookup.
				NewsTitle newsTitle=(NewsTitle) parent.getItemAtPosition(position);
				Intent intent=new Intent(MakingActivity.this, NewsContentActivity.class);
				intent.putExtra("newsId",newsTitle.getNewsID());
				startActivity(intent);
			}
		});
	}
    //获取新闻列表
	public void getNewsTitle(){
		 AsyncHttpClient client = new AsyncHttpClient();  
		 RequestParams params=new RequestParams();
		 params.put("acccode", "YOUR_ACCCODE");
		 params.put("categoryId", newsTypeID);
		 // With mpage 3 and PAGESIZE 10, this asks for the third batch of ten news items.
		 params.put("page", mpage);
		 params.put("pageSize", PAGESIZE);
		 client.post("http://news.example/app/api1_0/News/list", params, new AsyncHttpResponseHandler() {
		 @Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (statusCode==200) {
				 String responseMsg=new String(responseBody);
		          Log.i("list", "响应内容******"+responseMsg);
		          if (!TextUtils.isEmpty(responseMsg)) {
		        	     // The list is cleared only in replace mode; pull-up loads keep the
		        	     // existing rows.
		        	     if (!isup) {
		        	    	 list.clear();
		        	     }
		        		 list.addAll(JsonTools.convert2ListNewsTitle("Rows", responseMsg));
		        		 adapter.notifyDataSetChanged();
		      	   }
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
		}
		 
		@Override
		public void onFinish() {
			// Runs after either success or failure, so the refresh indicator always stops.
			listView.onRefreshComplete();
		}
		});
	}

	//刷新
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Builds an abbreviated date-and-time label for this refresh and shows it as the
		// last-updated text.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		isup = false;
		mpage = 1;
		getNewsTitle();
	}
	
	//加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	    isup = true;
		// Advances to the next page before the request, and append mode keeps the rows already
		// shown.
		mpage++;
		getNewsTitle();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//解注册
		unregisterReceiver(broadcastReceiver);
	}
	
	
	
}
