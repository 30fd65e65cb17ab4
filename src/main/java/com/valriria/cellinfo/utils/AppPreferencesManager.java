package com.valriria.cellinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.StringRes;

import com.valriria.cellinfo.R;

/**
 * AppPreferencesManager is a singleton that create a single AppPreferencesManager instance that manage
 * the app preferences in the library.
 */
public class AppPreferencesManager {

    private static final String KEY_OPERATORS_INFO_VERSION = "operators_info_version";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_TESTING_UNIT = "testing_unit";

    private static AppPreferencesManager appPreferencesManager;
    private SharedPreferences mSharedPreferences;
    private Context context;

    public enum Unit {
        Mbps, MBps
    }

    private AppPreferencesManager() {
        // private constructor
    }

    /**
     * Must run before getInstance. Later calls return early, so the first context and its
     * preferences file, named after the package, are kept.
     */
    public static void config(Context context) {
        if (appPreferencesManager != null) {
            return;
        }

        appPreferencesManager = new AppPreferencesManager();
        appPreferencesManager.mSharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        appPreferencesManager.context = context;
    }

    /**
     * Get the shared AppPreferencesManager instance.
     *
     * @return The shared instance.
     */
    public static synchronized AppPreferencesManager getInstance() {
        // Fails fast instead of returning null when config was never called.
        if (appPreferencesManager == null) {
            throw new RuntimeException("Please configure " + AppPreferencesManager.class.getSimpleName());
        }

        return appPreferencesManager;
    }

    /**
     * Save testing Unit
     * @param unit testing Unit
     */
    public void setTestingUnit(Unit unit) {
        // Stored as the enum ordinal, so reordering or inserting Unit constants changes what
        // already saved values mean.
        mSharedPreferences.edit().putInt(KEY_TESTING_UNIT, unit.ordinal()).apply();
    }

    @StringRes
    public int getTestingUnitStringResource() {
        // A missing value reads as Mbps. Any stored number other than the Mbps ordinal reads as
        // MBps.
        int i = mSharedPreferences.getInt(KEY_TESTING_UNIT, Unit.Mbps.ordinal());

        if (i == Unit.Mbps.ordinal()) {
            return R.string.unit_mega_bit_per_second;
        } else {
            return R.string.unit_mega_byte_per_second;
        }
    }

    public Unit getTestingUnit() {
        // Same mapping as getTestingUnitStringResource; keep both in step.
        int i = mSharedPreferences.getInt(KEY_TESTING_UNIT, Unit.Mbps.ordinal());

        if (i == Unit.Mbps.ordinal()) {
            return Unit.Mbps;
        } else {
            return Unit.MBps;
        }
    }

    /**
     * Get the current version of the operators information.
     *
     * @return The current operators information version.
     */
    public int getCurrentOperatorsInfoVersion() {
        // Returns 1 when no version has been saved yet.
        return mSharedPreferences.getInt(KEY_OPERATORS_INFO_VERSION, 1);
    }

    /**
     * Set the current version of the operators information.
     *
     * @param version Version to be set.
     */
    public void setCurrentOperatorsInfoVersion(int version) {
        mSharedPreferences.edit().putInt(KEY_OPERATORS_INFO_VERSION, version).apply();
    }

    /**
     * Get the saved language from the shared preferences.
     *
     * @return The saved language, or null if none is set.
     */
    public String getLanguage() {
        return mSharedPreferences.getString(KEY_LANGUAGE, null);
    }

    /**
     * Set the language in the shared preferences.
     *
     * @param language The language to be saved.
     */
    public void setLanguage(String language) {
        mSharedPreferences.edit().putString(KEY_LANGUAGE, language).apply();
    }

}
