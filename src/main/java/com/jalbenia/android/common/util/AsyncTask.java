package com.jalbenia.android.common.util;

/**
 * The library's AsyncTask: the platform's one, whose members it has.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
