// Stand-in for Firebase Authentication's com.google.firebase.auth.PlayGamesAuthProvider (see
// FirebaseAuth.java): a server auth code is exchanged for the player it was handed out for (the Play
// Games stand-in's), who is the user's id at Play Games.
package com.google.firebase.auth;

import com.google.android.gms.games.GamesSignInClient;

public class PlayGamesAuthProvider {
    public static final String PROVIDER_ID = "playgames.google.com";

    public static AuthCredential getCredential(String serverAuthCode) {
        return new AuthCredential(PROVIDER_ID, GamesSignInClient.playerOf(serverAuthCode));
    }
}
