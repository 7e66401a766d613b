// Stand-in for xUtils 2's HttpHandler (the library isn't served): the handle of a request sent by
// HttpUtils; cancelling it aborts the request and drops its callback.
package com.lidroid.xutils.http;

import org.apache.http.client.methods.HttpUriRequest;

public class HttpHandler<T> {
    private final HttpUriRequest request;
    private volatile boolean cancelled;

    public HttpHandler(HttpUriRequest request) {
        this.request = request;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        request.abort();
    }
}
