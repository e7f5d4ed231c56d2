/*
 * Receives the AdMob init completion, which may arrive off the main thread, and posts the report
 * to the main looper. The status is not inspected, so any completion counts as done.
 */
package com.norvomex.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdmobInitListener implements OnInitializationCompleteListener
{
    final InitCallback callback;
    final AdmobInit owner;

    public AdmobInitListener(AdmobInit owner, InitCallback callback)
    {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus)
    {
        // Report completion on the main thread
        (new Handler(Looper.getMainLooper())).post(new AdmobInitCallbackRunnable(this, callback));
    }
}
