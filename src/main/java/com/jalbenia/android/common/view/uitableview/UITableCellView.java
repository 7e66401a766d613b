/*
 * Builds a table row in code: a padded horizontal LinearLayout holding a vertical title and
 * subtitle column, followed by an arrow image on the right. The setters only change those three
 * child views, so one cell can be refilled with other data. The subtitle hides itself whenever its
 * text is empty.
 */
package com.jalbenia.android.common.view.uitableview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.android.common.util.ColorUtils;
import com.jalbenia.android.common.util.DimensionUtils;
import com.jalbenia.android.common.util.ResourceUtils;
import com.jalbenia.android.common.view.ViewHelper;
import com.jalbenia.android.common.view.uitableview.model.AccessoryType;
import com.jalbenia.android.common.view.uitableview.model.IndexPath;
import com.jalbenia.android.common.view.uitableview.model.UITableViewCellSelectionStyle;

/**
 * 单元格：标题、副标题（为空时隐藏）和右侧的指示箭头
 */
public class UITableCellView extends LinearLayout {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView accessoryView;

    public UITableCellView(Context context, IndexPath indexPath) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp is converted to pixels for the screen's density and used on all four sides.
        int padding = DimensionUtils.dp2px(context, 12);
        setPadding(padding, padding, padding, padding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        subtitleView = new TextView(context);
        // Starts hidden so a cell without a subtitle shows only the title line; setSubtitle shows
        // it once it gets text.
        subtitleView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(subtitleView);
        // Width 0 with weight 1 gives the text column whatever width the arrow leaves, so the
        // arrow keeps its own size at the right edge.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        accessoryView = new ImageView(context);
        accessoryView.setImageResource(ResourceUtils.getLibDrawableIdByName("common_tableview_arrow"));
        addView(accessoryView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        // Null or empty text hides the view so it takes no height; any other text shows it again.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    /**
     * 设置单元格右侧的附件：NONE 隐藏箭头，其余显示
     */
    public void setAccessory(AccessoryType accessoryType) {
        // Any type other than NONE, including DISCLOSURE, shows the arrow set in the constructor.
        accessoryView.setVisibility(accessoryType == AccessoryType.NONE ? GONE : VISIBLE);
    }

    /**
     * 设置按下时的高亮颜色
     */
    public void setSelectionStyle(UITableViewCellSelectionStyle selectionStyle) {
        // Only the blue style sets a background; null leaves the current background as it is.
        if (selectionStyle == UITableViewCellSelectionStyle.UITableViewCellSelectionStyleBlue) {
            ViewHelper.setBackground(this, ColorUtils.createBackground(Color.TRANSPARENT, ColorUtils.BLUE_100,
                    ColorUtils.BLUE_100, Color.TRANSPARENT));
        }
    }
}
