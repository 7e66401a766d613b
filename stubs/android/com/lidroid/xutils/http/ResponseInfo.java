// Stand-in for xUtils 2's ResponseInfo (the library isn't served): what RequestCallBack.onSuccess
// takes, the response text.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
