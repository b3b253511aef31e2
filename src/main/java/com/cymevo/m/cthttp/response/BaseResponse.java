package com.cymevo.m.cthttp.response;

import java.util.List;
import java.util.Map;

/**
 * HTTP status, headers and body of one reply.
 */
public class BaseResponse {

    /**
     * 0 until set.
     */
    private int httpStatusCode;
    private Map<String, List<String>> httpHeaders;
    private String responseContent;

    public BaseResponse() {
    }

    public void setHttpStatusCode(int code) {
        httpStatusCode = code;
    }

    public void setHttpHeaders(Map<String, List<String>> headers) {
        httpHeaders = headers;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public String getResponseContent() {
        return responseContent;
    }

    /** @return the Set-Cookie values of the reply, or null when there are none */
    public List<String> getCookiesList() {
        // Headers were never set, so there are no cookies to return.
        if (httpHeaders == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : httpHeaders.entrySet()) {
            // Header names are matched ignoring case, since "set-cookie" and "Set-Cookie" name the
            // same header; only the first matching entry is returned.
            if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
