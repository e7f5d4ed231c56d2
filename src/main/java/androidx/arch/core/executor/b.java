/*
 * Executor whose tag b, fixed at construction, picks where every command goes: tag 0 uses
 * ArchTaskExecutor's disk-IO executor, and any other value uses AppLovinSdkUtils.runOnUiThread.
 */
package androidx.arch.core.executor;

import com.applovin.sdk.AppLovinSdkUtils;

import java.util.concurrent.Executor;

public final class b implements Executor {

    public final int b;

    public b(int i) {
        this.b = i;
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.b) {
            case 0:
                ArchTaskExecutor.getInstance().executeOnDiskIO(command);
                return;
            default:
                AppLovinSdkUtils.runOnUiThread(command);
                return;
        }
    }
}
