/*
 * Exercises BaseTipsActivity, which shows one pager page per drawable given to setTipImages and a
 * button that the tests expect to be visible only on the last page. The indicator drives the
 * pager: setting its current item moves the pager and updates the button. The second test checks
 * that the pages are built again after the activity is recreated.
 */
package com.jalbenia.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalbenia.android.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseTipsActivityTest {

    @Test
    public void onePagePerImageAndTheButtonOnTheLastOnly() {
        BaseTipsActivity activity = Robolectric.buildActivity(BaseTipsActivity.class).setup().get();
        // The same drawable appears twice, so repeated images still give separate pages: three in
        // all.
        int image = R.drawable.common_icon_camera;
        activity.setTipImages(new int[]{image, R.drawable.common_navi_more, image});
        // Lets the fragment pages attach before their views are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, activity.getTipsViewPager().getAdapter().getCount());
        // the fragment's view comes wrapped by the support library
        ImageView page = (ImageView) ((ViewGroup) activity.getTipsViewPager().getChildAt(0)).getChildAt(0);
        // The image is set as the view's background, not its source drawable.
        assertNotNull(page.getBackground());
        assertEquals(View.GONE, activity.getExperienceBtn().getVisibility());

        // Index 2 is the last of three pages, so the button shows; moving back to index 1 hides it
        // again.
        activity.getTipsIndicator().setCurrentItem(2);
        assertEquals(2, activity.getTipsViewPager().getCurrentItem());
        assertEquals(View.VISIBLE, activity.getExperienceBtn().getVisibility());
        activity.getTipsIndicator().setCurrentItem(1);
        assertEquals(View.GONE, activity.getExperienceBtn().getVisibility());
    }

    @Test
    public void aRotationReCreatesTheTipPages() {
        ActivityController<BaseTipsActivity> controller = Robolectric.buildActivity(BaseTipsActivity.class).setup();
        controller.get().setTipImages(new int[]{R.drawable.common_icon_camera});
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new instance on which setTipImages is never
        // called. The page must therefore come back from the saved state.
        ViewGroup pager = controller.recreate().get().getTipsViewPager();
        assertNotNull(((ViewGroup) pager.getChildAt(0)).getChildAt(0).getBackground());
    }
}
