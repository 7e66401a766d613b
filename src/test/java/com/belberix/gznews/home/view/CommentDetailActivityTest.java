/*
 * Drives CommentDetailActivity through its UI against the test backend. Each test opens article 1
 * and taps a comment in its hot comments to start the detail screen. It then acts as a user would
 * and checks both the shown views and the backend's stored comments. Waits run the main looper,
 * where network callbacks arrive. The backend is reset before each test, so comment 1 starts with
 * two replies, 12 visits and a praise count of 1.
 */
package com.belberix.gznews.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.belberix.gznews.home.bean.Comment;
import com.belberix.gznews.home.bean.FaComment;
import com.belberix.gznews.home.bean.SubCommet;
import com.belberix.gznews.home.utils.Expressions;
import com.belberix.moban.login.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

    /**
     * Handle to the reset backend, used by the helpers that read its stored comments.
     */
    private NewsServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void aCommentShowsWithItsRepliesAndItsVisitIsCounted() {
        TestSupport.login("lisi", "654321");
        CommentDetailActivity a = open("1");
        assertEquals("zhangsan", text(a, R.id.comment_detail_style2_name));
        // The screen shows the count as loaded; the backend then records this visit, making it 13.
        assertEquals("浏览12次", text(a, R.id.comment_detail_style2_visit));
        // The content text carries at least one image span, so an emoticon was rendered as a
        // picture.
        assertTrue(hasImage(((TextView) a.findViewById(R.id.comment_detail_style2_content)).getText()));
        // Waits until exactly two replies are listed.
        ListView replies = replies(a, 2);
        assertEquals("确实很美。", ((SubCommet) replies.getItemAtPosition(0)).getContent());
        // The second row is a reply to a reply, and it names lisi as the one replied to.
        FaComment deeper = (FaComment) replies.getItemAtPosition(1);
        assertEquals("一起去吧。", deeper.getContent());
        assertEquals("lisi", deeper.getRname());
        // The visit is recorded after the screen loads, so the test waits for the stored value
        // instead of asserting at once.
        TestSupport.waitUntil(() -> comment("1").get("visitNum").getAsInt() == 13);
    }

    @Test
    public void loggedOutATapOnAReplyOpensTheLogin() {
        CommentDetailActivity a = open("1");
        ListView replies = replies(a, 2);
        // Tapping a reply with no session starts LoginActivity instead of opening the reply bar.
        replies.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyToTheCommentOrToAReplyIsSentAndListed() {
        TestSupport.login("zhangsan", "123456");
        CommentDetailActivity a = open("1");
        ListView replies = replies(a, 2);
        EditText input = (EditText) a.findViewById(R.id.sub_et_sendmessage);

        // Tapping the comment button shows the reply bar at the bottom.
        a.findViewById(R.id.comment_detail_comment).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sub_rl_bottom).getVisibility());
        input.setText("同去同去");
        a.findViewById(R.id.sub_coment_btn_send).performClick();
        // The list grows to three once the backend answers the send.
        replies = replies(a, 3);
        // A reply to the comment itself is stored with the comment's id, 1, as its parent, and the
        // input is cleared afterwards.
        assertEquals("1", parentOf("同去同去"));
        assertEquals("", input.getText().toString());

        replies.performItemClick(null, 0, 0); // lisi's reply
        // Tapping a reply points the input at it: the hint names the author, and the next reply is
        // stored under that reply's id.
        assertEquals("回复@lisi", input.getHint().toString());
        input.setText("好的");
        a.findViewById(R.id.sub_coment_btn_send).performClick();
        replies(a, 4);
        // The parent is 3, the id of the tapped reply.
        assertEquals("3", parentOf("好的"));
    }

    @Test
    public void praiseAndUnpraiseHereAndOnTheArticlesRow() {
        TestSupport.login("zhangsan", "123456");
        CommentDetailActivity a = open("1");
        final TextView zan = (TextView) a.findViewById(R.id.comment_detail_zan);
        // Each tap toggles the praise; the wait checks both the backend record and the icon.
        zan.performClick();
        TestSupport.waitUntil(() -> praised("1") && icon(zan) == R.drawable.topic_commended_2x);
        zan.performClick();
        TestSupport.waitUntil(() -> !praised("1") && icon(zan) == R.drawable.topic_commend_2x);

        // A newly opened article shows the same comment's row after the detail screen's praise has
        // been undone.
        NewsContentActivity article = article("1");
        final ListView rows = hotComments(article);
        final int row = rowOf(rows, "1");
        // The row shows the seeded count of 1 before the tap.
        assertEquals("1", praiseCount(rows, row).getText().toString());
        praiseCount(rows, row).performClick();
        // praiseCount builds a new row view on each call, so the wait sees the adapter's current
        // count.
        TestSupport.waitUntil(() -> "2".equals(praiseCount(rows, row).getText().toString()));
        assertTrue(praised("1"));
        assertEquals(R.drawable.topic_commended_2x, icon(praiseCount(rows, row)));
        praiseCount(rows, row).performClick();
        TestSupport.waitUntil(() -> "1".equals(praiseCount(rows, row).getText().toString()));
        // A second tap on the row removes the praise, and the count drops back to 1.
        assertTrue(!praised("1"));
    }

    @Test
    public void aPickedEmoticonIsSentWithItsBracketsAndShownAsAPicture() {
        TestSupport.login("lisi", "654321");
        CommentDetailActivity a = open("1");
        replies(a, 2);
        a.findViewById(R.id.comment_detail_comment).performClick();
        a.findViewById(R.id.sub_chatting_biaoqing_btn).performClick();
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) a.findViewById(R.id.sub_comment_viewpager);
        // The emoticon pager appears after the emoticon button is tapped.
        assertEquals(View.VISIBLE, pager.getVisibility());
        EditText input = (EditText) a.findViewById(R.id.sub_et_sendmessage);
        input.setText("赞");
        shadowOf(Looper.getMainLooper()).idle(); // the shown pager lays out its pages
        GridView page = (GridView) pager.getChildAt(0);
        // Tapping the first emoticon on the first page appends its bracketed name after the typed
        // text.
        page.performItemClick(null, 0, 0);
        assertEquals("赞" + Expressions.expressionImgNames[0], input.getText().toString());
        // The input shows the name as a picture while its text still holds the name.
        assertTrue(hasImage(input.getText()));
        a.findViewById(R.id.sub_coment_btn_send).performClick();
        ListView replies = replies(a, 3);
        // The backend stores the bracketed name, not the picture.
        assertEquals("1", parentOf("赞[微笑]"));
        // The new reply's row, at position 2, renders the name as an image span.
        View row = replies.getAdapter().getView(2, null, replies);
        assertTrue(hasImage(((TextView) row.findViewById(R.id.sub_adapter_style2_textViewMessage)).getText()));
    }

    /** A keyboard that is up, as on a device (Robolectric's never is). */
    @Implements(InputMethodManager.class)
    public static class ActiveInput extends ShadowInputMethodManager {
        /**
         * Reports the keyboard as up, which the activity's scroll handling checks before hiding
         * the reply bar.
         */
        @Implementation
        protected boolean isActive() {
            return true;
        }
    }

    @Test
    @Config(shadows = ActiveInput.class)
    public void scrollingWithNothingFocusedHidesTheReplyBar() {
        CommentDetailActivity a = open("1");
        replies(a, 2);
        a.findViewById(R.id.comment_detail_comment).performClick();
        // With the reply bar open and nothing focused, a scroll of 1 px is enough to hide it.
        a.findViewById(R.id.comment_scroll).scrollTo(0, 1);
        assertEquals(View.GONE, a.findViewById(R.id.sub_rl_bottom).getVisibility());
    }

    // ---- helpers ----

    /** Opens the article, then taps the row of the comment in its hot comments. */
    private static CommentDetailActivity open(String commentId) {
        // Every comment here is reached through article 1.
        NewsContentActivity article = article("1");
        ListView rows = hotComments(article);
        // The tap makes the article start the detail activity; the test takes that intent from the
        // shadow and builds the activity from it, so the comment is passed just as in the app.
        rows.performItemClick(null, rowOf(rows, commentId), 0);
        Intent detail = shadowOf(article).getNextStartedActivity();
        return Robolectric.buildActivity(CommentDetailActivity.class, detail).setup().get();
    }

    private static NewsContentActivity article(String newsId) {
        return Robolectric.buildActivity(NewsContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class)
                        .putExtra("newsId", newsId)).setup().get();
    }

    private static ListView hotComments(NewsContentActivity a) {
        final ListView list = (ListView) a.findViewById(R.id.comment_content_listview);
        // The adapter is set once the article's comments arrive.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static int rowOf(ListView rows, String commentId) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof Comment && commentId.equals(((Comment) item).getCommentID())) {
                return i;
            }
        }
        // Fails the test when the comment is not among the listed rows.
        throw new AssertionError("no row for comment " + commentId);
    }

    /** The praise count of a row as the list shows it now. */
    private static TextView praiseCount(ListView rows, int row) {
        View view = rows.getAdapter().getView(row, null, rows);
        return (TextView) view.findViewById(R.id.style2_textView_dianzan);
    }

    private static ListView replies(CommentDetailActivity a, final int count) {
        final ListView list = (ListView) a.findViewById(R.id.sub_comment_detail_zicomment);
        // Needs both a set adapter and the exact count, since the list is refilled after each
        // send.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String text(CommentDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(TextView view) {
        // Resource id that the left compound drawable was created from.
        return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static boolean hasImage(CharSequence text) {
        // True only for styled text with at least one image span; a plain string counts as having
        // no image.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length > 0;
    }

    private JsonObject comment(String id) {
        // Reads the backend's current comments array on each call.
        for (JsonElement c : server.state().getAsJsonArray("comments")) {
            if (id.equals(c.getAsJsonObject().get("id").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError("no comment " + id);
    }

    private boolean praised(String commentId) {
        // Matches the quoted "1" anywhere in the praise array's JSON text.
        return comment(commentId).getAsJsonArray("praise").toString().contains("\"1\"");
    }

    /**
     * Returns the parent id of the first stored comment with exactly this content, or null if
     * there is none.
     */
    private String parentOf(String content) {
        for (JsonElement c : server.state().getAsJsonArray("comments")) {
            if (content.equals(c.getAsJsonObject().get("content").getAsString())) {
                return c.getAsJsonObject().get("parentId").getAsString();
            }
        }
        return null;
    }
}
