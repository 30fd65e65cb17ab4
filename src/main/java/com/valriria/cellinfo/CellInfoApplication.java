package com.valriria.cellinfo;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.location.Location;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorrilor.gsminformationslibrary.InfoUtils;
import com.valriria.cellinfo.data.AppDatabase;
import com.valriria.cellinfo.utils.AppPreferencesManager;
import com.valriria.cellinfo.utils.Constants;
import com.valriria.cellinfo.utils.ShowAdsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds what the whole app shares: the database, the session id of this run, the analytics
 * services and the user's last location. It also sets the remote config defaults and configures
 * the preferences and the ad schedule before any screen opens.
 */
public class CellInfoApplication extends Application {

    /**
     * Key of the library's collection endpoint in remote config.
     */
    public static final String GSM_INFO_ENDPOINT = "gsm_info_endpoint";

    private static AppDatabase database;
    private static String sessionUUID;
    private static FirebaseAnalytics firebaseAnalytics;
    private static Tracker defaultGATracker;

    private Location userLastLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        sessionUUID = UUID.randomUUID().toString();
        AppPreferencesManager.config(this);
        // Several screens query on the main thread, so Room must allow it.
        database = Room.databaseBuilder(this, AppDatabase.class, Constants.DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        defaultGATracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(remoteConfigDefaults());
        if (remoteConfig.getBoolean(Constants.ADS_SERVICE_ENABLED)) {
            ShowAdsManager.getInstance().configure(this, remoteConfig.getString(Constants.ADS_SERVICE_CONFIG));
        }
    }

    /**
     * The values used until the remote ones arrive. Periods: gsm_info_period in seconds,
     * ping_dspeed_period in hours (see HomeFragment.startGSMInfoService).
     */
    private static Map<String, Object> remoteConfigDefaults() {
        String pingServerIcon = "android.resource://com.valriria.cellinfo/drawable/ic_ping_server";
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(Constants.CELLINFO_DOWNLOAD_SAMPLE_FILE_URL, "http://speedtest-host.example/sample-file");
        defaults.put(Constants.CELLINFO_UPLOAD_SAMPLE_FILE_SIZE_MB, 1);
        defaults.put(Constants.CELL_PING_SERVERS, "["
                + "{\"name\":\"Google\",\"address\":\"google.com\",\"icon\":\"" + pingServerIcon + "\",\"color\":\"#4285F4\"},"
                + "{\"name\":\"Amazon\",\"address\":\"amazon.com\",\"icon\":\"" + pingServerIcon + "\",\"color\":\"#FF9900\"},"
                + "{\"name\":\"Wikipedia\",\"address\":\"wikipedia.org\",\"icon\":\"" + pingServerIcon + "\",\"color\":\"#36C5F0\"}]");
        defaults.put(Constants.OPERATORS_MINIMUM_QUANTITY, 2);
        defaults.put(Constants.LAT_LONG_FLOATING_POINT, 2);
        defaults.put(Constants.OPERATORS_INFO_VERSION, 1);
        defaults.put(Constants.OPERATORS_TO_SHOW_INFO, "[]");
        defaults.put(Constants.SHOW_COMPARATIVE_DATA, true);
        defaults.put(Constants.GSMINFO_MODULE_PING_SERVERS, "{\"Google\":\"google.com\",\"Amazon\":\"amazon.com\"}");
        defaults.put(InfoUtils.CONFIG_GSM_INFO_ACTIVE, InfoUtils.ACTIVE);
        defaults.put(InfoUtils.CONFIG_GSM_INFO_PERIOD, 60);
        defaults.put(InfoUtils.CONFIG_PING_DSPEED_PERIOD, 1);
        defaults.put(GSM_INFO_ENDPOINT, "http://gsm-info-host.example/collect");
        defaults.put(Constants.ADS_SERVICE_ENABLED, true);
        defaults.put(Constants.ADS_SERVICE_CONFIG, "["
                + "{\"" + Constants.Ads.SPOT_BEFORE_SPEED_TEST + "\":{\"loop\":true,\"times\":[\"0,300\",\"1,600\"]}},"
                + "{\"" + Constants.Ads.SPOT_AFTER_SPEED_TEST + "\":{\"loop\":true,\"times\":[\"1,600\",\"0,300\"]}}]");
        return defaults;
    }

    public static AppDatabase getDatabase() {
        return database;
    }

    public static String getSessionUUID() {
        return sessionUUID;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public static Tracker getDefaultGATracker() {
        return defaultGATracker;
    }

    public Location getUserLastLocation() {
        return userLastLocation;
    }

    public void setUserLastLocation(Location userLastLocation) {
        this.userLastLocation = userLastLocation;
    }
}
