// Stand-in for Firebase Auth (firebase-auth is not served here): the signed-in user.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

/**
 * An anonymous user, known only by its uid.
 */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    @NonNull
    public String getUid() {
        return uid;
    }
}
