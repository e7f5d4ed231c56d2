/*
 * Run on the main thread once AdMob init completes, reporting "admob" with an empty country code.
 */
package com.norvomex.ads;

class AdmobInitCallbackRunnable implements Runnable
{
    final InitCallback callback;
    final AdmobInitListener owner;

    public AdmobInitCallbackRunnable(AdmobInitListener owner, InitCallback callback)
    {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // A null callback is ignored.
        if(callback != null)
            callback.onInitDropped("", "admob");
    }
}
