/*
 * Builds the floating button in its constructor. setDefaultProperties sets a minimum size of twice
 * sizeRadius dp on each side and uses the library drawable material_bg_button_float as the
 * background. A centred ImageView, sizeIcon dp square, is then added as the icon. With the default
 * values this gives a 56 dp button with a 24 dp icon.
 */
package com.jalbenia.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbenia.android.common.util.DimensionUtils;
import com.jalbenia.android.common.util.ResourceUtils;

/**
 * A round floating button (sizeRadius dp) with a centred icon (sizeIcon dp).
 */
public class MaterialButtonFloat extends RelativeLayout {

    protected int sizeRadius = 28;
    protected int sizeIcon = 24;
    protected float rippleSpeed;
    protected int rippleSize;
    protected ImageView icon;

    public MaterialButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setDefaultProperties runs before icon is created, so an override must not use icon.
        setDefaultProperties();
        icon = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DimensionUtils.dp2px(context, sizeIcon), DimensionUtils.dp2px(context, sizeIcon));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(icon, params);
    }

    protected void setDefaultProperties() {
        setMinimumHeight(DimensionUtils.dp2px(getContext(), sizeRadius * 2));
        setMinimumWidth(DimensionUtils.dp2px(getContext(), sizeRadius * 2));
        // An unknown drawable name gives id 0, which setBackgroundResource treats as removing the
        // background.
        setBackgroundResource(ResourceUtils.getLibDrawableIdByName("material_bg_button_float"));
    }
}
