// Stand-in for xUtils 2's ResponseInfo (the library isn't served): what RequestCallBack.onSuccess
// takes, the status code and the response text.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
