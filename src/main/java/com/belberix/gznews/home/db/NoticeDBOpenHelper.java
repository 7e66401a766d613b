/*
 * Creates and opens a local SQLite database at version 1. It holds a single tb_notice table with
 * five varchar columns keyed by _id.
 */
package com.belberix.gznews.home.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoticeDBOpenHelper extends SQLiteOpenHelper {

    public NoticeDBOpenHelper(Context context) {
        super(context, "gusulvshi.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The column order here sets the
        // indexes 0 to 4 that NoticeDao reads from select * rows.
        db.execSQL("create table tb_notice (_id varchar(100) primary key, title varchar(100), " +
                "newsId varchar(100), content varchar(100), pushTime varchar(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
