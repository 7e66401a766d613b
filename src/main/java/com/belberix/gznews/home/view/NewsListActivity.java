/*
 * Shows one news category as a pull-to-refresh list, with a swipeable banner header that holds up
 * to five focus stories. onCreate reads the category id and name from the launching intent and
 * requests page 1. Each successful response either replaces or extends the shared list, updates
 * the server total, and advances page while fewer items are held than that total. initDataAndView
 * moves banner-eligible items from the list into bannerList, builds the ViewPager header and dot
 * indicators once, and binds a new NewsAdapter. Pull gestures and two broadcasts trigger reloads,
 * and GetNewsTask closes each refresh indicator after its Wi-Fi check.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.EvnoRio.image.SmartImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.home.adapter.NewsAdapter;
import com.belberix.gznews.home.bean.NewsTitle;
import com.belberix.gznews.home.utils.CommonUtil;
import com.belberix.gznews.home.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewsListActivity extends Activity {

	ImageView refreshImageView;//刷新按钮
	ProgressBar progressBar1,progressBar2;
	ImageView back ;//返回按钮
	TextView titleTextView;//标题
	NewsAdapter adapter;//适配器
	LViewPagerAdapter Ladapter;//ViewPager界面适配器
	PullToRefreshListView  listView;//加载列表
	/**
	 * Result codes returned by GetNewsTask.doInBackground and switched on in onPostExecute.
	 */
	public  static final int HTTP_REQUEST_SUCCESS = -1;//网络请求成功
	public  static final int HTTP_REQUEST_ERROR = 0;//网络请求失败
	/**
	 * getNewsTitle replaces this list wholesale, and getMoreNewsTitle appends to it in place.
	 * initDataAndView builds the adapter around this instance, which is why appending and then
	 * only notifying is enough.
	 */
	List<NewsTitle> list = new ArrayList<NewsTitle>();//List集合
	/**
	 * The Total value reported by the server. page advances only while list.size() is below it,
	 * and pull-up requests more only under the same condition.
	 */
	private int total=0;//集合总数
	/**
	 * The next page to request. It is reset to 1 on pull-down and on either broadcast.
	 */
	int page = 1;// 当前页码
	String newsTypeID;//新闻分类ID
	/**
	 * Holds one dot per banner item and is rebuilt in initDataAndView. Each index matches a
	 * ViewPager position.
	 */
	private ImageView[] mImageViews = null;//轮播指示圆点
	ViewPager vp_home_banner;//轮播图片翻页
	LinearLayout dotGroup;//轮播圆点
	List<NewsTitle> bannerList = new ArrayList<NewsTitle>();//轮播新闻数据
	List<SmartImageView> homePics = new ArrayList<SmartImageView>();
	/**
	 * Stays null until the first time a banner exists. It guards the header so it is added to the
	 * list only once.
	 */
	LinearLayout rlAdv = null;//头部view

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_list);
		//知道当前的新闻类别
		Intent intent=getIntent();

		//注册广播
		IntentFilter filter = new IntentFilter();
		// Both actions reload page 1 in broadcastReceiver. This registration is paired with
		// unregisterReceiver in onDestroy.
		filter.addAction("visit.broadcast.action");
		filter.addAction("comment.broadcast.action");
		registerReceiver(broadcastReceiver, filter);

		//初始化控件
		refreshImageView=(ImageView) findViewById(R.id.city_refresh);
		progressBar1=(ProgressBar) findViewById(R.id.progressBar1);
		progressBar2=(ProgressBar) findViewById(R.id.progressBar2);
		back=(ImageView) findViewById(R.id.city_back);
		titleTextView=(TextView) findViewById(R.id.city_text);
		listView=(PullToRefreshListView) findViewById(R.id.city_content_listView);
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
									final int position, final long id) {
			}
		});

		//得到当前新闻类别ID和名称
		newsTypeID=intent.getStringExtra("categoryId");
		System.out.println("新闻类别"+newsTypeID);
		titleTextView.setText(intent.getStringExtra("categoryName"));

		//返回监听
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				NewsListActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		// The first load uses the field's starting value of 1.
		getNewsTitle(page);
	}

	/**
	 * Posts the category, page and a fixed pageSize of 20. On a 200 response with a non-empty body
	 * it replaces list with the Rows array, reads Total, rebuilds the banner and adapter through
	 * initDataAndView, then advances the field page, which the parameter shadows.
	 */
	public void getNewsTitle(int page){
		//初始化http
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("categoryId", newsTypeID);
		params.put("page", page);
		params.put("pageSize", 20);
		//加载网络
		client.post("http://newsapi.example/app/api1_0/News/list", params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A success callback with any other status code is ignored: no toast and no view
				// change.
				if(statusCode==200){
					String content=new String(responseBody);
					Log.i("list", "响应内容******1111"+content);
					if(!TextUtils.isEmpty(content)){
						Toast.makeText(getApplicationContext(), "加载成功", Toast.LENGTH_SHORT).show();
						list=JsonTools.convert2ListNewsTitle("Rows", content);
						 String totalText = JsonTools.convert2Message("Total", content);
						 // Integer.valueOf throws NumberFormatException if the extracted Total
						 // text is not a decimal integer.
						 total=Integer.valueOf(totalText);
						System.out.println("集合大小"+list.size());
						Log.i("list", "集合大小"+totalText);
						initDataAndView();
						// list.size() is measured after initDataAndView has removed the banner
						// items. For example, 20 rows with 3 banner items and a Total of 45
						// compares 17 < 45, which moves page to 2.
						if(list.size()<total)
							NewsListActivity.this.page++;
					}else{
						Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Sends the same request but appends the rows to the existing list and only notifies the
	 * existing adapter, so the banner is not rebuilt. It needs initDataAndView to have run once,
	 * otherwise adapter is still null.
	 */
	public void getMoreNewsTitle(int page){
		//初始化http
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("categoryId", newsTypeID);
		params.put("page", page);
		params.put("pageSize", 20);
		//加载网络
		client.post("http://newsapi.example/app/api1_0/News/list", params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){
					String content=new String(responseBody);
					Log.i("list", "响应内容******"+content);
					if(!TextUtils.isEmpty(content)){
						Toast.makeText(getApplicationContext(), "加载成功", Toast.LENGTH_SHORT).show();
						// The rows are appended in place because the adapter holds this exact list
						// instance.
						list.addAll(JsonTools.convert2ListNewsTitle("Rows", content));
						String totalText = JsonTools.convert2Message("Total", content);
						total=Integer.valueOf(totalText);
						System.out.println("集合大小"+list.size());
						Log.i("list", "集合大小"+totalText);
						adapter.notifyDataSetChanged();
						progressBar1.setVisibility(View.GONE);
						progressBar2.setVisibility(View.GONE);
						// Continuing the example, 17 + 20 = 37 is still below 45, so page moves to
						// 3.
						if(list.size()<total)
							NewsListActivity.this.page++;
					}else{
						Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Rebuilds the banner and dots from the current list, then binds a fresh adapter with pull
	 * gestures enabled.
	 */
	public void initDataAndView(){
		/**
		 * 轮播数据与界面初始化
		 */

		bannerList.clear();
		int flag = 0;
		// Scans in list order, taking items with isFocus 1 and at least one image, and stops after
		// five. For example, focus items at indexes 2, 6 and 9 give a three-page banner.
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getIsFocus() == 1&&list.get(i).getImageNum()>0){
				bannerList.add(list.get(i));
				flag++;
			}
			if(flag==5){
				break;
			}
		}
		if(bannerList.size()>0){
			// The header is inflated and attached only once. Later calls reuse vp_home_banner and
			// dotGroup.
			if(rlAdv == null){
				initHeader();
			}
			mImageViews = new ImageView[bannerList.size()];
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Clearing the dots and homePics before refilling keeps both the same length and order
			// as bannerList, which LViewPagerAdapter indexes by position.
			dotGroup.removeAllViews();
			homePics.clear();
			for (int i = 0; i < bannerList.size(); i++) {
				ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(25, 25);
				ImageView icimage = new ImageView(this);
				icimage.setLayoutParams(parms);
				icimage.setPadding(5, 5, 5, 5); // 设置内边距
				mImageViews[i] = icimage;
				if(i == 0){
					mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_select);
				}else{
					mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_noselect);
				}
				dotGroup.addView(mImageViews[i]);
				SmartImageView siv = new SmartImageView(this);
				// Each page is exactly the screen width. Its image URL is the item's base path
				// followed by the name of its first image.
				siv.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.FILL_PARENT));
				siv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				siv.setImageUrl(bannerList.get(i).getBasePath()+bannerList.get(i).getImagelist().get(0).getImageName());
				homePics.add(siv);

			}
			// Banner items are removed from the list so they appear only in the header and not a
			// second time as rows.
			list.removeAll(bannerList);
			Ladapter = new LViewPagerAdapter();
			vp_home_banner.setAdapter(Ladapter); //viewpagger设置参数
			vp_home_banner.setOnPageChangeListener(new LGuidePageChangeListener());
		} else if (Ladapter != null) {
			vp_home_banner.setAdapter(Ladapter);
		}

		// A new adapter is built on every call. The type extra defaults to -1 when it is absent.
		adapter = new NewsAdapter(NewsListActivity.this, list, getIntent().getIntExtra("type", -1));
		// BOTH lets pull-down reload page 1 and pull-up fetch the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 同时支持上拉和下拉
		listView.setOnRefreshListener(new MyOnRefreshListener2());
		listView.getRefreshableView().setAdapter(adapter);
		progressBar1.setVisibility(View.GONE);
		progressBar2.setVisibility(View.GONE);


	}

	/**
	 * 上拉下拉事件监听
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView>{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			//下拉刷新
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME |
					DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
			// 显示最后更新的时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// The field is reset first because getNewsTitle reads page, which here refers to the
			// activity's field.
			NewsListActivity.this.page=1;
			getNewsTitle(page);
			// Runs alongside the HTTP request and is what closes the refresh indicator, whatever
			// the request's outcome.
			new GetNewsTask(listView).execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			//上拉加载
			if(list.size()<total)
				getMoreNewsTitle(page);
			// The task runs even when nothing is requested, so the pull-up indicator still closes
			// at the end of the list.
			new GetNewsTask(listView).execute();
		}
	}

	/**
	 * 执行刷新请求
	 */
	class GetNewsTask extends AsyncTask<String, Void, Integer>{
		private PullToRefreshListView mPtrlv;
		public GetNewsTask(PullToRefreshListView ptrlv){
			mPtrlv=ptrlv;
		}

		/**
		 * Returns success only when CommonUtil reports a connected network and the one-second sleep
		 * finishes. If there is none or the sleep is interrupted, it returns HTTP_REQUEST_ERROR.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			//如果连接网络判断
			if(CommonUtil.isNetworkConnected(NewsListActivity.this)){
				try {
					Thread.sleep(1000);
					return HTTP_REQUEST_SUCCESS;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return HTTP_REQUEST_ERROR;
		}
		/**
		 * 执行刷新完毕
		 */
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
				case HTTP_REQUEST_SUCCESS:
					// Passes 20, the same value used as pageSize in the requests.
					adapter.addToSize(20);
					adapter.notifyDataSetChanged();
					break;
				case HTTP_REQUEST_ERROR:
					Toast.makeText(NewsListActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
			// Called after every branch, so the pull indicator always resets.
			mPtrlv.onRefreshComplete();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Either action resets page and calls getNewsTitle, which replaces the list and rebuilds the
	 * banner and adapter.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("visit.broadcast.action".equals(action)){
				page=1;
				getNewsTitle(page);
			}else if("comment.broadcast.action".equals(action)){
				page=1;
				getNewsTitle(page);
			}
		}
	};
	/**
	 * Serves the pre-built SmartImageViews from homePics, with the page count taken from
	 * bannerList.
	 */
	class LViewPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View)object;
			container.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = null;
			// The same view object is reused for a position. destroyItem detaches it from the
			// container, so it can be added again here.
			view = homePics.get(position);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), NewsContentActivity.class);
					// Opens NewsContentActivity with the newsId of the banner item at this page.
					intent.putExtra("newsId", bannerList.get(position).getNewsID());
					startActivity(intent);
				}
			});
			container.addView(view);
			return view;
		}
	}



	private final class LGuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}


		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < mImageViews.length; i++) {
				mImageViews[position].setBackgroundResource(R.drawable.ic_viewpager_select);
				if (position != i) {
					mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_noselect);
				}
			}
		}
	}

	/**
	 * Inflates the header layout and adds it to the list as a non-selectable header, then looks up
	 * the banner pager and the dot container inside it.
	 */
	private void initHeader() {
		rlAdv = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.home_header_addview, null);
		listView.getRefreshableView().addHeaderView(rlAdv, null, false);
		vp_home_banner = (ViewPager) rlAdv.findViewById(R.id.vp_home_banner);
		dotGroup = (LinearLayout) rlAdv.findViewById(R.id.tv_select_viewgroup);

	}
}
