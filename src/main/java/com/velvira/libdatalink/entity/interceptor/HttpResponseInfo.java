/*
 * Carries an intercepted response's status, multi-valued headers and body bytes.
 * HttpInterceptorService reads only the status code.
 */
package com.velvira.libdatalink.entity.interceptor;

import java.util.List;
import java.util.Map;

public class HttpResponseInfo {
    /**
     * Primitive, so it reads 0 if it was never set.
     */
    private int httpCode;
    private Map<String, List<String>> defaultHeaders;
    private byte[] result;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setDefaultHeaders(Map<String, List<String>> defaultHeaders) {
        this.defaultHeaders = defaultHeaders;
    }

    public void setResult(byte[] result) {
        this.result = result;
    }
}
