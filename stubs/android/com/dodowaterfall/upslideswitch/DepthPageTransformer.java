// Stand-in for the DoDoWaterfall demo's DepthPageTransformer (not served): for VerticalViewPager,
// the page moving up out of view slides away, while the page coming up from below stays in place
// behind it, fading in and growing from three quarters of its size.
package com.dodowaterfall.upslideswitch;

import android.view.View;

public class DepthPageTransformer implements VerticalViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationY(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationY(page.getHeight() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
