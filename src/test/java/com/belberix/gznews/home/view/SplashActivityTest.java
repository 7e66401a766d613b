/*
 * One test runs SplashActivity against the server, waits for it to start MainActivity, checks the
 * download record and settings toast it leaves, and checks it starts nothing more; then it builds
 * MainActivity from that intent and matches the first page's titles against the server's
 * navigators.
 */
package com.belberix.gznews.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void theLauncherPostsItsRequestsAndOpensTheMainGridSixToAPage() throws Exception {
        NewsServer server = TestSupport.server();
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // A one-element array lets the lambda keep the intent it finds.
        final Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, server.state().getAsJsonArray("downloads").size()); // APPDownloads/Create
        assertTrue(ShadowToast.showedToast("加载成功")); // Setting/Item
        Thread.sleep(2500); // both answers are in: the main screen is opened once
        assertNull(shadowOf(splash).getNextStartedActivity());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        final TextView pageNum = (TextView) main.findViewById(R.id.main_text);
        TestSupport.waitUntil(() -> grid(main) != null && grid(main).getChildCount() == 6);
        assertEquals("1/2", pageNum.getText().toString()); // eleven navigators and the global link
        JsonArray navigators = server.state().getAsJsonArray("navigators");
        for (int i = 0; i < 6; i++) {
            // The six titles on page one must follow the order of the server's "navigators" array.
            TextView title = (TextView) grid(main).getChildAt(i).findViewById(R.id.iv_dummy_item_title);
            assertEquals(navigators.get(i).getAsJsonObject().get("name").getAsString(), title.getText().toString());
        }
    }

    /** The grid of the first page, once its fragment has made it. */
    private static GridView grid(MainActivity main) {
        // Reads MainActivity.fragmentList directly; an empty list or a fragment with no view yet
        // gives null, so the wait keeps polling.
        View page = main.fragmentList.isEmpty() ? null : main.fragmentList.get(0).getView();
        return page == null ? null : (GridView) page.findViewById(R.id.gv_dummy_main);
    }
}
