package com.android.client;

import android.text.TextUtils;

import io.bidmachine.UserAgentManager;

import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlConnectionRunnable implements Runnable {
    public final int kind;
    public final String url;

    public UrlConnectionRunnable(String url, int kind) {
        this.kind = kind;
        this.url = url;
    }

    @Override
    public final void run() {
        String url = this.url;
        switch (kind) {
            case 0:
                {
                    AndroidSdk.D0(url);
                    return;
                }
            // Any kind other than 0 sends one GET to url and only logs the status code; the
            // response body is never read.
            default:
                {
                    HttpURLConnection conn = null;
                    try {
                        oh.g.a("Connection to URL: %s", url);
                        URL url1 = new URL(url);
                        conn = (HttpURLConnection) url1.openConnection();
                        conn.setInstanceFollowRedirects(true);
                        // Only the connect phase is limited to 5000 ms; no read timeout is set
                        // here.
                        conn.setConnectTimeout(5000);
                        conn.setRequestProperty("Connection", "close");
                        conn.setRequestMethod("GET");

                        io.bidmachine.e0_2.c descr = sk.b.b;
                        final String userAgent;
                        if (descr != null) {
                            userAgent = UserAgentManager.getUserAgent(descr.a);
                        } else {
                            userAgent = null;
                        }

                        // The header is added only when a descriptor exists and yields a non-empty
                        // user agent.
                        if (!TextUtils.isEmpty(userAgent)) {
                            conn.setRequestProperty("User-Agent",userAgent);
                        }

                        int statusCode = conn.getResponseCode();
                        oh.g.a("Response code: %d, for URL: %s", new Object[]{statusCode, url});
                    } catch (Exception e) {
                        Object[] args = new Object[]{url, e.getMessage(), e.toString()};
                        oh.g.a.a(4, "Utils", "%s: %s: %s", args);
                    } finally {
                        // Runs in every case, so the helper receives null when the URL fails
                        // before a connection is opened.
                        jm.i.a(conn);
                    }

                    return;
                }
        }
    }
}
