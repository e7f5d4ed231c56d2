/*
 * Static helpers for an Android app that report app and device facts (version, install times,
 * screen size, memory, storage, country), manage identifiers (advertising ID, stored UUIDs, custom
 * user ID), hash, Base64-encode and AES-encrypt strings, and read, write or delete small cache
 * files. Most lookups go through AppContext.get(), and results are kept either in static fields or
 * in AppPrefs.prefs. The advertising-ID path runs loadGoogleAdId off the main thread and posts the
 * store of a found ID to the main looper. When no ID is found, callers get the persisted UUID from
 * getOrCreateUuid instead. All AES helpers share the defaultIv bytes, and the no-key variants
 * share one key built from the signing-certificate hash. Many methods swallow their own exceptions
 * and return null, false, 0, -1 or an empty string.
 */
package com.norvomex.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.norvomex.base.util.rx.Consumer2;
import com.norvomex.base.util.rx.JustSingle;
import com.norvomex.base.util.rx.MainThreadScheduler;
import com.norvomex.base.util.rx.Mapper;
import com.norvomex.base.util.rx.Schedulers2;
import com.norvomex.base.util.rx.SingleObserver;

import prefs.AppPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import adapters.ExceptionFormat;

import org.json.JSONObject;

import common.ActivityTracker;
import common.AppContext;

public class AppUtils {
    /**
     * Sixteen bytes, which is the AES block size. Every encrypt and decrypt here uses it as the
     * CBC IV, and getAesKey uses it as the source of its padding bytes.
     */
    public static final byte[] defaultIv = {'0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0',
            '0', '0', '0', '0'};
    /**
     * Set only when a telephony country is found, so an empty result makes the next getCountryIso
     * call query the telephony service again.
     */
    private static String cachedCountryCode;
    /**
     * "0" is the sentinel for "not loaded"; getVersionName queries the package manager while the
     * field still equals it.
     */
    private static String cachedVersionName = "0";
    /**
     * A negative value means "not loaded"; getVersionCode keeps querying until a lookup succeeds.
     */
    private static long cachedVersionCode = -1;
    /**
     * Runs refreshAvailMemAsync jobs one at a time, in the order they were submitted.
     */
    public static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Stays null until getAesKey gets a non-null signing hash; once set, it is never recomputed.
     */
    private static String cachedAesKey = null;

    /**
     * Volatile because the executor thread writes it through setAvailMem while caller threads read
     * it. A value of zero or less means no reading is held yet.
     */
    private static volatile long cachedAvailMem = -1;
    /**
     * Holds the elapsedRealtime of the last scheduled refresh. Its start value of -1 makes the
     * first cached read in getAvailMem schedule a refresh.
     */
    private static volatile long lastMemCheckTime = -1;

