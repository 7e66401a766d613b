package com.jalbenia.android.common.util;

import android.content.Context;

/**
 * Converts dp and sp to pixels with the display metrics of the context, rounded to the nearest
 * pixel.
 */
public abstract class DimensionUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
