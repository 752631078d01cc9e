// Stand-in for Firebase Cloud Messaging (com.google.firebase, not served by any registry here): this app instance's
// registration token, made on first request and kept for the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    private String token;

    private FirebaseInstanceId() {
    }

    /**
     * Never null in this stub, unlike Firebase, which may return null before a token exists.
     */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
