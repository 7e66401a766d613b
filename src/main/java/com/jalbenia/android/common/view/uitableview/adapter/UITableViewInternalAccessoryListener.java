/*
 * Callbacks for taps and long taps on a table cell's accessory. Each one receives the IndexPath of
 * the tapped section and row. The long-tap method returns a boolean result to its caller.
 */
package com.jalbenia.android.common.view.uitableview.adapter;

import com.jalbenia.android.common.view.uitableview.model.IndexPath;

public interface UITableViewInternalAccessoryListener {

    /**
     * 单击委托方法，当用户点击表视图单元的附件时触发。
     *
     * @param indexPath - index path of the section/row on tap
     */
    public void onCellAccessoryClick(IndexPath indexPath);

    /**
     * 长按委托方法当用户在附件表视图单元触发。
     *
     * @param indexPath - index path of the section/row on long tap
     */
    public boolean onCellAccessoryLongClick(IndexPath indexPath);
}
