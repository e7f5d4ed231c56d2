// Stand-in for Firebase Authentication's com.google.firebase.auth.FacebookAuthProvider (see
// FirebaseAuth.java).
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}
