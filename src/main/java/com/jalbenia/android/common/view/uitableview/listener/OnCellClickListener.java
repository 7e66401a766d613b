/*
 * Receives the group and row of a tapped cell, never those of a header.
 */
package com.jalbenia.android.common.view.uitableview.listener;

import com.jalbenia.android.common.view.uitableview.model.IndexPath;

/**
 * 单元格（不含分组头）的点击
 */
public interface OnCellClickListener {

    public void onCellClick(IndexPath indexPath);
}
