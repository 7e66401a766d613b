package com.jalbenia.android.common.util;

import java.io.Closeable;

public abstract class IOUtils {

    /** Closes the stream or cursor, if any, ignoring what closing throws. */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            // ignored
        }
    }
}
