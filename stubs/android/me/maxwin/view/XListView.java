// Stand-in for Maxwin's XListView (not served): a ListView with a footer that asks the listener
// for more items (when the list is scrolled to its end or the footer is tapped), showing that it
// loads until stopLoadMore. Its views are made in code. Pull-to-refresh is not offered: its one
// caller turns it off, so setPullRefreshEnable and stopRefresh have nothing to do.
package me.maxwin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final String FOOTER_NORMAL = "查看更多";
    private static final String LOADING = "正在加载...";

    private final TextView footerView;
    private IXListViewListener listener;
    private boolean pullLoadEnabled;
    private boolean loadingMore;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setTextColor(Color.DKGRAY);
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // in a wrapper, so that hiding the footer leaves no empty row
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(wrapper, null, false);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footerView.setText(loadingMore ? LOADING : FOOTER_NORMAL);
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText(FOOTER_NORMAL);
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || loadingMore) {
            return;
        }
        loadingMore = true;
        footerView.setText(LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
