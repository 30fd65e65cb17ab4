/*
 * Decides, per named ad placement, whether an ad may be shown now, following a schedule of timed
 * on/off phases read from a JSON string. getInstance returns one shared manager. configure must
 * run before shouldShowAd; it parses the JSON into AdObject entries that hold their AdTiming
 * phases and loop flag. On each shouldShowAd call, the matching AdObject reads and updates its
 * current phase index and phase start time in a private SharedPreferences file, so progress
 * through the schedule persists across launches.
 */
package com.valriria.cellinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowAdsManager {

    private static final String KEY_LOOP = "loop";
    private static final String KEY_TIMES = "times";
    private static final String PREF_KEY_AD_TIMING_PREFIX = "ad_timing_prefix_";
    private static final String PREF_AD_TIMING = "ad_timing_preferences";

    private SharedPreferences mAdManagerSharedPreferences;

    private List<AdObject> adObjects;

    private static ShowAdsManager mInstance;

    private boolean configured;

    private ShowAdsManager() {
        //Empty constructor
    }

    public static synchronized ShowAdsManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShowAdsManager();
        }
        return mInstance;
    }

    /**
     * Input is a JSON array of single-key objects, e.g.
     * [{"banner":{"loop":true,"times":["1,60","0,300"]}}]. Any parsing error, such as a missing
     * key, a non-number or an entry without a comma, is rethrown as RuntimeException, and entries
     * parsed before it stay in the list.
     */
    public void configure(Context context, String adsConfig) {
        // The preferences file is opened only once; later contexts are not used for it.
        if (mAdManagerSharedPreferences == null) {
            mAdManagerSharedPreferences = context.getSharedPreferences(PREF_AD_TIMING, Context.MODE_PRIVATE);
        }
        try {
            // Parse it
            if (adObjects != null) {
                adObjects.clear();
            } else {
                adObjects = new ArrayList<>();
            }
            JSONArray array = new JSONArray(adsConfig);
            for (int i = 0; i < array.length(); i++) {
                JSONObject adNameObject = array.getJSONObject(i);
                Iterator<String> names = adNameObject.keys();
                // Only the first key of each object is read, and an empty object makes next()
                // throw.
                String name = names.next();

                AdObject adObject = new AdObject(name);

                JSONObject nestedAd = adNameObject.getJSONObject(name);

                boolean loop = nestedAd.getBoolean(KEY_LOOP);

                adObject.setLoop(loop);

                JSONArray adTimingArray = nestedAd.getJSONArray(KEY_TIMES);

                List<AdTiming> adTimings = new ArrayList<>();

                for (int j = 0; j < adTimingArray.length(); j++) {
                    String adTimingString = adTimingArray.getString(j);
                    String[] adTimingSplitted = adTimingString.split(",");
                    // "1,60" gives a 60-second active phase; only a flag of exactly "0" makes a
                    // phase inactive.
                    long duration = Long.valueOf(adTimingSplitted[1]);
                    boolean shouldShow = !adTimingSplitted[0].equals("0");
                    adTimings.add(new AdTiming(duration, shouldShow));
                }

                adObject.setAdTimings(adTimings);
                adObjects.add(adObject);
                // Set only when an entry is parsed, so an empty array leaves the flag unchanged
                // while shouldShowAd just returns false.
                configured = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Inconsistent JSON Object!");
        }
    }

    private static long readLongFromPrefs(SharedPreferences preferences, String key, int defaultVal) {
        return preferences.getLong(key, defaultVal);
    }

    private static int readIntFromPrefs(SharedPreferences preferences, String key, int defaultVal) {
        return preferences.getInt(key, defaultVal);
    }

    private static void writeLongToPrefs(SharedPreferences preferences, String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    private static void writeIntToPrefs(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Lookup is by name via AdObject.equals; an unknown name returns false without touching
     * preferences.
     */
    public boolean shouldShowAd(String adKey) {
        if (adObjects == null) {
            throw new IllegalStateException("The ShowAdManager is not configured. To config call configure with config JSON string.");
        }

        AdObject adObject = new AdObject(adKey);

        if (adObjects.contains(adObject)) {
            AdObject contained = adObjects.get(adObjects.indexOf(adObject));
            return contained.shouldShowAd();
        } else {
            return false;
        }
    }

    public List<AdObject> getAdObjects() {
        return adObjects;
    }

    public void setAdObjects(List<AdObject> adObjects) {
        this.adObjects = adObjects;
    }

    public boolean isConfigured() {
        return configured;
    }

    private class AdObject {

        private static final String KEY_START_TIME = "_start_time";
        private static final String KEY_TIMING_POSITION = "_timing_position";

        private String name;
        private List<AdTiming> adTimings;
        private boolean loop;

        private AdObject(String name) {
            this.name = name;
        }

        /**
         * Equality is by name alone; contains and indexOf in shouldShowAd depend on it.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof AdObject) {
                AdObject adObject = (AdObject) obj;

                if (adObject.name != null && adObject.name.equals(name)) {
                    return true;
                }
            }
            return false;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AdTiming> getAdTimings() {
            return adTimings;
        }

        public void setAdTimings(List<AdTiming> adTimings) {
            this.adTimings = adTimings;
        }

        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        public boolean hasLoop() {
            return loop;
        }

        public boolean shouldShowAd() {
            // State lives per name under keys such as ad_timing_prefix_banner_start_time; -1 means
            // no phase has started yet.
            long adTimingStartTime = readLongFromPrefs(mAdManagerSharedPreferences, PREF_KEY_AD_TIMING_PREFIX + name + KEY_START_TIME, -1);
            int adTimingTimesPosition = readIntFromPrefs(mAdManagerSharedPreferences, PREF_KEY_AD_TIMING_PREFIX + name + KEY_TIMING_POSITION, 0);

            if (adTimingTimesPosition >= adTimings.size()) {
                // stored position is out of range, start over
                adTimingTimesPosition = 0;
            }

            // If the times array was empty there is no phase 0 and this get throws
            // IndexOutOfBoundsException.
            AdTiming adTiming = adTimings.get(adTimingTimesPosition);

            // Durations are seconds, compared with elapsed milliseconds. With times
            // ["1,60","0,300"], the first call starts the clock and returns true. A call 61 s
            // later moves to phase 1, restarts the clock and returns false. After phase 1 expires,
            // loop returns to phase 0; otherwise the last phase stays with its old start time and
            // keeps answering false.
            if (adTimingStartTime != -1 && (adTiming.getDuration() * 1000) < (System.currentTimeMillis() - adTimingStartTime)) {
                if (adTimingTimesPosition != adTimings.size() - 1) {
                    adTimingTimesPosition++;
                    adTimingStartTime = 0;
                } else {
                    if (loop) {
                        adTimingTimesPosition = 0;
                        adTimingStartTime = 0;
                    }
                }
                adTiming = adTimings.get(adTimingTimesPosition);
            }

            // Start 0 (phase just entered) and -1 (never started) both become now, so each phase's
            // clock runs from the first call made in it.
            adTimingStartTime = adTimingStartTime > 0 ? adTimingStartTime : System.currentTimeMillis();
            writeLongToPrefs(mAdManagerSharedPreferences, PREF_KEY_AD_TIMING_PREFIX + name + KEY_START_TIME, adTimingStartTime);
            writeIntToPrefs(mAdManagerSharedPreferences, PREF_KEY_AD_TIMING_PREFIX + name + KEY_TIMING_POSITION, adTimingTimesPosition);

            return adTiming.isActive();
        }
    }

    private class AdTiming {
        private long duration;
        private boolean active;

        public AdTiming(long duration, boolean active) {
            this.duration = duration;
            this.active = active;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

}
