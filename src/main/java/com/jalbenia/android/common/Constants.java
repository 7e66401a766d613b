/*
 * Shared library constants: the library package name, a debug flag, the text encoding and a
 * 30-second timeout in milliseconds.
 */
package com.jalbenia.android.common;

public interface Constants {

    public static final String LIB_PACKAGE_NAME = "com.jalbenia.android.common";

    public static final boolean DebugEnabled = false;

    public static final String Encoding = "UTF-8";

    public static final int Timeout = 30 * 1000;

}
