package com.ct108.sdk.pay;

import android.app.Activity;

import java.util.HashMap;

/**
 * A way to pay: started from a screen with the order's parameters, it tells its listener the end.
 */
public abstract class PayMethod {
    /**
     * The screen the payment starts from; subclasses hand it to the pay SDK.
     */
    protected final Activity activity;
    protected final PayResultListener listener;

    protected PayMethod(Activity activity, PayResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Both implementations report missing parameters as PAY_FAILED through the listener instead of
     * throwing.
     */
    public abstract void startPay(HashMap params);
}
