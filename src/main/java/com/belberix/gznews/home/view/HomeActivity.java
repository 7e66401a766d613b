/*
 * Shows a paged home news feed fetched by HTTP POST, with up to five highlighted stories moved
 * into an auto-scrolling image banner above a pull-to-refresh list. getHomeList replaces the
 * shared list and rebuilds both the banner and the list through initDataAndView. getMorenew
 * appends to that same list instead. Both advance the page counter through the handler, but only
 * while more than five items remain unloaded. Pull-down, pull-up and the visit or comment
 * broadcasts drive these loads, and a GetNewsTask ends each pull gesture after a one-second pause.
 * The receiver and the self-repeating banner timer started in onCreate are released in onDestroy.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.EvnoRio.image.SmartImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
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

public class HomeActivity extends Activity implements View.OnClickListener {
	/**
	 * Result codes returned by GetNewsTask.doInBackground and switched on in onPostExecute.
	 */
	public static final int HTTP_REQUEST_SUCCESS = -1;
	public static final int HTTP_REQUEST_ERROR = 0;
	ImageView back;
	String newsTypeID;
	NewsAdapter newsAdapter;
	ProgressBar home_pro;
	ImageView refresh;
	PullToRefreshListView home_listView;
	ProgressBar smallBar;
	/**
	 * Shared by both loaders, the list adapter and the banner builder; getHomeList assigns a new
	 * list object, while getMorenew appends to whichever one is current.
	 */
	List<NewsTitle> list = new ArrayList<NewsTitle>();
	/**
	 * Next page to request; reset to 1 on pull-down and on broadcasts, and incremented only
	 * through message 5.
	 */
	private int page = 1;
	// 广告条
	ImageView[] ims;
	// 引导图
	ImageView mImagespit;
	// 引导布局
	LinearLayout dotGroup;
	ViewPager vp_home_banner;
	// 对应的点
	private ImageView[] mImageViews = null;
	List<NewsTitle> bannerList = new ArrayList<NewsTitle>();
	List<SmartImageView> homePics = new ArrayList<SmartImageView>();
	// 广告布局
	LinearLayout rlAdv = null;
	/**
	 * Item count reported by the server, read on each first-page load and used to decide whether
	 * more pages are worth requesting.
	 */
	private int total;
	/**
	 * Message 5 is sent after a successful load that leaves more to fetch, so the next pull-up
	 * asks for the following page.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				// 请求成功
				page++;
				break;
			}
		}
	};
	HViewPagerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
		
        back = (ImageView) findViewById(R.id.home_back);
        back.setOnClickListener(this);
		home_pro = (ProgressBar)findViewById(R.id.home_pro);
		refresh=(ImageView)findViewById(R.id.home_refresh);
		refresh.setOnClickListener(this);
		smallBar = (ProgressBar)findViewById(R.id.smallBar);
		IntentFilter filter = new IntentFilter();
        filter.addAction("visit.broadcast.action");		
        filter.addAction("comment.broadcast.action");		
        registerReceiver(broadcastReceiver, filter);
		home_listView = (PullToRefreshListView) findViewById(R.id.home_content_listView);
        // parent.getItemAtPosition accounts for the header views the list adds, so position is not
        // used directly as an index into list.
        home_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(HomeActivity.this, NewsContentActivity.class);
					LogUtils.e("点击"+position);
					intent.putExtra("newsId", ((NewsTitle) parent.getItemAtPosition(position)).getNewsID());
					startActivity(intent);
	
				}
			});
		// Starts the first-page load; the banner and list views are built only when its response
		// arrives.
		getHomeList(page);
		// The banner timer first runs 3000 ms after creation, then reposts itself every 3000 ms
		// until onDestroy clears the handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 没有广告头部时轮播控件尚未创建
				if (vp_home_banner!=null&&vp_home_banner.getAdapter()!=null&&vp_home_banner.getAdapter().getCount() > 0) {
					// Wraps to the first page after the last; for example, with 3 pages, current
					// item 2 becomes (2+1)%3 = 0.
					int nextPosition = (vp_home_banner.getCurrentItem() + 1) % vp_home_banner.getAdapter().getCount();
					vp_home_banner.setCurrentItem(nextPosition, true);
				}
				handler.postDelayed(this, 3000);
			}
		}, 3000);
	}

	/**
	 * Loads one page of 20 items, replaces list with it, then rebuilds the banner and list views;
	 * a non-200 code in onSuccess does nothing, and an empty body only shows the failure toast.
	 */
	private void getHomeList(int page) {
		
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("page", page);
		params.put("pageSize", 20);
		client.post("http://newsapp.example/app/api1_0/News/home_list",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (statusCode == 200) {
							String jsonString = new String(responseBody);
							System.out.println("我的主页内容"+jsonString);
							if (!TextUtils.isEmpty(jsonString)) {
								Toast.makeText(getApplicationContext(), "加载成功", Toast.LENGTH_SHORT)
										.show();
								list = JsonTools.convert2ListNewsTitle("Rows",
										jsonString);
								String totalText = JsonTools.convert2Message(
										"Total", jsonString);
								 // Integer.valueOf throws NumberFormatException if the Total field
								 // is not a plain integer string.
								 total=Integer.valueOf(totalText);
								System.out.println("集合大小" + list.size());
								initDataAndView();
								// More pages are assumed to remain while fewer than total minus
								// five items are held; for example, total 100 with 20 loaded gives
								// 20 < 95 and advances page to 2.
								if(list.size()<total-5){
									handler.sendEmptyMessage(5);
								}
							}
							else {
								Toast.makeText(getApplication(),"加载失败", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
	
	/**
	 * Sends the same request as getHomeList, but appends the rows to the current list and only
	 * notifies the existing adapter, so initDataAndView must already have run or newsAdapter is
	 * still null.
	 */
	private void getMorenew(int page) {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("page", page);
		params.put("pageSize", 20);
		client.post("http://newsapp.example/app/api1_0/News/home_list",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (statusCode == 200) {
							String jsonString = new String(responseBody);
							System.out.println("我的主页内容"+jsonString);
							if (!TextUtils.isEmpty(jsonString)) {
								Toast.makeText(getApplicationContext(), "加载成功", Toast.LENGTH_SHORT).show();
								list.addAll(JsonTools.convert2ListNewsTitle("Rows",
										jsonString));
								newsAdapter.notifyDataSetChanged();
								System.out.println("集合大小" + list.size());
								if(list.size()<total-5){
									handler.sendEmptyMessage(5);
								}
							}else {
								Toast.makeText(getApplication(),"加载失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
					}

				});
	}
	
	/**
	 * Rebuilds the banner and the list from the freshly assigned list, so it must follow
	 * getHomeList's assignment.
	 */
	public void initDataAndView() {

		bannerList.clear();
		int num = 0;
		// Takes, in list order, the first five items flagged as focus (getIsFocus 1) that report
		// at least one image.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIsFocus() == 1 && list.get(i).getImageNum() > 0) {
				bannerList.add(list.get(i));
				num++;
			}
			if(num==5){
				break;
			}
		}
		// 广告图片加载
		if (bannerList.size() > 0) {
			// 广告容器
			if (rlAdv == null) {
				initHeader();
			}
			mImageViews = new ImageView[bannerList.size()];
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			dotGroup.removeAllViews();
			homePics.clear();
			for (int i = 0; i < bannerList.size(); i++) {
				ImageView icimage = new ImageView(this);
				// Dots are 25 by 25 px; the first starts selected to match page 0.
				icimage.setLayoutParams(new ViewGroup.LayoutParams(25, 25));
				icimage.setPadding(5, 5, 5, 5);
				mImageViews[i] = icimage;
				if (i == 0) {
					mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_select);
				} else {
					mImageViews[i].setBackgroundResource(R.drawable.ic_viewpager_noselect);
				}
				dotGroup.addView(mImageViews[i]);
				SmartImageView siv = new SmartImageView(this);
				siv.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,
						ViewGroup.LayoutParams.MATCH_PARENT));
				siv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Each banner image URL is the item's base path plus the name of its first image,
				// which relies on getImagelist having an entry whenever getImageNum is above zero.
				siv.setImageUrl(bannerList.get(i).getBasePath()
						+ bannerList.get(i).getImagelist().get(0).getImageName());
				homePics.add(siv);
			}
			// Banner stories are removed from list so they appear only in the banner, not again as
			// list rows.
			list.removeAll(bannerList);
			adapter = new HViewPagerAdapter();
			vp_home_banner.setAdapter(adapter);
			vp_home_banner.setOnPageChangeListener(new HGuidePageChangeListener());
		} else if (adapter != null) {
			vp_home_banner.setAdapter(adapter);
		}
		// 填充ListView
		newsAdapter = new NewsAdapter(HomeActivity.this,list,0);
		initPullToRefreshListView(home_listView,newsAdapter);
		home_pro.setVisibility(ProgressBar.GONE);
		smallBar.setVisibility(View.GONE);
	}
	
	private void initPullToRefreshListView(PullToRefreshListView listView,NewsAdapter adapter) {
		// BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new MyOnRefreshListener2(listView));
		listView.setAdapter(adapter);
		listView.getId();
	}

	/**
	 * Binds the pull gestures to the loaders; each gesture also starts a GetNewsTask, and that
	 * task is what ends the refresh animation.
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;
		
		public MyOnRefreshListener2(PullToRefreshListView ptflv){
			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 设置上次刷新的时间
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			page = 1;
			getHomeList(page);
			
			// 模拟AsyncTask后台任务获取数据
			new GetNewsTask(mPtflv).execute();
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up requests the next page only while more than five items remain unloaded;
			// otherwise the gesture just waits for GetNewsTask.
			if(list.size()<total-5){
				getMorenew(page);
			}
			
			// 模拟AsyncTask后台任务获取数据
			new GetNewsTask(mPtflv).execute();
			
		}
	}
	
	private final class HGuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Highlights the dot at position and clears all others; indexing is in range because the
		 * pager's count equals bannerList.size(), which is also the length of mImageViews.
		 */
		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < mImageViews.length; i++) {
				// 选中的page改变指示点图片
				mImageViews[position]
						.setBackgroundResource(R.drawable.ic_viewpager_select);
				// 取出没选中的page
				if (position != i)
					mImageViews[i]
							.setBackgroundResource(R.drawable.ic_viewpager_noselect);
			}
		}

	}

	/**
	 * Serves pages from the prebuilt homePics views, one per bannerList entry; tapping an image
	 * opens that story's content screen.
	 */
	class HViewPagerAdapter extends PagerAdapter {
		public HViewPagerAdapter() {
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			SmartImageView siv = homePics.get(position);
			siv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), NewsContentActivity.class);
					intent.putExtra("newsId", bannerList.get(position).getNewsID());
					startActivity(intent);
				}
			});
			container.addView(siv);
			return siv;
		}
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
			View v = (View) object;
			container.removeView(v);
		}

	}

	/**
	 * After a one-second pause, reports success only if CommonUtil.isNetworkConnected was true and
	 * the sleep was not interrupted; on success, onPostExecute calls addToSize(20) on the adapter.
	 */
	class GetNewsTask extends AsyncTask<String, Void, Integer> {
		private PullToRefreshListView mPtrlv;

		public GetNewsTask(PullToRefreshListView ptrlv) {
			mPtrlv = ptrlv;
		}
		@Override
		protected Integer doInBackground(String... params) {
				if (CommonUtil.isNetworkConnected(HomeActivity.this)) {
					try {
						Thread.sleep(1000); // 休眠一秒
						return HTTP_REQUEST_SUCCESS;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			return HTTP_REQUEST_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case HTTP_REQUEST_SUCCESS: // 请求成功
				newsAdapter.addToSize(20);
				newsAdapter.notifyDataSetChanged();
				break;
			case HTTP_REQUEST_ERROR: // 请求失败
				Toast.makeText(HomeActivity.this, "服务器访问失败", Toast.LENGTH_SHORT).show();
				break;
			}	
			// Runs in every outcome so the pull-to-refresh indicator does not stay spinning.
			mPtrlv.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out );
			break;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 加载listview 头部
	 */
	private void initHeader() {
		// Inflated without a parent and added as a non-selectable header (isSelectable false), so
		// taps on the banner area do not reach the list's item listener.
		rlAdv = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.home_header_addview, null);
		home_listView.getRefreshableView().addHeaderView(rlAdv,null,false);
		vp_home_banner = (ViewPager) rlAdv.findViewById(R.id.vp_home_banner);
		dotGroup = (LinearLayout) rlAdv.findViewById(R.id.tv_select_viewgroup);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner timer and drops any pending message 5, so nothing runs after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(broadcastReceiver);
	}
	/**
	 * Registered in onCreate for the visit and comment actions and unregistered in onDestroy;
	 * either action resets page to 1 and reloads the first page, which rebuilds the banner and the
	 * list.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("visit.broadcast.action".equals(action)){
				page = 1;
				getHomeList(page);//刷新访问量
			}else if("comment.broadcast.action".equals(action)){
				page = 1;
				getHomeList(page);//刷新评论量
			
			}
		}
	};
}
