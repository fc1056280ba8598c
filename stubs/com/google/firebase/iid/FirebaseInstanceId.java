/*
 * Stand-in for Firebase Instance ID (firebase-iid). The real one needs a FirebaseApp started from the
 * project's google-services config (not in the project) and fetches the token from Google's servers,
 * which no run here reaches. This one hands out the install's push token: one per process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = "stand-in-" + UUID.randomUUID();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
