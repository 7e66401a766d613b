/*
 * Shrinks the target to 0.1 scale and slides it up out of its parent, staying opaque until the
 * middle keyframe and fading after it. All four properties animate together.
 */
package com.jalbenia.android.common.anim.library.zoomingout;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.jalbenia.android.common.anim.library.BaseViewAnimator;

public class ZoomOutUpAnimator extends BaseViewAnimator
{
    @Override
    protected void prepare(View target)
    {
        // translationY first moves 60 down, then goes to -getBottom(), which is read when prepare
        // runs. A view with bottom 500 ends shifted by -500, so its bottom edge sits at the
        // parent's top.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0f),
                ObjectAnimator.ofFloat(target, "scaleX", 1f, .475f, .1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, .475f, .1f),
                ObjectAnimator.ofFloat(target, "translationY", 0f, 60, -target.getBottom())
        );
    }
}
