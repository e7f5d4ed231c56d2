// Stand-in for Cloud Firestore's com.google.firebase.firestore.SetOptions (see FirebaseFirestore.java).
package com.google.firebase.firestore;

public class SetOptions {
    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    public static SetOptions merge() {
        return new SetOptions(true);
    }
}
