package com.ct108.plugin.callback;

import java.util.Hashtable;

/**
 * Result of a channel payment: resultCode 0 paid, otherwise unpaid, with the channel's order info.
 */
public interface GamePayCallback {
    /**
     * Any nonzero resultCode means the order was not paid.
     */
    void OnActionResult(int resultCode, String msg, Hashtable<String, String> channelInfo);
}
