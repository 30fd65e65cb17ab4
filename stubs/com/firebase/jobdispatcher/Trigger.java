package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's trigger factory (see JobTrigger).
 */
public final class Trigger {

    private Trigger() {
    }

    /** Seconds from scheduling; 0 <= windowStart <= windowEnd. */
    public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("Bad execution window: " + windowStart + ".." + windowEnd);
        }
        return new JobTrigger.ExecutionWindowTrigger(windowStart, windowEnd);
    }
}
