/*
 * Keeps five fields that two interface methods read under different types. On task completion,
 * they go with the task to FBAuth.onAuthResultComplete. Through accept, the auth field is read as
 * an x_2.a_2 pair and unpacked into its a and b values. The received x_2 then has v called with
 * the pair and the other fields.
 */
package com.norvomex.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.Serializable;

import ui.p_2;
import ui.s_2;
import ui.x_2;

public final class AuthResultListener implements OnCompleteListener, ei.h_2 {
    public final Object auth;
    public final Object callback;
    public final Object email;
    public final Serializable detail;
    public final boolean retry;

    public AuthResultListener(Object auth, Object callback, Object email, Serializable detail, boolean retry) {
        this.auth = auth;
        this.callback = callback;
        this.email = email;
        this.detail = detail;
        this.retry = retry;
    }

    @Override
    public void accept(Object obj) {
        x_2 receiver = (x_2) obj;
        x_2.a_2 pair = (x_2.a_2) this.auth;
        receiver.v(pair.a, pair.b, (p_2) this.callback, (s_2) this.email, (IOException) this.detail, this.retry);
    }

    @Override
    public void onComplete(Task task) {
        FBAuth.onAuthResultComplete((FBAuth) this.auth, (login.LoginResultListener) this.callback, (String) this.email, (String) this.detail, this.retry, task);
    }
}
