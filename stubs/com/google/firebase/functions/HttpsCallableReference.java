// Stand-in for Cloud Functions for Firebase's com.google.firebase.functions.HttpsCallableReference
// (see FirebaseFunctions). There is no Cloud Functions server here: a call fails with the reason.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class HttpsCallableReference {
    private final FirebaseFunctions functions;
    private final String name;

    HttpsCallableReference(FirebaseFunctions functions, String name) {
        this.functions = functions;
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        return Tasks.forException(new IOException("UNAVAILABLE: function " + name + " in "
                + functions.regionOrCustomDomain + " cannot be called: no Cloud Functions server is reachable here"));
    }
}
