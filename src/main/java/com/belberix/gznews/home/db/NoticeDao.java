/*
 * Stores and queries notices in tb_notice through the helper. Each method gets its own database
 * handle and closes it before returning, so no open connection is shared between calls. add first
 * calls isExist, which opens and closes the database, and then opens it again to insert. A notice
 * whose id is already stored is skipped and not inserted.
 */
package com.belberix.gznews.home.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belberix.gznews.home.bean.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeDao {
    private NoticeDBOpenHelper helper;

    public NoticeDao(Context context) {
        helper = new NoticeDBOpenHelper(context);
    }

    // 添加一个新的通知数据
    public void add(Notice notice) {
        // Skips the insert when a row with the same _id exists, which also avoids a primary-key
        // conflict.
        if (!isExist(notice)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isOpen()) {
                // The bound values follow the same order as the column list.
                db.execSQL("insert into tb_notice " +
                        "(_id, title, newsId, content, pushTime) " +
                        "values (?,?,?,?,?)", new String[]{notice.getId(), notice.getTitle(),
                        notice.getNewsId(), notice.getContent(), notice.getPushTime()});
                db.close();
            }
        }
    }

    // 获取通知的总数
    public int getTotalCount() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select count(*) from tb_notice", new String[]{});
            while (cursor.moveToLast()) {
                int total = cursor.getInt(0);
                cursor.close();
                db.close();
                return total;
            }
            cursor.close();
            db.close();
        }
        // Returns -1 when the database is not open or the count query gives no row; an empty table
        // gives 0 from the query.
        return -1;
    }

    // 判断通知是否已经存在数据中
    public boolean isExist(Notice notice) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from tb_notice where _id = ?",
                    new String[]{notice.getId()});
            // Any row at all means the id exists, and the row's content is never read.
            while (cursor.moveToLast()) {
                cursor.close();
                db.close();
                return true;
            }
            cursor.close();
            db.close();
        }
        return false;
    }

    // 根据推送时间获取通知
    public List<Notice> findByPushTime(String pushTime) {
        List<Notice> notices = new ArrayList<Notice>();
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from tb_notice where pushTime = ?",
                    new String[]{pushTime});
            // Reads the columns by position 0 to 4 in table order. A push time with no match
            // returns an empty list, never null.
            while (cursor.moveToNext()) {
                Notice notice = new Notice();
                notice.setId(cursor.getString(0));
                notice.setTitle(cursor.getString(1));
                notice.setNewsId(cursor.getString(2));
                notice.setContent(cursor.getString(3));
                notice.setPushTime(cursor.getString(4));
                notices.add(notice);
            }
            cursor.close();
            db.close();
            return notices;
        }
        return notices;
    }

}
