/*
 * Plain mutable holder of the title and subtitle text that a data source returns for one cell.
 */
package com.jalbenia.android.common.view.uitableview.model;

/**
 * 单元格的数据：标题与副标题
 */
public class UITableCellItem {

    public String title;
    public String subtitle;

    public UITableCellItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
