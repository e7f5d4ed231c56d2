/*
 * Converts one epoch-millisecond timestamp into two "yyyy-MM-dd" strings when the object is
 * constructed, one in the device's default time zone and one in UTC, and the getters return those
 * stored results. For example, timestamp 0 yields "1970-01-01" in UTC but "1969-12-31" in a UTC-5
 * zone.
 */
package com.norvomex.track.property;

import android.os.Build;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DecimalStyle;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {
    private final long timestampMillis;
    private String localDate;
    private String utcDate;

    public DateFormatter(long timestampMillis) {
        this.timestampMillis = timestampMillis;
        formatDates();
    }

    private void formatDates() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Instant instant = Instant.ofEpochMilli(timestampMillis);
            // Locale.US with the standard decimal style keeps the digits ASCII whatever the device
            // locale is.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                    .withLocale(Locale.US)
                    .withDecimalStyle(DecimalStyle.STANDARD);

            this.localDate = instant.atZone(ZoneId.systemDefault()).format(formatter);
            this.utcDate = instant.atZone(ZoneOffset.UTC).format(formatter);
        } else {
            Date date = new Date(timestampMillis);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            // The local date must be formatted before setTimeZone switches this same formatter to
            // UTC.
            this.localDate = format.format(date);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.utcDate = format.format(date);
        }
    }

    public String getLocalDate() {
        return localDate;
    }

    public String getUtcDate() {
        return utcDate;
    }
}
