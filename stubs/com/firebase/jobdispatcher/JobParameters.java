package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for Firebase JobDispatcher's job parameters (see JobService): the tag and extras of the
 * job being run.
 */
public interface JobParameters {

    String getTag();

    Bundle getExtras();
}
