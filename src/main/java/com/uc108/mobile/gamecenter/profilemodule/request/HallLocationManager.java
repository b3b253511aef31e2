/*
 * Resolves the user's province, city and district, serving a fix that is already held when it can
 * and otherwise asking TcyLocationManager for a new one. The singleton's fields hold the last
 * successful fix. They are written only by HallLocationListener.onLocationChanged, which also
 * persists the fix through ProfileConfigUtils before calling onResult. getDtLocation reads its
 * sources in order: the cached ditui city, then the in-memory fix, then the stored comma string,
 * and only then a fresh request. locate() refreshes the fix and, on first app start, posts the
 * sticky "LOCATION_MODIFY" event whether the fix succeeds or fails.
 */
package com.uc108.mobile.gamecenter.profilemodule.request;

import android.text.TextUtils;
import android.util.Log;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.profile.bean.City;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.gamecenter.profilemodule.cache.ProfileCacheManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;

import ct.tcy.location.TcyLocation;
import ct.tcy.location.TcyLocationListener;
import ct.tcy.location.TcyLocationManager;

public class HallLocationManager {

    public static final int LOCATE_OPEN = 1;
    public static final int LOCATE_CLOSE = 2;
    /**
     * Created lazily on the first getInstance call; the listener writes its results straight into
     * this shared instance.
     */
    private static HallLocationManager mLocationManager;
    /**
     * A non-empty city marks that a successful fix is held; getLocation and getDtLocation both
     * test it before requesting a new one.
     */
    private String city;
    private String province;
    private String district;
    private double latitude;
    private double longitude;



    public static HallLocationManager getInstance() {
        if (mLocationManager == null) {
            mLocationManager = new HallLocationManager();
        }
        return mLocationManager;
    }

    /**
     * Any exception thrown while registering is swallowed here, so in that case the listener gets
     * neither onResult nor onError.
     */
    private void requestLocation(HallLocationListener listener) {
        try {
            TcyLocationManager.addTcyLocationListener(CtGlobalDataCenter.applicationContext, listener, true);
        } catch (Exception e) {

        }
    }

    /**
     * A held fix is delivered synchronously with an empty dtLocation string; otherwise the result
     * arrives later through the listener.
     */
    public void getLocation(HallLocationListener listener) {
        if (!TextUtils.isEmpty(city)) {
            listener.onResult(province, city, district, "");
        } else {
            requestLocation(listener);
        }
    }

    /**
     * Always starts a new request, even when a fix is already held.
     */
    public void getLocationForResult(HallLocationListener listener) {
        requestLocation(listener);
    }

    public void getDtLocation(HallLocationListener listener) {
        City ditui = ProfileCacheManager.getInstance().getDituiCity();
        if (ditui != null && !TextUtils.isEmpty(ditui.getProvinceName())) {
            listener.onResult(ditui.getProvinceName(), ditui.getCityName(), ditui.getDistrictName(),ditui.getProvinceName() + "," + ditui.getCityName() + "," + ditui.getDistrictName());

        } else if (!TextUtils.isEmpty(city)) {
            listener.onResult(province, city, district, province + "," + city + "," + district);
        } else {
            // The stored string is written by the listener as "province,city,district".
            String dtLocation = ProfileConfigUtils.getInstance().getLastDtLocateLocation();
            if (!TextUtils.isEmpty(dtLocation)) {
                String[] addr = dtLocation.split(",");
                // String.split drops trailing empty parts, so "A,B," gives two parts and falls
                // through to a new request, while "A,B,C" gives province A, city B, district C.
                if (addr != null && addr.length >= 3) {
                    listener.onResult(addr[0], addr[1], addr[2], dtLocation);
                    return;
                }
            }
            requestLocation(listener);
        }
    }

