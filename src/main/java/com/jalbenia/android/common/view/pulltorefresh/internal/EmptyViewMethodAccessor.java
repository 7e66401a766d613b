/*
 * Declares two ways to set an empty view: an internal one and a public one.
 */
package com.jalbenia.android.common.view.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	/**
     * 内部设置空白视图。
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * 设置空白视图。
     */
    public void setEmptyView(View emptyView);
}
