// Stand-in for xUtils 2's HttpUtils (the library isn't served): sends each request off the main
// thread through Apache HttpClient, with the configured connection timeout, user agent, retry
// count and response charset, keeps GET answers for the configured cache expiry, and calls the
// RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final DefaultHttpClient httpClient;
    private String responseTextCharset = "UTF-8";
    /**
     * Starts at 0, which keeps GET answers out of the cache until configCurrentHttpCacheExpiry
     * sets a positive expiry; xUtils itself caches GET answers for 60 seconds by default, with no
     * call needed.
     */
    private long currentHttpCacheExpiry;
    // GET URL -> {time received, response text}
    private final Map<String, Object[]> cache = new HashMap<String, Object[]>();

    public HttpUtils(int connTimeout, String userAgent) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connTimeout);
        HttpConnectionParams.setSoTimeout(params, connTimeout);
        HttpProtocolParams.setUserAgent(params, userAgent);
        httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public void configRequestRetryCount(int count) {
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(count, false));
    }

    public void configResponseTextCharset(String charset) {
        responseTextCharset = charset;
    }

    public void configCurrentHttpCacheExpiry(long expiry) {
        currentHttpCacheExpiry = expiry;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
            final RequestCallBack<T> callBack) {
        final HttpRequestBase request = newRequest(method, url, params);
        final HttpHandler<T> handler = new HttpHandler<T>(request);
        final String cacheKey = method == HttpRequest.HttpMethod.GET ? request.getURI().toString() : null;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String text = cached(cacheKey);
                HttpException error = null;
                try {
                    if (text == null) {
                        HttpResponse response = httpClient.execute(request);
                        text = response.getEntity() == null ? ""
                                : EntityUtils.toString(response.getEntity(), responseTextCharset);
                        if (response.getStatusLine().getStatusCode() >= 300) {
                            // The exception holds only the reason phrase as its message, while
                            // xUtils also keeps the status code in it (getExceptionCode), so a
                            // caller here cannot tell one error status from another by code.
                            error = new HttpException(response.getStatusLine().getReasonPhrase());
                        } else {
                            cache(cacheKey, text);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(request.getMethod() + " " + request.getURI() + ": " + e);
                    error = new HttpException(e);
                }
                deliver(handler, callBack, text, error);
            }
        });
        return handler;
    }

    private HttpRequestBase newRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        List<NameValuePair> query = new ArrayList<NameValuePair>();
        List<NameValuePair> body = new ArrayList<NameValuePair>();
        if (params != null) {
            query.addAll(params.getQueryStringParams());
            body.addAll(params.getBodyParams());
        }
        boolean hasBody = method == HttpRequest.HttpMethod.POST || method == HttpRequest.HttpMethod.PUT;
        if (!hasBody) {
            query.addAll(body);
        }
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(query, responseTextCharset);
        }
        HttpRequestBase request;
        switch (method) {
            case POST:
                request = new HttpPost(url);
                break;
            case PUT:
                request = new HttpPut(url);
                break;
            case DELETE:
                request = new HttpDelete(url);
                break;
            case OPTIONS:
                request = new HttpOptions(url);
                break;
            default:
                request = new HttpGet(url);
                break;
        }
        if (hasBody && !body.isEmpty()) {
            try {
                ((HttpEntityEnclosingRequestBase) request).setEntity(new UrlEncodedFormEntity(body, responseTextCharset));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return request;
    }

    private String cached(String key) {
        synchronized (cache) {
            Object[] entry = key == null ? null : cache.get(key);
            if (entry == null || System.currentTimeMillis() - (Long) entry[0] > currentHttpCacheExpiry) {
                return null;
            }
            return (String) entry[1];
        }
    }

    private void cache(String key, String text) {
        if (key == null || currentHttpCacheExpiry <= 0) {
            return;
        }
        synchronized (cache) {
            long now = System.currentTimeMillis();
            for (Iterator<Object[]> it = cache.values().iterator(); it.hasNext(); ) {
                if (now - (Long) it.next()[0] > currentHttpCacheExpiry) {
                    it.remove();
                }
            }
            cache.put(key, new Object[] {now, text});
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
            final String text, final HttpException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handler.isCancelled() || callBack == null) {
                    return;
                }
                if (error != null) {
                    callBack.onFailure(error, error.getMessage());
                } else {
                    callBack.onSuccess(new ResponseInfo<T>((T) text));
                }
            }
        });
    }
}
