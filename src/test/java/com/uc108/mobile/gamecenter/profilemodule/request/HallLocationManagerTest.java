/*
 * Tests the location singleton under Robolectric, with a geocoder shadow that returns a fixed
 * address. It covers a GPS fix reaching the listener and being kept, the order getDtLocation
 * answers from, and locate() falling back to the server's net-location lookup. Each answer a
 * listener gets is joined as "province|city|district|dtLocation" into results, so one string
 * comparison checks all four parts. The tests share static state: setUp nulls the singleton's
 * mLocationManager field by reflection, clears the ditui city, drains earlier async tasks and only
 * then subscribes to LOCATION_MODIFY, so events holds only keys posted during the test.
 */
package com.uc108.mobile.gamecenter.profilemodule.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.cymevo.m.hallhomemodule.HomeScreen;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.api.profile.bean.City;
import com.uc108.mobile.basecontent.GlobalApplication;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.gamecenter.profilemodule.cache.ProfileCacheManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;
import com.uc108.stubs.Await;
import com.uc108.stubs.HomeStubs;
import com.uc108.stubs.StubServer;
import com.velvira.libdeviceinfo.FixedAddressGeocoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedAddressGeocoder.class)
public class HallLocationManagerTest {

    /**
     * A fresh home per test; its server is the one whose NET_LOCATION requests the fallback test
     * counts.
     */
    private HomeScreen home;
    private StubServer server;
    private Application app;
    /**
     * Filled in call order, so results.get(n) is the nth answer any recorder() got during the
     * test.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Only the keys are kept; the tests count posts and never read their values.
     */
    private final List<String> events = new ArrayList<>();
    private final EventBusManager.Subscriber subscriber = new EventBusManager.Subscriber() {
        @Override
        public void onEvent(String key, Object value) {
            events.add(key);
        }
    };

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        // Kept so requests made by the location code can be counted after the fact.
        server = home.server;
        app = RuntimeEnvironment.getApplication();
        forgetTheFix();
        // The ditui city takes precedence over every other answer, so a value left by the first
        // test would skew the next one.
        ProfileCacheManager.getInstance().setDituiCity(null);
        Await.asyncTasks(); // an earlier home's location task posts LOCATION_MODIFY before we listen
        // Registering only after the drain, then clearing, keeps posts from earlier homes out of
        // the counts asserted later.
        EventBusManager.register("LOCATION_MODIFY", subscriber);
        events.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes setUp's registration before the home is closed.
        EventBusManager.unregister("LOCATION_MODIFY", subscriber);
        home.close();
    }

    /**
     * Passing null as the receiver works only because the field is static; Field.set on an
     * instance field with a null receiver throws NullPointerException.
     */
    private static void forgetTheFix() throws Exception {
        Field instance = HallLocationManager.class.getDeclaredField("mLocationManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * A new listener each call, all appending to the same results list.
     */
    private HallLocationManager.HallLocationListener recorder() {
        return new HallLocationManager.HallLocationListener() {
            @Override
            public void onResult(String province, String city, String district, String dtLocation) {
                results.add(province + "|" + city + "|" + district + "|" + dtLocation);
            }
        };
    }

    /** A fix is geocoded, cached and stored; later answers follow the ditui, cached, stored order. */
    @Test
    public void aFixIsCachedAndStoredAndAnswersInTheDtOrder() throws Exception {
        // Permission and an enabled GPS provider let the request reach the shadow location manager
        // instead of failing at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Whatever coordinates arrive, the shadow geocoder answers with this province, city,
        // district and street.
        FixedAddressGeocoder.address = FixedAddressGeocoder.address("江苏省", "苏州市", "姑苏区", "人民路8号");

        HallLocationManager.getInstance().getLocationForResult(recorder());
        // Runs what the request posted to the main looper before the fix is simulated.
        ShadowLooper.idleMainLooper();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.3);
        fix.setLongitude(120.6);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty(); // geocoded off the main thread
            }
        });
        // The fourth part is province, city and district joined with commas; the street is not
        // part of it.
        assertEquals("江苏省|苏州市|姑苏区|江苏省,苏州市,姑苏区", results.get(0));
        assertEquals("苏州市", ProfileConfigUtils.getInstance().getLastLocateCity());
        // Tolerance of 1e-9 because the latitude is a double read back from the stored fix.
        assertEquals(31.3, HallLocationManager.getInstance().getLatitude(), 1e-9);

        // the cached fix answers at once: no address string from getLocation, one from getDtLocation
        final List<String> viaApi = new ArrayList<>();
        ApiManager.getProfileApi().getLocation(new ProfileApi.LocationListener() {
            @Override
            public void onResult(String province, String city, String county, String street) {
                viaApi.add(province + "|" + city + "|" + county + "|" + street);
            }
        });
        // The trailing "|" is an empty street: with a cached fix, getLocation answers at once,
        // without an address string.
        assertEquals("江苏省|苏州市|姑苏区|", viaApi.get(0));
        HallLocationManager.getInstance().getDtLocation(recorder());
        assertEquals("江苏省|苏州市|姑苏区|江苏省,苏州市,姑苏区", results.get(1));

        // a ditui city wins; without a cached fix the stored "p,c,d" answers
        City ditui = new City();
        ditui.setProvinceName("浙江省");
        ditui.setCityName("宁波市");
        ditui.setDistrictName("鄞州区");
        // Set after the cached-fix answer, so the next result shows the ditui city overriding a
        // fix that is still cached.
        ProfileCacheManager.getInstance().setDituiCity(ditui);
        HallLocationManager.getInstance().getDtLocation(recorder());
        assertEquals("浙江省|宁波市|鄞州区|浙江省,宁波市,鄞州区", results.get(2));
        ProfileCacheManager.getInstance().setDituiCity(null);
        // With the fix and the ditui city both gone, only the city stored in step one is left to
        // answer.
        forgetTheFix();
        HallLocationManager.getInstance().getDtLocation(recorder());
        assertEquals("江苏省|苏州市|姑苏区|江苏省,苏州市,姑苏区", results.get(3));
    }

    /**
     * locate(): a failed fix with no city ever located falls back to the server's IP lookup; with
     * a stored city it posts LOCATION_MODIFY at once.
     */
    @Test
    public void aFailedFixFallsBackToTheNetLocation() throws Exception {
        GlobalApplication.isFirstStartApp = true;
        // Emptying the profile_config preferences removes any stored last-located city, the
        // condition for the net lookup.
        app.getSharedPreferences("profile_config", 0).edit().clear().commit();
        HallLocationManager.getInstance().locate(); // no permission: an error fix
        // Both conditions: the event alone may arrive before the net city is stored.
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty() && !ApiManager.getProfileApi().getLastNetCity().isEmpty();
            }
        });
        // The city comes from the server's NET_LOCATION answer, requested exactly once.
        assertEquals("杭州市", ApiManager.getProfileApi().getLastNetCity());
        assertEquals(1, server.received(HomeStubs.NET_LOCATION).size());
        // A failed fix leaves the singleton with no city of its own; only the API's net city is
        // set.
        assertNull(HallLocationManager.getInstance().getCity());

        events.clear();
        // Now a stored city exists, so the second locate() should answer from it.
        ProfileConfigUtils.getInstance().setLastLocateLocation("江苏省", "苏州市", "姑苏区");
        HallLocationManager.getInstance().locate();
        Await.onMainLooper(() -> !events.isEmpty());
        assertEquals(1, events.size());
        // Still one request overall: the second locate() did not ask the server again.
        assertEquals(1, server.received(HomeStubs.NET_LOCATION).size());
        assertTrue(GlobalApplication.isFirstStartApp);
    }

    /** The home screen's location task posts LOCATION_MODIFY once it has asked for the place. */
    @Test
    public void theHomesLocationTaskPostsLocationModify() throws Exception {
        GlobalApplication.isFirstStartApp = false; // locate() at start posts nothing then
        home.open();
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        // Exactly one post, not merely some, from opening the home.
        assertEquals(1, events.size());
    }
}
