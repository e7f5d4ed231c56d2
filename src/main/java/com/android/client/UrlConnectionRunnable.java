package com.android.client;

public final class UrlConnectionRunnable implements Runnable {
    public final int kind;
    public final String url;

    public UrlConnectionRunnable(String url, int kind) {
        this.kind = kind;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    AndroidSdk.doShippingGoods(url);
                    return;
                }
            // Removed, another SDK's merged lambda: any other kind BidMachine's URL ping (oh.g, jm.i).
        }
    }
}
