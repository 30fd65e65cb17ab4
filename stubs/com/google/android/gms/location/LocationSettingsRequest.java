package com.google.android.gms.location;

/**
 * Stand-in for Play services' location settings request (see SettingsClient). The check only asks
 * whether any location provider is enabled, so the added requests and alwaysShow are accepted but
 * not kept.
 */
public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
