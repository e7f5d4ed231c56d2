package com.android.client;

public final class ClassCheckRunnable implements Runnable {
    public final int kind;

    public ClassCheckRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    AndroidSdk.doStopListenHelperUnreadMsgCount();
                    return;
                }
            // Removed, another SDK's merged lambda: any other kind the Facebook SDK's crash-shielded y4.d.a().
        }
    }
}
