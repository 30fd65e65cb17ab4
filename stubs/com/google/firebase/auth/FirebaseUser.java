package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for a Firebase user (see FirebaseAuth): holds the token made at sign-in. The token
 * never expires, so forceRefresh has nothing to refresh and the same token is returned.
 */
public class FirebaseUser {

    private final String idToken;

    FirebaseUser(String idToken) {
        this.idToken = idToken;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
