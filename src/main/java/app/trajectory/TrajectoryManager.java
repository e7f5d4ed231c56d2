/*
 * Turns trajectory JSON into compressed upload jobs, as a lazily created singleton. upload() runs
 * on the caller's thread and drops the payload if its level is blocked, if gzip fails, if the
 * Base64 text exceeds 40 KiB, or if no appsflyer id is stored. Otherwise it hands the payload to a
 * single-thread executor. The executor writes the payload to its own file under
 * filesDir/trajectories, appends a pipe-separated line that points at that file to
 * upload_queue.log, and schedules one unique network-bound WorkManager job. Blocked levels persist
 * in AppPrefs, and the upload URL is copied from an A/B-test value into the "trajectory.share"
 * preferences.
 */
package app.trajectory;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.norvomex.base.time.TimeManager;
import com.norvomex.base.util.AppLogger;
import com.norvomex.base.util.AppUtils;
import com.norvomex.core.CoreSdk;
import com.norvomex.core.trajectory.TrajectoryUploadWorker;

import prefs.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import common.AppContext;

public class TrajectoryManager {
    private static final String TAG = "TrajectoryManager";

    private static final String TRAJECTORY_DIR = "trajectories";

    /**
     * Limit on the Base64 text, not on the raw JSON: 40 * 1024 = 40960 bytes, checked in upload
     * after gzip and encoding.
     */
    private static final int MAX_PAYLOAD_BYTES = 40 * 1024;

    private final Context context;
    private final ExecutorService executor;

    private volatile static TrajectoryManager instance;

    /**
     * Stays null until upload reads it from AppPrefs; once it is non-empty it is cached and read
     * again only if it becomes empty.
     */
    private String appsflyerId = null;
    private String appKey = null;
    /**
     * setBlockedLevels refills this same list in place, so upload reads it without the field being
     * reassigned.
     */
    private List<Integer> blockedLevels = new ArrayList<>();

    /**
     * Runs on the first getInstance, so that first call also reloads the persisted blocked levels
     * and copies the current upload URL.
     */
    private TrajectoryManager() {
        context = AppContext.get();
        executor = Executors.newSingleThreadExecutor();
        appKey = CoreSdk.getInstance().getAppId();
        blockedLevels = parseBlockedLevels(AppPrefs.prefs.getString("_trajectory_blocked_", ""));
        TrajectoryManager.syncUploadUrl();
    }

    /**
     * Runs writeTrajectory on whatever thread calls it; upload reaches it only through the
     * executor.
     */
    public static void saveTrajectory(TrajectoryManager manager, String json, int level, String reason) {
        manager.writeTrajectory(json, level, reason);
    }

