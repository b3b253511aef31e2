/*
 * A Robolectric shadow that makes Geocoder present and answers every reverse lookup with the
 * single static address, whatever the coordinates or maxResults. Tests set address before the code
 * under test geocodes, and the field stays set afterwards.
 */
package com.velvira.libdeviceinfo;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Test shadow: every Geocoder, including the ones the location library makes itself, answers with
 * {@link #address}.
 */
@Implements(Geocoder.class)
public class FixedAddressGeocoder {

    public static Address address;

    /**
     * Builds an Address whose province, city, district and first line are the values a test later
     * reads back.
     */
    public static Address address(String province, String city, String district, String line) {
        Address a = new Address(Locale.CHINA);
        a.setAdminArea(province);
        a.setLocality(city);
        a.setSubLocality(district);
        a.setAddressLine(0, line);
        return a;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return Collections.singletonList(address);
    }
}
