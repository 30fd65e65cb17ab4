/*
 * Holds the library's process-wide settings and helpers. init stores the context, server endpoint
 * and app identity in static fields, and every preference read or write goes through
 * getSharedPref, which opens one private preferences file through that stored context, so init
 * must run first. firebaseSignIn signs in anonymously and on success chains to getUserToken, which
 * refreshes the ID token and saves it under PARAMETER_TOKEN in the same preferences. The round
 * overloads do HALF_UP rounding through BigDecimal.
 */
package com.lorrilor.gsminformationslibrary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class InfoUtils {
    /**
     * Empty until init sets it, and package-private, so only classes in this package read it.
     */
    static String SERVER_ENDPOINT = "";
    public static String InstanceId, PackageName, AppVersion;
    public static final String ACTIVE = "1";
    public static final String PASSIVE = "0";

    public static final String CONFIG_GSM_INFO_ACTIVE = "gsm_info_active";
    public static final String CONFIG_GSM_INFO_PERIOD = "gsm_info_period";
    public static final String CONFIG_PING_DSPEED_PERIOD = "ping_dspeed_period";

    /**
     * Preference key for the Firebase ID token written by getUserToken; read it back with
     * getString and this same key.
     */
    static final String PARAMETER_TOKEN = "PARAMETER_TOKEN";
    public static Context sContext;

    /**
     * Must run before putString, putLong, getString or getLong, since they all reach sContext
     * through getSharedPref; calling it again overwrites every field.
     */
    public static void init(Context context, String endpoint, String instanceId, String packageName, String appVersion) {
        sContext = context;
        SERVER_ENDPOINT = endpoint;
        InstanceId = instanceId;
        PackageName = packageName;
        AppVersion = appVersion;
        Log.e("GSMINFORMATION:", "LIBRARY_VERSION:1.0.8");
    }

    public static void firebaseSignIn(Activity activity) {
        try {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            // The activity-scoped listener is removed when the activity stops, so a sign-in
            // finishing after that never fetches a token.
            mAuth.signInAnonymously().addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // Signed in: fetch and store the ID token
                        log("signInAnonymously:success");
                        getUserToken();

                    } else {
                        log("signInAnonymously:failure " + task.getException());

                    }
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while starting sign-in; a failed sign-in task is
            // reported through onComplete instead.
            log("Firebase error: " + e.toString());
        }

    }

    public static void getUserToken() {
        try {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            // With no signed-in user nothing is requested and any stored token stays as it was.
            if (user != null) {
                // Force a token refresh
                user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            // A failed refresh or a null token leaves the stored value unchanged.
                            if (task.getResult().getToken() != null) {
                                // Store the token in the shared preferences
                                InfoUtils.putString(InfoUtils.PARAMETER_TOKEN, task.getResult().getToken());
                                log("PARAMETER_TOKEN: " + task.getResult().getToken());

                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            log("Firebase error: " + e.toString());
        }
    }

    public static double round(double value, int scale) {
        if (scale < 0) throw new IllegalArgumentException();
        // new BigDecimal(double) keeps the exact binary value, so round(3.14159, 2) gives 3.14 but
        // round(2.675, 2) gives 2.67, because 2.675 is stored as 2.67499999...
        BigDecimal res = new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP);
        return res.doubleValue();
    }

    public static float round(float value, int scale) {
        if (scale < 0) throw new IllegalArgumentException();
        // The float is widened exactly, so the float's own binary value is rounded; ProcessPing
        // calls this with scale 2 for ping times.
        BigDecimal res = new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP);
        return res.floatValue();
    }

    public static void putString(String key, String value) {
        getSharedPref().edit().putString(key, value).apply();
    }

    /**
     * value is unboxed, so a null Long throws NullPointerException.
     */
    public static void putLong(String key, Long value) {
        getSharedPref().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return getSharedPref().getString(key, defaultValue);
    }

    public static Long getLong(String key, Long defaultValue) {
        return getSharedPref().getLong(key, defaultValue);
    }

    private static SharedPreferences getSharedPref() {
        // Throws NullPointerException if init has not set sContext.
        return sContext.getSharedPreferences("com.lorrilor.gsminformationslibrary", Context.MODE_PRIVATE);
    }

    public static void log(String message) {
    }
}
