/*
 * Gives two Object fields two roles. As ha.d, its c method casts both to t_2 and passes them with
 * the container to FunctionsRegistrar.a. As a completion listener, it reads them as a login result
 * listener and a FirebaseUser for FBAuth.onUserTaskComplete.
 */
package com.norvomex.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.functions.FunctionsRegistrar;

import ha.t_2;

public final class FunctionsTaskAdapter implements OnCompleteListener, ha.d {
    public final Object request;
    public final Object user;

    public FunctionsTaskAdapter(Object request, Object user) {
        this.request = request;
        this.user = user;
    }

    @Override
    public Object c(ha.u_2 container) {
        return FunctionsRegistrar.a((t_2) this.request, (t_2) this.user, container);
    }

    @Override
    public void onComplete(Task task) {
        // The user is passed first here, although it is the second constructor argument.
        FBAuth.onUserTaskComplete((FirebaseUser) this.user, (login.LoginResultListener) this.request, task);
    }
}
