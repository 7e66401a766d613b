/*
 * Sends debug messages to xUtils LogUtils with a fixed TimesSquare prefix. The varargs form runs
 * String.format first.
 */
package com.jalbenia.android.common.view.timessquare;

import com.lidroid.xutils.util.LogUtils;

/**
 * 小型日志记录实用程序。
 */
final class Logr {

    public static void d(String str) {
    	LogUtils.d("TimesSquare：" +str);
    }

    public static void d(String str, Object... tokens) {
        d(String.format(str, tokens));
    }
}
