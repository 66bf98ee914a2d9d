// Stand-in for Firebase Authentication (not served by any registry): the signed-in account.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseUser {

    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
