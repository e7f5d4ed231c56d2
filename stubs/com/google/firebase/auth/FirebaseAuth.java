// Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseAuth (no registry serves
// firebase-auth). The accounts live in this process, in place of Firebase's servers: anonymous,
// email and provider sign-in create and find real local accounts with ids; the signed-in user is
// kept until signOut. Tasks complete at once, with the error codes Firebase uses.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Accounts by uid. */
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /**
     * Held only in memory, so a restart leaves no one signed in, where Firebase keeps the
     * signed-in user on the device.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        if (currentUser != null && !accounts.containsKey(currentUser.getUid())) {
            currentUser = null;
        }
        return currentUser;
    }

    /** An anonymous user already signed in is kept; else a new anonymous account is made. */
    public synchronized Task<AuthResult> signInAnonymously() {
        FirebaseUser user = getCurrentUser();
        if (user != null && user.isAnonymous()) {
            return Tasks.forResult(new AuthResult(user));
        }
        Account account = newAccount();
        return signedIn(account);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account account = findByEmail(email);
        if (account == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        if (!account.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        return signedIn(account);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // A null email fails the task here, while Firebase throws IllegalArgumentException for a
        // null or empty email or password.
        if (email == null || !email.contains("@")) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more."));
        }
        if (findByEmail(email) != null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        Account account = newAccount();
        account.email = email;
        account.password = password;
        account.providers.put("password", email);
        return signedIn(account);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Any token is accepted, an unknown or null one making a new account, where Firebase
        // checks the credential and fails for an invalid one.
        Account account = findByProvider(credential.getProvider(), credential.token);
        if (account == null) {
            account = newAccount();
            account.providers.put(credential.getProvider(), credential.token);
        }
        return signedIn(account);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private Account newAccount() {
        Account account = new Account(UUID.randomUUID().toString().replace("-", "").substring(0, 28));
        accounts.put(account.uid, account);
        return account;
    }

    private Task<AuthResult> signedIn(Account account) {
        currentUser = new FirebaseUser(this, account.uid);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    Account findByEmail(String email) {
        for (Account account : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    Account findByProvider(String providerId, String providerUid) {
        for (Account account : accounts.values()) {
            if (providerUid != null && providerUid.equals(account.providers.get(providerId))) {
                return account;
            }
        }
        return null;
    }

    /** One account as the server keeps it: its linked providers by id, with the user's id there. */
    static final class Account {
        final String uid;
        String email;
        String password = "";
        final Map<String, String> providers = new HashMap<>();

        Account(String uid) {
            this.uid = uid;
        }
    }
}
