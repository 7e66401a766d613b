/*
 * Lists the news of one category, taken from the categoryId and categoryName intent extras, in an
 * XListView that loads another page of 20 when the user pulls up. Each page is fetched and parsed
 * off the UI thread by ContentTask, which drops items whose image count is zero or below and hands
 * the rest to StaggeredAdapter. The adapter builds one of two row layouts: a web view embedding a
 * video when the content carries a [video=...] tag, or an image row whose height follows the first
 * picture's aspect ratio. Tapping any row opens NewsContentActivity with that item's id.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodowaterfall.Helper;
import com.example.android.bitmapfun.util.ImageCache;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.huewu.pla.lib.ScaleImageView;
import com.belberix.fudl.R;
import com.belberix.gznews.base.view.MyWebview;
import com.belberix.gznews.home.bean.NewsTitle;
import com.belberix.gznews.home.utils.JsonTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.maxwin.view.XListView;

public class StaggeredActivity extends Activity implements XListView.IXListViewListener{
	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	ImageView BackView;
	TextView titletext;
	//左上角分类标题
	String catename;
	//当前的页码
	private int currentPage=1;
	//新闻分类标识
	String newsTypeID;
	//异步加载类
	ContentTask task = new ContentTask(this, 2);
	//开源异步加载工具使用
	private ImageFetcher mImageFetcher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_pull_to_refresh_sample);

		mAdapterView=(XListView)findViewById(R.id.list);
		
		BackView=(ImageView)findViewById(R.id.staggered_city_back);
		
		BackView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});

		titletext=(TextView)findViewById(R.id.staggered_city_text);
		
		newsTypeID = getIntent().getStringExtra("categoryId");
		catename = getIntent().getStringExtra("categoryName");
		titletext.setText(catename);

		mAdapterView.setPullLoadEnable(true);
		// Pull-to-refresh stays off, which is why onRefresh is empty; only pull-up loading is
		// enabled.
		mAdapterView.setPullRefreshEnable(false);
		mAdapterView.setXListViewListener(this);

		mAdapter = new StaggeredAdapter(this, mAdapterView);

		//使用此法动态加载图片
		mImageFetcher = new ImageFetcher(this, 360);
		// Image cache named "image"; onPause clears it on every pause.
		mImageFetcher.setImageCache(new ImageCache(this,"image"));
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		mImageFetcher.setExitTasksEarly(false);
		
		mAdapterView.setAdapter(mAdapter);

		// First page uses type 2, so its results are appended to the still empty adapter.
		AddItemToContainer(currentPage, 2);
		
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Pre-increment advances the page before the request: after the first page, the first pull
		// asks for page 2.
		AddItemToContainer(++currentPage, 2);
	}
	
    /**
     * Builds the list URL from the page number and newsTypeID and runs a new ContentTask on it;
     * for page 3 the query carries page=3&pageSize=20 and the category id.
     */
    private void AddItemToContainer(int pageindex,int type) {
        if (task.getStatus() != ContentTask.Status.RUNNING) {
        	String url="http://newsapp.example/app/api1_0/News/list?acccode=YOUR_ACCCODE&page="+pageindex+"&pageSize=20&categoryId="+newsTypeID;
            ContentTask task = new ContentTask(this, type);
            task.execute(url);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Reverses the early-exit flag that onPause sets when the screen leaves the foreground.
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.getImageCache().clearCaches();
	}
    /**
     * Fetches one page in the background and merges it into the adapter on the UI thread; mType
     * picks where: 1 prepends and stops the refresh indicator, 2 appends and stops the load-more
     * indicator.
     */
    private class ContentTask extends AsyncTask<String, Integer, List<NewsTitle>> {
        private Context mContext;
        private int mType = 1;

        public ContentTask(Context context, int type) {
            super();
            mContext = context;
            mType = type;
        }

        @Override
        protected List<NewsTitle> doInBackground(String... params) {
        	List<NewsTitle> newtitle=new ArrayList<NewsTitle>();
        	// An IOException leaves the empty list, so no rows are added but onPostExecute still
        	// stops the loading indicator.
        	try {
        		newtitle= parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
        	return newtitle;
        }

        @Override
        protected void onPostExecute(List<NewsTitle> result) {
            if (mType == 1) {
                // addItemTop inserts one by one at the head, so a page [a, b, c] ends up as c, b,
                // a above the existing rows.
                mAdapter.addItemTop(result);
                mAdapter.notifyDataSetChanged();
                mAdapterView.stopRefresh();
            } else if (mType == 2) {
            	mAdapterView.stopLoadMore();
                mAdapter.addItemLast(result);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
        }

		/**
		 * Returns an empty list when Helper reports no connection; otherwise parses the Rows array
		 * of the response and removes every item whose image count is zero or below.
		 */
		public List<NewsTitle> parseNewsJSON(String url)  throws IOException  {
			List<NewsTitle> newtitles =new ArrayList<NewsTitle>();
			//无图集不显示标识
			List<NewsTitle> noTitles =new ArrayList<NewsTitle>();
			if (Helper.checkConnection(mContext)) {
				String msg= Helper.getStringFromUrl(url);
				Log.i("NEW", msg);
				newtitles=JsonTools.convert2ListNewsTitle("Rows", msg);				
				//判断图集是否有图片：
				for(NewsTitle newTitle:newtitles){
					if(newTitle.getImageNum()<=0){
						noTitles.add(newTitle);
					}				
				}			
				//新闻条目不显示
				newtitles.removeAll(noTitles);				
			}
			return newtitles;
		}
    }
    
    /**
     * Keeps rows in a LinkedList so pages can be added at either end; an item's position doubles
     * as its id.
     */
    public class StaggeredAdapter extends BaseAdapter {
		private Context mContext;
		private LinkedList<NewsTitle> mInfos;
		private XListView mListView;

		public StaggeredAdapter(Context context,XListView xListView) {
			mContext = context;
			mInfos = new LinkedList<NewsTitle>();
			mListView = xListView;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final NewsTitle newsitems = mInfos.get(position);
			ViewHolder holder = null;
			
			//处理是否是浏览器播放视频？
			final String contentstring=newsitems.getContent();
			// Limit -1 keeps trailing empty pieces, so any content with a video tag yields at
			// least two parts: "abc[video=x]" gives ["abc", ""], while plain text gives one part.
			final String[] cont=contentstring.split("\\[video=[\\S]+\\]", -1);
			Log.i("boolean",newsitems.getNewsTitle()+cont);
						
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE); 
			Display display = wm.getDefaultDisplay(); 
			LayoutInflater layoutInflator = LayoutInflater.from(parent.getContext());
			// Both layouts share recycled views, so each holder is stored under its own tag key
			// (tag_first for video rows, tag_second for image rows); a recycled view lacking the
			// matching key is replaced by a newly inflated one.
			if(cont.length>1){ //有浏览器控件,设置标记为first	
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = layoutInflator.inflate(R.layout.info_video_list,null);
					holder.wbview=(MyWebview)convertView.findViewById(R.id.news_video);
					holder.wbview.getSettings().setJavaScriptEnabled(true);
					holder.wbview.setDrawingCacheEnabled(true);
					RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.wbview.getLayoutParams();
					// Half the screen width, with height three quarters of the full width: on a
					// 1080-pixel-wide display, 540 by 810.
					linearParams.width = display.getWidth()/2;
					linearParams.height = display.getWidth()*3/4;;	
					holder.wbview.setLayoutParams(linearParams);
					holder.contentView = (TextView) convertView.findViewById(R.id.news_video_title);
					convertView.setTag(R.id.tag_first,holder);
				}else {
					//判断是否是第二个类型的view
					if (convertView.getTag(R.id.tag_first) == null) {
						holder = new ViewHolder();
						convertView = layoutInflator.inflate(R.layout.info_video_list,null);
						holder.wbview=(MyWebview)convertView.findViewById(R.id.news_video);
					    holder.wbview.getSettings().setJavaScriptEnabled(true);
						holder.wbview.setDrawingCacheEnabled(true);
						RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.wbview.getLayoutParams();
						linearParams.width = display.getWidth()/2;
						linearParams.height = display.getWidth()*3/4;;	
						holder.wbview.setLayoutParams(linearParams);
						holder.contentView = (TextView) convertView.findViewById(R.id.news_video_title);
						convertView.setTag(R.id.tag_first,holder);
					} else {
						holder = (ViewHolder) convertView.getTag(R.id.tag_first);
					}
				}
				// Takes the first video tag only; vidostr stays empty when none is found, and the
				// index checks below then skip loading.
				Pattern pattern=Pattern.compile("\\[video=[\\S]+\\]");
		        Matcher m=pattern.matcher(newsitems.getContent());	        
		        String vidostr="";
		        if (m.find()) {
		        	vidostr=m.group();
		        }
		        Log.i("boolean",vidostr);
		        //提取视频的id号
		        int idStart=vidostr.indexOf("id_");
		        int idEnd=vidostr.indexOf(".html");
		        // Guard keeps substring in range: for a tag containing id_XYZ.html, idStart+3
		        // points at X and idEnd at the dot, giving XYZ; a missing marker yields -1 and
		        // nothing is loaded.
		        if (idStart >= 0 && idEnd >= idStart + 3) {
		        	String sub=vidostr.substring(idStart+3, idEnd);
		        	holder.wbview.loadUrl("http://player.youku.com/embed/" + sub);
		        }
		        holder.contentView.setText(newsitems.getNewsTitle());
			}else{  //无浏览器控件，设置标记为second	
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = layoutInflator.inflate(R.layout.infos_list,
							null);				
					holder.imageView = (ScaleImageView) convertView
							.findViewById(R.id.news_pic);
					// Tells the ScaleImageView its column width, half the display width.
					holder.imageView.setImageWidth(display.getWidth()/2);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.news_title);
					convertView.setTag(R.id.tag_second,holder);
				} else {
					//判断是否是第一种类型的view
					if (convertView.getTag(R.id.tag_second) == null) {
						holder = new ViewHolder();
						convertView = layoutInflator.inflate(R.layout.infos_list,
								null);				
						holder.imageView = (ScaleImageView) convertView
								.findViewById(R.id.news_pic);
						holder.imageView.setImageWidth(display.getWidth()/2);
						holder.contentView = (TextView) convertView
								.findViewById(R.id.news_title);
						convertView.setTag(R.id.tag_second,holder);

					} else {
						holder = (ViewHolder) convertView.getTag(R.id.tag_second);
					}
				}
				holder.contentView.setText(newsitems.getNewsTitle());
				
				// Both calls use the first image's full URL, basePath plus image name: getBitmap
				// only measures it to set the row height, while mImageFetcher supplies the
				// displayed picture.
				if (newsitems.getImagelist() != null && newsitems.getImagelist().size() > 0) {
					//保存图片的高度与网络获取图片的高度一致
					getBitmap(newsitems.getBasePath()+newsitems.getImagelist().get(0).getImageName(),holder.imageView);
				
					//开源动态网络加载
					mImageFetcher.loadImage(newsitems.getBasePath()+newsitems.getImagelist().get(0).getImageName(), holder.imageView);
				}
			}
			
			// Set on every bind so a recycled row opens the item it now shows, not the one it was
			// first inflated for.
			convertView.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View arg0) {
					Intent intent = new Intent(getApplicationContext(),NewsContentActivity.class);
					intent.putExtra("newsId", newsitems.getNewsID());
					startActivity(intent);			
				}
			});
			return convertView;
		}

		public int getCount() {
			return mInfos.size();
		}

		public Object getItem(int position) {
			return mInfos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public void addItemLast(List<NewsTitle> datas) {
			// Appends in server order, unlike addItemTop.
			mInfos.addAll(datas);
		}

		public void addItemTop(List<NewsTitle> datas) {
			for (NewsTitle info : datas) {
				mInfos.addFirst(info);
			}
		}
		
		class ViewHolder {
			TextView timeView;//无用
			ScaleImageView imageView;//图片控件
			TextView contentView;//标题
			MyWebview wbview;//视频控件
		}
		
		/**
		 * Downloads the image only to learn its size, then sets the view height so the picture
		 * keeps its aspect ratio. The url tag written first lets onPostExecute ignore a result for
		 * a view that has since been rebound to another item.
		 */
		public void getBitmap(final String url,final ScaleImageView iv) {
			iv.setTag(R.id.news_pic, url);
			// 异步，在doInBackground中调用，因为耗时
			AsyncTask<String, Integer, Bitmap> at = new AsyncTask<String, Integer, Bitmap>() {
				@Override
				protected Bitmap doInBackground(String... params) {
					return returnBitMap(url); // 返回bitmap
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					if (result != null && url.equals(iv.getTag(R.id.news_pic))) {
						// Integer math: a 300-wide, 200-high bitmap in a view 540 wide gives
						// 200*540/300 = 360.
						iv.setImageHeight(result.getHeight()*iv.getWidth()/result.getWidth());
					}
					super.onPostExecute(result);
				}
			};
			at.execute();
		}
		
		/**
		 * Blocking download and decode, so it runs only from a background thread, as getBitmap
		 * does. Returns null when an IOException occurs or the stream cannot be decoded.
		 */
		public Bitmap returnBitMap(String url) {
			URL myFileUrl = null;
			Bitmap bitmap = null;
			try {
				myFileUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	}
}
