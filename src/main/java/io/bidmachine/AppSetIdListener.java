/*
 * Success callback for the App Set ID lookup that writes the id into the shared AppSetIdHolder,
 * whose volatile field makes the value visible to readers on other threads.
 */
package io.bidmachine;

import androidx.annotation.UiThread;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

public final class AppSetIdListener implements OnSuccessListener<AppSetIdInfo> {

    public final AppSetIdHolder holder;

    public AppSetIdListener(AppSetIdHolder holder) {
        this.holder = holder;
    }

    @UiThread
    @Override
    public final void onSuccess(AppSetIdInfo appSetIdInfo) {
        // Only an id of scope 2 is stored
        if (appSetIdInfo.getScope() == 2) {
            holder.appSetId = appSetIdInfo.getId();
        }
    }
}
