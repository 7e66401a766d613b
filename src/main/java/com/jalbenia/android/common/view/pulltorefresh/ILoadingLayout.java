/*
 * Declares the setters a pull-to-refresh loading view offers for its pull, release, refreshing and
 * last-updated labels, its loading drawable and its label typeface.
 */
package com.jalbenia.android.common.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置Label部分的字体
	 * 
	 * @param tf
	 */
	void setTextTypeface(Typeface tf);
}
