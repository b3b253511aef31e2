package com.cymevo.m.cthttp.listener;

import com.cymevo.m.cthttp.response.BaseResponse;

/**
 * Turns a response body into the result object and carries the caller's {@link Listener}.
 * A parse exception makes the request fail with status -1004.
 */
public abstract class BaseListener<T> {

    /**
     * May be null; BaseRequest then drops both results.
     */
    private final Listener<T> listener;

    public BaseListener(Listener<T> listener) {
        this.listener = listener;
    }

    /**
     * Throwing here is how a bad body becomes a failure rather than a success.
     */
    public abstract T parseContent(String content) throws Exception;

    public Listener<T> getListener() {
        return listener;
    }

    /** Result callbacks; they arrive on the main thread. */
    public interface Listener<T> {
        void onSuccess(T data, BaseResponse response);

        /**
         * status takes SyncResponse's codes, e.g. -1005 on timeout.
         */
        void onError(int status, Exception exception, BaseResponse response);
    }
}
