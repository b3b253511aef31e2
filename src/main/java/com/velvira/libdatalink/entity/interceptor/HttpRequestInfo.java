/*
 * Carries an intercepted request's headers, method, URL and body. Of these, HttpInterceptorService
 * reads only the URL, to label the net-quality event.
 */
package com.velvira.libdatalink.entity.interceptor;

import java.net.URL;
import java.util.Map;

public class HttpRequestInfo {
    private Map<String, String> headers;
    private MethodEnum method;
    /**
     * May be null; onRequest then leaves the event's URL unset.
     */
    private URL url;
    private byte[] body;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(MethodEnum method) {
        this.method = method;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
