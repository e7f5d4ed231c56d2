// Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseAuthException, with the
// error codes Firebase uses (see FirebaseAuth.java).
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
