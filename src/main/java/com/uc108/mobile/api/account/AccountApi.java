package com.uc108.mobile.api.account;

import java.util.HashMap;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface AccountApi {

    /** Answer to "may this account change its nickname": isNotMod 0 means it may. */
    interface CanUpdateNickNameListener {
        /**
         * Any isNotMod other than 0 means the nickname may not change.
         */
        void onModifyNickinameCompleted(int isNotMod, String errorMsg, HashMap<String, Object> feedback);
    }
}
