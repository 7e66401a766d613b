/*
 * Shrinks the target to 0.1 scale and slides it left out of its parent, staying opaque until the
 * middle keyframe and fading after it. All four properties animate together.
 */
package com.jalbenia.android.common.anim.library.zoomingout;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.jalbenia.android.common.anim.library.BaseViewAnimator;

public class ZoomOutLeftAnimator extends BaseViewAnimator
{
    @Override
    protected void prepare(View target)
    {
        // translationX first moves 42 to the right, then goes to -getRight(), which is read when
        // prepare runs. A view with right 300 ends shifted by -300, so its right edge sits at the
        // parent's left edge.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0f),
                ObjectAnimator.ofFloat(target, "scaleX", 1f, .475f, .1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, .475f, .1f),
                ObjectAnimator.ofFloat(target, "translationX", 0f, 42, -target.getRight())
        );
    }
}
