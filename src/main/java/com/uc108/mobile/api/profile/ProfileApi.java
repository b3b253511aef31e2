package com.uc108.mobile.api.profile;

/**
 * What the app's modules may ask of this module, through ApiManager.
 */
public interface ProfileApi {
    // Game library.

    /** Reports a user task of this kind done; the listener hears the task server's answer. */
    void completeTask(CompleteTaskInImplListener listener, int type, String statusCode);

    /** Status code of the "download a game" task. */
    String getUserTaskStatusCodexiazaiyouxi();

    /** The task server's answer to {@link #completeTask}. */
    interface CompleteTaskInImplListener {
        /**
         * code and msg are the task server's result and message for the reported task.
         */
        void onResult(int code, boolean b, String msg);

        void onError();
    }

    // Location.

    /** City of the server's IP lookup, "" before any. */
    String getLastNetCity();

    /**
     * The device's place (HallLocationManager.getLocation): the cached fix at once with "" as
     * the last value, else a new fix with its "province,city,district".
     */
    void getLocation(LocationListener listener);

    interface LocationListener {
        /**
         * county is the district part of the place. street is "" for a cached fix.
         */
        void onResult(String province, String city, String county, String street);
    }
}
