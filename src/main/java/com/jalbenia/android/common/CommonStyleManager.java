/*
 * Reads the library's CommonStyle theme attributes once and caches the resolved colors and flag in
 * a static singleton. Each attribute left unset by the theme falls back to a library color
 * resource or a default. getInstance builds the instance from the first Context it receives, and
 * later calls return that same instance. Theme changes made afterwards are therefore not
 * reflected, and the getters only return the cached values.
 */
package com.jalbenia.android.common;

import android.content.Context;
import android.content.res.TypedArray;

import com.jalbenia.android.common.util.ResourceUtils;

public class CommonStyleManager {

    /**
     * Static, so the first Context passed to getInstance decides every value until the class is
     * unloaded.
     */
    private static CommonStyleManager manager;

    private int commonBackgroundColor;

    private int commonToolBarBackgroundColor;

    private boolean commonDrawerAboveNavigationBar;

    private int commonColorPrimary;

    private int commonColorAccent;

    private CommonStyleManager(Context context) {
        // The styleable array and default style attribute are looked up by name through
        // ResourceUtils. No AttributeSet is passed, so values come only from the theme's
        // commonStyle style or from the fallbacks below.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, ResourceUtils.getResIdsByName("com.jalbenia.android.common", "styleable", "CommonStyle"),
                ResourceUtils.getResIdByName("com.jalbenia.android.common", "attr", "commonStyle"), 0);
        // If the theme leaves the attribute unset, getColor returns the library's color resource
        // given as the second argument.
        commonColorPrimary = a.getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonStyle_commonColorPrimary"),
                context.getResources().getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "color", "theme_primary")));

        commonColorAccent = a.getColor(ResourceUtils.getLibStyleableIdByName("CommonStyle_commonColorAccent"),
                context.getResources().getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "color", "theme_accent_1")));

        commonBackgroundColor = a.getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonStyle_commonBackground"),
                context.getResources().getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "color", "gray_background")));

        commonToolBarBackgroundColor = a.getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonStyle_commonToolBarBackground"),
                context.getResources().getColor(ResourceUtils.getResIdByName("com.jalbenia.android.common", "color", "grey_400")));

        // Defaults to true when the attribute is absent.
        commonDrawerAboveNavigationBar = a.getBoolean(
                ResourceUtils.getResIdByName("com.jalbenia.android.common", "styleable", "CommonStyle_commonDrawerAboveNavigationBar"),
                true);
        // The TypedArray goes back to the framework pool and must not be read after this, so every
        // value is copied into a field first.
        a.recycle();
    }

    public static CommonStyleManager getInstance(Context context) {
        // Only the first call's Context is used. Later arguments are ignored once the instance
        // exists.
        if (manager == null) manager = new CommonStyleManager(context);
        return manager;
    }

    public int getCommonBackgroundColor() {
        return commonBackgroundColor;
    }

    public int getCommonToolBarBackgroundColor() {
        return commonToolBarBackgroundColor;
    }

    public boolean isCommonDrawerAboveNavigationBar() {
        return commonDrawerAboveNavigationBar;
    }

    public int getCommonColorPrimary() {
        return commonColorPrimary;
    }

    public int getCommonColorAccent() {
        return commonColorAccent;
    }
}
