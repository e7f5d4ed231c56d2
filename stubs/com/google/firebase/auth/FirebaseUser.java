// Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseUser: a view of one
// account of the local FirebaseAuth stand-in (see FirebaseAuth.java).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Only email-and-password accounts have an email here; a Google or Facebook sign-in leaves it
     * null, where Firebase takes the address from the provider's profile.
     */
    public String getEmail() {
        synchronized (auth) {
            FirebaseAuth.Account account = auth.accounts.get(uid);
            return account == null ? null : account.email;
        }
    }

    /** Anonymous while no provider is linked to the account. */
    public boolean isAnonymous() {
        synchronized (auth) {
            FirebaseAuth.Account account = auth.accounts.get(uid);
            return account == null || account.providers.isEmpty();
        }
    }

    public List<UserInfo> getProviderData() {
        List<UserInfo> list = new ArrayList<>();
        synchronized (auth) {
            FirebaseAuth.Account account = auth.accounts.get(uid);
            list.add(new UserInfo("firebase", uid, account == null ? null : account.email));
            if (account != null) {
                for (Map.Entry<String, String> e : account.providers.entrySet()) {
                    list.add(new UserInfo(e.getKey(), e.getValue(), "password".equals(e.getKey()) ? account.email : null));
                }
            }
        }
        return list;
    }

    /**
     * Every getter here reads the account live, so reload only checks that the account still
     * exists; Firebase's user keeps its profile until reload fetches it.
     */
    public Task<Void> reload() {
        synchronized (auth) {
            if (!auth.accounts.containsKey(uid)) {
                return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        synchronized (auth) {
            FirebaseAuth.Account account = auth.accounts.get(uid);
            if (account == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
            }
            if (account.providers.containsKey(credential.getProvider())) {
                return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider."));
            }
            if (auth.findByProvider(credential.getProvider(), credential.token) != null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account."));
            }
            account.providers.put(credential.getProvider(), credential.token);
            return Tasks.forResult(new AuthResult(this));
        }
    }

    public Task<AuthResult> unlink(String providerId) {
        synchronized (auth) {
            FirebaseAuth.Account account = auth.accounts.get(uid);
            if (account == null || account.providers.remove(providerId) == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_NO_SUCH_PROVIDER", "User was not linked to an account with the given provider."));
            }
            if ("password".equals(providerId)) {
                account.email = null;
                account.password = "";
            }
            return Tasks.forResult(new AuthResult(this));
        }
    }
}
