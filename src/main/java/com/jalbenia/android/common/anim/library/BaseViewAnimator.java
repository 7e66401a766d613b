package com.jalbenia.android.common.anim.library;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * Base of the view animators: a subclass puts its animators for the target into the agent set.
 */
public abstract class BaseViewAnimator {

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void prepare(View target);

    /** Prepares the animators for the target and starts them. */
    public void animate(View target) {
        prepare(target);
        mAnimatorSet.start();
    }

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }
}
