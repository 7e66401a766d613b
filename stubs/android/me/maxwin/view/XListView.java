// Stand-in for Maxwin's XListView (not served): a ListView with a footer that asks the listener
// for more items (when the list is scrolled to its end or the footer is tapped) and a header that
// asks it to refresh (when the list is pulled down from its top far enough and let go), each
// showing its state until stopLoadMore or stopRefresh. Its views are made in code.
package me.maxwin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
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
    private static final String HEADER_NORMAL = "下拉刷新";
    private static final String HEADER_READY = "松开刷新数据";
    private static final String LOADING = "正在加载...";

    private final TextView headerView;
    private final TextView footerView;
    private final float pullDistance;
    private IXListViewListener listener;
    private boolean pullRefreshEnabled;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY;
    private float pulled;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
        headerView = addBar(context, true);
        footerView = addBar(context, false);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    // a bar in a wrapper, so that hiding the bar leaves no empty row
    private TextView addBar(Context context, boolean header) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(padding, padding, padding, padding);
        bar.setTextColor(Color.DKGRAY);
        bar.setVisibility(GONE);
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (header) {
            addHeaderView(wrapper, null, false);
        } else {
            addFooterView(wrapper, null, false);
        }
        return bar;
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            headerView.setVisibility(GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footerView.setText(loadingMore ? LOADING : FOOTER_NORMAL);
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setVisibility(GONE);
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
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullRefreshEnabled && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getRawY();
                    pulled = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getRawY() - lastY;
                    lastY = ev.getRawY();
                    if (getFirstVisiblePosition() == 0 && pulled + dy > 0) {
                        pulled += dy;
                        headerView.setText(pulled > pullDistance ? HEADER_READY : HEADER_NORMAL);
                        headerView.setVisibility(VISIBLE);
                    } else {
                        pulled = 0;
                        headerView.setVisibility(GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled > pullDistance) {
                        refreshing = true;
                        headerView.setText(LOADING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        headerView.setVisibility(GONE);
                    }
                    pulled = 0;
                    break;
            }
        }
        return super.onTouchEvent(ev);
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
