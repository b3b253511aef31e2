package com.cymevo.m.cthttp.listener;

import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.request.BaseRequest;

import org.json.JSONObject;

/**
 * Parses a reply body into a JSONObject.
 */
public class JsonListener extends BaseListener<JSONObject> {

    public JsonListener(Listener<JSONObject> listener) {
        super(listener);
    }

    @Override
    public JSONObject parseContent(String content) throws Exception {
        // An array body such as "[1]", or an empty one, throws JSONException here.
        return new JSONObject(content);
    }

    /**
     * Sends an async request (GET or POST; body null for none) whose JSON reply reaches the
     * listener on the main thread; a non-empty tag lets RequestManager.cancelAll cancel it.
     */
    public static void send(String url, String method, Object body, Listener<JSONObject> listener, String tag) {
        BaseRequest<Object, JSONObject> request = new BaseRequest<>(url, method, body, new JsonListener(listener));
        // Set before sending, so cancelAll can match the request from the start.
        request.tag = tag;
        RequestManager.getInstance().sendAsyncRequest(request);
    }
}
