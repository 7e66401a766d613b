package com.belberix.gznews.self.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.belberix.gznews.home.view.NewsContentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Self_mytalkActivityTest {

    @Test
    public void listsTheUsersCommentsAndATapOpensTheArticleOfThatRow() {
        TestSupport.server();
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
            View row = rows.getView(i + 1, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.my_talk_content)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.my_talk_title)).getText().toString());
        }

        list.performItemClick(rows.getView(3, null, list), 3, rows.getItemId(3)); // the last row
        Intent article = shadowOf(mytalk).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("2", article.getStringExtra("newsId"));
    }
}
