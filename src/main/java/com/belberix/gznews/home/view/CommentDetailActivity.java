/*
 * Shows one comment passed in through the intent extra "comment", lists its replies, and lets a
 * logged-in user reply, like or unlike it, and insert expression images into the reply box.
 * onCreate fills the header from the Comment, records a visit when a userID is stored in the
 * "passwordFile" preferences, sets up the expression pager and then requests the reply list. Every
 * server call uses AsyncHttpClient; reply and like callbacks post codes to the handler, which
 * flips the like icon, reloads the list and broadcasts "comment.broadcast.action". The commentid
 * field, set by the comment button or a tapped reply, is the target that sendComment replies to.
 */
package com.belberix.gznews.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.base.view.MTextView;
import com.belberix.gznews.base.view.MyListView;
import com.belberix.gznews.base.view.ObservableScrollView;
import com.belberix.gznews.base.view.RoundImageView;
import com.belberix.gznews.home.adapter.SubCommentAdapater;
import com.belberix.gznews.home.bean.Comment;
import com.belberix.gznews.home.bean.FaComment;
import com.belberix.gznews.home.bean.SubCommet;
import com.belberix.gznews.home.utils.ExpressionUtil;
import com.belberix.gznews.home.utils.Expressions;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.moban.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子评论detail
 * 
 */
@SuppressLint("ResourceAsColor")
public class CommentDetailActivity extends Activity implements View.OnClickListener {
	/**
     * 表情
     */
	private LinearLayout page_select;

	/**
	 * The three expression pages in page order; the pager adapter adds and removes them by
	 * position, so index 0 must stay the first page.
	 */
	private ArrayList<GridView> grids;
	private GridView gView1, gView2,gView3;
	private ViewPager viewPager;

	private ImageButton biaoqingBtn;
	
	private ImageView page0, page1,page2;

	/**
	 * Each name array runs parallel to its image array: name i is the text inserted into the reply
	 * box for image i.
	 */
	private String[] expressionImageNames, expressionImageNames1, expressionImageNames2;
	private int[] expressionImages, expressionImages1, expressionImages2;

	/**
	 * 每页子评论显示个数
	 */
	public static int pagesize =20;

	/**
	 * 滑动处理
	 */
	ObservableScrollView myScrollView;
	/**
	 * Reply input bar: hidden at start and on every scroll, shown only once a reply target has
	 * been chosen.
	 */
	RelativeLayout sub_rl_bottom;
	ImageView back;
	/**
	 * 数据
	 */
	private List<Object> mlist = new ArrayList<Object>();
	/**
	 * Parent comment from the intent; its ispraise value ("0" or not) picks both the like icon and
	 * whether a tap likes or unlikes.
	 */
	private Comment comment;
	private EditText edcontent;
	private Button sendButton;
	private TextView name;
	private TextView visitnum;
	private TextView commentview;
	private RoundImageView imageView;
	private TextView creattime;
	private MTextView content;
	private TextView dianzan;
	/**
	 * Holds userID and userName; a null userID is treated as not logged in throughout.
	 */
	private  SharedPreferences sp;
	/**
	 * 当前页
	 */
	int mpage=1;
	
	private  SubCommentAdapater   adapter;
	private  MyListView  mlistview;
	private RelativeLayout layout2,layout3;
	/**
	 * 回复的目标评论ID
	 */
	String commentid=null;
	/**
	 * Order matters here: the header is bound from the comment first, initUi must run before
	 * initViewPager because the pager reads the image arrays and viewPager set there, and the
	 * reply list is requested last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_detail_activity);
		// Keeps the keyboard closed on open, since the edit box lives in the bar that starts
		// hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		// The intent must carry a Serializable "comment"; every header line below dereferences it.
		comment = (Comment) getIntent().getSerializableExtra("comment");
		
		/**
		 *  初始化控件
		 */
		name=(TextView) findViewById(R.id.comment_detail_style2_name);
		mlistview=(MyListView) findViewById(R.id.sub_comment_detail_zicomment);
		name.setText(comment.getUserName());
		creattime=(TextView) findViewById(R.id.comment_detail_style2_time);
		creattime.setText(comment.getCommentTime());
		
