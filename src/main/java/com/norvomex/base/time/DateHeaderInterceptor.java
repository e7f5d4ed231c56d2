/*
 * Feeds HTTP response times into the shared NtpClock. Each request proceeds first. While the clock
 * is unsynced, the response's Date header is parsed as a GMT time and passed to setSyncedTime. The
 * response itself is always returned unchanged.
 */
package com.norvomex.base.time;

import java.util.TimeZone;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.norvomex.base.util.AppLogger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DateHeaderInterceptor implements Interceptor {
    private final NtpClock ntpClock;

    public DateHeaderInterceptor(NtpClock ntpClock) {
        this.ntpClock = ntpClock;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Once the clock is synced by any path, headers are no longer parsed, so only responses
        // that arrive before the first sync can set the time.
        if (ntpClock != null && !ntpClock.isSynced()) {
            try {
                String sDate = response.header("Date");
                if (sDate != null) {
                    // Locale.US keeps English day and month names parseable whatever the device
                    // locale is. The header has whole-second precision, so the synced time carries
                    // no milliseconds.
                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date date = format.parse(sDate);

                    if (date != null) {
                        long outOfNetworkTime = date.getTime();
                        // setSyncedTime pairs this value with the elapsedRealtime at this moment,
                        // so network transit time is not subtracted.
                        ntpClock.setSyncedTime(outOfNetworkTime);
                        AppLogger.logDebugTagged("time", "Time synced via HTTP Header: " + date + ";" + date.getTime());
                    }
                }
            } catch (Exception e) {
                // Any parse or clock error is swallowed here, so a malformed Date header never
                // fails the request.
                e.printStackTrace();
            }
        }
        return response;
    }
}
