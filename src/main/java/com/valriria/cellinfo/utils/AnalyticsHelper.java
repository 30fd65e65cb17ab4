/*
 * Sends app usage events to analytics. Every public method forwards to the nested Firebase helper,
 * which builds a Bundle stamped with the saved language and logs one named Firebase event. The
 * click and configure calls then also send a Google Analytics event hit through the application's
 * default tracker, while speed-test and ad events go to Firebase only. Because each bundle reads
 * the language from AppPreferencesManager, AppPreferencesManager.config must have run first, or
 * getInstance throws before anything is logged.
 */
package com.valriria.cellinfo.utils;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valriria.cellinfo.CellInfoApplication;
import com.valriria.cellinfo.utils.Constants.Analytics;

public class AnalyticsHelper {

    /**
     * Firebase receives origin, screen and button text. The Google Analytics hit carries only the
     * screen as category, the fixed Click action and the button text as label, so origin reaches
     * Firebase alone.
     */
    public static void trackClickEvent(String origin, String buttonText, String screen) {
        FirebaseAnalyticsHelper.trackClickEvent(origin, buttonText, screen);

        Tracker googleAnalyticsTracker = CellInfoApplication.getDefaultGATracker();

        googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory(screen)
                .setAction(Analytics.ACTION_CLICK)
                .setLabel(buttonText)
                .build());
    }

    /**
     * In the Google Analytics hit the screen becomes the category, the parameter name the action
     * and its value the label.
     */
    public static void trackConfigureEvent(String paramName, String paramValue, String screen) {
        FirebaseAnalyticsHelper.trackConfigureEvent(paramName, paramValue, screen);

        Tracker googleAnalyticsTracker = CellInfoApplication.getDefaultGATracker();

        googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory(screen)
                .setAction(paramName)
                .setLabel(paramValue)
                .build());
    }

    /**
     * signalStrength and ping are boxed so callers can pass null when a value is unknown; download
     * and upload speeds are always required.
     */
    public static void trackSpeedTest(String networkType, String operator, Float signalStrength,
                                      float downloadSpeed, float uploadSpeed, Float ping) {
        FirebaseAnalyticsHelper.trackSpeedTest(networkType, operator, signalStrength,
                downloadSpeed, uploadSpeed, ping);
    }

    public static void trackAds(String action, Integer duration, String zone, String screen) {
        FirebaseAnalyticsHelper.trackAds(action, duration, zone, screen);
    }

    private static class FirebaseAnalyticsHelper {

        public static void trackClickEvent(String origin, String buttonText, String screen) {
            Bundle bundle = new Bundle();
            // The locale is the saved language, or null when none has been set; every Firebase
            // event gets it.
            bundle.putString(Analytics.KEY_LOCALE, AppPreferencesManager.getInstance().getLanguage());
            bundle.putString(Analytics.KEY_ORIGIN, origin);
            bundle.putString(Analytics.KEY_SCREEN, screen);
            bundle.putString(Analytics.KEY_CONTENT_DESCRIPTION, buttonText);

            CellInfoApplication.getFirebaseAnalytics().logEvent(Analytics.EVENT_CLICK, bundle);
        }

        public static void trackConfigureEvent(String paramName, String paramValue, String screen) {
            Bundle bundle = new Bundle();
            bundle.putString(Analytics.KEY_LOCALE, AppPreferencesManager.getInstance().getLanguage());
            bundle.putString(Analytics.KEY_PARAM_NAME, paramName);
            bundle.putString(Analytics.KEY_PARAM_VALUE, paramValue);
            bundle.putString(Analytics.KEY_SCREEN, screen);

            CellInfoApplication.getFirebaseAnalytics().logEvent(Analytics.EVENT_CONFIGURE, bundle);
        }

        public static void trackSpeedTest(String networkType, String operator, Float signalStrength,
                                          float downloadSpeed, float uploadSpeed, Float ping) {
            Bundle bundle = new Bundle();
            bundle.putString(Analytics.KEY_LOCALE, AppPreferencesManager.getInstance().getLanguage());
            bundle.putString(Analytics.KEY_NETWORK_TYPE, networkType);

            // Null optional values are left out of the bundle, so the event simply lacks Operator,
            // SignalStrength or Ping, while network type and both speeds are always written.
            if (operator != null) {
                bundle.putString(Analytics.KEY_NETWORK_OPERATOR, operator);
            }

            if (signalStrength != null) {
                bundle.putFloat(Analytics.KEY_SIGNAL_STRENGTH, signalStrength);
            }

            bundle.putFloat(Analytics.KEY_DOWNLOAD_SPEED, downloadSpeed);
            bundle.putFloat(Analytics.KEY_UPLOAD_SPEED, uploadSpeed);

            if (ping != null) {
                bundle.putFloat(Analytics.KEY_PING, ping);
            }

            CellInfoApplication.getFirebaseAnalytics().logEvent(Analytics.EVENT_SPEED_TEST, bundle);
        }

        public static void trackAds(String action, Integer duration, String zone, String screen) {
            Bundle bundle = new Bundle();
            bundle.putString(Analytics.KEY_LOCALE, AppPreferencesManager.getInstance().getLanguage());
            bundle.putString(Analytics.KEY_ACTION, action);

            // Only a null duration is omitted; zero is still sent as an int.
            if (duration != null) {
                bundle.putInt(Analytics.KEY_DURATION, duration);
            }

            bundle.putString(Analytics.KEY_ZONE, zone);
            bundle.putString(Analytics.KEY_SCREEN, screen);

            CellInfoApplication.getFirebaseAnalytics().logEvent(Analytics.EVENT_ADS, bundle);
        }

    }

}
