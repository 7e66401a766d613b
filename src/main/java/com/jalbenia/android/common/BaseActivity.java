/*
 * Gives each subclass a fixed frame. onCreate builds a RelativeLayout root that holds a
 * FrameLayout for content and a 48 dp CommonNavigationBar, then installs that root as the real
 * window content. The overridden setContentView methods only swap what sits inside the
 * FrameLayout, so a subclass must call super.onCreate before calling setContentView.
 * setExtendContentView decides whether content starts below the bar or runs under it, and the bar
 * is reached through getNavigationBar, setTitle, hideNavigationBar and the back-item helpers.
 */
package com.jalbenia.android.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalbenia.android.common.util.DimensionUtils;
import com.jalbenia.android.common.view.CommonNavigationBar;
import com.jalbenia.android.common.view.CommonNavigationBarItem;

/**
 * Base of the library's screens: a CommonNavigationBar above the content, on the background
 * colour of CommonStyleManager. setContentView fills the content part; with
 * setExtendContentView(true) the content also reaches under the bar.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * This fixed view id is the anchor for the BELOW rule in setExtendContentView.
     */
    private static final int ID_NAVIGATION_BAR = 1;

    private RelativeLayout rootContentView;

    private CommonNavigationBar navigationBar;

    private FrameLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootContentView = new RelativeLayout(this);
        rootContentView.setBackgroundColor(CommonStyleManager.getInstance(this).getCommonBackgroundColor());
        contentView = new FrameLayout(this);
        // The content is added before the bar. When content extends under the bar, the bar is
        // therefore drawn on top of it.
        rootContentView.addView(contentView);
        navigationBar = new CommonNavigationBar(this);
        navigationBar.setId(ID_NAVIGATION_BAR);
        rootContentView.addView(navigationBar, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dp2px(this, 48)));
        // By default the content starts below the bar.
        setExtendContentView(false);
        // The superclass method is called here because this class's own setContentView only fills
        // contentView.
        super.setContentView(rootContentView);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call replaces the previous content instead of adding to it.
        contentView.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentView, true);
    }

    @Override
    public void setContentView(View view) {
        contentView.removeAllViews();
        contentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** true: the content fills the screen, under the bar; false: it starts below the bar. */
    public void setExtendContentView(boolean extendContentView) {
        // A fresh params object is built on every call. Passing false adds the BELOW rule again,
        // and passing true leaves it out.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!extendContentView) {
            lp.addRule(RelativeLayout.BELOW, ID_NAVIGATION_BAR);
        }
        contentView.setLayoutParams(lp);
    }

    public View getRootContentView() {
        return rootContentView;
    }

    public CommonNavigationBar getNavigationBar() {
        return navigationBar;
    }

    /** Hides the bar, sliding it up out of sight when animated. */
    public void hideNavigationBar(boolean animated) {
        if (animated) {
            // The animation moves the bar up by its own height. getHeight is 0 before the first
            // layout, so an early call shows no visible slide.
            TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0, -navigationBar.getHeight());
            slideUp.setDuration(300);
            navigationBar.startAnimation(slideUp);
        }
        navigationBar.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // navigationBar is null until onCreate creates it, so an earlier call only sets the window
        // title.
        if (navigationBar != null) {
            navigationBar.setTitle(title);
        }
    }

    /** A back item on the left of the bar that closes the screen. */
    public void addBackbarItem() {
        addBackbarItem(new CommonNavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(CommonNavigationBarItem item, int position) {
                // The default back action closes this activity.
                finish();
            }
        });
    }

    public void addBackbarItem(CommonNavigationBar.OnItemClickListener listener) {
        navigationBar.setLeftNavigationItem(listener, CommonNavigationBarItem.createBackItem(this));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
