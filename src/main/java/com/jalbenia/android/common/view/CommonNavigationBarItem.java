/*
 * Builds clickable navigation-bar items as LinearLayouts that hold an icon ImageView and a title
 * TextView, styled from the shared CommonNavigationBarStyleManager. The constructors are private,
 * so every instance comes from a static factory. Each factory leads into the four-argument
 * createItem, which builds the item through commonInit, fills both children, hides whichever part
 * is missing and resizes the icon. Back items then switch to a horizontal layout, and custom items
 * replace both children with the caller's view.
 */
package com.jalbenia.android.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.android.common.util.ColorUtils;
import com.jalbenia.android.common.util.DimensionUtils;
import com.jalbenia.android.common.util.ResourceUtils;
import com.jalbenia.android.common.view.CommonNavigationBar.CommonNavigationBarStyleManager;

/**
 * Simple navigation bar item, logically represents an action item of an actual {@link CommonNavigationBar}.
 * <p>Usage: Most common usage would be using any one of the {@link CommonNavigationBarItem#createItem(android.content.Context, android.graphics.drawable.Drawable, CharSequence, boolean) createItem} methods to create the item.</p>
 * <p>For more complicated requirements, like using {@link View}s, use the {@link CommonNavigationBarItem#createCustomItem(android.content.Context, android.view.View) createCustomItem} methods.</p>
 */
public class CommonNavigationBarItem extends LinearLayout {

    /**
     * Both child views are created once in commonInit and never reassigned. setCustomView removes
     * them from the layout, but these fields and their getters still return them.
     */
    private ImageView mImageView;
    private TextView mTextView;
    private View mCustomView;


    private CommonNavigationBarItem(Context context) {
        super(context);
        commonInit();
    }

    private CommonNavigationBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    /**
     * Shared setup for both constructors. It makes the item clickable by default, centers the
     * content, applies the style's horizontal padding (vertical padding is zero) and background,
     * then adds the image before the text so that a vertical layout stacks the icon above the
     * title.
     */
    private void commonInit() {
        setClickable(true);
        setGravity(Gravity.CENTER);

        CommonNavigationBarStyleManager styleManager = CommonNavigationBarStyleManager.getInstance(getContext());

        int paddingHor = styleManager.getNavigationBarHorizontalPadding();
        setPadding(paddingHor, 0, paddingHor, 0);


        ViewHelper.setBackground(this, styleManager.getNavigationBarItemBackground(getContext()));

        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        mTextView = new TextView(getContext());
        //初始状态色彩
        ColorStateList color = ColorUtils.createColor(
                styleManager.getNavigationBarItemTextColorNormal(),
                styleManager.getNavigationBarItemTextColorPressed(),
                styleManager.getNavigationBarItemTextColorPressed(),
                ColorUtils.BODY_TEXT_DISABLED
        );
        // Text color follows view state: the style's normal and pressed colors, plus
        // ColorUtils.BODY_TEXT_DISABLED for disabled items.
        mTextView.setTextColor(color);

        // The size is given in raw pixels, so the style value gets no sp scaling; createItem may
        // later multiply it by 1.2.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleManager.getNavigationBarItemTextSize());

        addView(mImageView, createItemImageLayout());
        addView(mTextView, createItemTextLayout());
    }

    private LayoutParams createItemImageLayout() {

        final CommonNavigationBarStyleManager styleManager = CommonNavigationBarStyleManager.getInstance(getContext());
        LayoutParams params = null;

        // Width wraps the drawable while height is fixed to the style icon size; createItem
        // overwrites that height depending on whether a title is shown.
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, styleManager.getNavigationBarItemIconSize());
        params.gravity = Gravity.CENTER;
        params.topMargin = DimensionUtils.dp2px(getContext(),1);
        params.bottomMargin = DimensionUtils.dp2px(getContext(),1);


