/*
 * Shows news for one category, with a horizontal tab strip of its subcategories and a paged
 * pull-to-refresh list. onCreate reads the category name and id, then calls getlistcate. Its
 * success path stores the subcategories and sends message 1 to handle, which builds menuname,
 * draws the tabs and loads page one through getlistnews. Tapping a tab resets paging and reloads,
 * and pulling up appends the next page through getMorelistnews. page, total, cateid and newlist
 * are shared by all these paths. page advances only while newlist holds fewer rows than total.
 */
package com.belberix.gznews.home.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.home.adapter.NewsAdapter;
import com.belberix.gznews.home.bean.CategoryLlist;
import com.belberix.gznews.home.bean.NewsTitle;
import com.belberix.gznews.home.utils.CommonUtil;
import com.belberix.gznews.home.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 新闻分页
 * */
public class NewCategoryActivity extends FragmentActivity implements
		View.OnClickListener {
	private HorizontalScrollView horizontalScrollView;
	List<TextView> lt;
	LinearLayout tablayout;
	LinearLayout magelayout;
	List<ImageView> li;
	ProgressBar pro;
	ProgressBar refreshProgress;
	TextView titleTextView;
	String newcategoryname;
	String newscategoryID;
	ImageView back, refreshImageView;
	List<String> menuname;
	LayoutInflater inflater;
	Handler handle;
	List<CategoryLlist> list = new ArrayList<CategoryLlist>();
	// fragment加载到的集合中
	List<Fragment> fragmentList = new ArrayList<Fragment>();

	List<TextView> menuList;
	private TextView textView = null;
	List<NewsTitle> newlist = new ArrayList<NewsTitle>();
	/**
	 * Next page to request; starts at 1 and is reset to 1 on a tab change and on a manual refresh.
	 */
	private int page = 1;
	/**
	 * Row count the server reports under "Total"; compared with newlist.size() to decide whether
	 * more pages remain.
	 */
	private int total = 0;
	/**
	 * Category id sent with list requests: the parent id for the first tab, otherwise the chosen
	 * subcategory's id.
	 */
	private String cateid = "0";
	// listview
	PullToRefreshListView hldToRefreshListView;
	/**
	 * Result codes returned by GetNewsTask.doInBackground and matched in onPostExecute; they are
	 * only compared against each other.
	 */
	public static final int HTTP_REQUEST_ERROR = 0;
	public static final int HTTP_REQUEST_SUCCESS = -1;
	NewsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newscategory);
		titleTextView = (TextView) findViewById(R.id.newscate_city_text);
		newcategoryname = getIntent().getStringExtra("categoryName");
		newscategoryID = getIntent().getStringExtra("categoryId");
		cateid = newscategoryID;
		titleTextView.setText(newcategoryname);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizonMenu1);
		hldToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView_hldt);
		refreshProgress = (ProgressBar) findViewById(R.id.newscate_progressBar2);
		back = (ImageView) findViewById(R.id.newscate_city_back);
		back.setOnClickListener(this);
		refreshImageView = (ImageView) findViewById(R.id.newscate_city_refresh);
		refreshImageView.setOnClickListener(this);
		hldToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 跳转到分类界面的显示内容正文
				Intent intent = new Intent(NewCategoryActivity.this,
						NewsContentActivity.class);
				// The row position is shifted down by one before indexing newlist, so tapping
				// position 1 opens newlist.get(0).
				intent.putExtra("newsId", newlist.get(position - 1).getNewsID());
				startActivity(intent);
			}
		});
		inflater = this.getLayoutInflater();
		menuList = new ArrayList<TextView>();

		menuname = new ArrayList<String>();
		pro = (ProgressBar) findViewById(R.id.progressBar4);
		getlistcate();
		handle = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Loops list.size() + 1 times so that slot 0 holds the browse-all entry; with
					// 3 subcategories menuname gets 4 names, and entry i maps to list.get(i - 1).
					for (int i = 0; i < list.size() + 1; i++) {
						if (i == 0) {
							menuname.add("浏览全部");
						} else {
							menuname.add(list.get(i - 1).getName());
						}
					}
					// The tabs are drawn before the first page loads, and that load uses cateid,
					// which still equals the parent id at this point.
					setSlideMenu();
					getlistnews(cateid, page);
					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * 设置滑动菜单
	 */
	private void setSlideMenu() {
		// 初始化menu
		LinearLayout menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu1);
		// 定义menu容器的属性
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
		for (int i = 0; i < menuname.size(); i++) {

			TextView tvMenu = new TextView(this);
			tvMenu.setTag(menuname.get(i)); // 设置标志
			// These fixed params are replaced when addView passes menuLinerLayoutParames below, so
			// each tab ends up wrap_content with weight 1.
			tvMenu.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
			tvMenu.setPadding(30, 14, 30, 10);
			tvMenu.setText(menuname.get(i));
			tvMenu.setTextSize(17);
			tvMenu.setTextColor(Color.BLACK);
			tvMenu.setGravity(Gravity.CENTER_HORIZONTAL);
			// 设置监听
			tvMenu.setOnClickListener(new SlideMenuOnClickListener(i));
			// 默认选中第一个
			if (i == 0) {
				tvMenu.setTextColor(Color.parseColor("#3194d3"));
			}

			menuLinerLayout.addView(tvMenu, menuLinerLayoutParames);
			// menuList keeps the tabs in the same order as menuname, so a listener's location
			// indexes both lists.
			menuList.add(tvMenu);
		}
	}

	/**
	 * listview加载列表内容数据
	 * */
	private void getlistnews(String categoryId, int pageIndex) {
		AsyncHttpClient asyhttp = new AsyncHttpClient();
		RequestParams para = new RequestParams();
		para.put("acccode", "YOUR_ACCESS_CODE");
		para.put("categoryId", categoryId);
		para.put("pageSize", 20);
		para.put("page", pageIndex);
		asyhttp.post("http://news.example/app/api1_0/News/list", para,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (statusCode == 200) {
							String responseMsg = new String(responseBody);
							Log.i("masge", responseMsg);
							System.out.println("响应内容" + responseMsg);
							if (!TextUtils.isEmpty(responseMsg)) {
								Toast.makeText(getApplicationContext(), "加载成功",
										Toast.LENGTH_SHORT).show();
								// Replaces newlist with the first page's rows rather than
								// appending to it.
								newlist = JsonTools.convert2ListNewsTitle(
										"Rows", responseMsg);
								String totalText = JsonTools.convert2Message(
										"Total", responseMsg);
								// A Total value that is not an integer string throws
								// NumberFormatException here.
								total = Integer.valueOf(totalText);
								// 设置上拉和下拉均可刷新
								hldToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
								// A new adapter is built on every first-page load, so
								// getMorelistnews and GetNewsTask, which read this field, act on
								// the latest one.
								adapter = new NewsAdapter(
										NewCategoryActivity.this, newlist, 0);
								// 设置下拉刷新的监听器
								hldToRefreshListView
										.setOnRefreshListener(new MyOnRefreshListener2());
								hldToRefreshListView.getRefreshableView()
										.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								pro.setVisibility(View.GONE);
								// 刷新按钮
								refreshProgress.setVisibility(View.GONE);
								refreshImageView.setVisibility(View.VISIBLE);
								// page advances only while rows remain: with Total 45 and 20 rows
								// loaded, page goes from 1 to 2.
								if (newlist.size() < total) {
									page += 1;
								}
							} else {
								Toast.makeText(getApplicationContext(), "加载失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "连接服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	private void getlistcate() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams para = new RequestParams();
		para.put("acccode", "YOUR_ACCESS_CODE");
		// Asks for the children of the category id passed in the intent.
		para.put("parentId", newscategoryID);
		client.post("http://news.example/app/api1_0/Category/list", para,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (statusCode == 200) {
							String responseMsg = new String(responseBody);
							System.out.println("响应内容" + responseMsg);
							if (!TextUtils.isEmpty(responseMsg)) {
								Toast.makeText(getApplicationContext(), "加载成功",
										Toast.LENGTH_SHORT).show();
								list = JsonTools.convert2ListCategoryList(
										"Rows", responseMsg);
								// 测试是否得到集合大小
								Log.i("main", responseMsg);
								Log.i("main", "" + list.size());
								// 通知Handler生成栏目菜单
								Message ms = new Message();
								// what 1 is the only case handle acts on; obj is set, but
								// handleMessage reads the list field directly.
								ms.what = 1;
								ms.obj = list;
								handle.sendMessage(ms);
							} else {
								Toast.makeText(getApplicationContext(), "加载失败",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "连接服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	class SlideMenuOnClickListener implements View.OnClickListener {
		private int location;

		public SlideMenuOnClickListener(int location) {
			this.location = location;
		}

		@Override
		public void onClick(View view) {
			// The setClickable(false) call at the end marks the current tab, so tapping it again
			// skips the reload and only repeats that call.
			if (view.isClickable()) {
				textView = (TextView) view;
				Log.i("SlideMenu", "width：" + textView.getWidth() + "height："
						+ textView.getHeight());
				textView.setTextColor(Color.parseColor("#3194d3"));
				// 其余菜单恢复默认颜色并可点击
				for (int i = 0; i < menuList.size(); i++) {
					// Every other tab is reset to black and made clickable again.
					if (location != i) {
						menuList.get(i).setTextColor(Color.BLACK);
						menuList.get(i).setClickable(true);
					}
				}
				// 重置分页并加载所选栏目的数据
				page = 1;
				// Clearing and notifying empties the visible list before the new category's first
				// page arrives. total is zeroed so the pull-up check sees no rows left until then.
				newlist.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				total = 0;
				if (location != 0) {
					// Tab 0 maps to the parent category and tab i maps to list.get(i - 1), the
					// same offset used when menuname was built.
					cateid = list.get(location - 1).getId();
				} else {

					cateid = newscategoryID;
				}
				getlistnews(cateid, page);
			}
			menuList.get(location).setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newscate_city_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		// 重新刷新
		case R.id.newscate_city_refresh:
			// The icon is swapped for a spinner; the success path of getlistnews swaps them back.
			refreshImageView.setVisibility(View.INVISIBLE);
			refreshProgress.setVisibility(View.VISIBLE);
			page = 1;
			getlistnews(cateid, page);
			break;

		}
	}

	public void getMorelistnews(String categoryId, int pageIndex) {
		AsyncHttpClient asyhttp = new AsyncHttpClient();
		RequestParams para = new RequestParams();
		para.put("acccode", "YOUR_ACCESS_CODE");
		// When categoryId is "0" the parameter is omitted, unlike getlistnews, which always sends
		// it.
		if (!categoryId.equals("0")) {
			para.put("categoryId", categoryId);
		}
		para.put("pageSize", 20);
		para.put("page", pageIndex);
		asyhttp.post("http://news.example/app/api1_0/News/list", para,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (statusCode == 200) {
							String responseMsg = new String(responseBody);
							System.out.println("响应内容" + responseMsg);
							if (!TextUtils.isEmpty(responseMsg)) {
								Toast.makeText(getApplicationContext(), "加载成功",
										Toast.LENGTH_SHORT).show();

								// Appends the next page instead of replacing, so the earlier pages
								// stay in newlist.
								newlist.addAll(JsonTools.convert2ListNewsTitle(
										"Rows", responseMsg));
								String totalText = JsonTools.convert2Message(
										"Total", responseMsg);
								total = Integer.valueOf(totalText);
								// 测试是否得到集合大小
								Log.i("main", responseMsg);
								Log.i("main", "" + list.size());

								pro.setVisibility(View.GONE);
								// 刷新按钮
								refreshProgress.setVisibility(View.GONE);
								refreshImageView.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
								// With Total 45, after the second page newlist holds 40 rows and
								// page moves to 3; after the third page it holds 45 and page stays
								// at 3.
								if (newlist.size() < total) {
									page += 1;
								}
							} else {
								Toast.makeText(getApplicationContext(), "加载失败",
										Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "连接服务器失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Formats the current time as an abbreviated date and time for the last-updated label.
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// 上次更新时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Pulling down does not refetch rows; it only runs GetNewsTask, which ends the refresh
			// indicator.
			new GetNewsTask(hldToRefreshListView).execute();

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// More rows are requested only while newlist is shorter than total.
			if (newlist.size() < total) {
				// 加载其他的
				getMorelistnews(cateid, page);
			}

			// GetNewsTask runs in both cases, so onRefreshComplete is reached and the pull
			// indicator stops.
			new GetNewsTask(hldToRefreshListView).execute();
		}

	}

	class GetNewsTask extends AsyncTask<String, Void, Integer> {
		private PullToRefreshListView mPtrlv;

		public GetNewsTask(PullToRefreshListView ptrlv) {
			mPtrlv = ptrlv;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// When a network is connected, the task sleeps one second and reports success; no
			// connection or an interrupted sleep yields HTTP_REQUEST_ERROR.
			if (CommonUtil.isNetworkConnected(NewCategoryActivity.this)) {
				// 模拟刷新耗时
				try {
					Thread.sleep(1000);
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
			case HTTP_REQUEST_SUCCESS:
				// Called on the adapter field with 20, the same count as the pageSize sent with
				// each request.
				adapter.addToSize(20);
				adapter.notifyDataSetChanged();
				break;
			case HTTP_REQUEST_ERROR:
				Toast.makeText(NewCategoryActivity.this, "网络连接错误",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// 结束刷新
			mPtrlv.onRefreshComplete();
		}

	}
}
