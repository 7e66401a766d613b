/*
 * Its single value makes a cell set a blue pressed background; null leaves the background
 * unchanged.
 */
package com.jalbenia.android.common.view.uitableview.model;

/**
 * 单元格按下时的高亮样式
 */
public enum UITableViewCellSelectionStyle {
    UITableViewCellSelectionStyleBlue
}
