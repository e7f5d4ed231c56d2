/*
 * On success, passes the collection, document id and archive callback to
 * FirestoreImpl.onDocumentSuccess.
 */
package com.norvomex.firebase;

import com.google.android.gms.tasks.OnSuccessListener;

import archive.ArchiveCallback;

public final class FirestoreSuccessListener implements OnSuccessListener {
    public final String collection;
    public final String documentId;
    public final ArchiveCallback firestore;

    public FirestoreSuccessListener(String collection, String documentId, ArchiveCallback statusCallback) {
        this.firestore = statusCallback;
        this.collection = collection;
        this.documentId = documentId;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast to Void, so only a null result gets through, and any other value
        // throws ClassCastException.
        FirestoreImpl.onDocumentSuccess(this.firestore, this.collection, this.documentId, (Void) result);
    }
}
