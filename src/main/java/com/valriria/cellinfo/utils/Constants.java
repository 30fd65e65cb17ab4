/*
 * Gathers the string constants shared across the app: top-level key strings plus the contact
 * address and database name, ad identifiers and placement names, and the event names, bundle keys
 * and values that AnalyticsHelper sends to Firebase and Google Analytics. Every member is a static
 * final String, so the classes hold no state and need no set-up.
 */
package com.valriria.cellinfo.utils;

public class Constants {

    /**
     * OPERATORS_INFO_VERSION holds the same string that AppPreferencesManager uses as its private
     * key for the stored operators-information version.
     */
    public static final String CELLINFO_DOWNLOAD_SAMPLE_FILE_URL = "cellinfo_download_sample_file_url";
    public static final String CELLINFO_UPLOAD_SAMPLE_FILE_SIZE_MB = "cellinfo_upload_sample_file_size_mb";
    public static final String CELL_PING_SERVERS = "cell_ping_servers";
    public static final String CONTACT_EMAIL_ADDRESS = "contact@support.example";
    public static final String DATABASE_NAME = "cell_info_database";
    public static final String OPERATORS_MINIMUM_QUANTITY = "operators_minimum_quantity";
    public static final String LAT_LONG_FLOATING_POINT = "lat_long_floating_point";
    public static final String OPERATORS_INFO_VERSION = "operators_info_version";
    public static final String GSMINFO_MODULE_PING_SERVERS = "gsminfo_module_ping_servers";
    public static final String OPERATORS_TO_SHOW_INFO = "operators_to_show_info";
    public static final String SHOW_COMPARATIVE_DATA = "show_comparative_data";

    public static final String ADS_SERVICE_ENABLED = "ads_enabled";
    public static final String ADS_SERVICE_CONFIG = "ads_manager_config";

    /**
     * Ads keeps two kinds of value apart: KEY_ constants for ad units and SPOT_ constants, which
     * are lowercase placement names such as app_open.
     */
    public static class Ads {
        public static final String KEY_ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
        public static final String KEY_INTERSTITIAL_FIRST = "YOUR_INTERSTITIAL_FIRST_AD_UNIT_ID";
        public static final String KEY_INTERSTITIAL_SPEED_TEST_ENTRANCE = "YOUR_INTERSTITIAL_SPEED_TEST_ENTRANCE_AD_UNIT_ID";
        public static final String KEY_INTERSTITIAL_AFTER_SPEED_TEST = "YOUR_INTERSTITIAL_AFTER_SPEED_TEST_AD_UNIT_ID";

        public static final String SPOT_APP_OPEN = "app_open";
        public static final String SPOT_BEFORE_SPEED_TEST = "before_speed_test";
        public static final String SPOT_AFTER_SPEED_TEST = "after_speed_test";
    }

    /**
     * AnalyticsHelper uses the EVENT_ values as Firebase event names, the KEY_ values as Bundle
     * keys and ACTION_CLICK as the Google Analytics action of every click hit; the remaining
     * groups supply values for those keys and parameters.
     */
    public static class Analytics {
        // Events
        public static final String EVENT_CLICK = "Click";
        /**
         * Event names may share a string with values of other groups, e.g. EVENT_SPEED_TEST and
         * SCREEN_SPEED_TEST are both SpeedTest. They do not collide because one names an event and
         * the other is a bundle value or a Google Analytics category.
         */
        public static final String EVENT_CONFIGURE = "Configure";
        public static final String EVENT_SPEED_TEST = "SpeedTest";
        public static final String EVENT_ADS = "Ads";

