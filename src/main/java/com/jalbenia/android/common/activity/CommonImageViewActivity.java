/*
 * Shows a swipeable, zoomable full-screen gallery of images passed in through the launching
 * Intent. createIntent or showImages packs the title, the start index, the flags and the images
 * into extras, and init reads them back, sets a "n/total" title and attaches a ViewPager whose
 * adapter builds one ImageViewTouch per image. A page change rewrites the title, and a single tap
 * first hides the bars, then closes the screen. The page adapter and the listeners read the shared
 * imageList, bitmapUtils and systemUiHelper fields, so init must set them before the adapter is
 * attached.
 */
package com.jalbenia.android.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jalbenia.android.common.BaseActivity;
import com.jalbenia.android.common.Constants;
import com.jalbenia.android.common.util.ResourceUtils;
import com.jalbenia.android.common.util.systemuihelper.SystemUiHelper;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 通用大图查看器
 * 
 */
public class CommonImageViewActivity extends BaseActivity {
	private ViewPager vpImages;
	private BitmapUtils bitmapUtils;
	private SystemUiHelper systemUiHelper;
	/**
	 * Each element is a String loaded through BitmapUtils, an Integer drawable resource id, or a
	 * byte[] of encoded image data.
	 */
	private ArrayList<?> imageList;
	private static final String IMAGE_LIST = "image_list";
	private static final String IS_SHOW_TITLE = "is_show_title";
	private static final String CURRENT_INDEX = "currentIndex";
	private static final String USE_ANIM = "use_zoom_anim";
	/**
	 * Defaults to true when the launching Intent has no USE_ANIM extra.
	 */
	private boolean useZoomAnim = true;
	private String title;
	private static final String TITLE = "title";
	private int currentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setExtendContentView(true);
		setContentView(ResourceUtils.getResIdByName("com.jalbenia.android.common", "layout", "activity_common_imageview"));
		init();
	}

	private void init() {
		addBackbarItem();
		systemUiHelper = new SystemUiHelper(this, 3, 0);

		Intent intent = getIntent();
		title = intent.getStringExtra(TITLE);
		imageList = (ArrayList<?>) intent.getSerializableExtra(IMAGE_LIST);
		currentIndex = intent.getIntExtra(CURRENT_INDEX, currentIndex);
		useZoomAnim = intent.getBooleanExtra(USE_ANIM, useZoomAnim);

		// A missing extra gives an empty list, so the pager has no pages and only a plain title,
		// if any, is shown.
		if (imageList == null)
			imageList = new ArrayList<Object>();

		// With title "Photos" and 5 images this shows "Photos(1/5)", and with no title "1/5".
		if (title != null) {
			setTitle(title);

			if (!imageList.isEmpty())
				setTitle(title + "(" + 1 + "/" + imageList.size() + ")");
		} else if (!imageList.isEmpty()) {
			setTitle(1 + "/" + imageList.size());
		}

		// When the bars are hidden from the start, the first single tap closes the viewer, because
		// the navigation bar is already hidden.
		if (!intent.getBooleanExtra(IS_SHOW_TITLE, true)) {
			hideNavigationBar(false);
			systemUiHelper.hide();
			getRootContentView().setBackgroundColor(Color.BLACK);
		}

		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultReadTimeout(Constants.Timeout);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(true);

		vpImages = (ViewPager) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id", "vp_images"));
		vpImages.setAdapter(new SamplePagerAdapter());
		// The listener is registered before setCurrentItem below, so moving to a non-zero start
		// index fires onPageSelected and the title shows that page, for example "3/5" for index 2.
		vpImages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (title != null)
					setTitle(title + "(" + (position + 1) + "/" + imageList.size() + ")");
				else
					setTitle((position + 1) + "/" + imageList.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// An index at or past the end is ignored and the pager stays on the first page.
		if (currentIndex < imageList.size())
			vpImages.setCurrentItem(currentIndex, true);
	}

	class SamplePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			ImageViewTouch photoView = new ImageViewTouch(container.getContext());
			photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			Object image = imageList.get(position);
			LogUtils.d("position:" + position);
			// The check compares exact classes, so any element that is neither a String nor an
			// Integer is cast to byte[].
			if (image.getClass() == String.class) {
				LogUtils.d("类型是String:" + image);
				bitmapUtils.display(photoView, String.valueOf(image));
			}else if(image.getClass() == Integer.class){
				LogUtils.d("类型是int");
				photoView.setImageResource((Integer)image);
			}else{
				LogUtils.d("类型是byte[]");
				 Bitmap bitmap = BitmapFactory.decodeByteArray((byte[])image, 0, ((byte[])image).length);  
				 photoView.setImageBitmap(bitmap);
			}
			// The first tap with the bar visible hides the bars and blackens the background, and a
			// later tap closes the viewer.
			photoView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
				
				@Override
				public void onSingleTapConfirmed() {
					if (getNavigationBar().isShown()) {
						hideNavigationBar(true);
						systemUiHelper.hide();
						getRootContentView().setBackgroundColor(Color.BLACK);
					} else
						finish();
				}
			});
			// Now just add PhotoView to ViewPager and return it
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is set after super.finish() so that it applies to this closing
		// transition.
		if (useZoomAnim)
			overridePendingTransition(0, ResourceUtils.getLibAnimIdByName("unzoom_out"));
	}

	public static Intent createIntent(Context context, String title,
                                      boolean isShowTitle, int currentIndex, boolean zoomAnim,
                                      Object ...imgs) {
		final ArrayList<Object> list = new ArrayList<Object>();
		// Null or empty varargs produce an empty list, so the viewer opens with no pages.
		if(imgs != null && imgs.length > 0){
			list.addAll(Arrays.asList(imgs));
		}
		Intent picIntent = new Intent(context, CommonImageViewActivity.class);
		picIntent.putExtra(TITLE, title);
		picIntent.putExtra(IS_SHOW_TITLE, isShowTitle);
		picIntent.putExtra(CURRENT_INDEX, currentIndex);
		// ArrayList is Serializable, which lets init read the list back with getSerializableExtra.
		picIntent.putExtra(IMAGE_LIST, list);
		picIntent.putExtra(USE_ANIM, zoomAnim);
		return picIntent;
	}
	
	public static void showImages(Activity act,String title,boolean isShowTitle,int currentIndex,boolean zoomAnim,Object ...imgs){
		act.startActivity(createIntent(act,title,isShowTitle,currentIndex,zoomAnim, imgs));
	}

}
