/*
 * Mutable holder of a header's title, which getGroupPosition compares against.
 */
package com.jalbenia.android.common.view.uitableview.model;

/**
 * 分组头的数据：标题
 */
public class UITableHeaderItem {

    public String title;

    public UITableHeaderItem(String title) {
        this.title = title;
    }
}
