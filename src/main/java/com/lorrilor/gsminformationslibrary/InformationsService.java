/*
 * Runs the collection inside a started service. The static start packs the debug flag, both
 * periods and the ping server map into intent extras, then starts the service unless an instance
 * is already running. onStartCommand unpacks those extras and hands them to a GsmInformationBase
 * owned by the service, whose onCreate and onDestroy follow the service's own lifecycle. stop ends
 * it through stopService.
 */
package com.lorrilor.gsminformationslibrary;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

//Start the service if need.
public class InformationsService extends Service {

    private GsmInformationBase gsmInformationBase = new GsmInformationBase();

    public static final String PING_SERVERS = "PING_SERVERS";
    public static final String PING_DSPEED_PERIOD = "PING_DSPEED_PERIOD";
    public static final String SEND_PERIOD = "SEND_PERIOD";
    public static final String IS_DEBUG_MODE = "IS_DEBUG_MODE";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gsmInformationBase.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Missing extras fall back to debug mode on and periods of 0; pingServers is null when
        // absent.
        boolean isDebugMode = intent.getBooleanExtra(IS_DEBUG_MODE,true);
        long sendPeriod = intent.getLongExtra(SEND_PERIOD,0);
        long pingAndDSpeedPeriod = intent.getLongExtra(PING_DSPEED_PERIOD,0);
        @SuppressWarnings("unchecked")
        HashMap<String,String> pingServers = (HashMap<String, String>) intent.getSerializableExtra(PING_SERVERS);

        // Periods are in milliseconds, so a sendPeriod of 30000 logs as 30/sec.
        InfoUtils.log("sendPeriod: " + TimeUnit.MILLISECONDS.toSeconds(sendPeriod) + "/sec");
        InfoUtils.log("pingAndDSpeedPeriod: " + TimeUnit.MILLISECONDS.toMinutes(pingAndDSpeedPeriod) + "/min");
        InfoUtils.log("pingServers: " + pingServers);

        gsmInformationBase.start(this, isDebugMode, sendPeriod, pingAndDSpeedPeriod, pingServers);

        // If the process is killed, the system does not restart the service, so collection resumes
        // only on a later start call.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        gsmInformationBase.onDestroy();
        super.onDestroy();
    }

    public static void start(Context context, Boolean isDebugMode, Long sendPeriod,
                             Long pingAndDSpeedPeriod, HashMap<String, String> pingServers) {
        InfoUtils.log("isServiceRunning: " + isServiceRunning(context) + " v:1");
        // A second start while running is ignored, so new settings take effect only after stop has
        // ended the running instance.
        if (isServiceRunning(context))
            return;

        Bundle myExtrasBundle = new Bundle();
        myExtrasBundle.putBoolean(IS_DEBUG_MODE,isDebugMode);
        // sendPeriod and pingAndDSpeedPeriod are unboxed here, so null values throw before the
        // service starts.
        myExtrasBundle.putLong(SEND_PERIOD,sendPeriod);
        myExtrasBundle.putLong(PING_DSPEED_PERIOD,pingAndDSpeedPeriod);
        myExtrasBundle.putSerializable(PING_SERVERS, pingServers);

        Intent intent = new Intent(context, InformationsService.class);
        intent.putExtras(myExtrasBundle);

        context.startService(intent);

    }

    public static void stop( Context context) {
        Intent intent = new Intent( context, InformationsService.class );
        context.stopService(intent);
    }

    private static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Matches by class name; on newer Android versions getRunningServices reports only the
        // caller's own services, which is enough for this check.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (InformationsService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
