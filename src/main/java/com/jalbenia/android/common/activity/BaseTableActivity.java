/*
 * Base activity whose whole content is a UITableView, with the data and views supplied by
 * subclasses. onCreate creates the table, makes it the content view and installs an anonymous
 * UITableViewAdapter. Each of that adapter's seven methods forwards its arguments unchanged to the
 * matching abstract method declared here. A subclass therefore implements those seven methods
 * instead of writing an adapter of its own.
 */
package com.jalbenia.android.common.activity;

import android.content.Context;
import android.os.Bundle;

import com.jalbenia.android.common.BaseActivity;
import com.jalbenia.android.common.view.uitableview.UITableCellView;
import com.jalbenia.android.common.view.uitableview.UITableHeaderView;
import com.jalbenia.android.common.view.uitableview.UITableView;
import com.jalbenia.android.common.view.uitableview.adapter.UITableViewAdapter;
import com.jalbenia.android.common.view.uitableview.model.IndexPath;
import com.jalbenia.android.common.view.uitableview.model.UITableCellItem;
import com.jalbenia.android.common.view.uitableview.model.UITableHeaderItem;

public abstract class BaseTableActivity extends BaseActivity {

    /**
     * Null until onCreate runs, so subclasses should use it only after calling super.onCreate.
     */
    protected UITableView tableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The table is built in code rather than inflated from a layout, and it fills the whole
        // content view.
        tableView = new UITableView(this);
        setContentView(tableView);

        // Inside the anonymous adapter, an unqualified numberOfGroups() would resolve to the
        // adapter's own method and call itself endlessly. This reference makes each call reach the
        // activity's implementation instead.
        final BaseTableActivity activity = this;

        tableView.setAdapter(new UITableViewAdapter() {

            @Override
            public int numberOfGroups() {
                return activity.numberOfGroups();
            }

            @Override
            public int numberOfRows(int group) {
                return activity.numberOfRows(group);
            }

            @Override
            public boolean showGroupHeader(int group) {
                return activity.showGroupHeader(group);
            }

            @Override
            public UITableHeaderView headerViewForGroup(Context context, IndexPath indexPath, UITableHeaderItem cellItem, UITableHeaderView convertView) {
                return activity.headerViewForGroup(context, indexPath, cellItem, convertView);
            }

            @Override
            public UITableHeaderItem headerItemForGroup(Context context, IndexPath indexPath) {
                return activity.headerItemForGroup(context, indexPath);
            }

            @Override
            public UITableCellView cellViewForRow(Context context, IndexPath indexPath, UITableCellItem cellItem, UITableCellView convertView) {
                return activity.cellViewForRow(context, indexPath, cellItem, convertView);
            }

            @Override
            public UITableCellItem cellItemForRow(Context context, IndexPath indexPath) {
                return activity.cellItemForRow(context, indexPath);
            }
        });
    }

    /**
     * Number of groups in the table. Rows for each group come from numberOfRows with a group
     * index.
     */
    public abstract int numberOfGroups();

    public abstract int numberOfRows(int group);

    /**
     * Returning false for a group leaves that group without a header.
     */
    public abstract boolean showGroupHeader(int group);

    /**
     * Builds or returns the header view for the given index path, receiving the header item along
     * with any convertView the table passes in.
     */
    public abstract UITableHeaderView headerViewForGroup(Context context, IndexPath indexPath, UITableHeaderItem cellItem, UITableHeaderView convertView);

    public abstract UITableHeaderItem headerItemForGroup(Context context, IndexPath indexPath);

    /**
     * Row counterpart of headerViewForGroup, taking the cell item for that index path.
     */
    public abstract UITableCellView cellViewForRow(Context context, IndexPath indexPath, UITableCellItem cellItem, UITableCellView convertView);

    public abstract UITableCellItem cellItemForRow(Context context, IndexPath indexPath);
}
