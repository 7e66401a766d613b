/*
 * Builds a group header in code: a strip with a grey background holding one line of grey text. The
 * text is set through setTitle, and getTitleView exposes the TextView so callers can restyle it.
 */
package com.jalbenia.android.common.view.uitableview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.android.common.util.ColorUtils;
import com.jalbenia.android.common.util.DimensionUtils;
import com.jalbenia.android.common.view.uitableview.model.IndexPath;

/**
 * 分组头：灰底上的一行标题
 */
public class UITableHeaderView extends LinearLayout {

    private TextView titleView;

    public UITableHeaderView(Context context, IndexPath indexPath) {
        super(context);
        setBackgroundColor(ColorUtils.GREY_200);
        int padding = DimensionUtils.dp2px(context, 6);
        // Horizontal padding is twice the vertical: 6 dp above and below, 12 dp left and right.
        setPadding(padding * 2, padding, padding * 2, padding);
        titleView = new TextView(context);
        titleView.setTextColor(ColorUtils.GREY_600);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }
}
