package com.google.firebase.auth;

/**
 * Stand-in for a Firebase ID-token result (see FirebaseAuth and FirebaseUser): the token string.
 */
public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
