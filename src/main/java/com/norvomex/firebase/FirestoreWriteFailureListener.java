/*
 * Carries a path, document id, field name and archive callback. When a write fails, it passes them
 * with the exception to FirestoreImpl.onFieldWriteFailure.
 */
package com.norvomex.firebase;

import com.google.android.gms.tasks.OnFailureListener;

import archive.ArchiveCallback;

public final class FirestoreWriteFailureListener implements OnFailureListener {
    public final String documentId;
    public final String field;
    public final ArchiveCallback firestore;
    public final String path;

    /**
     * The callback is the last argument and lands in the field named firestore.
     */
    public FirestoreWriteFailureListener(String path, String documentId, String field, ArchiveCallback statusCallback) {
        this.path = path;
        this.firestore = statusCallback;
        this.documentId = documentId;
        this.field = field;
    }

    @Override
    public final void onFailure(Exception exc) {
        FirestoreImpl.onFieldWriteFailure(this.path, this.firestore, this.documentId, this.field, exc);
    }
}
