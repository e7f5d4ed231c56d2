/*
 * Looks up the device's public IP on one background thread, alternating between two plain-text
 * sources. scheduleFetch starts an attempt and cancels one still in progress. A failed or empty
 * response waits 10 seconds and schedules another attempt, so attempts repeat until one succeeds
 * or the task is interrupted. getIp reads the volatile result from any thread and returns null
 * until the first success.
 */
package com.norvomex.track.property;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PublicIpFetcher {
    private final ExecutorService executor;
    private final List<String> sourceUrls;
    private int sourceIndex = 0;

    private volatile String ip;
    private Future<?> fetchTask;

    public PublicIpFetcher() {
        executor = Executors.newSingleThreadExecutor();
        sourceUrls = Arrays.asList(
                "https://api.ipify.org",
                "https://icanhazip.com"
        );
    }

    private void fetchIpInternal() {
        try {
            String fetchedIp = requestIpFromSource();
            if (fetchedIp != null && !fetchedIp.isEmpty()) {
                ip = fetchedIp;
            } else {
                TimeUnit.SECONDS.sleep(10);
                scheduleFetch();
            }
        } catch (InterruptedException e) {
            // An interrupt, such as one from cancel(true) in shutdown, ends the attempt without
            // scheduling a retry.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                TimeUnit.SECONDS.sleep(10);
                scheduleFetch();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt(); // 恢复中断
            }
        }
    }

    /**
     * Only the first line of the response is used. A connect timeout and a read timeout of 10 s
     * are set.
     */
    private String requestIpFromSource() throws Exception {
        // The index advances before use, so with two sources the first request goes to index 1,
        // the next to index 0, and so on in turn.
        sourceIndex = (sourceIndex + 1) % sourceUrls.size();
        String urlStr = sourceUrls.get(sourceIndex);

        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            return reader.readLine();
        } finally {
            conn.disconnect();
        }
    }

    public String getIp() {
        return ip;
    }

    public synchronized void shutdown() {
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        // After shutdown the executor rejects new tasks, so a later scheduleFetch throws
        // RejectedExecutionException.
        executor.shutdown();
    }

    public synchronized void scheduleFetch() {
        if (fetchTask != null && !fetchTask.isDone()) {
            fetchTask.cancel(true);
        }
        fetchTask = executor.submit(this::fetchIpInternal);
    }
}
