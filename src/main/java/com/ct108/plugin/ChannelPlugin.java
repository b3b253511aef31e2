package com.ct108.plugin;

import com.ct108.plugin.callback.GamePayCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay side of the build's channel: what an order for it needs, and the payment itself.
 */
public interface ChannelPlugin {
    /**
     * Handed to callers as it is; the hall's channel answers "1".
     */
    Object getPaywayVersion();

    /** Channel parameters the game's server needs to create an order of price. */
    Object getPayParms(int price) throws JSONException;

    /** Pays the order; orderInfo.PayInfo.OrderInfo is the order as a JSON string. */
    void startChannelPay(JSONObject orderInfo, GamePayCallback callback);
}
