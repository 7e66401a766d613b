/*
 * Exercises the news list screens under Robolectric against the NewsServer from TestSupport,
 * editing its news JSON in place to shape what each screen loads. Tests build a screen, wait for
 * asynchronous loads with waitUntil, then drive it: reloading and loading more through pull, which
 * calls the pull-to-refresh listener directly, tapping banner pages, tabs and rows, and checking
 * the newsId of the article intent that follows. rows unwraps the screen's own adapter from behind
 * header and footer views, so counts and positions refer to news items only. addNews appends
 * copies of a seed item to grow a category past one page.
 */
package com.belberix.gznews.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.belberix.gznews.home.bean.NewsTitle;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The list screens against the stand-in: Home, NewsList, NewCategory, Staggered, Card, Making and Search. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Test
    public void homeBannerAdvancesListReloadsAndLoadsMoreAndTapsOpenArticles() throws Exception {
        // The test edits this array in place, and the reload steps below rely on the screen seeing
        // those edits on its next request.
        JsonArray news = TestSupport.server().state().getAsJsonArray("news");
        addNews(news, 20, "1", true); // on mobile data, Robolectric's network
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.home_content_listView);
        // The banner view is added only after the first load, so it can be absent at first.
        TestSupport.waitUntil(() -> home.findViewById(R.id.vp_home_banner) != null);
        ViewPager banner = (ViewPager) home.findViewById(R.id.vp_home_banner);
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.tv_select_viewgroup);
        assertEquals(3, banner.getAdapter().getCount()); // the focus news with pictures: 1, 2 and 4
        assertEquals(3, dots.getChildCount());
        assertEquals(17, rows(ptr.getRefreshableView()).getCount()); // the first 20, less the banner's

        // Advancing the main looper's clock three seconds lets the banner's timer move it one
        // page, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
        // The selected dot follows the current page: dot 1 has the select drawable and dot 0 the
        // noselect one.
        assertEquals(R.drawable.ic_viewpager_select, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_viewpager_noselect, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // Banner page 0 is focus news 1.
        banner.getChildAt(0).performClick();
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("newsId"));
        // getView builds a fresh view for row 0, and its click opens news 3, the first row once
        // the banner's items are left out.
        rows(ptr.getRefreshableView()).getView(0, null, ptr.getRefreshableView()).performClick();
        assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("newsId"));
        assertNotNull(rows(ptr.getRefreshableView()).getView(2, null, ptr).findViewById(R.id.citynews_item2_img)); // news 6, left

        // Counted on the ListView itself, headers and footers included, so the check below shows
        // the list view's count was updated and not just the adapter's.
        final int shown = ptr.getRefreshableView().getCount();
        pull(ptr, false);
        // 17 plus the 15 rows of the next page.
        TestSupport.waitUntil(() -> rows(ptr.getRefreshableView()).getCount() == 17 + 15);
        assertEquals(shown + 15, ptr.getRefreshableView().getCount()); // the list is told at once

        news.get(4).getAsJsonObject().addProperty("createdtime", "2016-01-01 00:00:00"); // news 5 is now the newest
        // A reload replaces the rows, back to the first page's 17, with the changed news 5 first.
        pull(ptr, true);
        TestSupport.waitUntil(() -> rows(ptr.getRefreshableView()).getCount() == 17);
        assertEquals("5", ((NewsTitle) rows(ptr.getRefreshableView()).getItem(0)).getNewsID());
        // Sleeps past any delayed result, then runs pending main-looper tasks, so a late failure
        // toast would be seen by the check below.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("服务器访问失败"));

        for (JsonElement item : news) { // no focus news now: the banner empties
            item.getAsJsonObject().addProperty("isFocus", 0);
        }
        pull(ptr, true);
        // With no focus news, all 20 first-page items are rows.
        TestSupport.waitUntil(() -> rows(ptr.getRefreshableView()).getCount() == 20);
        assertEquals(0, banner.getChildCount()); // bound again: no old page to tap
    }

    @Test
    public void homeWithoutBannerOpensTheTappedRow() {
        // Turning isFocus off for every item before the screen starts means no banner, so the
        // first row sits right after the list's headers.
        for (JsonElement item : TestSupport.server().state().getAsJsonArray("news")) {
            item.getAsJsonObject().addProperty("isFocus", 0);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.home_content_listView)).getRefreshableView();
        TestSupport.waitUntil(() -> rows(list) != null && rows(list).getCount() > 0);
        // Positions in performItemClick count header views, so the first news row is at
        // getHeaderViewsCount().
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, first);
        assertEquals(((NewsTitle) rows(list).getItem(0)).getNewsID(),
                shadowOf(home).getNextStartedActivity().getStringExtra("newsId"));
    }

    @Test
    public void newsListLaysRowsOutByPictureCountAndPagesUpToTotal() throws Exception {
        JsonArray news = TestSupport.server().state().getAsJsonArray("news");
        // 25 extra items in category 3, ids 100 to 124, each keeping the seed's pictures.
        addNews(news, 25, "3", true);
        news.get(15).getAsJsonObject().addProperty("isFocus", 1); // news 100 goes to the banner
        // Type 1 is the value passed for this screen; the helper hands it over as the type extra.
        NewsListActivity screen = start(NewsListActivity.class, "3", "旅游资讯", 1);
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.city_content_listView)).getRefreshableView();
        TestSupport.waitUntil(() -> rows(list) != null);
        assertEquals("旅游资讯", ((TextView) screen.findViewById(R.id.city_text)).getText().toString());
        assertEquals(19, rows(list).getCount());
        assertNotNull(rows(list).getView(0, null, list).findViewById(R.id.citynews_item3_img3)); // news 7: three
        assertNotNull(rows(list).getView(1, null, list).findViewById(R.id.citynews_item1_title)); // news 8: none
        assertNotNull(rows(list).getView(2, null, list).findViewById(R.id.citynews_item2_right_img)); // two, right
        TestSupport.waitUntil(() -> screen.findViewById(R.id.vp_home_banner) != null);
        ((ViewGroup) screen.findViewById(R.id.vp_home_banner)).getChildAt(0).performClick();
        assertEquals("100", shadowOf(screen).getNextStartedActivity().getStringExtra("newsId"));

        // Loading more brings the rows to 26.
        pull(screen.listView, false);
        TestSupport.waitUntil(() -> rows(list).getCount() == 26);
        // Remembers the toast count so the wait below ends as soon as the second load-more reports
        // with a toast.
        final int toasts = ShadowToast.shownToastCount();
        pull(screen.listView, false); // all 27 are there (one in the banner): nothing is added twice
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // Still 26: the second load-more added nothing.
        assertEquals(26, rows(list).getCount());

        news.get(15).getAsJsonObject().addProperty("isFocus", 0); // the banner empties on a reload
        pull(screen.listView, true);
        // A reload goes back to one page of 20.
        TestSupport.waitUntil(() -> rows(list).getCount() == 20);
        ViewPager banner = (ViewPager) screen.findViewById(R.id.vp_home_banner);
        assertEquals(0, banner.getChildCount()); // bound again: no old page to tap
    }

    @Test
    public void newCategoryTabsListTheirNewsRefreshAndLoadMore() throws Exception {
        // 22 items in category 21 without pictures, which the test expects under the second tab.
        addNews(TestSupport.server().state().getAsJsonArray("news"), 22, "21", false);
        NewCategoryActivity screen = start(NewCategoryActivity.class, "2", "九华文化", 0);
        final ListView list = screen.hldToRefreshListView.getRefreshableView();
        TestSupport.waitUntil(() -> rows(list) != null);
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.linearLayoutMenu1);
        // Three tabs: the first for all news, then two sub-categories.
        assertEquals(3, tabs.getChildCount());
        assertEquals("浏览全部", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("佛教文化", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(20, rows(list).getCount()); // 25 under 九华文化 and its sub-categories

        // Tapping the third tab loads its news instead of the current tab's.
        tabs.getChildAt(2).performClick();
        list.scrollListBy(300); // the list was told that the old tab's rows are gone
        TestSupport.waitUntil(() -> rows(list).getCount() == 1); // 民俗风情: news 5
        // The selected tab's text turns #3194d3 while the first tab is black again.
        assertEquals(Color.parseColor("#3194d3"), ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        rows(list).getView(0, null, list).performClick();
        assertEquals("5", shadowOf(screen).getNextStartedActivity().getStringExtra("newsId"));

        tabs.getChildAt(1).performClick();
        TestSupport.waitUntil(() -> rows(list).getCount() == 20); // 佛教文化: news 4 and the 22 added
        // Loading more on this tab adds the last 3, for 23.
        pull(screen.hldToRefreshListView, false);
        TestSupport.waitUntil(() -> rows(list).getCount() == 23);
        // The refresh button reloads the first page: 20 rows again with news 4 on top.
        screen.findViewById(R.id.newscate_city_refresh).performClick();
        TestSupport.waitUntil(() -> rows(list).getCount() == 20);
        assertEquals("4", ((NewsTitle) rows(list).getItem(0)).getNewsID());
    }

    @Test
    public void staggeredShowsPictureNewsAndVideosLoadsMoreAndTapsOpenArticles() throws Exception {
        // 25 picture items in category 4.
        addNews(TestSupport.server().state().getAsJsonArray("news"), 25, "4", true);
        StaggeredActivity screen = start(StaggeredActivity.class, "4", "美图", 0);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        TestSupport.waitUntil(() -> rows(list).getCount() == 19); // the first 20 less news 11, which has no picture
        // Row 0 is a video row whose WebView has loaded the embed address shown.
        View video = rows(list).getView(0, null, list);
        assertEquals("http://player.youku.com/embed/XMTIzNDU2Nzg5",
                shadowOf((WebView) video.findViewById(R.id.news_video)).getLastLoadedUrl());
        View picture = rows(list).getView(1, null, list);
        assertEquals("秋色满山", ((TextView) picture.findViewById(R.id.news_title)).getText().toString());
        picture.performClick();
        assertEquals("10", shadowOf(screen).getNextStartedActivity().getStringExtra("newsId"));

        // onLoadMore is called on the screen directly rather than by scrolling.
        screen.onLoadMore();
        // The second page adds 8, for 27.
        TestSupport.waitUntil(() -> rows(list).getCount() == 27);

        TestSupport.server().state().getAsJsonArray("news").add(JsonNull.INSTANCE); // the stand-in fails (500)
        screen.onLoadMore();
        // Gives the failing request time to return, then runs main-looper tasks so any update it
        // posts has happened before the count is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The failed load leaves the 27 rows as they were.
        assertEquals(27, rows(list).getCount());
    }

    @Test
    public void cardShowsOneCardPerNewsAndATapOpensTheArticle() {
        // Called before the screen starts for its effect on the server; the returned server is not
        // kept.
        TestSupport.server();
        CardActivity screen = start(CardActivity.class, "6", "读图", 0);
        final ViewGroup pager = (ViewGroup) screen.findViewById(R.id.id_viewpager);
        TestSupport.waitUntil(() -> pager.getChildCount() == 2); // news 14 and 15
        assertEquals("图说志愿者的一天", ((TextView) pager.getChildAt(1).findViewById(R.id.complex_title)).getText().toString());
        // Each card sits inside a pager page, so the clickable card is page 0's first child.
        View card = ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        card.performClick();
        assertEquals("14", shadowOf(screen).getNextStartedActivity().getStringExtra("newsId"));

        // Index 14 of the array moves to category 1, leaving news 14 as the only card.
        TestSupport.server().state().getAsJsonArray("news").get(14).getAsJsonObject().addProperty("categoryId", "1");
        screen.sendBroadcast(new Intent("visit.broadcast.action")); // reloads: news 14 alone now
        TestSupport.waitUntil(() -> pager.getChildCount() == 1);
        // A card's tag holds its NewsTitle, so the remaining card is identified by its id.
        assertEquals("14", ((NewsTitle) ((ViewGroup) pager.getChildAt(0)).getChildAt(0).getTag()).getNewsID());
    }

    @Test
    public void makingListReloadsLoadsMoreAndATapOpensTheArticle() {
        // 10 items in category 5.
        addNews(TestSupport.server().state().getAsJsonArray("news"), 10, "5", true);
        MakingActivity screen = start(MakingActivity.class, "5", "视频", 0);
        final ListView list = screen.listView.getRefreshableView();
        TestSupport.waitUntil(() -> rows(list).getCount() == 10);
        // The screen's own listener methods are called directly instead of a pull gesture.
        screen.onPullUpToRefresh(screen.listView);
        // Load more adds 2, for 12.
        TestSupport.waitUntil(() -> rows(list).getCount() == 12);
        // Pull down resets to the first 10.
        screen.onPullDownToRefresh(screen.listView);
        TestSupport.waitUntil(() -> rows(list).getCount() == 10);
        int first = list.getHeaderViewsCount();
        // The position counts header views; the first row opens news 12.
        list.performItemClick(rows(list).getView(0, null, list), first, first);
        assertEquals("12", shadowOf(screen).getNextStartedActivity().getStringExtra("newsId"));
    }

    @Test
    public void searchListsTheMatchesAndNothingForAnUnknownWord() {
        TestSupport.server();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.searchlistView1);
        ((EditText) screen.findViewById(R.id.search_content)).setText(" 导览 ");
        // The query has spaces around it and still finds one match, news 2.
        screen.findViewById(R.id.search_search).performClick();
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("newsId"));

        ((EditText) screen.findViewById(R.id.search_content)).setText("火星");
        // The adapter is already set from the first search, so the wait only polls its count until
        // it drops to 0.
        screen.findViewById(R.id.search_search).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static <T extends Activity> T start(Class<T> screen, String categoryId, String name, int type) {
        // An explicit intent with the category id, name and type extras the screens are started
        // with; setup() then creates, starts and resumes the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("categoryId", categoryId).putExtra("categoryName", name).putExtra("type", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Adds n news items of the category, older than the seed's, with two pictures or none. */
    private static void addNews(JsonArray news, int n, String categoryId, boolean pictures) {
        // Appends at the end, after the seed items, so the seed's indexes stay the same.
        for (int i = 0; i < n; i++) {
            // Each item is a deep copy of index 9, so changing it leaves the seed item untouched.
            JsonObject item = news.get(9).getAsJsonObject().deepCopy();
            // Ids from 100 upward, so n = 25 gives 100 to 124.
            item.addProperty("id", String.valueOf(100 + i));
            item.addProperty("categoryId", categoryId);
            item.addProperty("title", "增补 " + i);
            // The seconds count down from 59, so each added item is one second older than the one
            // before; for i up to 59 they stay in 00 to 59.
            item.addProperty("createdtime", String.format("2015-01-01 00:00:%02d", 59 - i));
            // Without pictures the image list becomes an empty array; with them the copy keeps the
            // seed's images.
            if (!pictures) {
                item.add("imagelist", new JsonArray());
            }
            news.add(item);
        }
    }

    /** Pulls the list down (reload) or up (more), as the pull-to-refresh view tells its listener. */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView ptr, boolean down) throws Exception {
        // The library keeps its listener in a private field, read here by reflection so the test
        // can call it without a touch gesture.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        // The field's type is erased, so this cast is unchecked, hence the SuppressWarnings.
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(ptr);
        if (down) {
            listener.onPullDownToRefresh(ptr);
        } else {
            listener.onPullUpToRefresh(ptr);
        }
    }

    /** The screen's own adapter behind the list's header and footer views. */
    private static ListAdapter rows(ListView list) {
        // Returns the adapter unchanged when it has no header or footer wrapper, and null when
        // none is set, which the waits check for.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
