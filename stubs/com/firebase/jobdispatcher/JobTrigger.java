package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's triggers (see Trigger and GooglePlayDriver).
 */
public abstract class JobTrigger {

    JobTrigger() {
    }

    /** Run between windowStart and windowEnd seconds from scheduling; the driver runs it at the start. */
    public static final class ExecutionWindowTrigger extends JobTrigger {

        private final int windowStart;
        private final int windowEnd;

        ExecutionWindowTrigger(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }

        public int getWindowStart() {
            return windowStart;
        }

        public int getWindowEnd() {
            return windowEnd;
        }
    }
}
