/*
 * Stand-in for Firebase's instance-ID client (Google's servers issue the real tokens): it holds
 * the token that the host hands it, null until one is issued.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        // Just returns the set token; Firebase's also starts generating one.
        return token;
    }

    /**
     * The host's part: a new token has been issued (then it calls onTokenRefresh on the service).
     */
    public void setToken(String token) {
        this.token = token;
    }
}
