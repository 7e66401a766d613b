/*
 * Creates one image view per page from the image_urls list when the pager asks for it and removes
 * the view when the pager lets it go, so only the pages the pager keeps alive hold views. A
 * counter shows the current page over the total.
 */
package com.belberix.gznews.home.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.EvnoRio.image.SmartImageView;
import com.belberix.fudl.R;

import java.util.ArrayList;

/** 新闻图片大图浏览：image_urls 中的图片逐页显示，从 image_index 开始 */
public class ImagePagerActivity extends Activity {
	ArrayList<String> urls;
	TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_pager);
		urls = getIntent().getStringArrayListExtra("image_urls");
		indicator = (TextView) findViewById(R.id.image_pager_index);
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its own view, so the returned object and the view are matched by
				// identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				SmartImageView image = new SmartImageView(ImagePagerActivity.this);
				image.setImageUrl(urls.get(position));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// The index defaults to the first image. showIndex is called directly, so the counter
		// reads, for example, 3/5 for index 2 before any page change happens.
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		showIndex(index);
	}

	private void showIndex(int position) {
		indicator.setText((position + 1) + "/" + urls.size());
	}
}
