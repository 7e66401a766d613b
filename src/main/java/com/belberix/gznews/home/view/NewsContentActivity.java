/*
 * Shows one news article and lets the reader comment, favourite and share it. On creation it reads
 * the stored login and the intent's news id, binds the toolbar views, registers with the WeChat
 * SDK and posts requests for the article body and its comment list. The article response fills the
 * header and counters, and showNewsContent turns the body's bracketed tags into text, image, dial,
 * link, map and video views. Favourite toggling, the font dialog result and the
 * "comment.broadcast.action" receiver all update the views built here. The receiver refreshes
 * counts and comments without rendering the body again.
 */
package com.belberix.gznews.home.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.EvnoRio.image.SmartImageView;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belberix.fudl.R;
import com.belberix.gznews.base.util.AsyncHttpCilentUtil;
import com.belberix.gznews.base.view.InpageActivity;
import com.belberix.gznews.base.view.MyListView;
import com.belberix.gznews.home.adapter.CommentAdapter;
import com.belberix.gznews.home.bean.Comment;
import com.belberix.gznews.home.bean.ImageContent;
import com.belberix.gznews.home.bean.MapBean;
import com.belberix.gznews.home.bean.News;
import com.belberix.gznews.home.bean.NewsContent;
import com.belberix.gznews.home.bean.NewsTitle;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.gznews.home.utils.Remember;
import com.belberix.moban.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity is also a Handler.Callback; handleMessage only reacts to message code 2.
 */
