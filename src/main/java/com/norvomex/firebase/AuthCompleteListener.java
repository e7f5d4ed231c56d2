/*
 * Serves one callback object for two interfaces, with five fields whose real types depend on the
 * interface it is called through. As a task completion listener, it passes the fields and the
 * finished task to FBAuth.onAuthTaskComplete. As a d03, it passes them with its argument to nh0.a.
 */
package com.norvomex.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.Serializable;

import yads.d03;
import yads.ge_2;
import yads.h73;
import yads.ie_2;
import yads.m03;
import yads.nh0;

public final class AuthCompleteListener implements OnCompleteListener, d03 {
    public final Object auth;
    public final Object callback;
    public final Object email;
    public final Serializable detail;
    public final boolean retry;

    public AuthCompleteListener(Object auth, Object callback, Object email, Serializable detail, boolean retry) {
        this.auth = auth;
        this.callback = callback;
        this.email = email;
        this.detail = detail;
        this.retry = retry;
    }

    @Override
    public void invoke(Object obj) {
        // Each cast throws ClassCastException unless the constructor got values of the types this
        // path expects.
        boolean retry = this.retry;
        nh0.a((ge_2) this.auth, (m03) this.callback, (h73) this.email, (IOException) this.detail, retry, (ie_2) obj);
    }

    @Override
    public void onComplete(Task task) {
        FBAuth.onAuthTaskComplete((FBAuth) this.auth, (login.LoginResultListener) this.callback, (String) this.email, (String) this.detail, this.retry, task);
    }
}
