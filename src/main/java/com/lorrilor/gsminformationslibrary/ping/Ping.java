/*
 * Configures a ping against one resolved address and runs it either once on the calling thread or
 * repeatedly on a new background thread. Instances come only from the onAddress factories, and the
 * setters check their argument and return this so they can be chained before doPing. The listener
 * variant passes each PingTools result to onResult, totals counts, errors and times, and then
 * hands a PingStats to onFinished. cancel() sets a volatile flag that the worker reads after each
 * ping.
 */
package com.lorrilor.gsminformationslibrary.ping;

import android.support.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Ping {
    private InetAddress address;

    /**
     * By default a run is one ping with a 1 s timeout and no delay.
     */
    private int timeOutMillis = 1000;
    private int delayBetweenScansMillis = 0;
    private int times = 1;
    /**
     * Volatile because cancel() is called on a different thread from the worker that reads it.
     */
    private volatile boolean cancelled = false;



    private Ping() {
    }

    /**
     * Resolves the name with InetAddress.getByName, which may block and throws
     * UnknownHostException if resolution fails.
     */
    public static Ping onAddress(@NonNull String address) throws UnknownHostException {
        Ping p = new Ping();
        p.setAddress(InetAddress.getByName(address));
        return p;
    }

    public static Ping onAddress(@NonNull InetAddress address) {
        Ping p = new Ping();
        p.setAddress(address);
        return p;
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        // Zero is accepted; only negative values are rejected.
        if(timeOutMillis < 0) {
            throw new IllegalArgumentException("Times cannot be less than 0");
        }
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    public Ping setDelayMillis(int delayBetweenScansMillis) {
        if(delayBetweenScansMillis < 0) {
            throw new IllegalArgumentException("Delay cannot be less than 0");
        }
        this.delayBetweenScansMillis = delayBetweenScansMillis;
        return this;
    }

    public Ping setTimes(int times) {
        // Zero means ping until cancel() is called.
        if(times < 0) {
            throw new IllegalArgumentException("Times cannot be less than 0");
        }
        this.times = times;
        return this;
    }

    private void setAddress(InetAddress address) {
        this.address = address;
    }

    public void cancel() {
        this.cancelled = true;
    }



    /**
     * Runs one ping on the caller's thread; times and delay are ignored.
     */
    public PingResult doPing() {
        cancelled = false;
        return PingTools.doPing(address, timeOutMillis);
    }

    public Ping doPing(final PingListener listener) {

        Thread t = new Thread(new Runnable(){
            public void run(){

                // Cleared when the worker starts, so a cancel() left over from an earlier run does
                // not stop this one.
                cancelled = false;
                int tempTimes = times;

                long timesDone = 0;
                long errors = 0;
                float timeSum = 0;
                // -1 means no successful ping yet, and both values stay -1 if every ping fails.
                float maxTime = -1;
                float minTime = -1;

                // times == 0 means ping until cancelled
                while(tempTimes > 0 || times == 0) {
                    PingResult result = PingTools.doPing(address, timeOutMillis);

                    if (listener != null) {
                        listener.onResult(result);
                    }

                    /* Build stats */
                    timesDone++;
                    // Failed pings count only as errors and are left out of timeSum, minTime and
                    // maxTime.
                    if(result.hasError()) {
                        errors ++;
                    } else {
                        float time = result.getTimeTaken();
                        timeSum += time;
                        if(maxTime == -1 || time > maxTime) {
                            maxTime = time;
                        }
                        if(minTime == -1 || time < minTime) {
                            minTime = time;
                        }
                    }

                    tempTimes--;

                    // Checked after the result is reported, so at least one ping always runs, and
                    // a cancel skips the sleep.
                    if(cancelled) {
                        break;
                    }
                            /* Wait for a while between scans */
                    try {
                        // The sleep also follows the last ping of a counted run. For example,
                        // times 3 with delay 500 gives three pings and three 500 ms waits before
                        // onFinished. An interruption is only printed, and the loop carries on.
                        Thread.sleep(delayBetweenScansMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    listener.onFinished(new PingStats(address, timesDone, errors, timeSum, minTime, maxTime));
                }

            }

        });
        t.start();
        // Returns at once, and the listener callbacks run on the worker thread.
        return this;
    }



    public interface PingListener {
        void onResult(PingResult pingResult);
        void onFinished(PingStats pingStats);
    }

}
