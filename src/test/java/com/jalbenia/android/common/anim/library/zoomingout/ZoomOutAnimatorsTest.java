/*
 * Plays ZoomOutAnimator, ZoomOutLeftAnimator and ZoomOutUpAnimator, each on a fresh 300x500 view.
 * It checks each view's final properties after the main looper is advanced two seconds, a span the
 * test takes to cover each animation. The offsets follow the view's size: the left variant ends at
 * translationX -300, minus the width, and the up variant at translationY -500, minus the height.
 */
package com.jalbenia.android.common.anim.library.zoomingout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jalbenia.android.common.anim.library.BaseViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZoomOutAnimatorsTest {

    private static View view() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Laying the view out gives it a real width and height; without this both would be 0.
        view.layout(0, 0, 300, 500);
        return view;
    }

    private static void play(BaseViewAnimator animator, View target) {
        animator.animate(target);
        // Advancing the paused main looper's clock runs the animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void eachAnimatorTakesTheViewToItsEndState() {
        ZoomOutAnimator zoomOut = new ZoomOutAnimator();
        View shrunk = view();
        play(zoomOut, shrunk);
        assertEquals(0f, shrunk.getAlpha(), 1e-4f);
        assertEquals(0f, shrunk.getScaleX(), 1e-4f);
        assertEquals(0f, shrunk.getScaleY(), 1e-4f);

        ZoomOutLeftAnimator zoomOutLeft = new ZoomOutLeftAnimator();
        View left = view();
        play(zoomOutLeft, left);
        assertEquals(0f, left.getAlpha(), 1e-4f);
        // The sideways and upward variants shrink to 0.1 rather than to 0.
        assertEquals(0.1f, left.getScaleX(), 1e-4f);
        assertEquals(-300f, left.getTranslationX(), 1e-3f);

        ZoomOutUpAnimator zoomOutUp = new ZoomOutUpAnimator();
        View up = view();
        play(zoomOutUp, up);
        assertEquals(0.1f, up.getScaleY(), 1e-4f);
        assertEquals(-500f, up.getTranslationY(), 1e-3f);
        // Zooming up leaves the horizontal position untouched.
        assertEquals(0f, up.getTranslationX(), 1e-4f);
    }
}
