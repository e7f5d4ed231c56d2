// Stand-in for Firebase Authentication's com.google.firebase.auth.AuthCredential: a provider and the
// token it signed the user in with; the local FirebaseAuth stand-in keeps the token as the user's id
// at that provider, as it cannot ask the provider.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }
}