public class NewsContentActivity extends InpageActivity implements
		OnClickListener, Handler.Callback {

	/**
	 * Logged-in user id from the "passwordFile" preferences, or "" when absent; read in initData
	 * and again in every onResume.
	 */
	String userID;

	/**
	 * Container that showNewsContent appends every generated text, image, button and video view
	 * to, in document order.
	 */
	LinearLayout layout;
	ImageView comment;
	ImageView favourite;
	ImageView back;
	// 转发
	ImageView share;
	// 收藏数量
	TextView favouriteNumTextView;
	// 评论数量
	TextView commentNumTextView;

	TextView content;
	TextView time;
	TextView title;
	ImageView font;
	TextView author;

	// 热门评论
	private MyListView mlistview;

	SmartImageView newImageView;
	NewsContent newsContent;

	/**
	 * Taken from the launching intent's "newsId" extra and sent with every request this screen
	 * makes.
	 */
	String newsID;// 新闻id
	News news;// 新闻对象

	List<String> newsImg;

	String responseMsg = "";

	private SharedPreferences sp;

	/**
	 * Mirrors the server's collection flag; onClick uses it to choose between adding and removing
	 * the favourite.
	 */
	boolean isFavourite = false;

	List<String> mapadds;

	List<MapBean> mapobjs;

	NewsTitle newtiele;

	/**
	 * Scratch rows rebuilt for each image, tel, site or map tag; only the latest ones stay in
	 * these fields.
	 */
	TableRow tableRow;
	TableRow nullRow;

	AsyncHttpClient client = new AsyncHttpClient();
	// 文本管理
	List<TextView> tvs = new ArrayList<TextView>();
	// 图片管理
	List<ImageView> ims;

	private IWXAPI api;
	private List<Comment> commentList = new ArrayList<Comment>();
	/**
	 * Action broadcast after the server accepts a visit record in getVisit.
	 */
	public static final String action = "visit.broadcast.action";

	// 大图浏览数组
	private ArrayList<String> imageUrls;
	/**
	 * Parallel to imageUrls: each rendered article image with its URL; the list index becomes the
	 * pager start position.
	 */
	private ArrayList<ImageContent> imageViews;
	private CommentAdapter adapter;

	/**
	 * Order matters: initData supplies newsID and userID, and initUi binds the views that the
	 * asynchronous responses write into. Both must run before the requests start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		imageUrls = new ArrayList<String>();
		imageViews = new ArrayList<ImageContent>();
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call sits between
		// super.onCreate and the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_news_content);

		sp = this.getSharedPreferences("passwordFile", MODE_PRIVATE);
		initData();
		initUi();
		regToWX();
		getNewsContent(true);
		getComment();
		IntentFilter filter = new IntentFilter("comment.broadcast.action");
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(broadcastReceiver, filter);
		// Visits are only reported for a logged-in user, because getVisit sends the stored user
		// id.
		if (sp.getString("userID", null) != null) {
			getVisit();
		}
		
	}

	/**
	 * Posts the news id to the comment list endpoint and parses the "Rows" array into commentList;
	 * the preview list is rebuilt only when at least one comment comes back.
	 */
	private void getComment() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("newsId", newsID);

		client.post("http://portal.example/app/api1_0/Comment/list", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							String responseMsg = new String(responseBody);
							System.out.println("评论响应内容" + responseMsg);
							if (!TextUtils.isEmpty(responseMsg)) {

								commentList = JsonTools.convert2Comment("Rows",
										responseMsg);
								// An empty result leaves the list hidden, which initcomment would
								// otherwise make visible.
								if (commentList.size() > 0) {
									initcomment();
								}

							} else
								Toast.makeText(getApplicationContext(), "加载失败",
										Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "加载失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Reports a view of this article together with the user id and the device id from
	 * TelephonyManager. A response whose "code" is 0 is announced with the action broadcast; any
	 * other code, unparsable JSON or a network failure is silently ignored.
	 */
	private void getVisit() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("newsId", newsID);
		params.put("userid", sp.getString("userID", null));
		TelephonyManager tm = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String uniqueId = tm.getDeviceId();
		params.put("UniID", uniqueId);
		client.post("http://portal.example/app/api1_0/News/Visit", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String reString = new String(responseBody);
						LogUtils.e("访问量：" + reString);
						try {
							JSONObject jsonObject = new JSONObject(reString);
							// optInt falls back to -1, so a missing "code" key counts as not
							// recorded.
							int code = jsonObject.optInt("code", -1);
							if (code==0) {
								Intent intent=new Intent(action);
								sendBroadcast(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	@SuppressLint("ResourceAsColor")
	protected void initcomment() {
		mlistview.setVisibility(View.VISIBLE);
		// 标题
		if (commenttextView == null) {
			commenttextView = new TextView(this);
			LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			commenttextView.setText("热门评论");
			// Passing false makes the header unselectable, and getItemAtPosition then skips the
			// header, so a click maps to the right Comment.
			mlistview.addHeaderView(commenttextView, null, false);
		}
		List<Comment> templist;
		if (commentList.size() > 3) {
			templist = commentList.subList(0, 3);
		} else {
			templist = commentList;
		}
		adapter = new CommentAdapter(this, templist);
		mlistview.setAdapter(adapter);
		// Tapping a previewed comment opens its detail screen with the Comment object passed as
		// the "comment" extra.
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Comment tempcomment = (Comment) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(NewsContentActivity.this,
						CommentDetailActivity.class);
				intent.putExtra("comment", tempcomment);
				startActivity(intent);
			}
		});
	}

	private void regToWX() {
		// The app must be registered with the WeChat SDK before showShareMenuDialog can call
		// api.sendReq.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * Initialises the collections that the later rendering steps append to, so they are never null
	 * when the responses arrive.
	 */
	private void initData() {
		newsImg = new ArrayList<String>();
		userID = sp.getString("userID", "");
		newsID = getIntent().getStringExtra("newsId");
		System.out.println("新闻" + "id" + newsID);
		mapadds = new ArrayList<String>();
		mapobjs = new ArrayList<MapBean>();
		ims = new ArrayList<ImageView>();

	}

	// 初始化UI
	public void initUi() {
		layout = (LinearLayout) findViewById(R.id.ll_newscontent_imagelayout);
		comment = (ImageView) findViewById(R.id.newscontent_comment);
		favourite = (ImageView) findViewById(R.id.newscontent_favourite);
		back = (ImageView) findViewById(R.id.newscontent_back);
		share = (ImageView) findViewById(R.id.newscontent_share);

		comment.setOnClickListener(this);
		favourite.setOnClickListener(this);
		back.setOnClickListener(this);
		share.setOnClickListener(this);

		font = (ImageView) findViewById(R.id.newscontent_font);
		font.setOnClickListener(this);
		time = (TextView) findViewById(R.id.newscontent_time);
		title = (TextView) findViewById(R.id.newscontent_title);
		author = (TextView) findViewById(R.id.author);
		favouriteNumTextView = (TextView) findViewById(R.id.newscontent_favouritenum);
		commentNumTextView = (TextView) findViewById(R.id.newscontent_commentnum);
		mlistview = (MyListView) findViewById(R.id.comment_content_listview);

	}

	/**
	 * 显示新闻内容
	 * 
	 * @param content
	 */
	public void showNewsContent(String content, String baseurl) {

		// The alternation must match the split pattern below exactly, so that the n-th tag found
		// falls between text segment n and segment n+1.
		Pattern pattern = Pattern
				.compile("\\[img=[\\w]+\\.(jpeg|jpg|gif|png|bmp)\\]|\\[map=[\\d]+\\.[\\d]+\\,"
						+ "[\\d]+\\.[\\d]+\\]|\\[tel=([^\\[\\]]*)\\]|\\[site=[\\S]+\\]|\\[video=[\\S]+\\]");
		// The -1 limit keeps empty trailing segments, so n tags always give n+1 parts. Example:
		// "A[img=x.jpg]B" gives ["A","B"] and one tag, and "[tel=123]" alone gives ["",""].
		String[] conts = content
				.split("\\[img=[\\w]+\\.(jpeg|jpg|gif|png|bmp)\\]|\\[map=[\\d]+\\.[\\d]+\\,[\\d]+\\.[\\d]+\\]|"
						+ "\\[tel=([^\\[\\]]*)\\]|\\[site=[\\S]+\\]|\\[video=[\\S]+\\]", -1);
		System.out.println("数组长度" + conts.length);
		List<String> lablelist = new ArrayList<String>();
		List<String> contents = new ArrayList<String>();
		for (int i = 0; i < conts.length; i++) {
			contents.add(conts[i]);
		}
		Matcher matcher = pattern.matcher(content);
		Log.i("lable", content);

		while (matcher.find()) {
			String group = matcher.group();
			lablelist.add(group);
			Log.i("lable", "lable:" + lablelist.size());
		}

		// Each pass emits text segment i and then tag i, if one exists; the last segment has no
		// tag after it, which the bounds check below handles.
		for (int i = 0; i < contents.size(); i++) {

			// Segments made only of newlines, such as the empty part before a leading tag, produce
			// no TextView.
			if (!"".equals(contents.get(i).replaceAll("[\\n]+", ""))) {
				String[] con = contents.get(i).split("[\\n]+");
				LogUtils.i("CON的大小：" + con.length);
				StringBuffer bf_content = new StringBuffer("");
				for (int j = 0; j < con.length; j++) {
					// 全角空格换成半角后去掉首尾空白，段首统一缩进两个全角空格
					String text = con[j].replaceAll("　", " ").trim();
					if (!TextUtils.isEmpty(text)) {
						if (j != con.length - 1) {
							bf_content.append("　　").append(text).append("\n");
						} else {
							bf_content.append("　　").append(text);
						}
					}
				}
				TextView textView = new TextView(this);
				// The initial size comes from Remember.font; each view is kept in tvs so that
				// onActivityResult can resize it later.
				textView.setTextSize(Remember.font);
				textView.setLineSpacing(10, 1.5f);
				textView.setText(bf_content.toString());
				layout.addView(textView);
				tvs.add(textView);
			}

			// Each tag is tested against the five single-kind patterns, and the first full match
			// decides which kind of view is built.
			if (i < lablelist.size() && lablelist.get(i) != null) {
				String lablestr = lablelist.get(i);
				Pattern imagepa = Pattern
						.compile("\\[img=[\\w]+\\.(jpeg|jpg|gif|png|bmp)\\]");
				Pattern telpa = Pattern.compile("\\[tel=([^\\[\\]]*)\\]");
				Pattern sitepa = Pattern.compile("\\[site=[\\S]+\\]");
				Pattern mappa = Pattern
						.compile("\\[map=[\\d]+\\.[\\d]+\\,[\\d]+\\.[\\d]+\\]");
				Pattern videopa = Pattern.compile("\\[video=[\\S]+\\]");

				Matcher imagemc = imagepa.matcher(lablelist.get(i));
				Matcher telmc = telpa.matcher(lablelist.get(i));
				Matcher sitemc = sitepa.matcher(lablelist.get(i));
				Matcher mapmc = mappa.matcher(lablelist.get(i));
				Matcher videomc = videopa.matcher(lablelist.get(i));
				if (imagemc.matches()) {

					// Example: "[img=a1.png]" yields "a1.png", loaded from baseurl + "a1.png".
					final String imagename = lablestr.substring(
							lablestr.indexOf("=") + 1, lablestr.length() - 1);

					tableRow = new TableRow(this);
					nullRow = new TableRow(this);
					// A transparent image with a minimum height of 20 acts as a spacer row above
					// the picture.
					ImageView nullIm = new ImageView(this);
					nullIm.setAlpha(0);
					nullIm.setMinimumHeight(20);
					final SmartImageView tempImageView = new SmartImageView(this);
					tempImageView.setAdjustViewBounds(true);
					tempImageView.setImageUrl(baseurl + imagename);
					ImageContent imageContent = new ImageContent();
					imageContent.smartImageView = tempImageView;
					imageContent.url = baseurl + imagename;
					// Recorded so the loop at the end of this method can attach a pager click
					// listener to each image with its index.
					imageViews.add(imageContent);
					nullRow.addView(nullIm);
					tableRow.addView(tempImageView);
					layout.addView(nullRow);
					layout.addView(tableRow);

				} else if (telmc.matches()) {
					// Example: "[tel=0571-123]" yields "0571-123". The call is only placed after
					// the user confirms the dialog.
					final String telnum = lablestr.substring(
							lablestr.indexOf("=") + 1, lablestr.indexOf("]"));
					tableRow = new TableRow(this);
					LayoutParams layoutParams = new LayoutParams(200, 70);
					tableRow.setLayoutParams(layoutParams);
					Button btn = new Button(this);
					btn.setText("一键拨号");
					btn.setBackgroundColor(getResources().getColor(
							R.color.btn_color));
					btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							new AlertDialog.Builder(NewsContentActivity.this)
									.setTitle("拨号选择")
									.setMessage("是否向" + telnum + "拨打电话")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													Intent intent = new Intent(
															Intent.ACTION_CALL,
															Uri.parse("tel:"
																	+ telnum));
													startActivity(intent);
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
						}
					});
					tableRow.addView(btn);
					layout.addView(tableRow);
				} else if (sitemc.matches()) {
					// The text after "=" is handed as is to an ACTION_VIEW intent.
					final String site = lablestr.substring(
							lablestr.indexOf("=") + 1, lablestr.indexOf("]"));
					tableRow = new TableRow(this);
					LayoutParams layoutParams = new LayoutParams(200, 70);
					tableRow.setLayoutParams(layoutParams);
					Button btn = new Button(this);
					btn.setText("一键访问");
					btn.setBackgroundColor(getResources().getColor(
							R.color.btn_color));
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(site));
							startActivity(intent);
						}
					});
					tableRow.addView(btn);
					layout.addView(tableRow);
				} else if (mapmc.matches()) {
					// Example: "[map=120.15,30.28]" gives mapj "120.15" (before the comma) and
					// mapw "30.28" (after it). The two values are placed into the static map URL
					// in that order for both the centre and the marker.
					String mapj = lablestr.substring(
							lablestr.indexOf("=") + 1, lablestr.indexOf(","));
					String mapw = lablestr.substring(
							lablestr.indexOf(",") + 1, lablestr.indexOf("]"));
					Log.i("ss", mapw);
					Log.i("ss", mapw);
					String mapUrl = "http://api.map.baidu.com/staticimage?" + "center="
							+ mapj + "," + mapw
							+ "&width=400&height=300&zoom=14&" + "markers="
							+ mapj + "," + mapw + "&scale=1&"
							+ "markerStyles="
							+ "-1,http://api.map.baidu.com/images/marker_red.png";
					tableRow = new TableRow(this);
					nullRow = new TableRow(this);
					ImageView nullIm = new ImageView(this);
					nullIm.setAlpha(0);
					nullIm.setMinimumHeight(20);
					final SmartImageView tempImageView = new SmartImageView(this);
					tempImageView.setAdjustViewBounds(true);
					tempImageView.setImageUrl(mapUrl);
					nullRow.addView(nullIm);
					tableRow.addView(tempImageView);
					layout.addView(tableRow);
					// Mylistener takes its arguments as (mapw, mapj), the reverse of the order in
					// which they were parsed; the extras keep their names.
					tempImageView.setOnClickListener(new Mylistener(mapw, mapj));

				} else if (videomc.matches()) {
					AbsoluteLayout absoluteLayout = new AbsoluteLayout(this);
					// The id is the text between "id_" and ".html". Example: "[video=id_abc.html]"
					// gives "abc". A tag without ".html" makes substring throw.
					String vidostr = lablestr.substring(
							lablestr.indexOf("id_") + 3,
							lablestr.indexOf(".html"));
					Log.i("lable", "vidostr:" + vidostr);
					WebView wv = new WebView(this);

					ViewGroup.LayoutParams videoparams = new ViewGroup.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// Fixed height of 498 with the full display width; the same params are shared
					// with the overlay view, so both cover the same area.
					videoparams.height = 498;
					videoparams.width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getWidth();
					wv.setLayoutParams(videoparams);
					wv.getSettings().setJavaScriptEnabled(true);
					wv.setDrawingCacheEnabled(true);
					wv.loadUrl("http://player.youku.com/embed/" + vidostr);
					// A transparent view stacked over the WebView in the AbsoluteLayout takes the
					// taps and opens VideoActivity with the embed URL built from its tag.
					View view = new View(this);
					view.setLayoutParams(videoparams);
					view.setTag(vidostr);
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(NewsContentActivity.this,
									VideoActivity.class);
							String uri = "http://player.youku.com/embed/"
									+ (String) v.getTag();
							intent.putExtra("uri", uri);
							Log.e("uri", uri);
							startActivity(intent);
						}
					});

					absoluteLayout.addView(wv);
					absoluteLayout.addView(view);

					layout.addView(absoluteLayout);
				}

			}
		}
		// Runs after every tag is rendered, so imageUrls lists the images in document order and
		// position i opens image i in the pager.
		if (imageViews.size() > 0) {
			for (int i = 0; i < imageViews.size(); i++) {
				imageUrls.add(imageViews.get(i).url);
				imageViews.get(i).smartImageView
						.setOnClickListener(new Imagelistener(i));
			}
		}

	}

	/**
	 * Holds the image's index in imageUrls and opens the full-screen pager at that index.
	 */
	class Imagelistener implements OnClickListener {
		int position;

		public Imagelistener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			imageBrowser(position, imageUrls);
		}
	}

	/**
	 * Opens MapActivity with the two coordinate strings passed as the "mapw" and "mapj" extras.
	 */
	class Mylistener implements OnClickListener {
		private String mapw;
		private String mapj;

		public Mylistener(String mapw, String mapj) {
			this.mapw = mapw;
			this.mapj = mapj;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(NewsContentActivity.this, MapActivity.class);
			intent.putExtra("mapw", mapw);
			intent.putExtra("mapj", mapj);
			startActivity(intent);
		}

	}

	/**
	 * 从网络获取新闻内容
	 * 
	 * @param showContent
	 */
	public void getNewsContent(final boolean showContent) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid", userID);
		params.put("id", newsID);
		Log.e("newcontent", "http://portal.example/app/api1_0/News/Item" + "?"
				+ params.toString());
		client.post("http://portal.example/app/api1_0/News/Item", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						if (statusCode == 200) {

							String responseMsg = new String(responseBody);
							if (!TextUtils.isEmpty(responseMsg)) {

								newsContent = JsonTools.convert2NewsContent(
										"return", responseMsg);
								System.out.println("评论数量"
										+ newsContent.getCommentNum());
								title.setText(newsContent.getNewsTitle());
								// A missing or empty author falls back to the app name string
								// resource.
								if (newsContent.getAuthor() != null
										&& !TextUtils.isEmpty(newsContent
												.getAuthor()))
									author.setText(newsContent.getAuthor());
								else
									author.setText(R.string.app_name);
								time.setText(newsContent.getNewsTime());
								// The server encodes line breaks as the literal text "/n"; they
								// are turned into real newlines before paragraphs are split on
								// "\n".
								String strcont = newsContent.getContent()
										.replaceAll("/n", "\n");
								if (showContent) {
									showNewsContent(strcont,
											newsContent.getBasePath());
								}
								// Counters stay hidden at zero and become visible once they are
								// positive; clickFavourite and cancelFavourite then change the
								// displayed favourite number.
								if (newsContent.getCollectionNum() > 0) {
									favouriteNumTextView.setVisibility(View.VISIBLE);
									favouriteNumTextView.setText(newsContent
											.getCollectionNum() + "");

								}
								if (newsContent.getCommentNum() > 0) {
									commentNumTextView.setVisibility(View.VISIBLE);
									commentNumTextView.setText(newsContent
											.getCommentNum() + "");

								}
								if (userID != null || "".equals(userID)) {
									// "0" means not collected and "1" means collected; any other
									// value leaves isFavourite and the icon unchanged.
									if ("0".equals(newsContent
											.getIsCollection())) {
										isFavourite = false;
										favourite
												.setImageResource(R.drawable.article_like__ios7);

									} else if ("1".equals(newsContent
											.getIsCollection())) {
										isFavourite = true;
										favourite
												.setImageResource(R.drawable.article_like_active__ios7);
									}
								}
							} else
								Toast.makeText(getApplicationContext(), "加载失败",
										Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "加载失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * 收藏新闻
	 */
	public void clickFavourite() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore =new PersistentCookieStore(this);
		LogUtils.e("收藏信息："+AsyncHttpCilentUtil.getCookieText(getApplicationContext()));
		client.setCookieStore(myCookieStore);
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid", userID);
		params.put("newsid", newsID);
		client.post("http://portal.example/app/api1_0/News/CreateNewsCollection",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						LogUtils.e("收藏信息："+new String(responseBody)+"__"+statusCode);
						if (statusCode == 200) {

							String responseMsg = new String(responseBody);
							String backMessage = JsonTools.convert2Message(
									"code", responseMsg);
							if (!TextUtils.isEmpty(backMessage)) {
								if ("0".equals(backMessage)) {
									Toast.makeText(getApplicationContext(),
											"收藏成功", Toast.LENGTH_SHORT).show();
									isFavourite = true;
									favourite
											.setImageResource(R.drawable.article_like_active__ios7);
									// The new count is parsed from the text already on screen.
									// Example: "4" becomes "5", so the view must hold a plain
									// integer.
									favouriteNumTextView.setText(Integer
											.parseInt(favouriteNumTextView
													.getText().toString()
													.trim()) + 1 + "");
									favouriteNumTextView.setVisibility(View.VISIBLE);
								} else if ("1".equals(backMessage)) {
									Toast.makeText(getApplicationContext(),
											"收藏失败", Toast.LENGTH_SHORT).show();

								} else if ("445".equals(backMessage) || "444".equals(backMessage)) {
									Toast.makeText(getApplicationContext(),
											"帐号异地登陆，请重新登陆",
											Toast.LENGTH_SHORT).show();
									RestLogin();
								}
							} else {
								Toast.makeText(getApplication(), "请检查当前网络！",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "网络请求出错", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 取消收藏
	 */
	public void cancelFavourite() {
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore mycookieStore=new PersistentCookieStore(getApplicationContext());
		client.setCookieStore(mycookieStore);
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid", userID);
		params.put("newsid", newsID);
		client.post("http://portal.example/app/api1_0/News/RemoveNewsCollection",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {

							String responseMsg = new String(responseBody);
							String backMessage = JsonTools.convert2Message(
									"code", responseMsg);
							if (!TextUtils.isEmpty(backMessage)) {
								if ("0".equals(backMessage)) {
									Toast.makeText(getApplicationContext(),
											"取消收藏", Toast.LENGTH_SHORT).show();
									isFavourite = false;
									favourite
											.setImageResource(R.drawable.article_like__ios7);
									favouriteNumTextView.setText(Integer
											.parseInt(favouriteNumTextView
													.getText().toString()
													.trim()) - 1 + "");
									// When the count reaches "0" the badge is hidden again, which
									// keeps the hidden-at-zero rule applied by getNewsContent.
									if ("0".equals(favouriteNumTextView.getText()
											.toString().trim())) {
										favouriteNumTextView
												.setVisibility(View.GONE);
									}
								} else if ("1".equals(backMessage)) {
									Toast.makeText(getApplicationContext(),
											"取消失败", Toast.LENGTH_SHORT).show();

								} else if ("445".equals(backMessage) || "444".equals(backMessage)) {
									Toast.makeText(getApplicationContext(),
											"帐号异地登陆，请重新登陆",
											Toast.LENGTH_SHORT).show();
									RestLogin();
								}
							} else {
								Toast.makeText(getApplication(), "请检查当前网络！",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "取消失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newscontent_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.newscontent_font:
			// Request code 0 is the one onActivityResult handles, applying the chosen font size.
			startActivityForResult(new Intent(this, DialogActivity.class), 0);
			break;
		case R.id.newscontent_favourite:
			// Without a stored user id, the favourite tap offers the login screen; onResume
			// reloads userID, so a login made there takes effect on return.
			if (!TextUtils.isEmpty(userID)) {
				if (isFavourite)
					cancelFavourite();
				else
					clickFavourite();
			} else if (TextUtils.isEmpty(userID)) {

				new AlertDialog.Builder(NewsContentActivity.this)
						.setTitle("您还未登陆，不能收藏！")
						.setMessage("是否立即登陆")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										Intent intent = new Intent();
										intent.setClass(
												NewsContentActivity.this,
												LoginActivity.class);
										startActivity(intent);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();

			}
			break;
		case R.id.newscontent_comment:
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("newsId", newsID);
			startActivity(intent);
			break;
		case R.id.newscontent_share:
			// Sharing needs the loaded article's id, title and resume, so it is ignored until the
			// article response has arrived.
			if (newsContent != null) {
				showShareMenuDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Item 0 sends the article's web page to a WeChat chat and item 1 sends it to Moments; both
	 * use the same webpage URL, title and description.
	 */
	public void showShareMenuDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("分享到");
		builder.setItems(getResources().getStringArray(R.array.shareItem),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Toast.makeText(getApplicationContext(), "正在跳转到微信...",
									Toast.LENGTH_SHORT).show();
							Log.i("KAI", "开始——————");
							// 初始化一个WXWebpageObject对象，填写新闻网页地址
							WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = "http://portal.example/APP/WebSite/News/Item/"
									+ newsContent.getNewsID();
							Log.i("KAI", "开始——————1");

							// 用WXWebpageObject对象初始化一个WXMediaMessage对象
							WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = webpage;
							msg.title = newsContent.getNewsTitle();
							msg.description = newsContent.getResume();

							// 构造一个Req
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							// The current time in milliseconds serves as the request's transaction
							// identifier.
							req.transaction = String.valueOf(System
									.currentTimeMillis());
							req.message = msg;
							req.scene = SendMessageToWX.Req.WXSceneSession; // 表示发送消息到聊天界面
							Log.i("KAI", "开始——————2");
							// 调用api接口发送数据到微信
							api.sendReq(req);
							Log.i("KAI", "开始——————3");
							break;
						case 1:
							WXWebpageObject webpage1 = new WXWebpageObject();
							webpage1.webpageUrl = "http://portal.example/APP/WebSite/News/Item/"
									+ newsContent.getNewsID();

							// 用WXWebpageObject对象初始化一个WXMediaMessage对象
							WXMediaMessage msg1 = new WXMediaMessage();
							msg1.mediaObject = webpage1;
							msg1.title = newsContent.getNewsTitle();
							msg1.description = newsContent.getResume();

							// 构造一个Req
							SendMessageToWX.Req req1 = new SendMessageToWX.Req();
							req1.transaction = String.valueOf(System
									.currentTimeMillis());
							req1.message = msg1;
							req1.scene = SendMessageToWX.Req.WXSceneTimeline; // 表示发送消息到朋友圈
							// 调用api接口发送数据到微信
							api.sendReq(req1);
							break;

						default:
							break;
						}

					}
				}).create().show();

	}

	/**
	 * Non-null once the comment header has been added; initcomment uses it so that the header is
	 * created only once.
	 */
	TextView commenttextView = null;
	/**
	 * After a comment is posted elsewhere, reloads the counters without rendering the body again
	 * and rebuilds the three-comment preview.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("comment.broadcast.action".equals(action)) {
				getNewsContent(false);
				getComment();
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			for (TextView tv : tvs) {
				tv.setTextSize(data.getIntExtra("font", 15));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Returning false lets the message continue to any other handler after the toast.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the login state each time the screen returns, for example after LoginActivity.
		userID = sp.getString("userID", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Launches the full-screen image pager with every article image URL and the index to start at.
	 */
	protected void imageBrowser(int position, ArrayList<String> urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}


}
