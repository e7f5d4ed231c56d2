/*
 * Holds a login listener with user and provider ids. When the task finishes, it hands them and the
 * task to FBAuth.onAccountTaskComplete.
 */
package com.norvomex.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AuthTaskListener implements OnCompleteListener {
    public final auth.LoginListener callback;
    public final String providerId;
    public final String userId;

    /**
     * The parameters come user id first, then provider id, then listener, which is not the field
     * order.
     */
    public AuthTaskListener(String userId, String providerId, auth.LoginListener loginResultListener) {
        this.callback = loginResultListener;
        this.userId = userId;
        this.providerId = providerId;
    }

    @Override
    public final void onComplete(Task task) {
        FBAuth.onAccountTaskComplete(this.callback, this.userId, this.providerId, task);
    }
}
