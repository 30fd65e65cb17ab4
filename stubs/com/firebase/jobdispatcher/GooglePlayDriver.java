package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase JobDispatcher's Play services driver (not served by any registry), run in
 * this process: a job is posted on the main thread to start at its window start (0 without a
 * trigger), and then runs once, as context.startService of its JobService with the job's extras
 * and tag. A job scheduled with the tag of a pending one replaces it (or, with
 * setReplaceCurrent(false), is dropped). Constraints are not enforced (a job needing a network
 * runs offline too), and nothing survives the process.
 */
public class GooglePlayDriver implements Driver {

    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> PENDING = new HashMap<>();

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void schedule(Job job) {
        Intent intent = new Intent(context, job.getService());
        if (job.getExtras() != null) {
            intent.putExtras(job.getExtras());
        }
        intent.putExtra(EXTRA_TAG, job.getTag());

        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (PENDING) {
                    PENDING.remove(job.getTag(), this);
                }
                context.startService(intent);
            }
        };
        long delayMillis = job.getTrigger() instanceof JobTrigger.ExecutionWindowTrigger
                ? 1000L * ((JobTrigger.ExecutionWindowTrigger) job.getTrigger()).getWindowStart()
                : 0;

        synchronized (PENDING) {
            Runnable pending = PENDING.get(job.getTag());
            if (pending != null) {
                if (!job.shouldReplaceCurrent()) {
                    return;
                }
                MAIN_HANDLER.removeCallbacks(pending);
            }
            PENDING.put(job.getTag(), run);
            MAIN_HANDLER.postDelayed(run, delayMillis);
        }
    }
}
