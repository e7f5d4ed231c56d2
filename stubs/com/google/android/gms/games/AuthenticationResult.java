// Stand-in for Play Games Services v2's com.google.android.gms.games.AuthenticationResult (see
// GamesSignInClient.java).
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
