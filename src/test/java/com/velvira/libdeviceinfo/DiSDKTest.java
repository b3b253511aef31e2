/*
 * Runs DiSDK.init on a faked device and checks the DeviceInfo snapshot and the extended JSON built
 * from it. The test grants fine location, gives GPS a last-known fix, and makes every Geocoder
 * return a fixed address through FixedAddressGeocoder. It also puts an IMEI only in the second SIM
 * slot. The location is filled in asynchronously, so the test idles the main looper until the
 * address arrives before it reads the other fields.
 */
package com.velvira.libdeviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.uc108.stubs.Await;
import com.velvira.libdeviceinfo.entity.AppInfo;
import com.velvira.libdeviceinfo.entity.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.Callable;

/**
 * The shadow replaces every Geocoder used while these tests run, including those the SDK creates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedAddressGeocoder.class)
public class DiSDKTest {

    @Test
    public void initGivesDeviceFieldsAppInfoAndLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without fine location, the SDK's location step has no fix to read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        ShadowLocationManager locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        FixedAddressGeocoder.address = FixedAddressGeocoder.address("Zhejiang", "Hangzhou", "Xihu", "1 Wensan Road, Xihu, Hangzhou");
        // only the second SIM slot has an IMEI
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(1, "861234567890123");
        AppInfo appInfo = new AppInfo();
        appInfo.setAppId(1001L);
        appInfo.setAppCode("hall");

        DiSDK.init(app, appInfo);
        // Each check first idles the main looper, because the geocoded result is posted back to
        // it.
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DiSDK.getDeviceInfo().getLocationInfo() != null // geocoded off the main thread
                        && "1 Wensan Road, Xihu, Hangzhou".equals(DiSDK.getDeviceInfo().getLocationInfo().getAddress());
            }
        });

        DeviceInfo info = DiSDK.getDeviceInfo();
        assertEquals(Build.MODEL, info.getMobile());
        assertEquals(app.getPackageName(), info.getPkgName());
        // The snapshot must hold the same AppInfo object that was passed to init, not an equal
        // one.
        assertSame(appInfo, info.getAppInfo());
        assertEquals("1 Wensan Road, Xihu, Hangzhou", info.getLocationInfo().getAddress());

        // The JSON uses its own key names: AppId and AppCode come from AppInfo, OsType is 1,
        // HardId matches DeviceInfo, and nested MobileHardInfo and Location objects hold the IMEI
        // and place names.
        JSONObject json = new JSONObject(DiSDK.getExtendedJsonInfo());
        assertEquals(1001L, json.getLong("AppId"));
        assertEquals("hall", json.getString("AppCode"));
        assertEquals(1, json.getInt("OsType"));
        assertEquals(info.getHardId(), json.getString("HardId"));
        // The IMEI is found even though slot 0 has none.
        assertEquals("861234567890123", json.getJSONObject("MobileHardInfo").getString("ImeiId"));
        assertEquals("Hangzhou", json.getJSONObject("Location").getString("CityName"));
        assertEquals("Xihu", json.getJSONObject("Location").getString("DistrictName"));
    }
}
