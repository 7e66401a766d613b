package com.jalbenia.android.common.view;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Static helpers on views: the background on every API level, showing and hiding, alpha and
 * translation.
 */
public class ViewHelper {

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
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
