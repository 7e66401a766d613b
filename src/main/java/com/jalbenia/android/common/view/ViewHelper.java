/*
 * Static wrappers over View setters and getters. Each one passes straight through to the platform
 * method on the given view.
 */
package com.jalbenia.android.common.view;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers usable from API 14 on.
 */
public abstract class ViewHelper {

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        // setBackgroundDrawable is used instead of setBackground, which needs API 16.
        view.setBackgroundDrawable(background);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static float getTranslationX(View view) {
        return view.getTranslationX();
    }
}
