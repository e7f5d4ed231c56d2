// Stand-in for Cloud Functions for Firebase's com.google.firebase.functions.FirebaseFunctions
// (firebase-functions is served by no registry here, and its calls go to Google's
// cloudfunctions.net servers, which no run here may call). One instance per FirebaseApp and region
// or custom domain; its callables call the functions at the address that the system property
// functions.url names (see HttpsCallableReference).
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFunctions {
    /** The system property naming the address under which each function is called, URL/NAME. */
    public static final String URL_PROPERTY = "functions.url";
    private static final Map<String, FirebaseFunctions> INSTANCES = new HashMap<>();

    final String regionOrCustomDomain;

    private FirebaseFunctions(String regionOrCustomDomain) {
        this.regionOrCustomDomain = regionOrCustomDomain;
    }

    /** Throws IllegalStateException while the default FirebaseApp is not initialized. */
    public static FirebaseFunctions getInstance(String regionOrCustomDomain) {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (INSTANCES) {
            String key = app.getName() + "/" + regionOrCustomDomain;
            FirebaseFunctions functions = INSTANCES.get(key);
            if (functions == null) {
                functions = new FirebaseFunctions(regionOrCustomDomain);
                INSTANCES.put(key, functions);
            }
            return functions;
        }
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }
}
