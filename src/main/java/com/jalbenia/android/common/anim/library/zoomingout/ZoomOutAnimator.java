/*
 * Fades and shrinks the target to nothing. Alpha reaches 0 at the middle keyframe while both
 * scales go 1, 0.3, 0, and all three animators start together.
 */
package com.jalbenia.android.common.anim.library.zoomingout;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.jalbenia.android.common.anim.library.BaseViewAnimator;

public class ZoomOutAnimator extends BaseViewAnimator
{
    @Override
    protected void prepare(View target)
    {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0f, 0f),
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.3f, 0f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.3f, 0f)
        );
    }
}
