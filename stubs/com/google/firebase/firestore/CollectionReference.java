// Stand-in for Cloud Firestore's com.google.firebase.firestore.CollectionReference (see
// FirebaseFirestore.java).
package com.google.firebase.firestore;

import java.util.LinkedHashMap;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new LinkedHashMap<>());
    }

    /**
     * A path with slashes is kept whole as one id, where Firestore splits it into subcollections
     * and documents.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path, documentPath);
    }
}
