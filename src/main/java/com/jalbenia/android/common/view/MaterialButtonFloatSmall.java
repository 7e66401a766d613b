/*
 * Gives MaterialButtonFloat a small variant. After the parent constructor runs, it sets radius and
 * icon size to 20, reapplies the defaults and gives the icon a centered 20dp square.
 * setDefaultProperties sets ripple values, a minimum size of twice the radius (40dp) and the float
 * background.
 */
package com.jalbenia.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalbenia.android.common.util.DimensionUtils;
import com.jalbenia.android.common.util.ResourceUtils;

/**
 * 较小浮动按钮
 */

public class MaterialButtonFloatSmall extends MaterialButtonFloat {

    public MaterialButtonFloatSmall(Context context, AttributeSet attrs) {

        super(context, attrs);
        sizeRadius = 20;
        sizeIcon = 20;

        setDefaultProperties();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DimensionUtils.dp2px(getContext(), sizeIcon),
                DimensionUtils.dp2px(getContext(), sizeIcon));

        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        icon.setLayoutParams(params);

    }

    @Override
    protected void setDefaultProperties() {
        super.rippleSpeed = DimensionUtils.dp2px(getContext(), 2);
        super.rippleSize = 10;
        setMinimumHeight(DimensionUtils.dp2px(getContext(), sizeRadius * 2));
        setMinimumWidth(DimensionUtils.dp2px(getContext(), sizeRadius * 2));

        setBackgroundResource(ResourceUtils.getLibDrawableIdByName("material_bg_button_float"));
    }

}
