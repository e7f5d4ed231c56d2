// Stand-in for Firebase Authentication's com.google.firebase.auth.AuthResult (see FirebaseAuth.java).
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
