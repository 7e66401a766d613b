/*
 * Getting a writable database makes the helper run onCreate the first time, which creates
 * tb_notice.
 */
package com.belberix.gznews.home.db;

import android.test.AndroidTestCase;

public class TestCreatDB  extends AndroidTestCase {
    public void testCreateDB() throws Exception {
        NoticeDBOpenHelper helper = new NoticeDBOpenHelper(getContext());
        helper.getWritableDatabase();
    }
}
