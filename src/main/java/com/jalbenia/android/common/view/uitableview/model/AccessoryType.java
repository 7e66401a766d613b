/*
 * NONE hides the cell's arrow; DISCLOSURE, like any value other than NONE, shows it.
 */
package com.jalbenia.android.common.view.uitableview.model;

/**
 * 单元格右侧的附件：无，或指示箭头
 */
public enum AccessoryType {
    NONE,
    DISCLOSURE
}
