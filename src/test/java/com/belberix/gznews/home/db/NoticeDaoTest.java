/*
 * Checks that NoticeDao stores notices keyed by id. A repeated id is not added twice, existence is
 * checked by id alone, and a lookup by push time returns the matching rows in insertion order.
 */
package com.belberix.gznews.home.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belberix.gznews.home.bean.Notice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeDaoTest {

    private static Notice notice(String id, String pushTime) {
        Notice n = new Notice();
        n.setId(id);
        n.setTitle("标题" + id);
        n.setNewsId("news" + id);
        n.setContent("内容");
        n.setPushTime(pushTime);
        return n;
    }

    @Test
    public void addsFindsAndCountsWithoutDuplicates() {
        NoticeDao dao = new NoticeDao(RuntimeEnvironment.getApplication());
        assertEquals(0, dao.getTotalCount());
        assertFalse(dao.isExist(notice("1", "t1")));

        dao.add(notice("1", "t1"));
        dao.add(notice("2", "t1"));
        dao.add(notice("3", "t2"));
        // Same id as the first notice but another push time: it is not stored, so the count stays
        // 3 and t1 keeps two rows.
        dao.add(notice("1", "t2"));

        // The push time differs from both stored ones, so existence is decided by id only.
        assertTrue(dao.isExist(notice("1", "other")));
        assertEquals(3, dao.getTotalCount());
        List<Notice> found = dao.findByPushTime("t1");
        assertEquals(2, found.size());
        assertEquals("news1", found.get(0).getNewsId());
        assertEquals("标题2", found.get(1).getTitle());
        assertTrue(dao.findByPushTime("none").isEmpty());
    }
}
