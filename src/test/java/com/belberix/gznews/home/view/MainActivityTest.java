/*
 * Robolectric tests drive MainActivity against the NewsServer from TestSupport.server(), covering
 * the two-page tile grid in the ViewPager, the page counter, what each tile and header button
 * starts, the update dialog, page recreation and the double back press. Every test calls
 * TestSupport.server() before it builds the activity, so the activity's requests meet that
 * server's JSON state. The grids helper waits until both pager pages show at least six grid
 * children, and only then does a test read or click tiles. Screens are never launched; each test
 * reads the intents the activity started through its shadow.
 */
package com.belberix.gznews.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.belberix.gznews.home.fragment.DummySectionFragment;
import com.belberix.gznews.home.bean.Navigator;
import com.belberix.gznews.self.view.SelfActivity;
import com.belberix.gznews.self.view.SetActivity;
import com.belberix.moban.login.LoginActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tile names in grid order: index i sits on page i / 6 at position i % 6, so index 7 is on
     * page 1 at position 1.
     */
    private static final String[] TILES = { "首页", "要闻", "九华文化", "旅游资讯", "美图", "视频",
            "读图", "公告", "随喜乐捐", "景区地图", "我要投稿", "官方网站" };

    /**
     * Checks that the twelve tiles split into pages of six, that the counter reads current/total
     * as the pager moves, and that at start a background image loads with no update dialog and no
     * up-to-date toast.
     */
    @Test
    public void tilesSixToAPageLinkTileLastCounterFollowsSwipesBackgroundShown() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        GridView[] grids = grids(main);
        TextView counter = (TextView) main.findViewById(R.id.main_text);
        assertEquals("1/2", counter.getText().toString());
        for (int i = 0; i < TILES.length; i++) {
            // For i = 8 this reads grids[1] at position 2; getItemAtPosition returns the Navigator
            // bean behind the tile.
            assertEquals(TILES[i], ((Navigator) grids[i / 6].getItemAtPosition(i % 6)).getName());
        }
        // Twelve tiles at six per page leave the second grid exactly full.
        assertEquals(6, grids[1].getCount());
        pager.setCurrentItem(1);
        assertEquals("2/2", counter.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/2", counter.getText().toString());

        final ImageView background = (ImageView) main.findViewById(R.id.siv_main_background_image);
        // The background drawable is set later, so the dialog and toast checks run only after it
        // has appeared.
        TestSupport.waitUntil(() -> background.getDrawable() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the stand-in's version is the app's
        assertFalse(ShadowToast.showedToast("已是最新版本")); // which only Settings says
    }

    /**
     * A release with version 2 in the server's "releases" array makes the check at start show the
     * update dialog.
     */
    @Test
    public void offersTheUpdateWhenTheStandInHasANewerVersion() {
        JsonObject release = new JsonObject();
        release.addProperty("version", 2);
        release.addProperty("versionkey", "KEY_2");
        release.addProperty("adr", "http://news.example/download/news-2.apk");
        NewsServer server = TestSupport.server();
        // The release is appended before the activity is built, so the activity's first version
        // request already sees it.
        server.state().getAsJsonArray("releases").add(release);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("更新提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // server.scheme is keyed by method and path and reports the scheme that request came in
        // on.
        assertEquals("https", server.scheme("POST /appio/checkversion")); // the download address comes over TLS
    }

    /**
     * After a recreate, the second page fragment is found by its pager tag, and its grid must
     * still start with the seventh tile.
     */
    @Test
    public void eachPageKeepsItsTilesWhenTheScreenIsRecreated() {
        TestSupport.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for both grids first means both page fragments exist in the fragment manager
        // before the recreate.
        grids(controller.get());
        controller.recreate(); // a rotation: the fragment manager makes the pages again
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 1 is the second page.
        final android.support.v4.app.Fragment second = controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        TestSupport.waitUntil(() -> second.getView() != null
                && ((GridView) second.getView().findViewById(R.id.gv_dummy_main)).getAdapter() != null);
        GridView grid = (GridView) second.getView().findViewById(R.id.gv_dummy_main);
        // TILES[6] is the first tile of page two, so a restored page showing it kept its page
        // index.
        assertEquals(TILES[6], ((Navigator) grid.getItemAtPosition(0)).getName());
    }

    /**
     * A page fragment that is added and then removed before its data arrives must not crash when
     * the answer runs later.
     */
    @Test
    public void aPageLeftBeforeItsTilesCameDropsThem() throws Exception {
        NewsServer server = TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page is built for index 1 and added outside the pager, with the tag "page".
        DummySectionFragment page = new DummySectionFragment(1);
        synchronized (server) { // the stand-in answers once the page is gone
            // Each commit is followed by executePendingTransactions, so the fragment is attached
            // and detached at once inside the synchronized block.
            main.getSupportFragmentManager().beginTransaction().add(page, "page").commit();
            main.getSupportFragmentManager().executePendingTransactions();
            main.getSupportFragmentManager().beginTransaction().remove(page).commit();
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // The sleep gives the answer time to arrive; idle then runs whatever it posted to the main
        // looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle(); // no crash on the answer
        // A null activity shows that the page was already detached when the answer ran.
        assertNull(page.getActivity());
    }

    @Test
    public void eachTileOpensItsScreenWithItsExtras() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView[] grids = grids(main);
        // Row i belongs to TILES[i] and holds the class followed by key/value pairs; row 3, for
        // example, expects NewsListActivity with categoryId "3" and type 1.
        Object[][] expected = {
                { HomeActivity.class, "categoryId", "1" },
                { NewsListActivity.class, "categoryId", "1", "type", 0 },
                { NewCategoryActivity.class, "categoryId", "2", "type", 0 },
                { NewsListActivity.class, "categoryId", "3", "type", 1 },
                { StaggeredActivity.class, "categoryId", "4" },
                { MakingActivity.class, "categoryId", "5" },
                { CardActivity.class, "categoryId", "6" },
                { NewsContentActivity.class, "newsId", "3" },
                { MoneyActivity.class, "link", "" },
                { LinkActivity.class, "link", "http://api.map.baidu.com/staticimage?center=117.80,30.48&width=400&height=300&zoom=14" },
                { EamilActivity.class, "newsId", "", "newsName", "我要投稿" },
                { LinkActivity.class, "link", "http://portal.example/APP/WebSite/Home/Share/YOUR_ACC_CODE" } };
        for (int i = 0; i < TILES.length; i++) {
            GridView grid = grids[i / 6];
            // Position and id are both i % 6; for i = 10 this clicks position 4 of the second
            // grid.
            grid.performItemClick(grid.getChildAt(i % 6), i % 6, i % 6);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(TILES[i], ((Class<?>) expected[i][0]).getName(), intent.getComponent().getClassName());
            // Keys sit at odd indexes with their values at k + 1, so a row of length 5 checks two
            // extras.
            for (int k = 1; k < expected[i].length; k += 2) {
                assertEquals(TILES[i], expected[i][k + 1], intent.getExtras().get((String) expected[i][k]));
            }
            // Every tile except 7 and 10 must also carry its own name as categoryName.
            if (i != 7 && i != 10) {
                assertEquals(TILES[i], intent.getStringExtra("categoryName"));
            }
            if (i == 10) { // the submission screen gets the categories of the tiles, id to name
                HashMap<?, ?> categories = (HashMap<?, ?>) intent.getBundleExtra("realbu").getSerializable("real");
                assertEquals(6, categories.size());
                assertEquals("九华文化", categories.get("2"));
            }
        }

        // a link or map tile with no address opens nothing
        ((Navigator) grids[1].getItemAtPosition(3)).setContent("");
        // Position 3 of the second grid is TILES[9], the map tile, whose content was just cleared.
        grids[1].performItemClick(grids[1].getChildAt(3), 3, 3);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * While logged out the user button opens LoginActivity; after a login made between stop and
     * restart, the same button opens SelfActivity.
     */
    @Test
    public void headerOpensLoginThenSelfSearchAndSettings() {
        TestSupport.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertOpens(main, R.id.main_user1, LoginActivity.class);
        assertOpens(main, R.id.main_searshing1, SearchActivity.class);
        assertOpens(main, R.id.main_setting1, SetActivity.class);

        // The login happens while the activity is stopped, so the last check shows the button
        // follows a login state that changed while the screen was hidden.
        controller.pause().stop();
        TestSupport.login("zhangsan", "123456");
        controller.restart().resume();
        assertOpens(main, R.id.main_user1, SelfActivity.class);
    }

    /**
     * The first back press shows the toast without finishing; a press made after 2100 ms shows the
     * toast again and starts nothing.
     */
    @Test
    public void backAsksForASecondPressWithinTwoSeconds() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grids(main);
        pressBack(main);
        assertEquals("再按一下返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // idleFor moves the main looper's clock 2.1 s ahead, just past the two-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The count taken here lets the next assertion prove the late press adds exactly one
        // toast.
        int toasts = ShadowToast.shownToastCount();
        pressBack(main); // too late for the second press: asks again instead of leaving
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("再按一下返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Waits until the pager adapter has at least two pages and each page's grid has at least six
     * children, then returns the two grids.
     */
    private static GridView[] grids(MainActivity main) {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        final GridView[] grids = new GridView[2];
        TestSupport.waitUntil(() -> {
            if (pager.getAdapter() == null || pager.getAdapter().getCount() < 2) {
                return false;
            }
            for (int p = 0; p < 2; p++) {
                android.view.View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(p).getView();
                // A page whose view is not made yet gives a null grid, and the condition returns
                // false so the wait goes on.
                grids[p] = page == null ? null : (GridView) page.findViewById(R.id.gv_dummy_main);
                if (grids[p] == null || grids[p].getChildCount() < 6) {
                    return false;
                }
            }
            return true;
        });
        return grids;
    }

    /**
     * Clicks the view with the given id and asserts that the next started intent targets the given
     * screen; it fails if nothing was started.
     */
    private static void assertOpens(MainActivity main, int id, Class<?> screen) {
        main.findViewById(id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Sends a down event and then an up event, so a handler that acts on either one sees the whole
     * press.
     */
    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
