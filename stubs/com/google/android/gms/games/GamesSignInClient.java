// Stand-in for Play Games Services v2's com.google.android.gms.games.GamesSignInClient, with one local
// player: not authenticated until signIn, then signed in for the rest of the process (Play Games has no
// sign-out); server-side access answers a new auth code each request, SIGN_IN_REQUIRED while no player
// signed in, and the code is kept with its player, for Firebase's Play Games sign-in to exchange.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class GamesSignInClient {
    static boolean signedIn;
    /** The auth codes handed out, with the player each is for. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        signedIn = true;
        return Tasks.forResult(new AuthenticationResult(true));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        return forPlayer(() -> {
            String code = UUID.randomUUID().toString();
            codes.put(code, PlayersClient.playerId());
            return code;
        });
    }

    /** The player an auth code was handed out for (null for none), as Google's servers answer Firebase. */
    public static String playerOf(String authCode) {
        return codes.get(authCode);
    }

    /** The signed-in player's answer; SIGN_IN_REQUIRED while no player signed in. */
    static <T> Task<T> forPlayer(Supplier<T> answer) {
        if (!signedIn) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Player is not signed in")));
        }
        return Tasks.forResult(answer.get());
    }
}
