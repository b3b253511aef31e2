package com.velvira.libdeviceinfo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.uc108.stubs.Await;
import com.velvira.libdeviceinfo.FixedAddressGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedAddressGeocoder.class)
public class LocationServiceTest {

    @Test
    public void failedFixIsRetriedAndTheNextFixFillsLocationInfo() throws Exception {
        // retries reuse the first context ever passed in, which may be an earlier test's application
        Field firstContext = LocationService.class.getDeclaredField("mContext");
        firstContext.setAccessible(true);
        firstContext.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FixedAddressGeocoder.address = FixedAddressGeocoder.address("Jiangsu", "Suzhou", "Gusu", "8 Renmin Road, Gusu, Suzhou");
        ShadowLooper.idleMainLooper();

        // no location permission yet: the first attempt gives an error fix and queues a retry
        LocationService.doLocation(app);
        Thread.currentThread().interrupt(); // lets the 5 s back-off sleep return at once
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse("the retry's back-off sleep ran", Thread.interrupted());

        // the retry finds no last known location and waits for a single update
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLooper.idleMainLooper();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.3);
        fix.setLongitude(120.6);
        locationManager.simulateLocation(fix);
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LocationService.getLocationInfo().getLatitude() == 31.3; // geocoded off the main thread
            }
        });

        assertEquals("8 Renmin Road, Gusu, Suzhou", LocationService.getLocationInfo().getAddress());
        assertEquals("Suzhou", LocationService.getLocationInfo().getCityName());
        assertEquals(31.3, LocationService.getLocationInfo().getLatitude(), 1e-9);
    }
}
