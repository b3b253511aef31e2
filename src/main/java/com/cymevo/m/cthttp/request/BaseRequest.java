package com.cymevo.m.cthttp.request;

import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.ctthread.ThreadManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request for {@link RequestManager}.
 *
 * @param <Q> type of the request data; its toString() in UTF-8 is the body
 * @param <R> type the listener parses the reply into
 */
public class BaseRequest<Q, R> {

    public static final String GET = "GET";
    public static final String POST = "POST";

    /** Requests with a tag can be cancelled with RequestManager.cancelAll(tag). */
    public String tag;
    /**
     * Volatile because it is set from one thread and read by the worker running the request.
     */
    public volatile boolean isCancelled;

    private String requestUrl;
    private final String requestMethod;
    private final Q requestData;
    private final BaseListener<R> baseListener;
    private final Map<String, String> headersMap = new HashMap<>();
    private String host;
    /**
     * Always JSON in UTF-8, whatever type the request data has.
     */
    private final String contentType = "application/json; charset=UTF-8";
    private String contentEncoding = "UTF-8";
    /**
     * 15 s default for both connecting and reading.
     */
    private int timeoutMillis = 15000;
    private final int priority = 0;
    private int retryTimes;
    /**
     * Counts the retries already allowed; it is never reset.
     */
    private int triedAgainTimes;

    /**
     * @param requestMethod GET or POST
     * @param requestData the body (null for none)
     * @param baseListener parses the reply and carries the callbacks; needed for async sending
     */
    public BaseRequest(String requestUrl, String requestMethod, Q requestData, BaseListener<R> baseListener) {
        this.requestUrl = requestUrl;
        this.requestMethod = requestMethod;
        this.requestData = requestData;
        this.baseListener = baseListener;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String url) {
        requestUrl = url;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public BaseListener getBaseListener() {
        return baseListener;
    }

    /** Adds the headers to this request's own ones, replacing same-named entries. */
    public void setRequestHeaders(Map<String, String> headers) {
        // Existing headers whose names are not in the given map are kept.
        headersMap.putAll(headers);
    }

    public Map<String, String> getHeadersMap() {
        return headersMap;
    }

    /** The cookies RequestManager kept from earlier replies are sent with every request. */
    public List<String> getCookiesList() {
        return RequestManager.getInstance().getCookies();
    }

    /** Host header to send (and to check the certificate against); empty for none. */
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    /** Connect and read timeout in milliseconds. */
    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** Priority 3 may run on RequestManager's own pool when the shared one is busy. */
    public int getPriority() {
        return priority;
    }

    /** How many times a non-200 reply is tried again (default 0). */
    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /** Counts each retry it allows, so it turns false after the set retry times. */
    public synchronized boolean isNeedTryAgain() {
        // With retryTimes 2 this returns true, true, then false, so there are at most 3 attempts.
        // The lock stops two threads from both taking the last retry.
        if (triedAgainTimes < retryTimes) {
            triedAgainTimes++;
            return true;
        }
        return false;
    }

    /** @return the request data as UTF-8 bytes, or null when there is none */
    public byte[] getBytesFromRequestData() {
        if (requestData == null) {
            return null;
        }
        // The body is toString() of the data: a JSONObject gives its JSON text, e.g. {"Guid":"x"},
        // while any other type sends whatever its toString returns.
        return requestData.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Called before every attempt (retries included); a hook for subclasses. */
    public void requestStart() {
    }

    /** Hands the result to the listener on the main thread. */
    public void onSuccess(final R data, final BaseResponse response) {
        // Without a listener the result is dropped silently.
        if (baseListener == null || baseListener.getListener() == null) {
            return;
        }
        final BaseListener.Listener<R> listener = baseListener.getListener();
        // Posted rather than called inline, so the callback always runs later on the main thread,
        // never on the worker.
        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(data, response);
            }
        });
    }

    /** Hands the failure to the listener on the main thread; without a listener it is dropped. */
    public void onError(final int status, final Exception e, final BaseResponse response) {
        if (baseListener == null || baseListener.getListener() == null) {
            return;
        }
        final BaseListener.Listener<R> listener = baseListener.getListener();
        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(status, e, response);
            }
        });
    }
}