    public void locate() {
        try {
            requestLocation(new HallLocationListener() {
                // On first start, reloads the game list before posting the sticky event so
                // subscribers see the new location; later starts do nothing here.
                @Override
                public void onResult(String province, String city, String district,String dtLocation) {
                    Log.i("homepageFittler", "SubscribEvent.Keys.LOCATION_MODIFY  " + GlobalApplication.isFirstStartApp);
                    if (GlobalApplication.isFirstStartApp) {
                        GameRequestManager.getInstance().getListAllGame(false, false);
                        EventBusManager.postSticky("LOCATION_MODIFY", new Object());
                    }
                }

                // On failure, falls back to network location only when no city was chosen and none
                // was located before; otherwise it just posts the event on first start.
                @Override
                public void onError(TcyLocation tcyLocation) {
                    String choice = ProfileConfigUtils.getInstance().getLastChoiceCity();
                    if (TextUtils.isEmpty(choice) && TextUtils.isEmpty(ProfileConfigUtils.getInstance().getLastLocateCity())) {
                        ProfileRequestManager.getNetLocation(new ProfileRequestManager.NetLocationListener() {
                            // The network path repeats the success handling, reloading the game
                            // list before posting the event.
                            @Override
                            public void onResult() {
                                Log.i("homepageFittler", "SubscribEvent.Keys.LOCATION_MODIFY from net  " + GlobalApplication.isFirstStartApp);

                                if (GlobalApplication.isFirstStartApp) {
                                    GameRequestManager.getInstance().getListAllGame(false, false);
                                    EventBusManager.postSticky("LOCATION_MODIFY", new Object());
                                }
                            }

                            // The event is still posted on failure, so anything waiting for
                            // LOCATION_MODIFY on first start is not left waiting.
                            @Override
                            public void onError() {
                                if (GlobalApplication.isFirstStartApp) {
                                    EventBusManager.postSticky("LOCATION_MODIFY", new Object());
                                }
                            }
                        }, "getNetLocation");
                    } else if (GlobalApplication.isFirstStartApp) {
                        EventBusManager.postSticky("LOCATION_MODIFY", new Object());
                    }
                }
            });
        } catch (Exception e) {
            if (GlobalApplication.isFirstStartApp) {
                EventBusManager.postSticky("LOCATION_MODIFY", new Object());
            }
            e.printStackTrace();
        }
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Adapts TcyLocationListener into onResult/onError and stores each successful fix on the
     * singleton.
     */
    public static abstract class HallLocationListener implements TcyLocationListener {

        @Override
        public void onLocationChanged(TcyLocation location) {
            LogUtil.e( "cdh locationmanager");
            try {
                // Unregisters before handling, so each registered listener is handled for a single
                // location callback.
                TcyLocationManager.removeTcyLocationListener(this);
            } catch (Exception e) {

            }
            if (location == null) {
                onError(location);
                return;
            } else if (location.isError()) {
                onError(location);
                return;
            } else {
                LogUtil.e("-1 " + location.getErrorInfo() + " dtLocation:" + location.getProvince() + "," + location.getCity() + "," + location.getDistrict() + " " + location.getLatitude() + " " + location.getLongitude());
                // A fix with no city counts as an error, because city is the field that marks a
                // held fix.
                if (TextUtils.isEmpty(location.getCity())) {
                    onError(location);
                } else {
                    HallLocationManager.getInstance().city = location.getCity();
                    HallLocationManager.getInstance().province = location.getProvince();
                    HallLocationManager.getInstance().district = location.getDistrict();
                    HallLocationManager.getInstance().latitude = location.getLatitude();
                    HallLocationManager.getInstance().longitude = location.getLongitude();
                    String dtLocation = location.getProvince() + "," + location.getCity() + "," + location.getDistrict();
                    // Persists the fix in two forms; the comma string written next is the one
                    // getDtLocation reads back when nothing is held in memory.
                    ProfileConfigUtils.getInstance().setLastLocateLocation(HallLocationManager.getInstance().province, HallLocationManager.getInstance().city, HallLocationManager.getInstance().district);
                    ProfileConfigUtils.getInstance().setLastDtLocateLocation(dtLocation);
                    onResult(HallLocationManager.getInstance().province, HallLocationManager.getInstance().city, HallLocationManager.getInstance().district,dtLocation);
                }
            }
        }

        public abstract void onResult(String province, String city, String district,String dtLocation);

        /**
         * Does nothing by default; subclasses override it to react to a null, erroneous or
         * city-less fix.
         */
        public void onError(TcyLocation location) {

        }

    }

}