    /**
     * Copies only the top-level keys; nested objects and arrays stay as JSONObject and JSONArray
     * values. Null or empty input and unparseable JSON all return null, not an empty map.
     */
    public static Map<String, Object> parseJsonToMap(String jsonStr) {
        if (jsonStr == null || jsonStr.isEmpty()) return null;
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof Boolean) {
                    // Booleans are stored as ints, so {"a":true,"b":false} becomes a=1, b=0. Other
                    // value types pass through unchanged.
                    map.put(key, ((Boolean) value) ? 1 : 0);
                } else {
                    map.put(key, value);
                }
            }
            return map;
        } catch (Exception e) {
            AppLogger.logDebugTagged("Util", ExceptionFormat.format(e, new StringBuilder("format client info failed:")));
            return null;
        }
    }

    /**
     * Check if Google Play Services available
     *
     * @return true if available else false
     */
    public static boolean isGooglePlayServicesAvailable2() {
        // Any exception from the availability check is treated the same as a non-SUCCESS code, and
        // false is returned.
        try {
            int resultCode =
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContext.get());
            if (ConnectionResult.SUCCESS == resultCode) {
                AppLogger.logInfoTagged("Util", "Google Play services support");
                return true;
            } else {
                AppLogger.logWarnTagged("Util", "Google Play services not supported !!!");
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Reads the value that storeAdId persisted; returns null until an advertising ID has been
     * stored.
     */
    public static String getAdId() {
        return AppPrefs.prefs.getString("_ad_id_", null);
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Get AES key derived from the app's signing certificate hash
     *
     * @param context {@link Context}
     * @return AES encryption key
     */
    private static String getAesKey(Context context) {
        // If getSigningHash returns null, the field stays null and the next call tries again.
        // Encrypt and decrypt then fail inside their own catch blocks and return null.
        if (cachedAesKey == null) {
            cachedAesKey = getSigningHash(context);
            // The SHA digest is 20 bytes, which Base64 encodes as 28 characters. That gives
            // padLength 4 and a 32-character key, which is 32 UTF-8 bytes, so AES-256 is used.
            // arraycopy would throw if padLength exceeded 16, the length of defaultIv.
            if (cachedAesKey != null && cachedAesKey.length() < 32) {
                int padLength = 32 - cachedAesKey.length();
                byte[] defaultBytes = new byte[padLength];
                System.arraycopy(defaultIv, 0, defaultBytes, 0, padLength);
                cachedAesKey += new String(defaultBytes);
            }
        }
        return cachedAesKey;
    }

    /**
     * Returns the Base64 SHA hash of one signing certificate, or null when no signer is found or
     * the lookup throws.
     */
    public static String getSigningHash(Context context) {
        try {
            PackageInfo pInfo;
            // On API 28 and above, SigningInfo is read. Older versions use the deprecated
            // signatures array and hash its first entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNING_CERTIFICATES);
                if (pInfo.signingInfo != null) {
                    // With a single signer, the first entry of the certificate history is hashed.
                    // With multiple signers, the first APK contents signer is hashed instead.
                    if (!pInfo.signingInfo.hasMultipleSigners()) {
                        return hashSignature(pInfo.signingInfo.getSigningCertificateHistory()[0]);
                    }

                    Signature[] signatures = pInfo.signingInfo.getApkContentsSigners();
                    if (signatures.length > 0) {
                        return hashSignature(signatures[0]);
                    }
                }
            } else {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                if (pInfo.signatures != null && pInfo.signatures.length > 0) {
                    return hashSignature(pInfo.signatures[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "SHA" selects SHA-1 in the standard Java providers. The 20-byte digest is Base64-encoded
     * without line wrapping, giving 28 characters.
     */
    private static String hashSignature(Signature signature) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        return Base64.encodeToString(md.digest(), Base64.NO_WRAP).trim();
    }

    /**
     * Launches the launcher home screen from the tracked current activity. It does nothing when no
     * activity is tracked or the start throws. FLAG_ACTIVITY_NEW_TASK is set because the home
     * intent opens another task.
     */
    public static void goToHomeScreen() {
        try {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity == null) {
                return;
            }

            final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(homeIntent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Produces 64 lowercase hex characters from the 32-byte digest; "%02x" turns byte -1 into
     * "ff". On any failure it returns the input text unchanged.
     */
    public static String sha256Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] bytes = md.digest(text.getBytes(StandardCharsets.UTF_8));

            StringBuilder hexString = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hexString.append(String.format("%02x", b));
            }
            return hexString.toString();
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Propagates the package-manager exception to the caller. The value is in milliseconds since
     * the epoch.
     */
    public static long getFirstInstallTime() throws Exception {
        return AppContext.get().getPackageManager()
                .getPackageInfo(AppContext.get().getPackageName(), 0).firstInstallTime;
    }

    /**
     * Uses the legacy NetworkInfo API. Any exception, such as a missing network-state permission,
     * reports false.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager mgr =
                    (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            return null != mgr.getActiveNetworkInfo() && mgr.getActiveNetworkInfo().isConnected();
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isDarkMode() {
        try {
            // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_UNDEFINED counts as
            // light mode.
            return (AppContext.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception ignore) {
            return false;
        }
    }

    public static boolean hasStoredUuid() {
        // Uses the same preference key as getOrCreateUuid. A value made only of whitespace counts
        // as absent.
        String id = AppPrefs.prefs.getString("_ANDROID_*****_UUID_", null);
        return id != null && !id.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * A null or empty adId is replaced by getOrCreateUuid(). That call runs even when onReady is
     * null, so it can still create and persist the UUID.
     */
    private static void deliverAdIdOrFallback(Consumer2<String> onReady, String adId) {
        String value = TextUtils.isEmpty(adId) ? getOrCreateUuid() : adId;
        if (null != onReady) {
            onReady.accept(value);
        }
    }

    /**
     * AdvertisingIdClient blocks and must run off the main thread. The callback gets null when
     * Play services are missing, limit-ad-tracking is on, the ID is empty or starts with eight
     * zeros, or anything throws.
     */
    private static void loadGoogleAdId(Consumer2<String> callback) {
        String adId = null;
        try {
            if (isGooglePlayServicesAvailable2()) {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.get());
                if (!info.isLimitAdTrackingEnabled()) {
                    adId = info.getId();
                }
                if (TextUtils.isEmpty(adId) || adId.startsWith("00000000")) {
                    adId = null;
                }
            }
            AppLogger.logDebugTagged("Util", " adId loaded:" + adId);
            if (adId != null) {
                final String loadedId = adId;
                // The store is posted to the main looper while the callback runs at once on this
                // thread. A getAdId call made right after the callback can therefore still return
                // null.
                new Handler(Looper.getMainLooper()).post(() -> storeAdId(loadedId));
                if (null != callback) {
                    callback.accept(adId);
                }
            } else {
                if (null != callback) {
                    callback.accept(null);
                }
            }
        } catch (Exception ex) {
            AppLogger.logDebugTagged("Util", ExceptionFormat.format(ex, new StringBuilder("load adId failed:")));
            if (null != callback) {
                callback.accept(null);
            }
        }
    }

    private static void saveAdIdToPrefs(String adId) {
        AppPrefs.prefs.putString("_ad_id_", adId);
    }

    /**
     * Starts a new thread on every call, so the callback runs on that background thread, not the
     * main thread.
     */
    public static void fetchAdIdAsync(final Consumer2<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadGoogleAdId(callback);
            }
        }).start();
    }

    /**
     * Reads the file at path exactly as given, whereas cacheToFile resolves its path under the app
     * cache directory. The callback runs on the main thread with null for a missing file, an empty
     * file or a read failure.
     */
    public static void readCachedFile(final String path, final Consumer2<String> callback) {
        new JustSingle<>(path).map(new Mapper<String, String>() {
            @Override
            public String apply(String path) throws Exception {
                File file = new File(path);
                if (!file.exists()) {
                    return null;
                }

                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // The buffer is sized to the file length and filled by one read call. Only the
                    // bytes that read reports are decoded; an empty file returns -1 from read and
                    // yields null.
                    byte[] buffer = new byte[(int) file.length()];
                    int read = fis.read(buffer);
                    if (read > 0) {
                        return new String(buffer, 0, read, "UTF-8");
                    }
                } catch (Exception e) {
                    Log.w("Util", "read cached file:" + path + " failed:" + e.getMessage());
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers2.singleThread())
                .observeOn(MainThreadScheduler.getMainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String content) {
                        if (null != callback) {
                            callback.accept(content);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callback) {
                            callback.accept(null);
                        }
                    }
                });
    }

    /**
     * Returns null when the key is absent, when the lookup throws, or when the value reads as the
     * literal "null", which also covers JSONObject.NULL. Non-string values come back in their
     * string form.
     */
    public static String getNullableString(JSONObject body, String name) {
        try {
            if (body.has(name)) {
                String value = body.getString(name);
                return "null".equals(value) ? null : value;
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Hashes the text's bytes in the platform default charset into 32 lowercase hex characters. On
     * failure it returns the input unchanged.
     */
    public static String md5Hex(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            byte[] bytes = messageDigest.digest(text.getBytes());
            StringBuilder hex = new StringBuilder(bytes.length << 1);
            for (byte aByte : bytes) {
                // The mask drops sign-extension bits, so byte 0xAB gives high nibble 10 ('a') and
                // low nibble 11 ('b').
                int newByte = aByte >> 4 & 0xF;
                hex.append(Character.forDigit(newByte, 16));
                newByte = aByte & 0xF;
                hex.append(Character.forDigit(newByte, 16));
            }
            return hex.toString();
        } catch (Exception ex) {
            return text;
        }
    }

    /**
     * Tries the app deep-link URI first. If startActivity throws, for example because no handler
     * exists or no activity is tracked, it opens the web page instead and only logs a second
     * failure.
     */
    public static void openFacebookPage(String pageId) {
        try {
            String url = "fb://page/" + pageId;
            Uri facebookUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, facebookUri);
            ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            try {
                // Can't open the app, then use the website
                String url = "https://www.facebook.com/" + pageId;
                Uri facebookUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, facebookUri);
                ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static String getPackageName3() {
        return AppContext.get().getPackageName();
    }

    /**
     * With withNumber true, the set is the 61 letters and digits; with false, 17 symbols are added
     * for 78 characters. Each position takes index abs(nextInt) % size, so nextInt -100 with 61
     * characters picks index 39.
     */
    public static String randomString(int len, boolean withNumber) {
        String baseStr = "";
        if (!withNumber) {
            baseStr =
                    "qwertyuioplmkjnhbgvfcdxsazAQWERTYUIOPLKJHGFDSZXCVBNM123456789<>?[]!@#$%*{}=-+_";
        } else {
            baseStr = "qwertyuioplmkjnhbgvfcdxsazAQWERTYUIOPLKJHGFDSZXCVBNM123456789";
        }

        StringBuilder sb = new StringBuilder();
        Random rd = new Random(System.currentTimeMillis());
        for (int i = 0; i < len; i++) {
            int number = rd.nextInt();
            sb.append(baseStr.charAt(Math.abs(number) % baseStr.length()));
        }
        return sb.toString();
    }

    /**
     * The order is stored UUID, then stored advertising ID, then a new random UUID. Whatever is
     * chosen is persisted, so later calls return the same value even if the advertising ID
     * changes.
     */
    public static String getOrCreateUuid() {
        String adid = AppPrefs.prefs.getString("_ANDROID_*****_UUID_", null);

        if (adid == null || adid.trim().isEmpty()) {
            adid = getAdId();
            if (adid == null || adid.trim().isEmpty()) {
                adid = UUID.randomUUID().toString();
            }
            AppPrefs.prefs.putString("_ANDROID_*****_UUID_", adid);
        }
        return adid;
    }

    public static int getScreenHeight() {
        try {
            // On API 30 and above, the current window bounds are used; older versions read the
            // default display metrics. Failures are logged and 0 is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return ((WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics().getBounds().height();
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                return displayMetrics.heightPixels;
            }
        } catch (Exception e) {
            AppLogger.logInfoTagged("Util", ExceptionFormat.format(e, new StringBuilder("get screen height err:")));
        }
        return 0;
    }

    public static int getScreenWidth() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Same version split as getScreenHeight; the DisplayMetrics object is filled only
                // on the older path. Returns 0 on failure.
                return ((WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics().getBounds().width();
            } else {
                ((WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                return displayMetrics.widthPixels;
            }
        } catch (Exception e) {
            AppLogger.logInfoTagged("Util", ExceptionFormat.format(e, new StringBuilder("get screen width err:")));
        }
        return 0;
    }

    /**
     * Tries the network country first, then the SIM country, and upper-cases and caches the first
     * non-empty one. Error is caught as well as Exception. When neither is available, "" is
     * returned and nothing is cached.
     */
    public static String getCountryIso() {
        if (cachedCountryCode != null) {
            return cachedCountryCode;
        }
        try {
            TelephonyManager manager =
                    (TelephonyManager) AppContext.get().getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = manager.getNetworkCountryIso();
            if (countryCode != null && !countryCode.isEmpty()) {
                cachedCountryCode = countryCode.toUpperCase();
                return cachedCountryCode;
            }
            countryCode = manager.getSimCountryIso();
            if (countryCode != null && !countryCode.isEmpty()) {
                cachedCountryCode = countryCode.toUpperCase();
                return cachedCountryCode;
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Runs loadGoogleAdId synchronously on the caller's thread, so it must not be called from the
     * main thread.
     */
    public static void requestAdId(Consumer2<String> callback) {
        loadGoogleAdId(callback);
    }

    /**
     * Total bytes of the data partition, or -1 if StatFs fails.
     */
    public static long getTotalStorageBytes() {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            return stat.getTotalBytes();
        } catch (Exception e) {
            return -1L;
        }
    }

    public static void deliverAdId(Consumer2<String> onReady, String adId) {
        deliverAdIdOrFallback(onReady, adId);
    }

    /**
     * Total device RAM in bytes from ActivityManager.MemoryInfo, or -1 on any Throwable.
     */
    public static long getTotalRam() {
        try {
            ActivityManager activityManager =
                    (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } catch (Throwable e) {
            return -1L;
        }
    }

    public static void storeAdId(String adId) {
        saveAdIdToPrefs(adId);
    }

    public static long getLastUpdateTime() throws Exception {
        return AppContext.get().getPackageManager()
                .getPackageInfo(AppContext.get().getPackageName(), 0).lastUpdateTime;
    }

    /**
     * Written by refreshAvailMemAsync on the executor thread. A value of zero or less makes the
     * next getAvailMem query synchronously.
     */
    public static void setAvailMem(long mem) {
        cachedAvailMem = mem;
    }

    /**
     * Get custom user id
     *
     * @return user id.
     */
    public static String getCustomUserId() {
        // Order is stored custom ID, then the stored attribution ID, then getOrCreateUuid. Only a
        // null custom ID falls through; a stored empty string is returned as it is.
        String uid = AppPrefs.prefs.getString("_custom_user_id_", null);

        if (uid == null) {
            uid = AppPrefs.prefs.getString("appsflyer_id", "");
            if (uid.isEmpty()) {
                uid = AppUtils.getOrCreateUuid();
            }
        }

        return uid;
    }

    /**
     * Uses its own preference key and never takes the advertising ID, so it is independent of
     * getOrCreateUuid.
     */
    public static String getOrCreateTestUuid() {
        String adid = AppPrefs.prefs.getString("_ANDROID_***_TEST_***_UUID_", null);

        if (adid == null || adid.trim().isEmpty()) {
            adid = UUID.randomUUID().toString();
            AppPrefs.prefs.putString("_ANDROID_***_TEST_***_UUID_", adid);
        }
        return adid;
    }

    public static long getVersionCode() {
        try {
            if (cachedVersionCode < 0) {
                // API 28 and above returns the full long version code; older versions use the int
                // versionCode field. A failed lookup leaves -1, which is returned and retried on
                // the next call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    cachedVersionCode =
                            AppContext.get().getPackageManager().getPackageInfo(AppContext.get().getPackageName(), PackageManager.GET_ACTIVITIES)
                                    .getLongVersionCode();
                else
                    cachedVersionCode =
                            AppContext.get().getPackageManager().getPackageInfo(AppContext.get().getPackageName(), PackageManager.GET_ACTIVITIES)
                                    .versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedVersionCode;
    }

    /**
     * Bytes free for the app on the data partition, or -1 if StatFs fails.
     */
    public static long getAvailableStorageBytes() {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            return stat.getAvailableBytes();
        } catch (Exception ignore) {
            return -1L;
        }
    }

    public static String getVersionName() {
        try {
            // Loads only while the sentinel "0" is still held; after a successful load, later
            // calls return the cached name.
            if (cachedVersionName.equals("0")) {
                cachedVersionName =
                        AppContext.get().getPackageManager().getPackageInfo(AppContext.get().getPackageName(), PackageManager.GET_ACTIVITIES)
                                .versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedVersionName;
    }

    /**
     * The first call, or any call after a value of zero or less, queries memory synchronously.
     * Otherwise it returns the cached value and schedules a background refresh at most every five
     * seconds, so the result can lag by one refresh.
     */
    public static long getAvailMem() {
        if (cachedAvailMem <= 0) {
            try {
                ActivityManager activityManager =
                        (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                cachedAvailMem = memoryInfo.availMem;
            } catch (Throwable ignore) {
            }
        } else {
            long now = SystemClock.elapsedRealtime();
            // With lastMemCheckTime 6000 and now 12000, the gap of 6000 exceeds 5000, so a refresh
            // is queued while this call returns the older value.
            if (now - lastMemCheckTime > 5 * 1000) { // refresh per 5s
                refreshAvailMemAsync();
                lastMemCheckTime = SystemClock.elapsedRealtime();
            }
        }
        return cachedAvailMem;
    }

    /**
     * Decodes the encoded string to readable string
     *
     * @param message the encoded string
     * @return decoded string
     */
    public static String base64Decode(String message) {
        // Throws IllegalArgumentException on malformed input because nothing is caught here. Bytes
        // are turned into text with the platform default charset.
        byte[] data = Base64.decode(message, Base64.DEFAULT);
        return new String(data);
    }

    /**
     * Encodes the given string to a base64 encoded string
     *
     * @param message to encode
     * @return encoded message
     */
    public static String base64Encode(String message) {
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the output is
        // not URL-safe.
        return Base64.encodeToString(message.getBytes(), Base64.DEFAULT);
    }

    /**
     * Converts byte to GB
     *
     * @param b bytes to convert
     * @return converted bytes to GB
     */
    public static float bytesToGb(long b) {
        // Uses decimal units, so 1,500,000,000 bytes gives 1.5.
        return (b / 1000f / 1000f / 1000f);
    }

    /**
     * Converts byte to KB
     *
     * @param b bytes to convert
     * @return converted bytes to KB
     */
    public static int bytesToKb(long b) {
        // The cast truncates toward zero, so 1999 bytes gives 1.
        return (int) (b / 1000f);
    }

    /**
     * Converts byte to MB
     *
     * @param b bytes to convert
     * @return converted bytes to MB
     */
    public static int bytesToMb(long b) {
        // 2,500,000 bytes gives 2.5, which the cast truncates to 2.
        return (int) (b / 1000f / 1000f);
    }

    /**
     * Writes the data as UTF-8 to a file under the app cache directory, replacing any existing
     * content, on the single background scheduler. Null data is ignored. Write errors are only
     * logged, and both observer callbacks do nothing.
     */
    public static void cacheToFile(final String path, final String data) {
        if (null == data) {
            return;
        }
        new JustSingle<>(new Pair<>(path, data)).map(new Mapper<Pair<String, String>, Void>() {
            @Override
            public Void apply(Pair<String, String> stringObjectPair) throws Exception {
                FileOutputStream fos = null;
                try {
                    File file = new File(AppContext.get().getCacheDir(), stringObjectPair.first);
                    fos = new FileOutputStream(file);
                    fos.write(stringObjectPair.second.getBytes("UTF-8"));
                    fos.flush();
                } catch (Exception e) {
                    Log.w("Util",
                            "cache file:" + stringObjectPair.first + " failed:" + e.getMessage());
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers2.singleThread())
                .observeOn(MainThreadScheduler.getMainThread())
                .subscribe(new SingleObserver<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Copies a text to Android clipboard
     *
     * @param data text to copy
     * @return true if data copied to clipboard else false
     */
    public static boolean copyToClipboard(String data) {
        try {
            ClipboardManager clipboard =
                    (ClipboardManager) AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip carries a fixed label. Any failure, such as an unavailable clipboard
            // service, returns false.
            ClipData clip = ClipData.newPlainText("label", data);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Order is the cached preference value, then the telephony country, then the default locale's
     * country, which can be empty.
     */
    public static String getCountryCode() {
        String countryCode = AppPrefs.prefs.getString("cache_country_code", "");
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }

        String countryIso = getCountryIso();
        if (!TextUtils.isEmpty(countryIso)) {
            return countryIso;
        }

        return Locale.getDefault().getCountry();
    }

    /**
     * Creates a new instance of given class name
     *
     * @param name name of class
     * @return class instance
     */
    public static <T> T newInstanceOf(String name) {
        try {
            // Needs a no-argument constructor that is accessible from here; otherwise the
            // reflection call throws and null is returned. The cast is unchecked, so a type
            // mismatch surfaces where the caller assigns the result.
            return (T) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Decrypts a string using AES
     *
     * @param ctx     {@link Context}
     * @param message a string to decrypt
     * @return decrypted string else null
     */
    public static String decryptText(Context ctx, String message) {
        // Expects the URL-safe, unwrapped Base64 text that encryptText produces.
        try {
            return decryptBytes(ctx, message.getBytes("UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts bytes using AES
     *
     * @param ctx  {@link Context}
     * @param data encrypted bytes to decrypt
     * @return decrypted string else null
     */
    private static String decryptBytes(Context ctx, byte[] data) {
        // A null key from getAesKey, a wrong key or bad padding all end in the catch block and
        // return null. The plaintext is decoded with the platform default charset.
        try {
            byte[] keyBytes = getAesKey(ctx).getBytes("UTF-8");
            byte[] decryptBytes = Base64.decode(data, Base64.NO_WRAP | Base64.URL_SAFE);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                    new IvParameterSpec(defaultIv));

            byte[] results = cipher.doFinal(decryptBytes);
            return new String(results);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypt a encoded message using AES algorithm
     *
     * @param text to decrypt
     * @param key  to performing decryption
     * @return decrypted string
     */
    public static String decryptAes(String text, String key) {
        // Uses the same Base64 flags and IV as encryptBytes but takes the key from the caller.
        // That key must be 16, 24 or 32 bytes in UTF-8, or the cipher init fails and null is
        // returned.
        try {
            byte[] decryptedBytes = Base64.decode(text, Base64.NO_WRAP | Base64.URL_SAFE);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(defaultIv));
            byte[] results = cipher.doFinal(decryptedBytes);
            return new String(results);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes the file at path exactly as given, on the single background scheduler. The result of
     * delete is ignored and failures are only logged.
     */
    public static void deleteCachedFile(final String path) {
        new JustSingle<>(path).map(new Mapper<String, Void>() {
            @Override
            public Void apply(String path) throws Exception {
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    Log.w("Util", "delete cached file:" + path + " failed:" + e.getMessage());
                }
                return null;
            }
        }).subscribeOn(Schedulers2.singleThread())
                .observeOn(MainThreadScheduler.getMainThread())
                .subscribe(new SingleObserver<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * A stored advertising ID goes to the callback at once on the caller's thread. Otherwise the
     * fetch runs on a new thread, and the callback there gets the ID or the UUID fallback. Any
     * exception here delivers the UUID synchronously.
     */
    public static void getAdIdAsync(Consumer2<String> callback) {
        try {
            String adId = getAdId();
            if (TextUtils.isEmpty(adId)) {
                final Consumer2<String> delegate = callback;
                fetchAdIdAsync(new Consumer2<String>() {
                    @Override
                    public void accept(String adId) {
                        deliverAdIdOrFallback(delegate, adId);
                    }
                });
            } else if (null != callback) {
                callback.accept(adId);
            }
        } catch (Exception ex) {
            if (null != callback) {
                callback.accept(getOrCreateUuid());
            }
        }
    }

    public static float dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dpi = displayMetrics.densityDpi;
        // DENSITY_DEFAULT is 160, so 10 dp at densityDpi 480 gives 10 × 3 = 30 px.
        return dp * ((float) dpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Encrypt a string using AES encryption algorithm
     *
     * @param ctx     {@link Context}
     * @param message a message to encrypt
     * @return encrypted string
     */
    public static String encryptText(Context ctx, String message) {
        // The message bytes use the platform default charset, and the result can be reversed with
        // decryptText.
        return encryptBytes(ctx, message.getBytes());
    }

    /**
     * Encrypts bytes
     *
     * @param ctx  {@link Context}
     * @param data bytes to encrypt
     * @return Encrypted string
     */
    public static String encryptBytes(Context ctx, byte[] data) {
        // PKCS5 padding rounds the ciphertext up to the next 16-byte block and always adds at
        // least one byte. So 20 plaintext bytes become 32 ciphertext bytes and 44 Base64
        // characters. Returns null on any Throwable, including a null key.
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getAesKey(ctx).getBytes(), "AES"),
                    new IvParameterSpec(defaultIv));
            byte[] results = cipher.doFinal(data);
            String encodedText = Base64.encodeToString(results, Base64.NO_WRAP | Base64.URL_SAFE).trim();
            AppLogger.logInfoTagged("Util", "encodeParams result: >>> " + encodedText);
            return encodedText;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Queued on singleThreadExecutor so refreshes never overlap. A failure leaves the cached value
     * unchanged.
     */
    private static void refreshAvailMemAsync() {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityManager activityManager =
                            (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    setAvailMem(memoryInfo.availMem);
                } catch (Throwable ignore) {
                }
            }
        });
    }
}
