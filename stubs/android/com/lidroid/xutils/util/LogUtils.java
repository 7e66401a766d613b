// Stand-in for xUtils 2's LogUtils (the library isn't served): writes to android.util.Log, tagged
// with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private static String tag() {
        String name = new Throwable().getStackTrace()[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static void d(String msg) {
        Log.d(tag(), msg);
    }

    public static void i(String msg) {
        Log.i(tag(), msg);
    }

    public static void e(String msg) {
        Log.e(tag(), msg);
    }
}
