package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (not served by any registry). There is no remote side: the
 * values are the ones given to setDefaults. setDefaults MERGES its entries into the store, so the
 * app sets every default at start-up and a test or launcher may call it again with a few entries
 * that override those. Values are kept as given and read through String.valueOf.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Adds or replaces the given entries; a null value removes its key. */
    public synchronized void setDefaults(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            if (entry.getValue() == null) {
                values.remove(entry.getKey());
            } else {
                values.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** A missing key gives "". */
    public synchronized String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** A missing key or a value that is not a whole number gives 0. */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "true", "1", "t", "yes", "y" and "on" (any case) give true; anything else, or a missing key, false. */
    public boolean getBoolean(String key) {
        switch (getString(key).trim().toLowerCase(Locale.ROOT)) {
            case "true":
            case "1":
            case "t":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }
}
