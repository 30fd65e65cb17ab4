package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's driver interface (see GooglePlayDriver).
 */
public interface Driver {

    void schedule(Job job);
}
