/*
 * Shows the news of one category as vertically paged, full-screen cards. onCreate reads the
 * category id and name from the launching intent, registers a receiver, wires the back button and
 * starts the first load. getNewsTitle posts the category id, parses the reply's "Rows" into
 * NewsTitle items, builds one wrapped card view per item into mPages and installs a PagerAdapter
 * that serves those cached views. The receiver repeats the whole load when a visit or comment
 * broadcast arrives, so the shown counts are refreshed. Tapping a card opens NewsContentActivity
 * with that item's id.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EvnoRio.image.SmartImageView;
import com.dodowaterfall.upslideswitch.DepthPageTransformer;
import com.dodowaterfall.upslideswitch.VerticalViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.home.adapter.CardAdapter;
import com.belberix.gznews.home.bean.NewsTitle;
import com.belberix.gznews.home.utils.JsonTools;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;

public class CardActivity extends Activity {
	private FinalBitmap fb;
	TextView titleTextView;
	/**
	 * Taken from the "categoryId" extra and sent as a request parameter on every load, including
	 * reloads.
	 */
	String newsTypeID;
	ImageView back, refresh;
    RelativeLayout layout;
	ProgressBar eat_pro, eat_pro1;
	CardAdapter myBaseAdapter;	
	private LinearLayout.LayoutParams param;
	private LayoutInflater inflater;
	private VerticalViewPager mViewPager;
	private LinearLayout mLinearLayout;
	/**
	 * Holds one LinearLayout wrapper per news item; the pager adapter reads it directly, so it
	 * must be filled before setAdapter is called.
	 */
	private List<View> mPages = new ArrayList<View>();
	/**
	 * Replaced by the parsed list on each successful response.
	 */
	List<NewsTitle> list=new ArrayList<NewsTitle>();
	private int position;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_card);
		//广播
		IntentFilter intentFilter = new IntentFilter();
		// Both actions lead to the same reload; registering before the first request means a
		// broadcast during loading also triggers a reload.
		intentFilter.addAction("visit.broadcast.action");
		intentFilter.addAction("comment.broadcast.action");
		registerReceiver(broadcastReceiver, intentFilter);
		
		fb = FinalBitmap.create(this);
		mViewPager = (VerticalViewPager) findViewById(R.id.id_viewpager);
		mViewPager.setPageTransformer(true, new DepthPageTransformer());
		back = (ImageView) findViewById(R.id.eat_back);
		layout=(RelativeLayout)findViewById(R.id.eat_layout);
		eat_pro = (ProgressBar) findViewById(R.id.eat_pro);
		eat_pro1 = (ProgressBar) findViewById(R.id.eat_pro1);
		Intent intent=getIntent();
		titleTextView = (TextView) findViewById(R.id.eat_text);
		refresh = (ImageView) findViewById(R.id.eat_refresh);
		newsTypeID=intent.getStringExtra("categoryId");
		titleTextView.setText(intent.getStringExtra("categoryName"));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The slide-right animations apply to the transition caused by finish().
				finish();	
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		getNewsTitle();
	}
	/**
	 * Asynchronous POST; both the failure path and the non-empty success path hide the two
	 * progress bars.
	 */
	public void getNewsTitle()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCESS_CODE");
		params.put("categoryId", newsTypeID);
		client.post("http://api.example/app/api1_0/News/list", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
					Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
					eat_pro.setVisibility(View.GONE);
					eat_pro1.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a 200 status is processed.
				if (statusCode == 200) {		
					   // Decodes the body with the platform default charset.
					   String msg = new String(responseBody);
					   System.out.println("响应内容"+msg);
					   if (!TextUtils.isEmpty(msg)) {
						   Toast.makeText(getApplicationContext(), "加载成功", Toast.LENGTH_SHORT).show();
						   // "Rows" names the array that holds the news items.
						   list=JsonTools.convert2ListNewsTitle("Rows", msg);
						    myBaseAdapter=new CardAdapter(CardActivity.this, list);																						
							// With an empty list the old pages and adapter stay in place, and only
							// the progress bars are hidden.
							if (list.size()>0)
							{
								// one full-size card page per news item
								mPages.clear();
							    // Rebuilds every card from scratch, so a reload after a broadcast
							    // shows fresh visit and comment counts.
							    for (int i=0;i<list.size();i++)
							    {
							    	position=i;
							        // MATCH_PARENT in both directions makes each card fill its
							        // wrapper and so a whole pager page.
							        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);							        
									inflater = getLayoutInflater();
									View addview = inflater.inflate(R.layout.card_layout, null);
									TextView titleView=(TextView)addview.findViewById(R.id.complex_title);
									SmartImageView newsImage=(SmartImageView)addview.findViewById(R.id.complex_newsimage);
									TextView time=(TextView)addview.findViewById(R.id.complex_time);
									TextView visit=(TextView)addview.findViewById(R.id.card_layout_item2_image);
									TextView comment=(TextView)addview.findViewById(R.id.card_layout_item2_lovenum);
									visit.setText(list.get(i).getVisitNum()+"");
									comment.setText(list.get(i).getCommentNum()+"");
									time.setText(list.get(i).getCreatedtime());
									titleView.setText(list.get(i).getNewsTitle());
									// The image is loaded only when the item reports images; its
									// URL is basePath plus the first image's name, e.g. "img/" +
									// "a.jpg" gives "img/a.jpg".
									if (list.get(i).getImageNum()>0)
									{
										fb.display(newsImage,list.get(i).getBasePath()+list.get(i).getImagelist().get(0).getImageName());
									}
									// The item is kept as the tag so the click handler reads it
									// from the clicked view instead of from the loop variable.
									addview.setTag(list.get(i));
									// Each card gets its own wrapper, because a view can have only
									// one parent; the wrapper is what the pager adds and removes.
									mLinearLayout = new LinearLayout(CardActivity.this);
									mLinearLayout.addView(addview, param);
									mPages.add(mLinearLayout);
									addview.setOnClickListener(new View.OnClickListener() {							
										@Override
										public void onClick(View v) {
										    NewsTitle newsTitle=(NewsTitle)v.getTag();
									        Intent intent = new Intent(inflater.getContext(), NewsContentActivity.class);
									        intent.putExtra("newsId", newsTitle.getNewsID());
									        inflater.getContext().startActivity(intent);
										}
									});
									
									
							    }						    
								// A new adapter is set on every successful load, making the pager
								// drop its old pages and build them again from mPages.
								mViewPager.setAdapter(new PagerAdapter() {

									@Override
									public Object instantiateItem(ViewGroup container, int position) {
										// Pages are not inflated here; the cached wrapper is
										// attached and also returned as the page key.
										container.addView(mPages.get(position));
										return mPages.get(position);
									}

									@Override
									public void destroyItem(ViewGroup container, int position, Object object) {	
										// The view is only detached; it stays in mPages for reuse.
										container.removeView((View) object);
									}

									@Override
									public boolean isViewFromObject(View view, Object object) {
										// Identity works because instantiateItem returns the view
										// itself as the key.
										return view == object;
									}

									@Override
									public int getCount() {							
										return mPages.size();
									}
								});
							}
							eat_pro.setVisibility(View.GONE);
						    eat_pro1.setVisibility(View.GONE);
						} else {
							Toast.makeText(getApplication(), "加载失败", Toast.LENGTH_SHORT).show();
							eat_pro.setVisibility(View.GONE);
							eat_pro1.setVisibility(View.GONE);
						}			
				}
			}
		});
	}
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiver);
	}
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both actions run the same full reload.
			if ("visit.broadcast.action".equals(action)) {
				getNewsTitle();
			} else if ("comment.broadcast.action".equals(action)) {
				getNewsTitle();
			}
		}
	};
}
