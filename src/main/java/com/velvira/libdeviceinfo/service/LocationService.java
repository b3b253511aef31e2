/*
 * Requests a location fix through TcyLocationManager and copies the result into one shared static
 * LocationInfo, which callers read through getLocationInfo. doLocation(Context) remembers the
 * first non-null context and registers a new listener. Each callback unregisters its listener. An
 * exception, a null result, an error flag or an empty address sends control to retryHandle, which
 * sleeps five seconds on the current thread and calls doLocation() again with the remembered
 * context. errCnt counts failures across attempts and is reset only by a successful fix.
 */
package com.velvira.libdeviceinfo.service;

import android.content.Context;
import android.text.TextUtils;

import com.velvira.libdeviceinfo.entity.LocationInfo;
import com.velvira.libdeviceinfo.util.LoggerUtil;

import ct.tcy.location.TcyLocation;
import ct.tcy.location.TcyLocationListener;
import ct.tcy.location.TcyLocationManager;

public class LocationService {

    /**
     * Updated in place by the listener rather than replaced, so a reference from getLocationInfo
     * sees later fixes.
     */
    private static LocationInfo locationInfo = new LocationInfo();

    public static LocationInfo getLocationInfo() {
        return locationInfo;
    }
    private static final int SLEEP_MS = 5000;

    static class LocationListener implements TcyLocationListener {

        @Override
        public void onLocationChanged(TcyLocation tcyLocation) {
            try {
                // Removing the listener before looking at the result means each registration
                // handles a single callback. If removal throws, the result is dropped and a retry
                // is counted.
                TcyLocationManager.removeTcyLocationListener(this);
            } catch (Exception e){
                LoggerUtil.error(getClass().getName(),e);
                // retryHandle blocks whichever thread delivered this callback for SLEEP_MS before
                // registering again.
                retryHandle();
                return;
            }
            if (tcyLocation == null) {
                LoggerUtil.error(getClass().getName(), "tcyLocation == null");
                retryHandle();
                return;
            }
            if (tcyLocation.isError()) {
                LoggerUtil.error(getClass().getName(), String.format("[%d] %s",
                        tcyLocation.getErrorCode(), tcyLocation.getErrorInfo()));
                retryHandle();
                return;
            }
            if (TextUtils.isEmpty(tcyLocation.getAddress())) {
                LoggerUtil.error(getClass().getName(), "address is empty");
                retryHandle();
                return;
            }

            // Reached only with a non-empty address; city, province and district are copied as
            // given, even if empty.
            locationInfo.setAddress(tcyLocation.getAddress());
            locationInfo.setCityName(tcyLocation.getCity());
            locationInfo.setProvinceName(tcyLocation.getProvince());
            locationInfo.setDistrictName(tcyLocation.getDistrict());
            locationInfo.setLatitude(tcyLocation.getLatitude());
            locationInfo.setLongitude(tcyLocation.getLongitude());
            LoggerUtil.info(getClass().getName(),locationInfo.getAddress());
            // Restores the full retry budget so a later failure gets its own five retries.
            errCnt = 0;
        }
    }

    private static final int MAX_ERR_CNT = 5;
    /**
     * Worked count: a failed first attempt makes errCnt 1 and retries. The sixth failed attempt
     * makes it 6, which is above 5, so retryHandle returns. That gives at most six attempts.
     */
    private static int errCnt = 0;
    private static Context mContext;

    private static void retryHandle() {
        errCnt++;
        if (errCnt > MAX_ERR_CNT){
            return;
        }
        try {
            Thread.sleep(SLEEP_MS);
        } catch (InterruptedException e) {
            // An interrupted sleep is only printed, and the retry then happens at once.
            e.printStackTrace();
        }
        doLocation();
    }

    public static void doLocation(Context context) {
        if (context == null) {
            LoggerUtil.error(LocationService.class.getName(), "Context is null...");
            return;
        }
        // Only the first non-null context is kept. A later context is used for that one call, but
        // retries go back to the stored one.
        if (mContext == null){
            mContext = context;
        }
        LoggerUtil.info(LocationService.class.getName(),String.format("开始尝试定位...%d/%d",errCnt,MAX_ERR_CNT));
        try {
            TcyLocationManager.addTcyLocationListener(context, new LocationListener(), true);
        } catch (Exception e){
            LoggerUtil.error(LocationService.class.getName(),e);
            retryHandle();
        }
    }
    /**
     * If no context was ever stored, the null check above logs and returns.
     */
    public static void doLocation(){doLocation(mContext);}

}
