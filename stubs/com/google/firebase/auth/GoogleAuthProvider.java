// Stand-in for Firebase Authentication's com.google.firebase.auth.GoogleAuthProvider (see
// FirebaseAuth.java).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Each new token counts as a different Google user with a new account, where Firebase maps
        // tokens to one user.
        return new AuthCredential(PROVIDER_ID, idToken != null ? idToken : accessToken);
    }
}
