/*
 * Holds the outcome of one request: its status code, the exception behind a failure, the parsed
 * data and the raw reply. getResponseData casts the stored Object to T unchecked, so a wrong T
 * fails with a ClassCastException where the caller uses the value.
 */
package com.cymevo.m.cthttp.response;

/**
 * Outcome of a request. Status 0 is success; -1001 bad arguments, -1002 non-200 reply,
 * -1003 URL/IO/other error, -1004 parse failure, -1005 timeout.
 */
public class SyncResponse<T> {

    private final int statusCode;
    private final Exception exception;
    private final Object data;
    private final BaseResponse baseResponse;

    public SyncResponse(int statusCode, Exception exception, Object data, BaseResponse baseResponse) {
        this.statusCode = statusCode;
        this.exception = exception;
        this.data = data;
        this.baseResponse = baseResponse;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @SuppressWarnings("unchecked")
    public T getResponseData() {
        return (T) data;
    }

    public Exception getException() {
        return exception;
    }

    public BaseResponse getBaseResponse() {
        return baseResponse;
    }
}
