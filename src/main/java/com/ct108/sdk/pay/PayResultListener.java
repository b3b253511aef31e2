package com.ct108.sdk.pay;

import java.util.Hashtable;

/**
 * Told the end of a payment: code PAY_SUCCEEDED, PAY_FAILED or PAY_CANCELLED, with a message.
 */
public interface PayResultListener {
    /**
     * Cancel has its own code, kept apart from failure.
     */
    int PAY_SUCCEEDED = 0;
    int PAY_FAILED = -1;
    int PAY_CANCELLED = -2;

    void onPayed(int code, String msg, Hashtable<String, String> extra);
}
