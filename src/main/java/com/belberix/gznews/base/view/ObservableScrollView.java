package com.belberix.gznews.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener each time it scrolls: oritention is 1 when the content
 * moves on towards its end, -1 when it moves back towards its start.
 */
public class ObservableScrollView extends ScrollView {

	public interface ScrollListener {
		void scrollOritention(int oritention);
	}

	private ScrollListener scrollListener;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null && t != oldt)
			scrollListener.scrollOritention(t > oldt ? 1 : -1);
	}
}