    /**
     * Splits on commas, skipping empty parts and dropping any part Integer.valueOf rejects: "1,,x,
     * 3" gives [1], because the leading space makes " 3" fail to parse.
     */
    private List<Integer> parseBlockedLevels(String blockLevels) {
        if (TextUtils.isEmpty(blockLevels)) {
            return new ArrayList<>();
        }
        String[] array = blockLevels.split(",");
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            String s = array[i];
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            try {
                result.add(Integer.valueOf(s));
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Double-checked locking over the volatile field, so the constructor runs at most once.
     */
    public static TrajectoryManager getInstance() {
        if (instance == null) {
            synchronized (TrajectoryManager.class) {
                if (instance == null) {
                    instance = new TrajectoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null if syncUploadUrl has never stored a URL or if reading the preferences throws.
     */
    public static String getSavedUploadUrl(Context context) {
        try {
            SharedPreferences share = context.getSharedPreferences("trajectory.share", Context.MODE_PRIVATE);
            return share.getString("trajectory.url", null);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 保存轨迹数据，等待上传
     */
    private void writeTrajectory(String json, int level, String reason) {
        try {
            // Adding Math.random to the millisecond time keeps two payloads written in the same
            // millisecond from sharing a file name.
            String fileId = "traj_" + System.currentTimeMillis() + "_" + Math.random() + ".dat";
            File baseDir = new File(context.getFilesDir(), TRAJECTORY_DIR);
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            File trajFile = new File(baseDir, fileId);

            // The payload file is written before its queue line, so if this write throws, nothing
            // is appended and no upload is scheduled.
            writeFile(trajFile, json);

            String date = TimeManager.getInstance().formatUtcTime("yyyy-MM-dd");
            String appVersion = AppUtils.getVersionName();
            // One line per payload: level|appKey|appsflyerId|reason|appVersion|UTC day
            // (yyyy-MM-dd)|absolute payload path, ending in a newline.
            String queueItem = level +
                    "|" + appKey +
                    "|" + appsflyerId +
                    "|" + reason +
                    "|" + appVersion +
                    "|" + date +
                    "|" + trajFile.getAbsolutePath() +
                    "\n";

            File queueFile = new File(context.getFilesDir(), UPLOAD_QUEUE_FILE);
            // Once the queue is over 5 MiB (5242880 bytes), new payloads are discarded and their
            // files deleted, and no upload is scheduled. Only the size before appending is
            // checked, so the queue can end up one line over the limit.
            if (queueFile.exists() && queueFile.length() > MAX_QUEUE_BYTES) {
                try {
                    if (trajFile.exists()) {
                        trajFile.delete();
                    }
                } catch (Throwable e) {
                }
                return;
            }
            appendToFile(queueFile, queueItem);

            // Scheduled after every successful append; the KEEP policy in enqueueUpload folds
            // repeated requests into one.
            enqueueUpload();
        } catch (Exception e) {
            Log.e(TAG, "Failed to save trajectory locally", e);
        }
    }

    /**
     * If the A/B value is missing or empty, the previously stored URL is kept; apply() writes
     * asynchronously, and any Throwable is ignored.
     */
    public static void syncUploadUrl() {
        try {
            String url = CoreSdk.getInstance().getAbTestString("trajectory.url", null);
            if (TextUtils.isEmpty(url)) {
                AppLogger.logWarnTagged("trajectory", "had not set trajectory upload url");
                return;
            }

            SharedPreferences share = AppContext.get().getSharedPreferences("trajectory.share", Context.MODE_PRIVATE);
            share.edit().putString("trajectory.url", url).apply();
        } catch (Throwable e) {
        }
    }

    /**
     * Opens without append mode, so an existing file with the same name is overwritten.
     */
    private void writeFile(File file, String data) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The lock on this instance serialises appends from every thread that reaches this method.
     */
    private void appendToFile(File file, String text) throws IOException {
        synchronized (this) {
            try (FileOutputStream fos = new FileOutputStream(file, true)) {
                fos.write(text.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * While work named "TrajectoryUploadWorker" is pending or running, KEEP discards this new
     * request; the CONNECTED constraint holds the job back until a network is available.
     */
    public void enqueueUpload() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest uploadWork = new OneTimeWorkRequest.Builder(TrajectoryUploadWorker.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(context).enqueueUniqueWork(
                "TrajectoryUploadWorker",
                ExistingWorkPolicy.KEEP,
                uploadWork
        );
    }

    /**
     * Stores the raw string, not the parsed list, so the constructor parses it again on the next
     * process start.
     */
    public void setBlockedLevels(String blockedLevels) {
        List<Integer> ret = parseBlockedLevels(blockedLevels);
        this.blockedLevels.clear();
        this.blockedLevels.addAll(ret);
        AppPrefs.prefs.putString("_trajectory_blocked_", blockedLevels);
    }

    /**
     * Base64 length is 4 * ceil(n / 3) for n gzip bytes: 30000 bytes give 40000 and pass, while
     * 30721 bytes give 40964 and are dropped.
     */
    public void upload(int level, String reason, String json) {
        if (blockedLevels.contains(level)) {
            AppLogger.logDebugTagged(TAG, "level:" + level + " blocked!");
            return;
        }
        byte[] gzip = gzipCompress(json);
        // Null means the JSON was null or empty, or compression threw IOException.
        if (gzip == null) {
            AppLogger.logDebugTagged(TAG, "level:" + level + " compress failed");
            return;
        }
        String base64 = Base64.encodeToString(gzip, Base64.NO_WRAP);

        int dataSize = base64.getBytes(StandardCharsets.UTF_8).length;
        AppLogger.logDebugTagged(TAG, "Trajectory data size=" + dataSize + "B");

        if (dataSize > MAX_PAYLOAD_BYTES) {
            // Integer division, so 40964 bytes is logged as 40 KB.
            AppLogger.logWarnTagged(TAG, "Trajectory data is too large (" + dataSize / 1024 + " KB), dropped.");
            return;
        }
        if (TextUtils.isEmpty(appsflyerId)) {
            appsflyerId = AppPrefs.prefs.getString("appsflyer_id", "");
        }
        // Refused again on every call until an "appsflyer_id" value appears in AppPrefs.
        if (TextUtils.isEmpty(appsflyerId)) {
            Log.w(TAG, "can not find appsflyer id, reject upload");
            return;
        }
        // Concatenation would otherwise write the word "null" into the queue line.
        String uploadReason = TextUtils.isEmpty(reason) ? "" : reason;
        // The single-thread executor runs file writes one at a time in call order.
        executor.execute(() -> saveTrajectory(this, base64, level, uploadReason));
    }

    private byte[] gzipCompress(String data) {
        if (TextUtils.isEmpty(data)) return null;
        // The initial buffer guess of a quarter of the character count only sizes the buffer,
        // which grows as needed.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length() / 4);
             GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
            byte[] input = data.getBytes(StandardCharsets.UTF_8);
            gzip.write(input, 0, input.length);
            // finish() writes the gzip trailer; without it, toByteArray would return an incomplete
            // stream.
            gzip.finish();
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Public so that other classes can locate the queue under filesDir.
     */
    public static final String UPLOAD_QUEUE_FILE = "upload_queue.log";

    private static final int MAX_QUEUE_BYTES = 5 * 1024 * 1024;

}
