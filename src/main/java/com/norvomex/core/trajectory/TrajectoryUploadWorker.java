/*
 * Drains the trajectory upload queue as a WorkManager job: the queue file is read under the
 * TrajectoryManager lock, each line is posted outside the lock, and the file is then reread and
 * rewritten under the lock without the lines that were handled. Lines that are malformed, or whose
 * payload file is gone, count as handled and are dropped without a request. The job ends in
 * failure when no upload URL is saved, in retry after the first failed post, and in success
 * otherwise.
 */
package com.norvomex.core.trajectory;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.trajectory.TrajectoryManager;

import com.norvomex.base.util.AppLogger;

import http.HttpClientProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Uploads what TrajectoryManager queued. Each queue line (level|appKey|appsflyerId|reason|
 * appVersion|date|path) is posted as JSON, with its payload file as "data", to the upload URL
 * saved from the A/B config. A sent item leaves the queue and its payload file is deleted; on the
 * first failure the rest stay queued and the work is retried.
 */
public class TrajectoryUploadWorker extends Worker {
    private static final String TAG = "TrajectoryUploadWorker";
    /**
     * Media type of every request body, so the JSON is sent as UTF-8 text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public TrajectoryUploadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        String url = TrajectoryManager.getSavedUploadUrl(context);
        if (TextUtils.isEmpty(url)) {
            AppLogger.logWarnTagged(TAG, "no trajectory upload url, items stay queued");
            // Result.failure ends this run without a WorkManager retry; the queue file is left
            // untouched, so its lines remain for a later run.
            return Result.failure();
        }
        File queueFile = new File(context.getFilesDir(), TrajectoryManager.UPLOAD_QUEUE_FILE);
        // TrajectoryManager appends queue lines under its own lock, so the queue is read and
        // rewritten under the same lock; lines added while uploading are kept.
        TrajectoryManager manager = TrajectoryManager.getInstance();
        List<String> items;
        synchronized (manager) {
            items = readLines(queueFile);
        }
        List<String> done = new ArrayList<>();
        boolean failed = false;
        for (String item : items) {
            String[] parts = item.split("\\|");
            // The payload path is the last field. split always returns at least one element, so
            // taking the last one works even on a short line.
            File payload = new File(parts[parts.length - 1]);
            // A line with fewer than seven fields, or whose payload file is gone, can never be
            // sent. It is marked done and dropped from the queue so it does not hold back the
            // lines behind it.
            if (parts.length < 7 || !payload.exists()) {
                done.add(item);
                continue;
            }
            try {
                JSONObject body = new JSONObject();
                body.put("level", Integer.parseInt(parts[0]));
                body.put("app_id", parts[1]);
                body.put("appsflyer_id", parts[2]);
                // The reason is the middle field, so a '|' inside it is joined back.
                body.put("reason", TextUtils.join("|", Arrays.copyOfRange(parts, 3, parts.length - 3)));
                body.put("app_version", parts[parts.length - 3]);
                body.put("date", parts[parts.length - 2]);
                // The payload goes through readLines, so its empty lines are dropped and the rest
                // are joined with newlines; an unreadable file yields an empty string.
                body.put("data", TextUtils.join("\n", readLines(payload)));
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(body.toString(), JSON)).build();
                try (Response response = HttpClientProvider.get().getClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        AppLogger.logWarnTagged(TAG, "upload failed: " + response.code());
                        failed = true;
                        // Stopping at the first failure keeps the remaining lines for the retry;
                        // the failed line never reaches done, so it stays queued.
                        break;
                    }
                }
                // The payload is deleted only after a successful response, and only then is the
                // line counted as done.
                payload.delete();
                done.add(item);
            } catch (Exception e) {
                AppLogger.logWarnTagged(TAG, "upload failed: " + e.getMessage());
                failed = true;
                break;
            }
        }
        synchronized (manager) {
            // The queue is reread rather than reusing items, so lines appended during the upload
            // survive. remove drops one matching occurrence for each done line.
            List<String> left = readLines(queueFile);
            for (String item : done) {
                left.remove(item);
            }
            // Opening without append truncates the file, so afterwards it holds just the remaining
            // lines.
            try (FileOutputStream fos = new FileOutputStream(queueFile)) {
                for (String item : left) {
                    fos.write((item + "\n").getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                AppLogger.logWarnTagged(TAG, "rewrite queue failed: " + e.getMessage());
            }
        }
        return failed ? Result.retry() : Result.success();
    }

    /**
     * Returns the file's non-empty lines in order, never null. A missing file gives an empty list,
     * and a read error gives whatever was read before it.
     */
    private static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        try {
            if (file.exists()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.isEmpty()) {
                            lines.add(line);
                        }
                    }
                }
            }
        } catch (IOException e) {
            AppLogger.logWarnTagged(TAG, "read queue failed: " + e.getMessage());
        }
        return lines;
    }
}
