/*
 * Data source that the table view reads. The group and row counts set the flattened list. For each
 * position, the table first asks for the item and then passes it, with any recycled view, to get
 * the view to show. Subclasses supply counts, items and views; only showGroupHeader has a default.
 */
package com.jalbenia.android.common.view.uitableview.adapter;

import android.content.Context;

import com.jalbenia.android.common.view.uitableview.UITableCellView;
import com.jalbenia.android.common.view.uitableview.UITableHeaderView;
import com.jalbenia.android.common.view.uitableview.model.IndexPath;
import com.jalbenia.android.common.view.uitableview.model.UITableCellItem;
import com.jalbenia.android.common.view.uitableview.model.UITableHeaderItem;

/**
 * 表视图的数据源：分组数、每组行数，以及各分组头和单元格的数据与视图
 */
public abstract class UITableViewAdapter {

    public abstract int numberOfGroups();

    public abstract int numberOfRows(int group);

    /**
     * 是否显示该组的分组头，默认显示
     */
    public boolean showGroupHeader(int group) {
        return true;
    }

    /**
     * convertView is a header shown earlier that can be reused, or null.
     */
    public abstract UITableHeaderView headerViewForGroup(Context context, IndexPath indexPath, UITableHeaderItem headerItem, UITableHeaderView convertView);

    public abstract UITableHeaderItem headerItemForGroup(Context context, IndexPath indexPath);

    public abstract UITableCellView cellViewForRow(Context context, IndexPath indexPath, UITableCellItem cellItem, UITableCellView convertView);

    public abstract UITableCellItem cellItemForRow(Context context, IndexPath indexPath);
}
