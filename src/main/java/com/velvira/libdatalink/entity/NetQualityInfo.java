/*
 * Holds one request attempt's timing and outcome. HttpInterceptorService fills it, and CoreService
 * turns it into a net_quality event.
 */
package com.velvira.libdatalink.entity;

/**
 * One HTTP request's network quality: when it ran, how it ended (HTTP status or error).
 */
public class NetQualityInfo {

    private String url;
    /**
     * Epoch milliseconds from System.currentTimeMillis in HttpInterceptorService; endTs is stamped
     * the same way when the attempt ends.
     */
    private Long startTs;
    private Long endTs;
    /**
     * Boxed, so it stays null when the attempt ended through onError without a response.
     */
    private Integer httpCode;
    private String error;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getStartTs() {
        return startTs;
    }

    public void setStartTs(Long startTs) {
        this.startTs = startTs;
    }

    public Long getEndTs() {
        return endTs;
    }

    public void setEndTs(Long endTs) {
        this.endTs = endTs;
    }

    public Integer getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
