/*
 * Robolectric tests open NewsContentActivity for news ids held in the server's JSON state and
 * check the header, the body tags, comments, favourites, text size, sharing and the failed-load
 * case. setUp gets the server for each test. Some tests edit the "news" or "comments" arrays
 * before opening an article, so the activity loads the edited data. Others read "news" or
 * "collections" afterwards to see what the activity sent. open waits until the title has text,
 * views walks the view tree to collect body views by type, and press answers a dialog and then
 * idles the main looper.
 */
package com.belberix.gznews.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.EvnoRio.image.SmartImageView;
import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.belberix.gznews.home.bean.Comment;
import com.belberix.gznews.home.bean.NewsTitle;
import com.belberix.gznews.home.utils.Remember;
import com.belberix.moban.login.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsContentActivityTest {

    /**
     * Set in setUp; news and favourites read its state, which is why they are instance methods
     * while the other helpers are static.
     */
    private NewsServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Article 1 has an author and four comments but no favourites, so its favourite count is
     * hidden; article 2 has no author and one favourite.
     */
    @Test
    public void anArticleShowsItsHeaderAndCounts() {
        NewsContentActivity a = open("1");
        assertEquals("九华山迎来旅游旺季", text(a, R.id.newscontent_title));
        assertEquals("本报记者", text(a, R.id.author));
        assertEquals("2015-10-08 09:30:00", text(a, R.id.newscontent_time));
        assertEquals("4", text(a, R.id.newscontent_commentnum));
        assertEquals(View.VISIBLE, a.findViewById(R.id.newscontent_commentnum).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.newscontent_favouritenum).getVisibility());
        List<String> paragraphs = new ArrayList<String>();
        for (TextView t : views(body(a), TextView.class)) {
            // Button extends TextView, so buttons are left out to keep only the paragraph texts;
            // article 1 then gives two paragraphs.
            if (!(t instanceof Button)) {
                paragraphs.add(t.getText().toString());
            }
        }
        // The leading full-width spaces are part of the expected paragraph.
        assertEquals("　　入秋以来，景区游客明显增多，各售票点增开窗口。", paragraphs.get(0));
        assertEquals(2, paragraphs.size());

        a = open("2"); // no author, one reader's favourite
        // With no author, the author field falls back to the app name.
        assertEquals(a.getString(R.string.app_name), text(a, R.id.author));
        assertEquals("1", text(a, R.id.newscontent_favouritenum));
        assertEquals(View.VISIBLE, a.findViewById(R.id.newscontent_favouritenum).getVisibility());
    }

    /**
     * Square-bracket tags in the body become views: an image opens ImagePagerActivity, tel asks
     * before dialling, site opens a browser view, map opens MapActivity and the video overlay
     * opens VideoActivity.
     */
    @Test
    public void eachTagOfTheBodyDoesWhatItShows() {
        NewsContentActivity a = open("1"); // [img=] [tel=] [img=]
        List<SmartImageView> images = views(body(a), SmartImageView.class);
        assertEquals(2, images.size());
        // Clicking the second image must pass image_index 1 along with the full URL list, so the
        // pager can open at that image.
        images.get(1).performClick();
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertEquals("http://news.example/upload/news/n1_2.png",
                pager.getStringArrayListExtra("image_urls").get(1));
        button(a, "一键拨号").performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(a).getNextStartedActivity()); // nothing dialled before the answer
        // press clicks the positive button and idles the looper, so the call intent has been
        // started before it is read.
        press(ask);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0566-2821234", call.getDataString());

        a = open("2"); // [site=] [map=] [img=]
        button(a, "一键访问").performClick();
        Intent visit = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("http://portal.example/APP/WebSite/Home/Share/YOUR_ACC_CODE", visit.getDataString());
        // In article 2 the [map=] tag comes before [img=], so the first SmartImageView is the map.
        views(body(a), SmartImageView.class).get(0).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map's two coordinates travel as separate extras, "mapj" and "mapw".
        assertEquals("117.80", map.getStringExtra("mapj"));
        assertEquals("30.48", map.getStringExtra("mapw"));

        a = open("9"); // [video=]
        // The overlay is found by its view tag, which is the same id that ends the player URL.
        body(a).findViewWithTag("XMTIzNDU2Nzg5").performClick(); // the overlay on the video
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://player.youku.com/embed/XMTIzNDU2Nzg5", video.getStringExtra("uri"));
    }

    /**
     * Tags at the very end of a body, with no text after them, must still be rendered.
     */
    @Test
    public void tagsThatEndTheBodyAreShown() {
        // Index 9 is the tenth element of "news", which the test treats as article 10, and its
        // content is rewritten to end with two image tags.
        server.state().getAsJsonArray("news").get(9).getAsJsonObject()
                .addProperty("content", "秋色/n[img=n10_1.png][img=n10_2.png]");
        assertEquals(2, views(body(open("10")), SmartImageView.class).size());
        assertEquals(1, views(body(open("14")), SmartImageView.class).size()); // a body of one tag
    }

    @Test
    public void hotCommentsAreTheFirstThreeAndOpenTheirDetail() {
        // Copies of comment 1 with ids 11 and 12 are appended, so article 1 has more comments than
        // the list shows.
        for (String id : new String[] { "11", "12" }) {
            JsonObject c = server.state().getAsJsonArray("comments").get(1).getAsJsonObject().deepCopy();
            c.addProperty("id", id);
            c.addProperty("content", "评论" + id);
            server.state().getAsJsonArray("comments").add(c);
        }
        NewsContentActivity a = open("1");
        ListView list = comments(a);
        assertEquals(1 + 3, list.getAdapter().getCount()); // the "热门评论" header and three rows
        tapRow(list, 0); // the header opens nothing
        assertNull(shadowOf(a).getNextStartedActivity());
        Comment first = (Comment) list.getItemAtPosition(1);
        tapRow(list, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent is matched by comment id, not by reference.
        assertEquals(first.getCommentID(), ((Comment) detail.getSerializableExtra("comment")).getCommentID());
    }

    /**
     * A voice comment, marked by content ending ".amr", must get a view of its own rather than
     * reuse a text row's view.
     */
    @Test
    public void aVoiceCommentGetsARowOfItsOwn() {
        server.state().getAsJsonArray("comments").get(1).getAsJsonObject().addProperty("content", "v.amr");
        ListView list = comments(open("1"));
        // The row order is whatever the server sends, so the voice row's position is found first:
        // 1 if it comes first, otherwise 2; 3 - voice is then the text row.
        int voice = "v.amr".equals(((Comment) list.getItemAtPosition(1)).getCommentContent()) ? 1 : 2;
        View text = list.getAdapter().getView(3 - voice, null, list);
        // The text row's view is offered as convertView for the voice position; a different view
        // coming back shows the adapter did not reuse it.
        View row = list.getAdapter().getView(voice, text, list);
        assertNotNull(row);
        assertTrue(row != text);
    }

    /**
     * MakingActivity is opened first, so its list shows article 1 with 120 visits; opening the
     * article must raise that row to 121 without reopening the list, and raise the server's count
     * too.
     */
    @Test
    public void aReadersVisitIsCountedAndTheOpenListsReload() {
        TestSupport.login("zhangsan", "123456");
        MakingActivity making = Robolectric.buildActivity(MakingActivity.class,
                new Intent().putExtra("categoryId", "1").putExtra("categoryName", "要闻")).setup().get();
        final ListView rows = ((PullToRefreshListView) making
                .findViewById(R.id.making_content_listView)).getRefreshableView();
        // visits returns -1 until the row exists, so waiting for 120 also waits for the list to
        // load.
        TestSupport.waitUntil(() -> visits(rows, "1") == 120);
        open("1");
        TestSupport.waitUntil(() -> visits(rows, "1") == 121);
        assertEquals(121, news("1").get("visitNum").getAsInt());
    }

    /**
     * Logged out, the favourite click shows a dialog whose positive button starts LoginActivity.
     */
    @Test
    public void loggedOutTheFavouriteOffersTheLogin() {
        NewsContentActivity a = open("1");
        a.findViewById(R.id.newscontent_favourite).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未登陆，不能收藏！", shadowOf(dialog).getTitle().toString());
        press(dialog);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The first click stores a collection, shows the count 1 and the active icon; the second click
     * removes it, hides the count and restores the plain icon.
     */
    @Test
    public void theFavouriteAndItsCountFollowTheServer() {
        TestSupport.login("zhangsan", "123456");
        final NewsContentActivity a = open("1");
        ImageView icon = (ImageView) a.findViewById(R.id.newscontent_favourite);
        icon.performClick();
        TestSupport.waitUntil(() -> "1".equals(text(a, R.id.newscontent_favouritenum)));
        assertEquals(1, favourites("1"));
        // getCreatedFromResId tells which drawable resource the icon now shows.
        assertEquals(R.drawable.article_like_active__ios7, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, a.findViewById(R.id.newscontent_favouritenum).getVisibility());
        icon.performClick();
        TestSupport.waitUntil(() -> a.findViewById(R.id.newscontent_favouritenum).getVisibility() == View.GONE);
        assertEquals(0, favourites("1"));
        assertEquals(R.drawable.article_like__ios7, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSessionThatIsGoneAsksToLogInAgain() {
        TestSupport.login("zhangsan", "123456");
        NewsContentActivity a = open("1");
        server.reset(); // the server forgets the session (444)
        a.findViewById(R.id.newscontent_favourite).performClick();
        // The relogin dialog is a plain Dialog, so any AlertDialog is excluded while waiting.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        Dialog relogin = ShadowDialog.getLatestDialog(); // RestLogin, whose buttons Self_changepasswordActivityTest taps
        assertNotNull(find((ViewGroup) relogin.getWindow().getDecorView(), "帐号异常"));
        // The rejected request left "collections" with no entry for article 1.
        assertEquals(0, favourites("1"));
    }

    /**
     * A comment sent from CommentActivity appears in the open article and raises its comment
     * count.
     */
    @Test
    public void aWrittenCommentShowsInTheArticle() {
        TestSupport.login("lisi", "654321");
        final NewsContentActivity a = open("2");
        a.findViewById(R.id.newscontent_comment).performClick();
        Intent write = shadowOf(a).getNextStartedActivity();
        assertEquals("2", write.getStringExtra("newsId"));
        // CommentActivity is built from the intent the article started, so it gets the same
        // newsId.
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        ((TextView) c.findViewById(R.id.comment_content)).setText("路线很清楚");
        c.findViewById(R.id.comment_send).performClick();
        // 1 + 2 is the header row plus two comments: the one article 2 already had and the new
        // one.
        TestSupport.waitUntil(() -> comments(a).getAdapter().getCount() == 1 + 2);
        assertEquals("路线很清楚", ((Comment) comments(a).getItemAtPosition(1)).getCommentContent());
        assertEquals("2", text(a, R.id.newscontent_commentnum));
    }

    @Test
    public void theBodyTakesTheChosenTextSize() {
        NewsContentActivity a = open("3");
        a.findViewById(R.id.newscontent_font).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, pick).setup().get();
        // Remember.font is a static field shared across tests, so it is restored in finally and
        // later tests see the size they expect.
        float before = Remember.font;
        try {
            button(dialog, "特大").performClick();
            // receiveResult hands DialogActivity's result code and intent back to the article as
            // the answer to its request.
            shadowOf(a).receiveResult(pick, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
            // 22 sp turned into pixels; at a scaledDensity of 1.0 the expected size is 22 px.
            float px = 22 * a.getResources().getDisplayMetrics().scaledDensity;
            for (TextView t : views(body(a), TextView.class)) {
                assertEquals(px, t.getTextSize(), 0.01f);
            }
        } finally {
            Remember.font = before;
        }
    }

    @Test
    public void sharingRunsThroughToWeChatWhichSharesNothing() {
        NewsContentActivity a = open("1");
        for (int item = 0; item < 2; item++) {
            // The log is cleared before each item, so a "not sent" line belongs to that item.
            ShadowLog.clear();
            a.findViewById(R.id.newscontent_share).performClick();
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("分享到", shadowOf(menu).getTitle().toString());
            shadowOf(menu).clickOnItem(item);
            boolean sent = false;
            for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("WXAPIFactory")) {
                sent |= log.msg.contains("not sent");
            }
            assertTrue(sent);
        }
        assertEquals("正在跳转到微信...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anArticleThatFailedToLoadOffersNoShareAndAClosedOneHearsNoBroadcast() {
        org.robolectric.android.controller.ActivityController<NewsContentActivity> controller = Robolectric
                .buildActivity(NewsContentActivity.class, new Intent().putExtra("newsId", "999")).setup();
        TestSupport.waitUntil(() -> ShadowToast.showedToast("加载失败"));
        controller.get().findViewById(R.id.newscontent_share).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The count is taken before destroy, and it must drop by exactly one afterwards.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        controller.pause().stop().destroy();
        assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    // ---- helpers ----

    private static NewsContentActivity open(String newsId) {
        // The intent names the component explicitly; the wait on a non-empty title marks the end
        // of the article load.
        final NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class)
                        .putExtra("newsId", newsId)).setup().get();
        TestSupport.waitUntil(() -> text(a, R.id.newscontent_title).length() > 0);
        return a;
    }

    /**
     * Waits until the comment list has an adapter, which it gets once comments are loaded.
     */
    private static ListView comments(NewsContentActivity a) {
        final ListView list = (ListView) a.findViewById(R.id.comment_content_listview);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a row: the list hands it on only when the row is enabled, as a touch does. */
    private static void tapRow(ListView list, int position) {
        // Rows the adapter marks disabled, such as the header, are skipped.
        if (list.getAdapter().isEnabled(position)) {
            list.performItemClick(null, position, list.getItemIdAtPosition(position));
        }
    }

    /**
     * The layout that holds the body's paragraphs, images and tag buttons.
     */
    private static ViewGroup body(Activity a) {
        return (ViewGroup) a.findViewById(R.id.ll_newscontent_imagelayout);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole decor view, so it finds body buttons and those of DialogActivity alike;
     * if no label matches, the test fails.
     */
    private static Button button(Activity a, String label) {
        for (Button b : views((ViewGroup) a.getWindow().getDecorView(), Button.class)) {
            if (label.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /**
     * Returns the first TextView whose text equals the label exactly, or null.
     */
    private static View find(ViewGroup root, String label) {
        for (TextView t : views(root, TextView.class)) {
            if (label.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Depth-first in layout order, each parent before its children; the root itself is not
     * checked, so get(1) is the second matching view on screen.
     */
    private static <T extends View> List<T> views(ViewGroup root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof ViewGroup) {
                found.addAll(views((ViewGroup) child, type));
            }
        }
        return found;
    }

    /**
     * Only NewsTitle rows are compared; -1 means the article is not in the list yet.
     */
    private static long visits(ListView rows, String newsId) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof NewsTitle && newsId.equals(((NewsTitle) row).getNewsID())) {
                return ((NewsTitle) row).getVisitNum();
            }
        }
        return -1;
    }

    /**
     * Linear search of "news" by id string; returns null when no article matches.
     */
    private JsonObject news(String id) {
        for (JsonElement n : server.state().getAsJsonArray("news")) {
            if (id.equals(n.getAsJsonObject().get("id").getAsString())) {
                return n.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Counts the entries in "collections" whose newsid matches, so 0 means the article has no
     * favourite.
     */
    private int favourites(String newsId) {
        int n = 0;
        for (JsonElement c : server.state().getAsJsonArray("collections")) {
            n += newsId.equals(c.getAsJsonObject().get("newsid").getAsString()) ? 1 : 0;
        }
        return n;
    }
}
