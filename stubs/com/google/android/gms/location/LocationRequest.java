package com.google.android.gms.location;

/**
 * Stand-in for Play services' location request (see FusedLocationProviderClient, which asks every
 * enabled platform provider for a fix each getInterval() ms). Priority and fastest interval are
 * accepted but not used: the platform providers have no such settings.
 */
public final class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 3600000;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
