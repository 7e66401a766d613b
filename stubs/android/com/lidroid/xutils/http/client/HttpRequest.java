// Stand-in for xUtils 2's HttpRequest (the library isn't served): only the request methods that
// HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST, GET, PUT, DELETE, OPTIONS
    }
}
