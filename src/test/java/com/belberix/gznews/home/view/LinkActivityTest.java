/*
 * Checks that LinkActivity shows the given title, loads the link extra in a WebView with
 * JavaScript enabled, and handles back by going back in the WebView's history while there is some,
 * finishing the activity only once none is left.
 */
package com.belberix.gznews.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belberix.fudl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

    @Test
    public void showsTheLinkAndBackWalksItsHistoryBeforeLeaving() {
        String link = "http://portal.example/APP/WebSite/Home/Share/YOUR_ACC_CODE";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class)
                .putExtra("link", link).putExtra("categoryName", "官方网站");
        // setup() creates, starts and resumes the activity, which loads the link before the
        // assertions run.
        LinkActivity activity = Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.activity_link_webview);
        assertEquals("官方网站", ((TextView) activity.findViewById(R.id.activity_link_text)).getText().toString());
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        shadowOf(web).pushEntryToHistory(link); // the page, then a link followed inside it
        shadowOf(web).pushEntryToHistory("http://portal.example/APP/WebSite/News/1");
        // With two history entries the WebView can go back, so this press goes back instead of
        // finishing.
        pressBack(activity);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // This press does not go back again; the activity finishes instead.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends down then up, the pair a real key press produces, whichever of the two the back
     * handling reacts to.
     */
    private static void pressBack(LinkActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
