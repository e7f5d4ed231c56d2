// Stand-in for Firebase Authentication's com.google.firebase.auth.UserInfo: one provider's entry of
// a user of the local FirebaseAuth stand-in (see FirebaseAuth.java).
package com.google.firebase.auth;

public class UserInfo {
    private final String providerId;
    private final String uid;
    private final String email;

    UserInfo(String providerId, String uid, String email) {
        this.providerId = providerId;
        this.uid = uid;
        this.email = email;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
