// Stand-in for the ShanYan one-click phone sign-in SDK (not served): see OneKeyLoginManager.
package com.chuanglan.shanyan_sdk.listener;

/**
 * The result of the sign-in SDK's init: code 1022 is success.
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
