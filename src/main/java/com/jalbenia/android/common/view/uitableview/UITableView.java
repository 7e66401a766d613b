/*
 * Shows grouped data from a UITableViewAdapter in a ListView by flattening the groups into one
 * list of IndexPath entries: an optional header entry (row -1) for each group, followed by one
 * entry per row. setAdapter and reloadData rebuild that list before the inner BaseAdapter reads
 * it, so the data source's counts must not change without a call to reloadData. The inner adapter
 * maps each list position back to its IndexPath to choose a header view or a cell view. The item
 * click listener passes only cell positions on to the OnCellClickListener.
 */
package com.jalbenia.android.common.view.uitableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalbenia.android.common.view.uitableview.adapter.UITableViewAdapter;
import com.jalbenia.android.common.view.uitableview.listener.OnCellClickListener;
import com.jalbenia.android.common.view.uitableview.model.IndexPath;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组表视图：按 UITableViewAdapter 的分组依次列出分组头（showGroupHeader 为 true 时）和各行，
 * 点击一行时回调 OnCellClickListener
 */
public class UITableView extends ListView {

    private UITableViewAdapter tableAdapter;
    private OnCellClickListener onCellClickListener;
    /** 列表中每个位置对应的分组与行，分组头的行为 -1 */
    private final List<IndexPath> indexPaths = new ArrayList<IndexPath>();
    /**
     * One inner adapter is reused across setAdapter calls; it reads indexPaths and tableAdapter
     * directly.
     */
    private final TableListAdapter listAdapter = new TableListAdapter();

    public UITableView(Context context) {
        this(context, null);
    }

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered in the constructor, so cell clicks are routed whenever the listener is set
        // later.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndexPath indexPath = indexPaths.get(position);
                // Header entries have row -1 and are skipped; with no listener set, the click is
                // dropped.
                if (onCellClickListener != null && indexPath.getRow() >= 0) {
                    onCellClickListener.onCellClick(indexPath);
                }
            }
        });
    }

    /**
     * Overload that takes the table's data source; indexPaths must be built before the ListView
     * asks the inner adapter for its count.
     */
    public void setAdapter(UITableViewAdapter adapter) {
        tableAdapter = adapter;
        buildIndexPaths();
        setAdapter(listAdapter);
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        onCellClickListener = listener;
    }

    /**
     * 重新读取数据源并刷新
     */
    public void reloadData() {
        buildIndexPaths();
        // The ListView then reads counts and views again from the rebuilt indexPaths.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 标题为 headerTitle 的分组头在列表中的位置，没有时为 -1
     */
    public int getGroupPosition(String headerTitle) {
        // Scans in list order and returns the first header whose item has this title; cell entries
        // never match. It asks the data source for one header item per header, and headerTitle
        // must not be null.
        for (int position = 0; position < indexPaths.size(); position++) {
            IndexPath indexPath = indexPaths.get(position);
            if (indexPath.getRow() < 0
                    && headerTitle.equals(tableAdapter.headerItemForGroup(getContext(), indexPath).title)) {
                return position;
            }
        }
        return -1;
    }

    private void buildIndexPaths() {
        indexPaths.clear();
        if (tableAdapter == null) {
            return;
        }
        // For two groups with 2 rows and 1 row and both headers shown, the list is
        // (0,-1),(0,0),(0,1),(1,-1),(1,0): five positions.
        for (int group = 0; group < tableAdapter.numberOfGroups(); group++) {
            if (tableAdapter.showGroupHeader(group)) {
                indexPaths.add(new IndexPath(group, -1));
            }
            for (int row = 0; row < tableAdapter.numberOfRows(group); row++) {
                indexPaths.add(new IndexPath(group, row));
            }
        }
    }

    private class TableListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return indexPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return indexPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Headers are type 0 and cells type 1, so the ListView only passes back a recycled
            // view of the same kind, which keeps the casts in getView valid.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return indexPaths.get(position).getRow() < 0 ? 0 : 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Together with isEnabled, this keeps header positions from being clicked or selected.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return indexPaths.get(position).getRow() >= 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            IndexPath indexPath = indexPaths.get(position);
            if (indexPath.getRow() < 0) {
                // convertView is null when no view is recycled; the data source must then create a
                // new one.
                return tableAdapter.headerViewForGroup(context, indexPath,
                        tableAdapter.headerItemForGroup(context, indexPath), (UITableHeaderView) convertView);
            }
            return tableAdapter.cellViewForRow(context, indexPath,
                    tableAdapter.cellItemForRow(context, indexPath), (UITableCellView) convertView);
        }
    }
}
