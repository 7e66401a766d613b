// Stand-in for xUtils 2's HttpException (the library isn't served): what RequestCallBack.onFailure
// takes, for an error status or for a request that got no answer.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
