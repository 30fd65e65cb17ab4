package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (not served by any registry): nothing leaves the device. Each
 * logged event (name and a copy of its parameters) and the current screen name are kept in memory
 * for the process, and getLoggedEvents / getCurrentScreen read them back.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<Event> events = new ArrayList<>();
    private String currentScreen;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
    }

    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
    }

    /** The events logged so far, oldest first (a copy). */
    public synchronized List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized String getCurrentScreen() {
        return currentScreen;
    }

    /** One logged event. */
    public static class Event {

        private final String name;
        private final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        public String getName() {
            return name;
        }

        public Bundle getParams() {
            return params;
        }
    }
}