		imageView=(RoundImageView) findViewById(R.id.comment_detail_style2_imageView);
		imageView.setImageUrl(comment.getHeaderImg());
		visitnum=(TextView) findViewById(R.id.comment_detail_style2_visit);
		sendButton=(Button) findViewById(R.id.sub_coment_btn_send);
		sendButton.setOnClickListener(this);
		edcontent=(EditText) findViewById(R.id.sub_et_sendmessage);
		dianzan=(TextView) findViewById(R.id.comment_detail_zan);
	
                  
		sub_rl_bottom=(RelativeLayout) findViewById(R.id.sub_rl_bottom);
	 
		
		// Stays hidden until the comment button or a reply item is tapped.
		sub_rl_bottom.setVisibility(View.GONE);
		//点赞显示
	  if( comment.getIspraise().equals("0")){
		 

		  // ispraise "0" shows the unliked icon; any other value shows the liked one, the same
		  // split onClick uses to choose praise or cancelPraise.
		  dianzan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.topic_commend_2x), null, null, null);
      }
	else{
		
		dianzan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.topic_commended_2x), null, null, null);
		
		}
		dianzan.setOnClickListener(this);
		visitnum.setText("浏览"+comment.getVisitNum()+"次");
		
		content=(MTextView) findViewById(R.id.comment_detail_style2_content);
		// Bracketed expression names in the text, the same tokens the pickers insert, are turned
		// into images before display.
		content.setMText(ExpressionUtil.getExpressionString(this, comment.getCommentContent(), "\\[[一-龥]+\\]"));
		
		commentview=(TextView) findViewById(R.id.comment_detail_comment);
		commentview.setOnClickListener(this);
		/**
		 * 判断是否登陆
		 * 更新用户浏览状态
		 */
		sp=getSharedPreferences("passwordFile", MODE_PRIVATE);
		// A visit is only recorded for a logged-in user; guests still see the list, which is
		// requested with an empty userid.
		if(sp.getString("userID", null)!=null){
			visitComment();
			
		}
		initUi();
		initViewPager();
		/**
		 * 获取子评论 列表
		 */
		getCommentDetail();
	
	}
	/**
	 * 点击表情布局 按钮
	 */
	private void initUi() {
		page_select = (LinearLayout) findViewById(R.id.sub_commet_page_select);
		page0 = (ImageView) findViewById(R.id.sub_comment_page0_select);
		page1 = (ImageView) findViewById(R.id.sub_commet_page1_select);
		page2=(ImageView) findViewById(R.id.sub_commet_page2_select);

		biaoqingBtn = (ImageButton) findViewById(R.id.sub_chatting_biaoqing_btn);
		biaoqingBtn.setOnClickListener(this);
	       //表情
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames ;
		 
		expressionImages1 = Expressions.expressionImgs1;
		expressionImageNames1 = Expressions.expressionImgNames1;
		
		expressionImages2 = Expressions.expressionImgs2;
		expressionImageNames2 = Expressions.expressionImgNames2;
		
		//表情视图
	  viewPager = (ViewPager) findViewById(R.id.sub_comment_viewpager);
	  
	   myScrollView=(ObservableScrollView)this.findViewById(R.id.comment_scroll);
			// Any scroll, in either direction, hides the bar, the expression pager and its page
			// dots and closes the keyboard; typed text stays in the box.
			myScrollView.setScrollListener(new ObservableScrollView.ScrollListener() {

				@Override
				public void scrollOritention(int oritention) {
					sub_rl_bottom.setVisibility(View.GONE);
					viewPager.setVisibility(View.GONE);
					page_select.setVisibility(View.GONE);
					InputMethodManager  inputMethodManager =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// hideSoftInputFromWindow needs a window token from the focused view, so
					// nothing is done when no view has focus.
					if(inputMethodManager.isActive()&&getCurrentFocus()!=null){
						inputMethodManager.hideSoftInputFromWindow(CommentDetailActivity.this.getCurrentFocus()
		                                .getWindowToken(), 0);
					}
				}

				
			});
		back=(ImageView) this.findViewById(R.id.comment_detail_set_back);
		
		back.setOnClickListener(this);
		
	}
	/**
	 * 获取子评论列表
	 */
	private void getCommentDetail() {
		// Posts the news id, the stored userid ("" for guests) and the parent comment id; the JSON
		// reply is turned by JsonTools into the mixed list of FaComment and SubCommet items that
		// the item click handler checks for.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("newsId", comment.getNewsId());
		params.put("userid", sp.getString("userID", ""));
		params.put("commentid", comment.getCommentID());
		
		client.post("http://news.example/app/api1_0/Comment/ReplyList", params,
				new AsyncHttpResponseHandler() {

					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						/**
						 * 请求接口失败
						 */
						Toast.makeText(CommentDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String reString = new String(responseBody);
						LogUtils.e(reString);
							// Page 1 replaces the list and later pages append; handler message 5
							// resets mpage to 1 so a reload after posting rebuilds the list
							// instead of adding duplicates.
							if(mpage==1){
								mlist.clear();
							}
							mlist.addAll(JsonTools.convert2ReplyList(reString));

						// The adapter is built on the first successful load only; after that it
						// already holds mlist, so a notify is enough.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							initListView();
						}

	
			}
			
					

		});
	}
	/**
	 * listview初始化
	 */
	protected void initListView() {
		 // The adapter shares mlist, so clear and addAll in getCommentDetail show up after
		 // notifyDataSetChanged.
		 adapter=new SubCommentAdapater(CommentDetailActivity.this, mlist);
		mlistview.setAdapter(adapter);

		adapter.notifyDataSetChanged();

		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {

				Object item = parent.getItemAtPosition(position);
				// A guest tap opens the login screen and chooses no reply target.
				if (sp.getString("userID", null) == null) {
					Intent intent = new Intent(CommentDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					if (item instanceof SubCommet) {
						// Tapping an item whose name equals the stored userName does nothing, so a
						// user cannot reply to their own reply.
						if (((SubCommet) item).getName().equals(
								sp.getString("userName", null))) {
						} else {
							SubCommet commet = (SubCommet) item;
							
							sub_rl_bottom.setVisibility(View.VISIBLE);
							edcontent.requestFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

							imm.showSoftInput(edcontent, InputMethodManager.SHOW_FORCED);
							edcontent.setHint("回复@" + commet.getName());
							edcontent.setHintTextColor(getResources().getColor(R.color.gray_s));
							// From here on sendComment replies to this item's id instead of the
							// parent comment.
							commentid = commet.getId();

						}

					} else if (item instanceof FaComment) {
						// Same flow as for SubCommet: show the bar, focus the box, set the
						// "回复@name" hint and take this item's id as the target.
						if (((FaComment) item).getName().equals(
								sp.getString("userName", null))) {
						} else {
							FaComment commet = (FaComment) item;
							sub_rl_bottom.setVisibility(View.VISIBLE);
							edcontent.requestFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

							imm.showSoftInput(edcontent, InputMethodManager.SHOW_FORCED);
							edcontent.setHint("回复@" + commet.getName());
							edcontent.setHintTextColor(getResources().getColor(R.color.gray_s));
							commentid = commet.getId();

						}
					}
				}
			}

		});

	}
	/**
	 * 更新浏览评论状态
	 */
	private void visitComment() {
		// Sends the same ids as the list request; neither callback changes the screen.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid", sp.getString("userID", ""));
		params.put("newsId", comment.getNewsId());
		params.put("commentid", comment.getCommentID());

		client.post("http://news.example/app/api1_0/Comment/CommentVisit", params,

		new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			
				
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				String reString = new String(responseBody);
			
				

			}

		});

	}
	

	/**
	 * Posts the text of the box with commentid as the target; expression images go out as their
	 * name tokens, because each span only covers its name text.
	 */
	private void sendComment() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid", sp.getString("userID", ""));
		params.put("newsId", comment.getNewsId());
		params.put("commentid", commentid);
		params.put("content", edcontent.getText().toString());
		client.post("http://news.example/app/api1_0/Comment/Reply", params,
		
		new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Toast.makeText(CommentDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				}
               @Override
            public void onSuccess(int statusCode, Header[] headers,
            		byte[] responseBody) {
            	   String reString = new String(responseBody);
            	
					try {
						JSONObject  subObj = new JSONObject(reString);
					// A missing "code" makes getInt throw, which lands in the catch and shows the
					// failure toast; only code 0 counts as success.
					int  code=subObj.getInt("code");
						if(code==0){
                      Toast.makeText(CommentDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                      // Message 5 reloads page 1, clears the box and then broadcasts the change.
                      handler.sendEmptyMessage(5);
						
						}else{
                      Toast.makeText(CommentDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
                      Toast.makeText(CommentDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
					}
                
            	   
            	   }
               
				

			});

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_detail_set_back:
			
			CommentDetailActivity.this.finish();
			break;
		case R.id.comment_detail_zan:
			// Local copy read from the same preferences file as the field.
			SharedPreferences sp=getSharedPreferences("passwordFile", MODE_PRIVATE);
			

		    String id=sp.getString("userID", null);
	
			
			// A guest's like tap does nothing, unlike a reply item tap, which opens login.
			if(id!=null){
				
				
				
				// The flag only changes after the server confirms through 531 or 532, so the icon
				// and the next action follow the server result.
				if(comment.getIspraise().equals("0")){
					
					praise();
				
				}
				else{
					cancelPraise();
			
				}
		         		
         		}
         		
			
			
			break;
		case R.id.comment_detail_comment:
			
			// The comment button makes the parent comment the reply target, replacing any reply
			// chosen earlier.
			commentid=comment.getCommentID();
			sub_rl_bottom.setVisibility(View.VISIBLE);		
			edcontent.setHint("请输入评论内容");
			edcontent.setHintTextColor(getResources().getColor(R.color.gray_s));
			edcontent.requestFocus();
			
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

					imm.showSoftInput(edcontent, InputMethodManager.SHOW_FORCED);
	
			
			
			
			
			break;
			
		case R.id.sub_chatting_biaoqing_btn:
			toggleExpressions();
			break;
			
		case R.id.sub_coment_btn_send:
			// Text that is empty after trimming, such as "   ", is not sent.
			if(!TextUtils.isEmpty(edcontent.getText().toString().trim())){
				
				sendComment();
			}
			
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * 
	 * 取消点赞
	 * 
	 * 
	 */
	protected void cancelPraise() {
		// Code 0 posts 531; any other code, a missing code (optInt gives -1) or a failed request
		// posts 533. Unparsable JSON is only printed, with no toast.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid", sp.getString("userID", ""));
		params.put("newsId", comment.getNewsId());
		params.put("commentid", comment.getCommentID());
		client.post("http://news.example/app/api1_0/Comment/PraiseCancel", params,
		
		new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					handler.sendEmptyMessage(533);
				}
               @Override
            public void onSuccess(int statusCode, Header[] headers,
            		byte[] responseBody) {
            	   String reString = new String(responseBody);
            	
					try {
						JSONObject  subObj = new JSONObject(reString);
						int code=subObj.optInt("code", -1);
				  if(code==0){
					 
					  Message message =new Message();
					  message.what=531;
					  handler.sendMessage(message);
					  
					  }
					  else{
						  handler.sendEmptyMessage(533);
					  }
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
                
            	   
            	   }
               
				

			});

	}
	/**
	 * 
	 * 确认点赞
	 * 
	 */
	protected void praise() {
		// Mirror of cancelPraise: code 0 posts 532, anything else or a failed request posts 533.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("userid", sp.getString("userID", ""));
		params.put("newsId", comment.getNewsId());
		params.put("commentid", comment.getCommentID());
		
		client.post("http://news.example/app/api1_0/Comment/Praise", params,
		
		new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					handler.sendEmptyMessage(533);
				}
               @Override
            public void onSuccess(int statusCode, Header[] headers,
            		byte[] responseBody) {
            	   String reString = new String(responseBody);
            	
					try {
						JSONObject  subObj = new JSONObject(reString);
						int code=subObj.optInt("code", -1);
				  if(code==0){
					 
					  Message message =new Message();
					  message.what=532;
					  handler.sendMessage(message);
					  
					  }
					  else{
						  handler.sendEmptyMessage(533);
					  }
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
                
            	   
            	   }
               
				

			});

	}

	
	/**
	 *  表情
	 */
	private void initViewPager() {
		// Only the first grid gets items and a click listener here; the second and third are
		// filled when their page is selected in GuidePageChangeListener.
		LayoutInflater inflater = LayoutInflater.from(this);

		grids = new ArrayList<GridView>();
		gView1 = (GridView) inflater.inflate(R.layout.grid1, null);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Each page shows 24 images, so each image array needs at least 24 entries.
		for (int i = 0; i < 24; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.image });

		gView1.setAdapter(simpleAdapter);
		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position runs 0 to 23; the modulo keeps the image index inside the array, while
				// the name index uses position as it is.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages[position % expressionImages.length]);
				// 固定大小
				bitmap = Bitmap.createScaledBitmap(bitmap, 38, 38, true);// 字符所占大小

				// The span covers the whole name, so the box shows the image while
				// getText().toString() still gives the name, which is what sendComment sends.
				ImageSpan imageSpan = new ImageSpan(CommentDetailActivity.this, bitmap);
				SpannableString spannableString = new SpannableString( expressionImageNames[position]);

				spannableString.setSpan(imageSpan, 0,expressionImageNames[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				edcontent.append(spannableString);
			}
		});
		grids.add(gView1);
		gView2 = (GridView) inflater.inflate(R.layout.grid2, null);
		grids.add(gView2);
		gView3= (GridView) inflater.inflate(R.layout.grid3, null);
		grids.add(gView3);

		// The same three GridView objects are reused; instantiateItem returns the view itself,
		// which is why isViewFromObject can compare by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return grids.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(grids.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(grids.get(position));
				return grids.get(position);
			}
		};

		viewPager.setAdapter(mPagerAdapter);
		// This listener fills pages 2 and 3 and moves the page-dot highlight.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
			System.out.println(state + "");
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			System.out.println(position + "");

		}

		/**
		 * Each time page 1 or 2 is selected, its adapter and click listener are built again from
		 * the matching image array.
		 */
		public void onPageSelected(int position) {

			switch (position) {
			case 0:
				 
				 page0.setImageDrawable(getResources().getDrawable(R.drawable.page_focused)); 
			     page1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));

				break;
			case 1:
				 
               page1.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
               page0.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
               page2.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
				 List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < 24; i++) {
					Map<String, Object> listItem = new HashMap<String, Object>();
					listItem.put("image", expressionImages1[i]);
					listItems.add(listItem);
				}

				SimpleAdapter simpleAdapter = new SimpleAdapter(CommentDetailActivity.this, listItems, R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });

				gView2.setAdapter(simpleAdapter);
				gView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                     //加载图片
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages1[position % expressionImages1.length]);
					// Images from the second and third pages are scaled to 50x50, while the first
					// page uses 38x38.
					bitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);// 字符所占大小

					ImageSpan imageSpan = new ImageSpan(CommentDetailActivity.this, bitmap);
					SpannableString spannableString = new SpannableString( expressionImageNames1[position]);

					spannableString.setSpan(imageSpan, 0,expressionImageNames1[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					edcontent.append(spannableString);
					System.out.println("用户输入的内容"+spannableString);
								
					}
				});
				break;
			case 2 :
				 
				page2.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
				 page1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                 page0.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                 List<Map<String, Object>> listItems1 = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < 24; i++) {
					Map<String, Object> listItem = new HashMap<String, Object>();
					listItem.put("image", expressionImages2[i]);
					listItems1.add(listItem);
				}

				SimpleAdapter simpleAdapter1 = new SimpleAdapter(CommentDetailActivity.this, listItems1, R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.image });

				gView3.setAdapter(simpleAdapter1);
				gView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                     //加载图片
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), expressionImages2[position % expressionImages2.length]);
					bitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);// 字符所占大小

					ImageSpan imageSpan = new ImageSpan(CommentDetailActivity.this, bitmap);
					SpannableString spannableString = new SpannableString( expressionImageNames2[position]);

					spannableString.setSpan(imageSpan, 0,expressionImageNames2[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					edcontent.append(spannableString);
					System.out.println(spannableString);
					
	
					}
				});
				break;
				
			default:
				break;
			}
		}
	}
	/**
	 * 表情显示隐藏
	 */
	private void toggleExpressions() {
		// Switches only when the pager and the dots agree; if one is visible and the other gone,
		// nothing changes. The scroll listener hides both together, which keeps them in step.
		if( this.viewPager.getVisibility()==View.GONE&&page_select.getVisibility()==View.GONE){
			
			viewPager.setVisibility(View.VISIBLE);
			page_select.setVisibility(View.VISIBLE);
		}
		else if(this.viewPager.getVisibility()==View.VISIBLE&&page_select.getVisibility()==View.VISIBLE){
		
			viewPager.setVisibility(View.GONE);	
			page_select.setVisibility(View.GONE);

		}
	}
	
	

	/**
	 * Created on the main thread, so every case runs there: 5 after a reply is posted, 531 unlike
	 * confirmed, 532 like confirmed, 533 like or unlike failed, 534 broadcast, 786 reload the
	 * list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 786:
				getCommentDetail();
				break;
			case 534:
				
				Intent intent=new Intent("comment.broadcast.action");
				
				sendBroadcast(intent);
				break;
			case 5:
				
				
				mpage=1;
				
				getCommentDetail();
				
				edcontent.setText("");
				// Every successful reply, like or unlike ends in this broadcast, so listeners of
				// "comment.broadcast.action" can refresh.
				handler.sendEmptyMessage(534);
				break;
			//取消赞成功
			case 531:
				
				// Keeps the local flag in step with the server so the next tap sends praise; 532
				// below does the reverse.
				comment.setIspraise("0");
				dianzan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.topic_commend_2x), null, null, null);
				handler.sendEmptyMessage(534);
				break;
			//赞成功
			case 532:
				
				comment.setIspraise("1");
				dianzan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.topic_commended_2x), null, null, null);
				
				handler.sendEmptyMessage(534);
				break;
			//赞或取消赞失败
			case 533:
				// Covers both a failed request and a non-zero code from praise or cancelPraise;
				// the icon and flag stay as they were.
				Toast.makeText(CommentDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				break;
			
				default:
				break;
			}
		}

	};
	
}
