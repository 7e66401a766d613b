/*
 * Inserts one sample notice with id 1 through NoticeDao.add. A second run adds nothing because the
 * id already exists, and the test asserts nothing.
 */
package com.belberix.gznews.home.db;

import android.test.AndroidTestCase;

import com.belberix.gznews.home.bean.Notice;

public class TestBlackNumberDao  extends AndroidTestCase {
    public void testAdd() throws Exception {
        NoticeDao dao = new NoticeDao(getContext());
        Notice notice = new Notice();
        notice.setId("1");
        notice.setNewsId("1");
        notice.setTitle("测试");
        notice.setContent("测试内容");
        notice.setPushTime("2015-04-14 19:03");
        dao.add(notice);
    }
}
