/*
 * Provides a process-wide time source that prefers a synced NtpClock over the device clock. start3
 * builds an OkHttp client whose network interceptor feeds response Date headers into the clock. It
 * then fires two asynchronous GET requests and starts a background thread that tries NTP servers
 * in turn until one sync succeeds. getCurrentTimeMillis returns the clock's corrected time once
 * either path has marked it synced. The two format methods render that value in the device zone or
 * in UTC. httpClient is only assigned in start3, before any request is sent.
 */
package com.norvomex.base.time;

import android.os.Build;

import androidx.annotation.NonNull;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DecimalStyle;
import java.util.TimeZone;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.norvomex.base.util.AppLogger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TimeManager {
    private static TimeManager instance;
    private NtpClock ntpClient = null;
    private OkHttpClient httpClient = null;

    private TimeManager() {
    }

    /**
     * 获取单例
     */
    public static TimeManager getInstance() {
        // The second null check inside the class lock stops two threads that both passed the first
        // check from each creating an instance.
        if (instance == null) {
            synchronized (TimeManager.class) {
                if (instance == null) {
                    instance = new TimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送 GET 请求, 响应的 Date 头由拦截器用于校时
     */
    private void sendGetRequest(String url) {
        // 创建 GET 请求
        Request request = new Request.Builder().url(url).get().build();
        // 异步发送请求
        httpClient.newCall(request).enqueue(new Callback() {
            // The Date header is handled by the interceptor, so the response is only closed here.
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * 与 NTP 服务器同步
     */
    private void syncWithNtpServers() {
        // Servers are tried in array order with a 2000 ms socket timeout each, so four failures
        // take at least about 8 seconds, plus name lookups.
        String[] servers = {"time.google.com", "time.cloudflare.com", "ntp.aliyun.com", "pool.ntp.org"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String server : servers) {
                    AppLogger.logDebugTagged("time", "start:" + server);
                    // syncWithServer returns false on any exception, including a receive timeout,
                    // and the loop then moves on to the next server.
                    boolean synced = getNtpClient().syncWithServer(server, 2000);
                    AppLogger.logDebugTagged("time", "end:" + server + " ;" + synced);
                    // The first success ends the loop. Because syncWithServer sets the clock
                    // without checking isSynced, an NTP result overwrites a time taken earlier
                    // from an HTTP header.
                    if (synced) {
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * 将当前时间格式化到本地
     */
    public String formatLocalTime(String format) {
        long timeMillis = getCurrentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Instant instant = Instant.ofEpochMilli(timeMillis);
            // The same pattern string goes to DateTimeFormatter here and to SimpleDateFormat
            // below, so it must be valid in both syntaxes, e.g. "yyyy-MM-dd HH:mm". Locale.US and
            // the STANDARD decimal style keep ASCII digits and English names.
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(format).withLocale(Locale.US).withDecimalStyle(DecimalStyle.STANDARD);
            return instant.atZone(ZoneId.systemDefault()).format(dateTimeFormatter);
        } else {
            Date date = new Date(timeMillis);
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            return dateFormat.format(date);
        }
    }

    /**
     * 将当前时间按 UTC 格式化
     */
    public String formatUtcTime(String format) {
        long timeMillis = getCurrentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Instant instant = Instant.ofEpochMilli(timeMillis);
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(format).withLocale(Locale.US).withDecimalStyle(DecimalStyle.STANDARD);
            return instant.atZone(ZoneOffset.UTC).format(dateTimeFormatter);
        } else {
            Date date = new Date(timeMillis);
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            // Without this, SimpleDateFormat would use the device's default zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(date);
        }
    }

    /**
     * 返回 NTP 客户端
     */
    public NtpClock getNtpClient() {
        // Created on first call. getCurrentTimeMillis reads the field without calling this method,
        // so it returns device time until something has created the clock.
        if (ntpClient == null) {
            ntpClient = new NtpClock();
        }
        return ntpClient;
    }

    /**
     * 获取当前时间毫秒
     */
    public long getCurrentTimeMillis() {
        // The synced value is synced time plus the elapsedRealtime since the sync, so later
        // changes to the device clock do not affect it. E.g. if it was synced to 1,000,000 at
        // elapsedRealtime 500, it returns 1,002,000 at elapsedRealtime 2,500.
        if (ntpClient != null && ntpClient.isSynced()) {
            return ntpClient.getCorrectedTime();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Instant.now().toEpochMilli();
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * 启动 更新时间
     */
    public void start3() {
        // A network interceptor sees the actual server response rather than a cached one. Calling
        // start3 again replaces httpClient and starts another NTP thread.
        httpClient = new OkHttpClient.Builder().addNetworkInterceptor(new DateHeaderInterceptor(getNtpClient())).connectTimeout(2, TimeUnit.SECONDS).build();
        // Both requests run concurrently. Whichever response reaches the interceptor first while
        // the clock is unsynced sets the time, and the other is then skipped.
        sendGetRequest("https://google.com");
        sendGetRequest("https://cloudflare.com");

        syncWithNtpServers();
    }
}
