/*
 * Base screen for the app's fragment activities. onCreate warns by toast when no network is up,
 * then builds the inflater, screen metrics, two HTTP clients, a cached image loader and the input
 * method manager. Subclasses send requests through the sendHttp* helpers: each logs the URL, notes
 * whether any URL used https, and records the handler in listHttpHandler. onDestroy then calls
 * stopAllHttpHandler, which cancels every recorded handler and shuts down mHttp's connection
 * manager. The other helpers serve the shared title bar (back view, title, right button and
 * image), animations, centred custom toasts, text highlighting and comma-separated item lists.
 */
package com.belberix.gznews.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.CircularArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jalbenia.android.common.view.ViewHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.belberix.fudl.R;
import com.belberix.gznews.base.util.BaseConfig;
import com.belberix.gznews.base.util.GlobalUtils;
import com.belberix.gznews.base.util.ServerConfig;
import com.belberix.gznews.base.util.ShutHttpManager;

import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;

public class BaseActivity extends FragmentActivity implements
		BaseConfig,
		ServerConfig {

	protected LayoutInflater mInflater;

	protected GlobalUtils globalUtils;

	/**
	 * True between onResume and onPause; read through isActived.
	 */
	private boolean activityIsActive;

	/**
	 * Client behind every sendHttp* helper; stopAllHttpHandler shuts down its connection manager.
	 */
	public HttpUtils mHttp = null;

	protected DisplayMetrics screenMetrics;

	protected View goBackView;

	private boolean isExistHttps = false;

	public InputMethodManager imm;

	protected HttpHandler<String> httpHandler;
	/** 网络访问httphandler列表对象 */
	protected final CircularArray<HttpHandler<?>> listHttpHandler = new CircularArray<HttpHandler<?>>();

	protected Activity activity;

	/**
	 * Second client with the same timeout and agent but the library's default settings; the send
	 * helpers never use it.
	 */
	protected HttpUtils http;

	public double latitudeLocation, longitudeLocation;

	private RelativeLayout base_notify_layout;

	public BitmapUtils bitmapUtils;
	private View contentView;
	
	/**
	 * Default back listener; it finishes the activity only when the clicked view has the id
	 * iv_common_back.
	 */
	private OnClickListener onTitleItemClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_common_back:
					BaseActivity.this.finish();
					break;
				default:
					break;
			}
		}
	};

	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Must be set before the network check, because toast falls back to inflating from
		// activity while mInflater is still null.
		activity = this;
		if (!isNetworkConnected()) {
        	toast("网络暂不可用，请检查你的网络设置");
        }
		mInflater = LayoutInflater.from(activity);
		globalUtils = GlobalUtils.shareInstance();
		screenMetrics = new DisplayMetrics();
		// Screen size in pixels, kept for subclasses.
		getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
		globalUtils = GlobalUtils.shareInstance();
		initHttpUtils();
		initBitmapUtils();
		initLocationInfo();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initLocationInfo() {
		
	}

	public void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(true);
	}

	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	/**
	 * 得到contentview的view
	 */
	public View getContentView(){
		// Root of the layout given to setContentView, which is the first child of the framework's
		// content frame; null if no content has been set yet.
		contentView = ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
		return contentView;
	}

	private void initHttpUtils() {
		// 60000 ms timeout and no retries, so a failed request reaches its callback at once.
		// Cached responses expire after 30000 ms.
		mHttp = new HttpUtils(60000, HTTP_USER_AGENT);
		mHttp.configRequestRetryCount(0);
		mHttp.configResponseTextCharset("UTF-8");
		mHttp.configCurrentHttpCacheExpiry(30000L);

		http = new HttpUtils(60000, HTTP_USER_AGENT);
	}

	/**
	 * Must run after setContentView, since it looks the back view up in the layout. A null
	 * listener falls back to onTitleItemClick. onKeyDown also clicks goBackView, so the listener
	 * chosen here handles the hardware back key as well.
	 */
	protected void initGoBack(OnClickListener onClickListener) {
		goBackView = findViewById(R.id.iv_common_back);
		if (goBackView != null) {
			goBackView.setVisibility(View.VISIBLE);
			if (onClickListener != null)
				goBackView.setOnClickListener(onClickListener);
			else
				goBackView.setOnClickListener(onTitleItemClick);
		}
	}

	protected void initGoBack() {
		goBackView = findViewById(R.id.iv_common_back);
		if (goBackView != null) {
			goBackView.setVisibility(View.VISIBLE);
			goBackView.setOnClickListener(onTitleItemClick);
		}
	}

	protected TextView enableRightButton(String btnTxt, View.OnClickListener onClickListener) {
		TextView rightBtn = (TextView)findViewById(R.id.tv_common_btn);
		// The button is filled and shown only when the text is non-empty, the view exists and the
		// listener is non-null; otherwise it is returned untouched, possibly null.
		if (!TextUtils.isEmpty(btnTxt) && rightBtn != null && onClickListener != null) {
			rightBtn.setText(btnTxt);
			rightBtn.setOnClickListener(onClickListener);
			rightBtn.setVisibility(View.VISIBLE);
		}
		return rightBtn;
	}
	
	/** 对指定的String里关键字进行特殊渲染（背景或者文字颜色）
	 * @param src 正常的源文本
	 * @param subString 该源中需特殊渲染的字段
	 * @param cstyle 渲染样式，如 ForegroundColorSpan 或 BackgroundColorSpan
	 * @return 渲染后的文本
	 */
	protected Spannable formatSpanText(CharSequence src,CharSequence subString,CharacterStyle cstyle){
		// Empty src gives an empty span; an empty or absent subString gives src unstyled.
		Spannable sp = null;
		if(TextUtils.isEmpty(src)){
			sp = new SpannableString("");
		}else{
			//如果为空，直接返回
			if(TextUtils.isEmpty(subString)){
				sp = new SpannableString(src);
			}else{
				//如果不包含，直接返回
				if(src.toString().indexOf(subString.toString()) == -1){
					sp = new SpannableString(src);
				}else{
					sp = new SpannableString(src);
					// Only the first match is styled. For example, src "abcabc" and subString "bc"
					// give start 1, and the span covers [1, 3).
					int start = src.toString().indexOf(subString.toString());
					sp.setSpan(cstyle, start, start + subString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return sp;
	}

	protected ImageView enableRightImage(int imageId, View.OnClickListener onClickListener) {
		ImageView rightImg = (ImageView)findViewById(R.id.tv_common_image_right);
		// The image id is not checked; only the view and the listener must be present.
		if (rightImg != null && onClickListener != null) {
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageResource(imageId);
			rightImg.setOnClickListener(onClickListener);
		}
		return rightImg;
	}

	protected void doRotateAnimator(View v, AnimatorListener animationListener){
		v.clearAnimation();
		// One full turn from 0 to 360 degrees in 500 ms; the listener is optional.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotation", new float[]{0f, 360});
		objectAnimator.setDuration(500);
		if (animationListener != null) {
			objectAnimator.addListener(animationListener);
		}
		objectAnimator.start();
	}

	protected void doRotateAnimator(View v, float from, float to, Interpolator interpolator, AnimatorListener animationListener){
		v.clearAnimation();
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotation", new float[]{from, to});
		// Same as the one-turn version, but with the given angles, 300 ms and an optional
		// interpolator.
		objectAnimator.setDuration(300);
		if (animationListener != null) {
			objectAnimator.addListener(animationListener);
		}
		if (interpolator != null) {
			objectAnimator.setInterpolator(interpolator);
		}
		objectAnimator.start();
	}

	protected void doShakeAminator(View v, float from, float to, AnimatorListener animationListener){
		v.clearAnimation();
		ObjectAnimator ol = ObjectAnimator.ofFloat(v, "rotation", new float[]{from, to});
		ObjectAnimator or = ObjectAnimator.ofFloat(v, "rotation", new float[]{to, from});
		AnimatorSet as = new AnimatorSet();
		// Rotates from -> to, then back to -> from. The set's duration is applied to each child,
		// so the shake lasts about 400 ms in total.
		as.play(ol).before(or);
		as.setDuration(200);
		// Unlike the rotate helpers, the listener is added without a null check.
		as.addListener(animationListener);
		as.start();
	}

	protected void smoothScrollToX(View view, int x) {
		view.clearAnimation();
		// Starts from the view's current translationX, so a new scroll continues from wherever an
		// earlier one left the view.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", new float[]{ViewHelper.getTranslationX(view), x});
		objectAnimator.setDuration(100);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.start();

	}

	/**
	 * Writes into the shared header view tv_common_head instead of calling the framework's
	 * setTitle; does nothing if the layout has no header.
	 */
	public void setTitle(CharSequence charSequence) {
		TextView title = (TextView)findViewById(R.id.tv_common_head);
		if (title != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(charSequence);
		}
	}

	@Override
	public void setTitle(int resId) {
		// Resolves the string resource and uses the header version above.
		setTitle(getString(resId));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityIsActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityIsActive = false;
	}

	public boolean isActived() {
		return activityIsActive;
	}

	public HttpHandler<?> sendHttpPost(String url, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, null);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.POST, url, callBack);
		// All eight send helpers follow these same steps and return the recorded handler.
		return addHttpHandler(httpHandler);
	}

	public HttpHandler<?> sendHttpPost(String url, RequestParams params, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, params);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.POST, url, params, callBack);
		return addHttpHandler(httpHandler);
	}

	public HttpHandler<?> sendHttpGet(String url, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, null);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
		return addHttpHandler(httpHandler);
	}

	public HttpHandler<?> sendHttpGet(String url, RequestParams params, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, params);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.GET, url, params, callBack);
		return addHttpHandler(httpHandler);
	}

	public HttpHandler<?> sendHttpPut(String url, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, null);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.PUT, url, callBack);
		return addHttpHandler(httpHandler);
	}

	public HttpHandler<?> sendHttpPut(String url, RequestParams params, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, params);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.PUT, url, params, callBack);
		return addHttpHandler(httpHandler);
	}

	public HttpHandler<?> sendHttpDelete(String url, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, null);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.DELETE, url, callBack);
		return addHttpHandler(httpHandler);
	}

	public HttpHandler<?> sendHttpDelete(String url, RequestParams params, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, params);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.DELETE, url, params, callBack);
		return addHttpHandler(httpHandler);
	}

	public HttpHandler<?> sendHttpOptions(String url, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, null);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.OPTIONS, url, callBack);
		return addHttpHandler(httpHandler);
	}

	public HttpHandler<?> sendHttpOptions(String url, RequestParams params, RequestCallBack<?> callBack) {
		globalUtils.logHttpRequest(url, params);
		isExistHttps = isExistHttps || url.toLowerCase(Locale.ENGLISH).startsWith("https://");
		HttpHandler<?> httpHandler = mHttp.send(HttpRequest.HttpMethod.OPTIONS, url, params, callBack);
		return addHttpHandler(httpHandler);
	}

	public HttpHandler<?> addHttpHandler(HttpHandler<?> httpHandler) {
		// Newest first. Handlers stay in the list after they finish and leave it only through
		// stopAllHttpHandler.
		listHttpHandler.addFirst(httpHandler);
		return httpHandler;
	}

	public void stopAllHttpHandler() {
		if (listHttpHandler != null && !(listHttpHandler.size() <= 0)) {
			// Pops every handler and cancels the ones not already cancelled.
			while (!(listHttpHandler.isEmpty())) {
				HttpHandler<?> httpHandler = listHttpHandler.popFirst();
				if (httpHandler != null && !httpHandler.isCancelled()) {
					httpHandler.cancel(true);
				}
			}
		}
		if (mHttp != null && mHttp.getHttpClient() != null) {
			HttpClient httpClient = mHttp.getHttpClient();
			ClientConnectionManager connectionManager = httpClient.getConnectionManager();
			if (connectionManager != null) {
				// If any https request was sent, ShutHttpManager performs the shutdown; otherwise
				// the manager is shut down directly.
				if (isExistHttps) {
					new ShutHttpManager(connectionManager).shutDown();
				} else {
					connectionManager.shutdown();
				}
			}
		}
	}

	protected <T> void stopNetWorkTask(HttpHandler<T> httpHandler) {
		// Cancels one handler but leaves it in listHttpHandler; stopAllHttpHandler later skips it
		// because it is already cancelled.
		if(httpHandler != null && !httpHandler.isCancelled())
			httpHandler.cancel(true);
	}

	protected int getDimensionPxSize(int dimensId) {
		return getResources().getDimensionPixelSize(dimensId);
	}

	protected Drawable getImageDrawable(int resId) {
		return getResources().getDrawable(resId);
	}

	protected Integer getResInteger(int resId) {
		return getResources().getInteger(resId);
	}

	protected int getStaticResId(String name, String defType) {
		// Looks the name up in this app's package; Resources.getIdentifier returns 0 when no match
		// exists.
		return getResources().getIdentifier(name, defType, getPackageName());
	}

	protected void onDestroy() {
		// In-flight requests are cancelled before the framework tears the activity down.
		stopAllHttpHandler();
		super.onDestroy();
	}


	public void toast(CharSequence str) {
		// Lazy inflater, because onCreate can show a toast before mInflater is assigned.
		if (mInflater == null)
			mInflater = LayoutInflater.from(activity);
		Toast t = new Toast(activity);
		View toastView = mInflater.inflate(R.layout.toast_layout, null);
		t.setView(toastView);
		TextView toastTv = (TextView)toastView.findViewById(R.id.app_toast_tv);
		t.setDuration(Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		// Shown only if the custom layout has the text view; the toast is centred and short.
		if (toastTv != null) {	
			GlobalUtils.applyNewFont(toastTv);
			toastTv.setText(str);
			t.show();
		}
	}

	protected void toast(int resId) {
		toast(getString(resId));
	}

	protected void toastLong(String str) {
		if (mInflater == null)
			mInflater = LayoutInflater.from(activity);
		Toast t = new Toast(activity);
		View toastView = mInflater.inflate(R.layout.toast_layout, null);
		t.setView(toastView);
		TextView toastTv = (TextView)toastView.findViewById(R.id.app_toast_tv);
		t.setDuration(Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		// Same as toast, but with the long duration.
		if (toastTv != null) {
			GlobalUtils.applyNewFont(toastTv);
			toastTv.setText(str);
			t.show();
		}
	}

	protected void toastLong(int resId) {
		toastLong(getString(resId));
	}


	protected boolean isInArray(int seed, int[] arr) {
		// Linear scan; a null or empty array gives false.
		if (arr != null && arr.length > 0) {
			for (int i = 0; i < arr.length; i++) {
				if (seed == arr[i]) {
					return true;
				}
			}
		}
		return false;
	}

	public void initPullToRefreshListViewHeader(PullToRefreshListView listView) {
		// 设置刷新动画  
		ILoadingLayout iLoadingLayoutHeader =  listView.getLoadingLayoutProxy(true, false);
		iLoadingLayoutHeader.setPullLabel(getString(R.string.pull_to_refresh_pull_label));// 刚下拉时，显示的提示  
		iLoadingLayoutHeader.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));// 刷新时  
		iLoadingLayoutHeader.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));// 下来达到一定距离时，显示的提示 
	}
	
	public void initPullToRefreshListViewFooter(PullToRefreshListView listView){
		// 设置刷新动画  
		listView.getRefreshableView().setFooterDividersEnabled(false);
		ILoadingLayout iLoadingLayoutBottom = listView.getLoadingLayoutProxy(false, true);
		iLoadingLayoutBottom.setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));  
		iLoadingLayoutBottom.setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_label));  
		iLoadingLayoutBottom.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label)); 
		iLoadingLayoutBottom.setLoadingDrawable(getResources().getDrawable(R.drawable.no));
	}
	
	protected StringBuffer clearItem(StringBuffer strs, String str) {
		try {
			// Lists are stored as items that each end with a comma, e.g. "a,b,c,". Removing "a"
			// matches the start and gives "b,c,"; removing "b" replaces ",b," with "," and gives
			// "a,c,".
			if (strs.toString().startsWith(str+",")) {
				// A new buffer is made when something is removed, so callers must use the returned
				// value.
				strs = new StringBuffer(strs.toString().replaceFirst(str+",", ""));
			} else {
				strs = new StringBuffer(strs.toString().replaceAll(","+str+",", ","));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("clearItem error");
		}
		return strs;
	}
	
	protected StringBuffer addItem(StringBuffer strs, String str) {
		try {
			// Null or empty items are ignored.
			if (str != null && !"".equals(str)) {
				// Appends "str," in place only if the item is absent. For example, "a,b," plus "c"
				// gives "a,b,c,", while adding "b" finds ",b," and leaves the list unchanged.
				if(!strs.toString().startsWith(str+",") && !strs.toString().contains(","+str+",")) {
					strs = strs.append(str+",");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("addItem error");
		}
		return strs;
	}

	protected void InEnableRightImage() {
		ImageView rightImg = (ImageView)findViewById(R.id.tv_common_image_right);
		// Hides the right image set by enableRightImage; the view is skipped if the layout lacks
		// it.
		if (rightImg != null)
			rightImg.setVisibility(View.GONE);
	}
	
	protected void InEnableRightButton() {
		TextView rightBtn = (TextView)findViewById(R.id.tv_common_btn);
		// Hides the right button set by enableRightButton; the view is skipped if the layout lacks
		// it.
		if (rightBtn != null)
			rightBtn.setVisibility(View.GONE);
	}
	
	protected void setListViewHeightBasedOnChildren2(ListView listView) { 
		if(listView!=null)
			{
			// The adapter must be a BaseAdapter for this cast; a list with no adapter is left as
			// is.
			BaseAdapter listAdapter = (BaseAdapter)listView.getAdapter(); 
			if (listAdapter == null) { 
			return; 
			} 
					
			int totalHeight = 0; 
			for (int i = 0; i < listAdapter.getCount(); i++) { 
			View listItem = listAdapter.getView(i, null, listView); 
			// measure(0, 0) measures each row without size limits and yields its natural height.
			listItem.measure(0, 0); 
			totalHeight += listItem.getMeasuredHeight(); 
			} 
					
			ViewGroup.LayoutParams params = listView.getLayoutParams(); 
			// Adds one divider between each pair of rows. For example, three rows of 50 px with a
			// 2 px divider give 150 + 2*2 = 154 px.
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)); 
			listView.setLayoutParams(params); 
			} 
	} 
		
		
	public void closeInput(EditText edit) {
		// Uses a fresh service lookup rather than the imm field; the keyboard is hidden only when
		// the input method reports itself active.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if(isOpen)
		{
			//隐藏输入法
			imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is routed through the title bar's back view, so a custom listener given to
		// initGoBack also runs here. Without a back view the activity simply finishes.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (goBackView != null)
				goBackView.performClick();
			else
				finish();
			// Returning true stops the framework's own back handling from also running.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/*****
	 * get Network status 
	 *****/
	protected boolean isNetworkConnected() {
        // Connected or still connecting both count as available; with no active network the result
        // is false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnectedOrConnecting();
        }
        return false;
    }
	
}
