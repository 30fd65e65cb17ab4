package com.google.android.gms.location;

/**
 * Stand-in for Play services' location availability (see FusedLocationProviderClient, which sends
 * one when a provider is turned on or off).
 */
public final class LocationAvailability {

    private final boolean locationAvailable;

    LocationAvailability(boolean locationAvailable) {
        this.locationAvailable = locationAvailable;
    }

    public boolean isLocationAvailable() {
        return locationAvailable;
    }
}
