package com.android.client;

import android.text.TextUtils;

import ih.a_2;
import ih.c;

import io.bidmachine.UserAgentManager;

import java.net.HttpURLConnection;
import java.net.URL;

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
                AndroidSdk.H0(this.url);
                return;
            default:
                // Requests the URL with a GET, then closes the response and the connection, logging failures
                String str = this.url;
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(str);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    // Only the connect wait is bounded, at 5000 ms; no read timeout is set, so a
                    // slow response can hold this thread.
                    httpURLConnection.setInstanceFollowRedirects(true);
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setRequestProperty("Connection", "close");
                    httpURLConnection.setRequestMethod("GET");
                    String userAgent = UserAgentManager.getUserAgent();
                    // A null or empty user agent leaves the default header in place.
                    if (!TextUtils.isEmpty(userAgent)) {
                        httpURLConnection.setRequestProperty("User-Agent", userAgent);
                    }
                    // The status is read only to make the request go out; its value is ignored.
                    httpURLConnection.getResponseCode();
                } catch (Exception e) {
                    a_2.g(e);
                } finally {
                    if (httpURLConnection != null) {
                        try {
                            // getInputStream throws for error statuses; that failure is caught
                            // here on its own, so the call below still runs.
                            c.a(httpURLConnection.getInputStream());
                        } catch (Exception e) {
                            a_2.g(e);
                        }
                    }
                    jm.i.a(httpURLConnection);
                }
                return;
        }
    }
}
