package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for the location entry points of play-services-location, which need a Play services
 * host to do anything: these clients are backed by the platform's android.location.LocationManager
 * instead (see SettingsClient and FusedLocationProviderClient).
 */
public class LocationServices {

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
