/*
 * Checks loading images from URLs against the test backend. One view must get the served picture;
 * the other gets a URL that fails and must fall back to the given drawable resource.
 */
package com.EvnoRio.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.belberix.gznews.base.view.RoundImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartImageViewTest {

    @Test
    public void showsTheServedImageAndTheFallbackWhenTheUrlFails() {
        // Resets the backend to its seed so each run is served the same image.
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        final SmartImageView smart = new SmartImageView(context);
        final RoundImageView broken = new RoundImageView(context, null);

        smart.setImageUrl("http://news.example/upload/nav/nav1.png");
        broken.setImageUrl("http://news.example/upload/nav/missing.png", R.drawable.default_avatar_v1);
        // Loads complete on the main looper, so the wait runs the looper until both views have a
        // drawable.
        TestSupport.waitUntil(() -> smart.getDrawable() != null && broken.getDrawable() != null);

        Bitmap shown = ((BitmapDrawable) smart.getDrawable()).getBitmap();
        // The expected size is that of the file the backend serves for nav1.png, which shows the
        // decoded picture was set.
        assertEquals(160, shown.getWidth());
        assertEquals(120, shown.getHeight());
        assertEquals(R.drawable.default_avatar_v1,
                shadowOf((BitmapDrawable) broken.getDrawable()).getCreatedFromResId());
    }
}
