/*
 * Task that asks Google Play services for the App Set ID and hands the result to an
 * AppSetIdListener, which stores it in the shared AppSetIdHolder. run() passes the task to
 * TaskExecutor2, and errors reported through onError are only logged.
 */
package io.bidmachine;

import android.content.Context;

import com.google.android.gms.appset.AppSet;

public final class AppSetIdFetcher implements tasks.ErrorHandlingTask {

    public final AppSetIdHolder appSetHolder;
    public final Context context;

    public AppSetIdFetcher(AppSetIdHolder appSetHolder, Context context) {
        this.appSetHolder = appSetHolder;
        this.context = context;
    }

    @Override
    public final void start() {
        // Only a success listener is attached, so a failed lookup leaves the holder's id as it
        // was.
        AppSet.getClient(context)
                .getAppSetIdInfo()
                .addOnSuccessListener(new AppSetIdListener(appSetHolder));
    }

    @Override
    public final void onError(Throwable throwable) {
        utils.Logger2.log(throwable);
    }

    @Override
    public final void run() {
        app.proto.TaskExecutor2.execute(this);
    }
}
