package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's constraints (accepted by Job.Builder; GooglePlayDriver does
 * not enforce them).
 */
public final class Constraint {

    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
