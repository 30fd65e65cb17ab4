package com.valriria.cellinfo.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the chosen language in AppPreferencesManager and applies it to a context. Activities wrap
 * their base context with setLocale, so a restart after setNewLocale shows the new language.
 */
public class LocaleManager {

    /**
     * The stored language code, or null when the user never chose one.
     */
    public static String getLanguage(Context context) {
        return AppPreferencesManager.getInstance().getLanguage();
    }

    public static Context setNewLocale(Context context, String language) {
        AppPreferencesManager.getInstance().setLanguage(language);
        return updateResources(context, language);
    }

    /**
     * Returns the context unchanged when no language is stored, so the device language stays.
     */
    public static Context setLocale(Context context) {
        String language = getLanguage(context);
        return language == null ? context : updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
