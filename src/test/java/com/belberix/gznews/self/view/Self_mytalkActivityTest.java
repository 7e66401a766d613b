/*
 * Checks the my-comments list: its rows, tapping a row, paging through onPullUpToRefresh and
 * onPullDownToRefresh, and then the case with no comments. The first test adds nine copies of the
 * first seeded comment, each with its own id, content and timestamp, so the user has twelve
 * comments and a page size of ten shows up. The ListView has a pull-to-refresh header, so adapter
 * positions are shifted by one. Paging results are read directly from the activity's list and
 * listView fields.
 */
package com.belberix.gznews.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.belberix.gznews.home.view.NewsContentActivity;
import com.belberix.gznews.self.bean.MyTalk;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Self_mytalkActivityTest {

    @Test
    public void listsTheUsersCommentsByPageAndATapOpensTheArticleOfThatRow() {
        JsonArray comments = TestSupport.server().state().getAsJsonArray("comments");
        for (int i = 0; i < 9; i++) { // zhangsan's comments 4 to 12, older than the seed's three
            // deepCopy keeps each copy apart from the original, so only the three fields set below
            // differ.
            JsonObject c = comments.get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", String.valueOf(100 + i));
            c.addProperty("content", "补充 " + i);
            // The seconds digit runs from 9 down to 1 as i rises, so later copies sort lower in a
            // newest-first list.
            c.addProperty("createdtime", "2015-01-01 00:00:0" + (9 - i));
            comments.add(c);
        }
        TestSupport.login("zhangsan", "123456");
        Self_mytalkActivity mytalk = Robolectric.buildActivity(Self_mytalkActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) mytalk.findViewById(R.id.self_mytalk_listView))
                .getRefreshableView();
        TestSupport.waitUntil(() -> list.getAdapter() != null);

        // under the pull-to-refresh header: zhangsan's three comments, newest first
        ListAdapter rows = list.getAdapter();
        assertEquals(1, list.getHeaderViewsCount());
        String[][] expected = { { "一起去吧。", "九华山迎来旅游旺季" }, { "景色真美[微笑]", "九华山迎来旅游旺季" },
                { "导览很方便。", "景区导览服务上线" } };
        for (int i = 0; i < expected.length; i++) {
            // Position i + 1 skips the header at position 0.
            View row = rows.getView(i + 1, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.my_talk_content)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.my_talk_title)).getText().toString());
        }

        // Position 3 is the third comment under the header, whose article has id "2".
        list.performItemClick(rows.getView(3, null, list), 3, rows.getItemId(3)); // the last row
        Intent article = shadowOf(mytalk).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("2", article.getStringExtra("newsId"));

        // ten rows a page: pull-up brings the other two, pull-down starts again at page 1
        assertEquals(10, mytalk.list.size());
        mytalk.onPullUpToRefresh(mytalk.listView);
        TestSupport.waitUntil(() -> mytalk.list.size() != 10);
        Set<String> shown = new HashSet<>();
        for (MyTalk talk : mytalk.list) {
            shown.add(talk.getContent());
        }
        assertEquals(12, mytalk.list.size());
        // Twelve distinct contents after the second page mean that no row was loaded twice.
        assertEquals(12, shown.size());
        mytalk.onPullDownToRefresh(mytalk.listView);
        // Pull-down reloads page 1 instead of appending, so the size returns to ten and the newest
        // comment comes first.
        TestSupport.waitUntil(() -> mytalk.list.size() == 10);
        assertEquals("一起去吧。", mytalk.list.get(0).getContent());
    }

    /**
     * With an empty comments array the page shows its toast but still sets an adapter, so a later
     * pull has a list to refresh.
     */
    @Test
    public void withNoCommentsYetTheListIsStillSetUpForARefresh() {
        TestSupport.server().state().add("comments", new JsonArray());
        TestSupport.login("lisi", "654321");
        Self_mytalkActivity mytalk = Robolectric.buildActivity(Self_mytalkActivity.class).setup().get();
        TestSupport.waitUntil(() -> "您没有任何收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(mytalk.listView.getRefreshableView().getAdapter());
    }
}
