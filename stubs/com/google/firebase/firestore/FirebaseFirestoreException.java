// Stand-in for Cloud Firestore's com.google.firebase.firestore.FirebaseFirestoreException, with the
// error codes the local FirebaseFirestore stand-in answers (see FirebaseFirestore.java).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public enum Code {
        NOT_FOUND
    }

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
