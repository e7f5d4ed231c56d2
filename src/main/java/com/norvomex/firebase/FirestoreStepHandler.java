/*
 * Acts as both a failure listener and a d03 over the same three Object fields. On failure, it
 * casts them to a status callback, collection and document id and calls
 * FirestoreImpl.onDocumentError with the exception. invoke instead casts them to yads types and
 * calls nh0.c with its argument.
 */
package com.norvomex.firebase;

import com.google.android.gms.tasks.OnFailureListener;

import app.bridge.StatusCallback;

import yads.d03;
import yads.ge_2;
import yads.h73;
import yads.ie_2;
import yads.m03;
import yads.nh0;

public final class FirestoreStepHandler implements OnFailureListener, d03 {
    public final Object collection;
    public final Object documentId;
    public final Object firestore;

    public FirestoreStepHandler(Object firestore, Object collection, Object documentId) {
        this.firestore = firestore;
        this.collection = collection;
        this.documentId = documentId;
    }

    @Override
    public void invoke(Object obj) {
        nh0.c((ge_2) this.firestore, (m03) this.collection, (h73) this.documentId, (ie_2) obj);
    }

    @Override
    public void onFailure(Exception exc) {
        FirestoreImpl.onDocumentError((StatusCallback) this.firestore, (String) this.collection, (String) this.documentId, exc);
    }
}
