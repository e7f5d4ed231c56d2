package com.android.client;

public final class UrlPingRunnable implements Runnable {
    public final int opcode;
    public final String url;

    public UrlPingRunnable(String url, int opcode) {
        this.opcode = opcode;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.doOpenUrl(this.url);
                return;
            // Removed, another SDK's merged lambda: any other opcode BidMachine's URL ping (ih, jm.i).
        }
    }
}
