package com.google.android.gms.location;

/**
 * Stand-in for Play services' location settings states (see SettingsClient): whether any location
 * provider is usable.
 */
public class LocationSettingsStates {

    private final boolean locationUsable;

    LocationSettingsStates(boolean locationUsable) {
        this.locationUsable = locationUsable;
    }

    public boolean isLocationUsable() {
        return locationUsable;
    }
}
