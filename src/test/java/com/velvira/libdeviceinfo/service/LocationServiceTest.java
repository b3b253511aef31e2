/*
 * Checks that the location start reached through HallApp.startAs does not block the main thread.
 * The first attempt runs without location permission and fails, and its listener waits five
 * seconds before retrying. The test requires the main looper to finish idling in under two
 * seconds. Once permission and a GPS fix are supplied, it waits until DiSDK's snapshot holds the
 * geocoded address and then reads the city through LocationService.
 */
package com.velvira.libdeviceinfo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.uc108.mobile.gamecenter.application.HallApp;
import com.uc108.stubs.Await;
import com.velvira.libdeviceinfo.DiSDK;
import com.velvira.libdeviceinfo.FixedAddressGeocoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedAddressGeocoder.class)
public class LocationServiceTest {

    @After
    public void tearDown() throws Exception {
        // Resets HallApp's static process name after the test.
        HallApp.setProcessName(null);
    }

    /** The start locates the device: a failed fix waits to retry off the main thread, the next fix fills the snapshot. */
    @Test
    public void startLocatesTheDeviceWithoutHoldingTheMainThread() throws Exception {
        // retries are counted across starts and reuse the first context ever passed in: as on a fresh install
        for (String name : new String[]{"mContext", "errCnt"}) {
            // Reflection clears the private statics so that mContext becomes null and errCnt
            // becomes 0.
            Field field = LocationService.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("errCnt") ? 0 : null);
        }
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FixedAddressGeocoder.address = FixedAddressGeocoder.address("Jiangsu", "Suzhou", "Gusu", "8 Renmin Road, Gusu, Suzhou");

        // no location permission yet: an error fix, whose listener sleeps 5 s before its retry
        HallApp.startAs("");
        long start = System.nanoTime();
        // The main looper idles twice around a short sleep so the failed attempt's listener gets
        // to run; had its five-second wait run on the main thread, the elapsed time would exceed
        // two seconds.
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue("the main thread waited for the retry", System.nanoTime() - start < 2_000_000_000L);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.3);
        fix.setLongitude(120.6);
        fix.setTime(System.currentTimeMillis());
        // The fix appears only after the failed attempt, so the retry is the attempt that finds
        // it.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Await.onMainLooper(() -> DiSDK.getDeviceInfo().getLocationInfo() != null
                && "8 Renmin Road, Gusu, Suzhou".equals(DiSDK.getDeviceInfo().getLocationInfo().getAddress()));
        // LocationService's own getter must agree with DiSDK's snapshot.
        assertEquals("Suzhou", LocationService.getLocationInfo().getCityName());
    }
}
