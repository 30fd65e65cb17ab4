package com.lorrilor.gsminformationslibrary;

import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Trigger;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Job-dispatcher entry point. It reads its settings from the job extras written by createJob and
 * hands them to a fresh GsmInformationBase.
 */
public class InformationsJobService extends JobService {
    public static boolean isScheculed = false;

    private GsmInformationBase gsmInformationBase = new GsmInformationBase();

    public static final String PING_SERVERS = "PING_SERVERS";
    public static final String PING_DSPEED_PERIOD = "PING_DSPEED_PERIOD";
    public static final String SEND_PERIOD = "SEND_PERIOD";
    public static final String IS_DEBUG_MODE = "IS_DEBUG_MODE";


    @Override
    public boolean onStartJob(JobParameters job) {
        if(job.getExtras() != null) {
            // Missing keys fall back to debug mode on and periods of 0 ms. Periods are in
            // milliseconds, as the logging below assumes.
            boolean isDebugMode = job.getExtras().getBoolean(IS_DEBUG_MODE, true);
            long sendPeriod = job.getExtras().getLong(SEND_PERIOD,0);
            long pingAndDSpeedPeriod = job.getExtras().getLong(PING_DSPEED_PERIOD, 0);
            @SuppressWarnings("unchecked")
            HashMap<String,String> pingServers = (HashMap<String, String>) job.getExtras().getSerializable(PING_SERVERS);

            InfoUtils.log("sendPeriod: " + TimeUnit.MILLISECONDS.toSeconds(sendPeriod) + "/sec");
            InfoUtils.log("pingAndDSpeedPeriod: " + TimeUnit.MILLISECONDS.toMinutes(pingAndDSpeedPeriod) + "/min");
            InfoUtils.log("pingServers: " + pingServers);

            gsmInformationBase.onCreate();
            gsmInformationBase.start(this, isDebugMode, sendPeriod, pingAndDSpeedPeriod, pingServers);
        } else {
            InfoUtils.log("job.getExtras() == null");
        }

        // The job's work is only to start the collection, which then runs on the main looper by
        // itself, so the job is finished when this returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false asks the dispatcher not to retry the job after it is stopped.
        return false;
    }

    //Schedule the jobs (FirebaseJobService)
    public static void createJob(Context context, Boolean isDebugMode, String tag, long sendPeriod,
                                 long pingAndDSpeedPeriod, HashMap<String, String> pingServers, int windowStart, int windowEnd) {
        // These keys must match the ones read in onStartJob. The periods are in milliseconds,
        // while windowStart and windowEnd are in seconds.
        Bundle myExtrasBundle = new Bundle();
        myExtrasBundle.putBoolean(IS_DEBUG_MODE,isDebugMode);
        myExtrasBundle.putLong(SEND_PERIOD,sendPeriod);
        myExtrasBundle.putLong(PING_DSPEED_PERIOD,pingAndDSpeedPeriod);
        myExtrasBundle.putSerializable(PING_SERVERS, pingServers);

        // setup job dispatcher to schedule your job
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        // Calling again with the same tag replaces the pending job instead of adding a second one.
        Job myJob = dispatcher.newJobBuilder()
                .setService(InformationsJobService.class) // the JobService that will be called
                .setTag("gsminformationslibrary_" + tag) // uniquely identifies the job
                .setReplaceCurrent(true) // Replace any previously scheduled job with the same tag
                .setConstraints(Constraint.ON_ANY_NETWORK) // one or more constraints that the job must satisfy

                .setTrigger(Trigger.executionWindow(windowStart, windowEnd)) // The window representing execution time
                .setExtras(myExtrasBundle)
                .build();

        // mustSchedule throws if scheduling fails, so the flag below is set only on success. The
        // flag lives in memory and resets when the process restarts.
        dispatcher.mustSchedule(myJob);
        isScheculed = true;
    }
}
