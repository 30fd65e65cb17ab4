package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Firebase JobDispatcher's JobService (see GooglePlayDriver): a started Service that
 * turns the start intent into JobParameters (the extras without the tag) and calls onStartJob.
 * A job that returns false from it is finished, and the service stops itself as the dispatcher
 * would release it; one that returns true keeps the service running. Nothing calls onStopJob.
 */
public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String tag = extras.getString(GooglePlayDriver.EXTRA_TAG);
            extras.remove(GooglePlayDriver.EXTRA_TAG);
            if (!onStartJob(new Parameters(tag, extras))) {
                stopSelf(startId);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static final class Parameters implements JobParameters {

        private final String tag;
        private final Bundle extras;

        Parameters(String tag, Bundle extras) {
            this.tag = tag;
            this.extras = extras;
        }

        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public Bundle getExtras() {
            return extras;
        }
    }
}
