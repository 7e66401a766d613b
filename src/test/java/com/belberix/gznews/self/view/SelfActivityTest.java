/*
 * Checks the profile screen SelfActivity for a logged-in user: the profile fields it shows and
 * where each tappable row leads. Each test taps a view through tap(), which returns the next
 * intent the shadow recorded. The test then either builds that activity from the intent to check
 * its content, or checks that the profile finished itself. Logout is checked through an empty
 * passwordFile preferences store and an empty cookie store.
 */
package com.belberix.gznews.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.belberix.gznews.home.view.MyDonateActivity;
import com.belberix.gznews.home.view.NewsContentActivity;
import com.belberix.moban.login.LoginActivity;
import com.loopj.android.http.PersistentCookieStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelfActivityTest {

    private SelfActivity self;

    /**
     * The server is fetched before the login so that the login goes to it. setup() takes the
     * profile through create, start and resume.
     */
    @Before
    public void logInAndOpenTheProfile() {
        TestSupport.server();
        TestSupport.login("zhangsan", "123456");
        self = Robolectric.buildActivity(SelfActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each tap should be followed by one
     * read.
     */
    private Intent tap(int id) {
        self.findViewById(id).performClick();
        return shadowOf(self).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndTheAccount() {
        assertEquals("zhangsan", text(self, R.id.self_nickname));
        assertEquals("爱看新闻的人", text(self, R.id.self_intro));
        assertEquals("13800000001", text(self, R.id.success_usertel));
        assertFalse(self.findViewById(R.id.relativeLayout4).isEnabled());

        Intent account = tap(R.id.self_head);
        assertEquals(Self_mycountActivity.class.getName(), account.getComponent().getClassName());
        // The account page is built from the captured intent, as the system would start it.
        Activity mycount = Robolectric.buildActivity(Self_mycountActivity.class, account).setup().get();
        assertEquals("zhangsan", text(mycount, R.id.mycount_name));
        assertEquals("13800000001", text(mycount, R.id.mycount_tel));
        assertEquals("爱看新闻的人", text(mycount, R.id.mycount_personal));
    }

    @Test
    public void aFavouriteOpensItsArticle() {
        Intent mylike = tap(R.id.self_mylike);
        assertEquals(Self_mylikeActivity.class.getName(), mylike.getComponent().getClassName());
        Activity likes = Robolectric.buildActivity(Self_mylikeActivity.class, mylike).setup().get();
        final ListView list = (ListView) likes.findViewById(R.id.self_mylike_listView);
        // Favourites load asynchronously, so the test waits for the adapter and its single row.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // A real row view is passed so that a handler reading it sees bound data. The tapped row
        // opens article "2".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent article = shadowOf(likes).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("2", article.getStringExtra("newsId"));
    }

    @Test
    public void myDonationsOpenInPlaceOfTheProfile() {
        Intent donations = tap(R.id.self_mydonate);
        assertEquals(MyDonateActivity.class.getName(), donations.getComponent().getClassName());
        // The profile finishes when donations open, so going back does not return to it.
        assertTrue(self.isFinishing());
    }

    @Test
    public void logoutClearsSessionAndDataAndOpensTheLogin() {
        Intent login = tap(R.id.self_quit);

        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(self.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("passwordFile", Context.MODE_PRIVATE).getAll().isEmpty());
        // A new PersistentCookieStore reads the stored cookies, so an empty result means logout
        // removed them from storage.
        assertTrue(new PersistentCookieStore(self).getCookies().isEmpty());
    }
}
