package com.velvira.libdatalink.service;

import com.velvira.libdatalink.entity.interceptor.HttpRequestInfo;
import com.velvira.libdatalink.entity.interceptor.HttpResponseInfo;

public class HttpInterceptorService {

    public void onRequest(HttpRequestInfo httpRequestInfo) {
    }

    public void onResponse(HttpResponseInfo httpResponseInfo) {
    }

    public void onError(Exception e) {
    }
}
