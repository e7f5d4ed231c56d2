// Stand-in for Cloud Firestore's com.google.firebase.firestore.ListenerRegistration (see
// FirebaseFirestore.java).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