        return params;
    }

    private LayoutParams createItemTextLayout() {
        LayoutParams params = null;

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DimensionUtils.dp2px(getContext(),1);
        params.bottomMargin = DimensionUtils.dp2px(getContext(),1);
        return params;
    }


    private LayoutParams createCustomItemLayout() {
        LayoutParams params = null;

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        return params;
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
    }

    /**
     * Throws IllegalArgumentException on null. All children, including the icon and text views,
     * are removed first, so the given view becomes the only child.
     */
    private void setCustomView(View view) {
        if(null == view) {
            throw new IllegalArgumentException("Invalid customView!");
        }

        removeAllViews();

        mCustomView = null;
        mCustomView = view;
        addView(mCustomView, createCustomItemLayout());
    }

    public View getCustomView() {
        return mCustomView;
    }

    public ImageView getIconView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }



    // Static Utils

    public static CommonNavigationBarItem createItem(Context context, Drawable icon, CharSequence title, boolean clickable) {

        // The clickable flag overrides the true set by commonInit. Orientation is set to VERTICAL
        // last, which stacks the icon above the title unless a caller switches it afterwards. With
        // both icon and title null, both children are GONE.
        final CommonNavigationBarStyleManager styleManager = CommonNavigationBarStyleManager.getInstance(context);

        CommonNavigationBarItem item = new CommonNavigationBarItem(context);
        item.setClickable(clickable);

        item.mImageView.setImageDrawable(icon);

        item.mTextView.setText(title);



       // Without an icon, the title is enlarged by 1.2, e.g. a 30px style size becomes 36px.
       if(null == icon) {
           item.mImageView.setVisibility(View.GONE);
           item.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleManager.getNavigationBarItemTextSize() * 1.2f);
       }


        // Only null or an empty String counts as no title; the icon then keeps the full style
        // height.
        if(null == title || "".equals(title)) {
            item.mTextView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = item.mImageView.getLayoutParams();
            params.height = styleManager.getNavigationBarItemIconSize();
            item.mImageView.setLayoutParams(params);

        } else {

            ViewGroup.LayoutParams params = item.mImageView.getLayoutParams();
            // With a title beside it, the icon shrinks to two thirds in integer math: 48px gives
            // 96 / 3 = 32px, and 50px gives 100 / 3 = 33px after truncation.
            params.height = (styleManager.getNavigationBarItemIconSize()) * 2/ 3;

            item.mImageView.setLayoutParams(params);

        }
        item.setOrientation(VERTICAL);

        return item;
    }

    public static CommonNavigationBarItem createItem(Context context, int iconResId, CharSequence title) {
        return createItem(context, context.getResources().getDrawable(iconResId), title, true);
    }

    public static CommonNavigationBarItem createIconItem(Context context, Drawable icon) {
        return createItem(context, icon, null, true);
    }

    public static CommonNavigationBarItem createIconItem(Context context, int iconResId) {
        return createItem(context, context.getResources().getDrawable(iconResId), null, true);
    }

    public static CommonNavigationBarItem createTextItem(Context context, CharSequence title) {
        return createItem(context, null, title, true);
    }

    public static CommonNavigationBarItem createTextItem(Context context, int textResId) {
        return createItem(context, null, context.getString(textResId), true);
    }

    public static CommonNavigationBarItem createCustomItem(Context context, View view) {
        // An empty item is built first so that it gets the shared padding and background, then its
        // children are replaced. The item itself is made non-clickable, which leaves touch
        // handling to the custom view.
        CommonNavigationBarItem item = createItem(context, null, null, true);
        item.setCustomView(view);
        item.setClickable(false);
        return item;
    }


    public static CommonNavigationBarItem createBackItem(Context context, CharSequence backTitle) {
        final CommonNavigationBarStyleManager styleManager = CommonNavigationBarStyleManager.getInstance(context);
        // A null backTitle falls back to the style's default back title. HORIZONTAL replaces the
        // VERTICAL set by createItem and puts the back icon left of the title.
        CommonNavigationBarItem backItem = createItem(context, styleManager.getNavigationBarItemBackIcon(context), (backTitle == null ? styleManager.getNavigationBarItemBackTitle() : backTitle), true);
        backItem.setOrientation(HORIZONTAL);
        return backItem;
    }

    public static CommonNavigationBarItem createBackItem(Context context) {
        CommonNavigationBarStyleManager styleManager = CommonNavigationBarStyleManager.getInstance(context);
        CommonNavigationBarItem backItem = createItem(context, styleManager.getNavigationBarItemBackIcon(context), styleManager.getNavigationBarItemBackTitle(), true);
        backItem.setOrientation(HORIZONTAL);
        return backItem;
    }


    public static CommonNavigationBarItem createMoreItem(Context context) {
        // The drawable is resolved by name in the library package at call time, giving an
        // icon-only clickable item.
        return createIconItem(context, context.getResources().getDrawable(ResourceUtils.getResIdByName("com.jalbenia.android.common","drawable","common_navi_more")));
    }
}
