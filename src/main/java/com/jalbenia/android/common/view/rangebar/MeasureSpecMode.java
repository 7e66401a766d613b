/*
 * Wraps the three Android measure-spec modes as enum constants, so a raw measureSpec int can be
 * turned into a typed mode and back.
 */
package com.jalbenia.android.common.view.rangebar;

import android.view.View;

public enum MeasureSpecMode {

    AT_MOST(View.MeasureSpec.AT_MOST),
    EXACTLY(View.MeasureSpec.EXACTLY),
    UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    MeasureSpecMode(int modeValue) {
        mModeValue = modeValue;
    }

    public int getModeValue() {
        return mModeValue;
    }

    /**
     * Pulls the mode bits out with View.MeasureSpec.getMode and returns the first constant whose
     * stored value matches. It returns null if nothing matches, so callers must check for null.
     */
    public static MeasureSpecMode getMode(int measureSpec) {

        final int modeValue = View.MeasureSpec.getMode(measureSpec);

        // 只调用一次values()，避免重复创建数组。
        MeasureSpecMode modes[] = values();
        for (MeasureSpecMode mode : modes) {
            if (mode.getModeValue() == modeValue) {
                return mode;
            }
        }

        return null;
    }
}
