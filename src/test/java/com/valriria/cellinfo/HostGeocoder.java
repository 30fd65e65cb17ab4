package com.valriria.cellinfo;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The geocoding backend a device would ask: every place on this test device is in Turkey.
 * Registered for all tests in robolectric.properties.
 */
@Implements(Geocoder.class)
public class HostGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.US);
        address.setCountryName("Turkey");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return Collections.singletonList(address);
    }
}
