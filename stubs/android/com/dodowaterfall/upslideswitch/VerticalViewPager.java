// Stand-in for the DoDoWaterfall demo's VerticalViewPager (not served): a pager that shows one page
// of a support-v4 PagerAdapter at a time and moves between pages by a vertical drag or fling,
// keeping the pages next to the current one made and the others destroyed, and passing each page
// to the PageTransformer as it scrolls.
package com.dodowaterfall.upslideswitch;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class VerticalViewPager extends ViewGroup {

    /** Changes a page as it scrolls: position 0 is in view, -1 one page above it, 1 one page below it. */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private final SparseArray<Object> items = new SparseArray<Object>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private PagerAdapter adapter;
    private int currentItem;
    private PageTransformer pageTransformer;
    private boolean reverseDrawingOrder;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.startUpdate(this);
            for (int i = 0; i < items.size(); i++) {
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
            adapter.finishUpdate(this);
            items.clear();
        }
        adapter = newAdapter;
        currentItem = 0;
        scroller.abortAnimation();
        scrollTo(0, 0);
        populate();
        requestLayout();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.reverseDrawingOrder = reverseDrawingOrder;
        pageTransformer = transformer;
        setChildrenDrawingOrderEnabled(transformer != null);
        transformPages();
    }

    // makes the current page and its neighbours, destroys the others
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int first = Math.max(0, currentItem - 1);
        int last = Math.min(count - 1, currentItem + 1);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position < first || position > last) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (items.indexOfKey(position) < 0) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        if (currentItem < count) {
            adapter.setPrimaryItem(this, currentItem, items.get(currentItem));
        }
        adapter.finishUpdate(this);
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.valueAt(i))) {
                return items.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = adapter == null ? -1 : positionOf(child);
            if (position >= 0) {
                child.layout(0, position * height, r - l, (position + 1) * height);
            }
        }
        if (scroller.isFinished() && !dragging) {
            scrollTo(0, currentItem * height);
        }
        transformPages();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = !scroller.isFinished();
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - downY);
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0 || getHeight() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int maxScroll = (adapter.getCount() - 1) * getHeight();
                    scrollTo(0, (int) Math.max(0, Math.min(maxScroll, getScrollY() + lastY - ev.getY())));
                }
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                int page = Math.round(getScrollY() / (float) getHeight());
                if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    page = currentItem;
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    int above = getScrollY() / getHeight();
                    page = velocity < 0 ? above + 1 : above;
                }
                scrollToItem(page);
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void scrollToItem(int page) {
        page = Math.max(0, Math.min(adapter.getCount() - 1, page));
        boolean changed = page != currentItem;
        currentItem = page;
        scroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY());
        if (changed) {
            populate();
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        transformPages();
    }

    private void transformPages() {
        if (pageTransformer == null || getHeight() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            pageTransformer.transformPage(child, (child.getTop() - getScrollY()) / (float) getHeight());
        }
    }

    // pages are drawn from the top one down, or from the bottom one up when the order is reversed
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        for (int c = 0; c < childCount; c++) {
            int top = getChildAt(c).getTop();
            int drawnBefore = 0;
            for (int o = 0; o < childCount; o++) {
                int other = getChildAt(o).getTop();
                if ((reverseDrawingOrder ? other > top : other < top) || (other == top && o < c)) {
                    drawnBefore++;
                }
            }
            if (drawnBefore == i) {
                return c;
            }
        }
        return i;
    }
}