        // Keys
        public static final String KEY_LOCALE = "Locale";
        /**
         * KEY_LOCALE goes into every Firebase event; each other key appears only in the events
         * that carry that datum.
         */
        public static final String KEY_ORIGIN = "Origin";
        public static final String KEY_SCREEN = "Screen";
        public static final String KEY_CONTENT_DESCRIPTION = "ContentDescription";
        public static final String KEY_PARAM_NAME = "ParamName";
        public static final String KEY_PARAM_VALUE = "ParamValue";
        public static final String KEY_NETWORK_TYPE = "NetworkType";
        /**
         * The constant name says network operator, but the key written to the bundle is just
         * Operator.
         */
        public static final String KEY_NETWORK_OPERATOR = "Operator";
        public static final String KEY_SIGNAL_STRENGTH = "SignalStrength";
        public static final String KEY_DOWNLOAD_SPEED = "DownloadSpeed";
        public static final String KEY_UPLOAD_SPEED = "UploadSpeed";
        public static final String KEY_PING = "Ping";
        /**
         * These three keys appear only in the Ads event, where Duration is written as an int and
         * left out when null.
         */
        public static final String KEY_ACTION = "Action";
        public static final String KEY_DURATION = "Duration";
        public static final String KEY_ZONE = "Zone";

        // Origins
        public static final String ORIGIN_TAB = "Tab";
        public static final String ORIGIN_BUTTON = "Button";
        public static final String ORIGIN_LIST_ITEM = "ListItem";

        // Screens
        public static final String SCREEN_HOME = "Home";
        public static final String SCREEN_SPEED_TEST = "SpeedTest";
        public static final String SCREEN_HISTORY = "History";
        public static final String SCREEN_COMPARATIVE_CHARTS = "ComparativeCharts";
        public static final String SCREEN_HISTORY_COMPARATIVE_CHARTS = "HistoryComparativeCharts";
        public static final String SCREEN_SETTINGS = "Settings";
        public static final String SCREEN_ABOUT_US = "AboutUs";
        public static final String SCREEN_PRIVACY_POLICY = "PrivacyPolicy";
        public static final String SCREEN_TERMS_OF_USE = "TermsOfUse";
        public static final String SCREEN_FAQ = "FAQ";

        // Individual content
        public static final String CONTENT_HOME = "Home";
        public static final String CONTENT_ABOUT_US = "AboutUs";
        public static final String CONTENT_TELL_A_FRIEND = "TellAFriend";
        public static final String CONTENT_CONTACT_US = "ContactUs";
        public static final String CONTENT_RATE_US = "RateUs";
        public static final String CONTENT_PRIVACY_POLICY = "PrivacyPolicy";
        public static final String CONTENT_TERMS_OF_USE = "TermsOfUse";
        public static final String CONTENT_FAQ = "FAQ";
        public static final String CONTENT_SETTINGS = "Settings";
        public static final String CONTENT_HISTORY = "History";
        public static final String CONTENT_HISTORY_LIST_ITEM = "HistoryListItem";
        public static final String CONTENT_TEST_NOW = "TestNow";
        public static final String CONTENT_RE_TEST = "ReTest";
        public static final String CONTENT_GO_TO_SPEED_TEST = "GoToSpeedTest";
        public static final String CONTENT_GO_TO_OTHER_AVERAGES = "GoToOtherAverages";
        public static final String CONTENT_CLEAR_HISTORY = "ClearHistory";

        // Actions
        public static final String ACTION_CLICK = "Click";
        public static final String ACTION_VIEW = "View";

        // Parameters
        public static final String PARAM_LOCALE = "ConfigLocale";
        /**
         * The two unit values match the two members of AppPreferencesManager.Unit, bits and bytes
         * per second.
         */
        public static final String PARAM_TESTING_UNIT = "ConfigTestingUnit";
        public static final String PARAM_VALUE_MEGA_BIT_PER_SECOND = "MegaBitPerSecond";
        public static final String PARAM_VALUE_MEGA_BYTE_PER_SECOND = "MegaBytePerSecond";

        // Network types
        public static final String NETWORK_TYPE_WIFI = "Wifi";
        public static final String NETWORK_TYPE_DATA = "Data";

        // Ad zones
        public static final String ZONE_APP_OPEN = "AppOpen";
        /**
         * Zone values are separate strings from the Ads.SPOT_ placement names: ZONE_APP_OPEN is
         * AppOpen while SPOT_APP_OPEN is app_open.
         */
        public static final String ZONE_TEST_ENTRANCE = "TestEntrance";
        public static final String ZONE_TEST_DONE = "TestDone";
    }

}
