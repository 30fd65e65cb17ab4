package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play services' location settings check (see LocationServices), asking the
 * platform's LocationManager: it succeeds when any location provider other than "passive" is
 * enabled. Otherwise it fails with a ResolvableApiException (RESOLUTION_REQUIRED) whose resolution
 * opens the system location settings, or with SETTINGS_CHANGE_UNAVAILABLE when the device has no
 * location service at all.
 */
public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return Tasks.forException(new ApiException(new Status(
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "No location service")));
        }
        if (!FusedLocationProviderClient.enabledProviders(locationManager).isEmpty()) {
            return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(true)));
        }
        PendingIntent openSettings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(new Status(
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is turned off", openSettings)));
    }
}
