/*
 * Writes PNG test data, shared with the picker test through pngFile, and checks
 * CommonImageViewActivity with three kinds of source at once: a file path, a drawable resource and
 * raw PNG bytes. The activity starts on index 1 and titles each page as "position/total", counting
 * from 1. A first tap on a page hides the navigation bar, sets fullscreen and paints the root
 * black. A second tap finishes the activity with the unzoom_out exit animation.
 */
package com.jalbenia.android.common.activity;

import static com.belberix.gznews.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.android.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonImageViewActivityTest {

    /**
     * Encodes a blank 30x20 ARGB bitmap; the pixels don't matter, only that the bytes decode as an
     * image.
     */
    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Files are left in place after the test.
     */
    static File pngFile(File dir, String name) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(png());
        out.close();
        return file;
    }

    /**
     * Sends DOWN and then UP 50 ms later at the same point (10,10). It then advances the main
     * looper 500 ms, so any callback posted with a delay up to that runs before the assertions.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pagesOfEveryKindWithTheirTitleAndTapsHideTheBarThenClose() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = pngFile(context.getCacheDir(), "photo.png");
        CommonImageViewActivity activity = Robolectric.buildActivity(CommonImageViewActivity.class,
                CommonImageViewActivity.createIntent(context, null, true, 1, true,
                        file.getPath(), R.drawable.common_icon_camera, png())).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_images);
        TextView title = (TextView) activity.getNavigationBar().getTitleView();

        assertEquals(1, pager.getCurrentItem());
        // Index 1 of three reads "2/3", because the title counts from 1.
        assertEquals("2/3", title.getText().toString());
        // Images load asynchronously, so this waits until all three pages exist and the first has
        // a drawable.
        waitUntil(() -> pager.getChildCount() == 3 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) pager.getChildAt(i)).getDrawable());
        }
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Taps child 0, a page view that is attached at this point.
        View page = pager.getChildAt(0);

        tap(page);
        assertFalse(activity.getNavigationBar().isShown());
        // Checks the fullscreen bit in the decor view's system UI flags.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals(Color.BLACK, ((ColorDrawable) activity.getRootContentView().getBackground()).getColor());
        assertFalse(activity.isFinishing());

        tap(page);
        // The second tap closes the viewer instead of toggling the bar back.
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.unzoom_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
