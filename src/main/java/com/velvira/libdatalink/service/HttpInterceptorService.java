/*
 * Times one request attempt. onRequest stamps the start and the URL; then onResponse or onError
 * stamps the end and the outcome, and hands the info to DataLink.recordNetQualityLog. Because
 * qualityInfo is changed in place and passed on, each attempt needs its own instance.
 */
package com.velvira.libdatalink.service;

import com.velvira.libdatalink.DataLink;
import com.velvira.libdatalink.entity.NetQualityInfo;
import com.velvira.libdatalink.entity.interceptor.HttpRequestInfo;
import com.velvira.libdatalink.entity.interceptor.HttpResponseInfo;

/**
 * Watches one request attempt and records its network quality: when it ran and how it ended.
 */
public class HttpInterceptorService {

    private final NetQualityInfo qualityInfo = new NetQualityInfo();

    public void onRequest(HttpRequestInfo httpRequestInfo) {
        qualityInfo.setStartTs(System.currentTimeMillis());
        if (httpRequestInfo.getUrl() != null) {
            qualityInfo.setUrl(httpRequestInfo.getUrl().toString());
        }
    }

    public void onResponse(HttpResponseInfo httpResponseInfo) {
        qualityInfo.setHttpCode(httpResponseInfo.getHttpCode());
        finish();
    }

    public void onError(Exception e) {
        // String.valueOf gives the exception's toString (class name plus message), or "null" for a
        // null exception.
        qualityInfo.setError(String.valueOf(e));
        finish();
    }

    private void finish() {
        qualityInfo.setEndTs(System.currentTimeMillis());
        DataLink.recordNetQualityLog(qualityInfo);
    }
}
