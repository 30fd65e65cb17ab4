package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for a Firebase JobDispatcher job (see GooglePlayDriver): what to start, under which tag,
 * when, and with which extras. build() needs a service and a tag. Constraints are accepted but
 * not kept: the driver does not enforce them.
 */
public final class Job {

    private final Class<? extends JobService> service;
    private final String tag;
    private final boolean replaceCurrent;
    private final JobTrigger trigger;
    private final Bundle extras;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        replaceCurrent = builder.replaceCurrent;
        trigger = builder.trigger;
        extras = builder.extras;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    public JobTrigger getTrigger() {
        return trigger;
    }

    public Bundle getExtras() {
        return extras;
    }

    public static final class Builder {

        private Class<? extends JobService> service;
        private String tag;
        private boolean replaceCurrent;
        private JobTrigger trigger;
        private Bundle extras;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        /**
         * The constraints are dropped in this stub, unlike JobDispatcher, whose builder stores
         * them on the job.
         */
        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras == null ? null : new Bundle(extras);
            return this;
        }

        public Job build() {
            if (service == null || tag == null) {
                throw new IllegalStateException("A job needs a service and a tag");
            }
            return new Job(this);
        }
    }
}
