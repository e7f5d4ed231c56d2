/*
 * Runnable that asks AdCore to refresh the banner immediately when run.
 */
package com.norvomex.ads;

public final class DelegatingRunnable implements Runnable
{
    @Override
    public final void run()
    {
        AdCore.refreshBannerNow();
    }
}
