/*
 * Builds the property map attached to tracked events, as a lazily created singleton. Device, app
 * and install facts are gathered once into staticProps when the instance is created. Time, free
 * memory, FPS, network type and stored ids are rebuilt on every getProperties call. Creating the
 * instance also starts FPS sampling and registers the network listener.
 */
package com.norvomex.track.property;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.norvomex.base.time.TimeManager;
import com.norvomex.base.util.AppUtils;

import prefs.AppPrefs;
import common.ActivityTracker;
import common.AppContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class PropertyProvider {
    private static volatile PropertyProvider instance;

    private final FpsMonitor fpsMonitor = new FpsMonitor();
    /**
     * Field initializers run in declaration order before the constructor body. Static properties
     * are therefore built after fpsMonitor exists but before networkTypeMonitor does, and before
     * FPS sampling or the network listener start.
     */
    private final Map<String, Object> staticProps = buildStaticProperties();
    private final NetworkTypeMonitor networkTypeMonitor = new NetworkTypeMonitor();

    private PropertyProvider() {
        fpsMonitor.start();
        networkTypeMonitor.registerNetworkListener(AppContext.getContext());
    }

    public static PropertyProvider getInstance() {
        // Double-checked locking: the volatile field makes a thread that sees a non-null instance
        // also see its built fields, and the lock lets only one instance be created.
        if (instance == null) {
            synchronized (PropertyProvider.class) {
                if (instance == null) {
                    instance = new PropertyProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 时区偏移：小时, +08 表示 UTC+8
     *
     * @param timestampMillis ms
     * @param tz              null 用系统默认时区
     * @return timezoneOffsetHours 例如 +08=8.0, -05=-5.0, +05:45=5.75
     */
    private double getTimezoneOffsetHours(long timestampMillis, TimeZone tz) {
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        // getOffset includes daylight saving in force at that instant. A UTC-5 zone in summer time
        // gives -14,400,000 ms, which divides by 3,600,000 to -4.0.
        int offsetMillis = tz.getOffset(timestampMillis);
        return (double) offsetMillis / (60.0 * 60.0 * 1000.0);
    }

    private Map<String, Object> buildDynamicProperties() {
        Map<String, Object> dynamicProps = new HashMap<>();
        try {
            // The ad id is optional; a null result or an exception leaves "ga_id" out of the map.
            String gaId = AppUtils.getAdId();
            if (gaId != null) dynamicProps.put("ga_id", gaId);
        } catch (Exception ignored) {
        }
        // Added only when a value was stored earlier under that prefs key; nothing in this class
        // writes it.
        String afid = AppPrefs.prefs.getString("appsflyer_id", null);
        if (afid != null) dynamicProps.put("appsflyer_id", afid);
        dynamicProps.put("created_date", TimeManager.getInstance().formatUtcTime("yyyy-MM-dd"));
        dynamicProps.put("created_date_local", TimeManager.getInstance().formatLocalTime("yyyy-MM-dd"));
        dynamicProps.put("st", TimeManager.getInstance().getCurrentTimeMillis());
        dynamicProps.put("event_time", TimeManager.getInstance().formatUtcTime("yyyy-MM-dd HH:mm:ss.SSS"));
        dynamicProps.put("avl_disk", AppUtils.bytesToGb(AppUtils.getAvailableStorageBytes()));
        dynamicProps.put("avl_ram", AppUtils.bytesToGb(AppUtils.getAvailMem()));
        dynamicProps.put("fps", fpsMonitor.getFps());
        dynamicProps.put("network_type", getNetworkType());

        try {
            String pushToken = AppPrefs.prefs.getString("fb_push_token", "");
            if (!TextUtils.isEmpty(pushToken)) {
                dynamicProps.put("fb_push_token", pushToken);
            }
        } catch (Exception ignored) {
        }
        return dynamicProps;
    }

    private Map<String, Object> buildStaticProperties() {
        Map<String, Object> staticProps = new HashMap<>();
        int apiLevel = Build.VERSION.SDK_INT;

        staticProps.put("android_api_version", apiLevel);
        staticProps.put("role_id", AppUtils.getOrCreateUuid());
        staticProps.put("lib_version", "10.0.15");

        // Generated once and persisted, so the same value is reported on later launches while the
        // prefs are kept.
        String androidUuid = AppPrefs.prefs.getString("_Android_uuid_", null);
        if (androidUuid == null || androidUuid.isEmpty()) {
            androidUuid = UUID.randomUUID().toString();
            AppPrefs.prefs.putString("_Android_uuid_", androidUuid);
        }
        staticProps.put("android_uuid", androidUuid);
        String harmonyVersion = DeviceInfo.getHarmonyVersion();
        // A non-empty HarmonyOS version fills both version fields and sets os to "harmonyos";
        // otherwise the Android release and OsInfo's version are used.
        if (harmonyVersion != null && !harmonyVersion.isEmpty()) {
            staticProps.put("android_version", harmonyVersion);
            staticProps.put("os_version", harmonyVersion);
            staticProps.put("os", "harmonyos");
        } else {
            staticProps.put("android_version", Build.VERSION.RELEASE);
            staticProps.put("os_version", OsInfo.getOsVersion());
            staticProps.put("os", "android");
        }

        try {
            // Every put from here to the end of the try follows this lookup; an exception at any
            // step keeps the keys already added and skips the rest.
            PackageInfo packageInfo = AppContext.getContext()
                    .getPackageManager()
                    .getPackageInfo(AppContext.getContext().getPackageName(), 0);
            // From API 28 the long version code is used, while older devices report the int
            // versionCode field, so the stored boxed type differs between Long and Integer.
            if (apiLevel >= Build.VERSION_CODES.P) {
                staticProps.put("app_version_code", packageInfo.getLongVersionCode());
            } else {
                staticProps.put("app_version_code", packageInfo.versionCode);
            }

            staticProps.put("app_version", AppUtils.getVersionName());
            staticProps.put("device", Build.DEVICE);
            String model = Build.MODEL;
            staticProps.put("model", model);
            String carrier = DeviceInfo.getCarrierName(AppContext.getContext());
            staticProps.put("carrier", carrier != null ? carrier : "");
            staticProps.put("country", Locale.getDefault().getDisplayCountry(Locale.ENGLISH));
            staticProps.put("country_code", AppUtils.getCountryCode());
            staticProps.put("sdk_country_code", AppUtils.getCountryCode());
            staticProps.put("sim_country_code", AppUtils.getCountryIso());

            String deviceId = DeviceInfo.getAndroidId(AppContext.getContext());
            staticProps.put("device_id", deviceId != null ? deviceId : "");

            String brand = Build.BRAND;
            // For example, brand "acme" and model "X1" give "acme::X1", and the same string goes
            // under both keys.
            staticProps.put("device_model", brand + "::" + model);
            staticProps.put("sdk_device_model", brand + "::" + model);

            staticProps.put("installed_date",
                    new DateFormatter(packageInfo.firstInstallTime).getUtcDate());
            staticProps.put("it", packageInfo.firstInstallTime);
            staticProps.put("updated_date",
                    new DateFormatter(packageInfo.lastUpdateTime).getUtcDate());
            staticProps.put("language_code", Locale.getDefault().getLanguage());
            staticProps.put("ut", packageInfo.lastUpdateTime);
            staticProps.put("disk", AppUtils.bytesToGb(AppUtils.getTotalStorageBytes()));
            staticProps.put("ram", AppUtils.bytesToGb(AppUtils.getTotalRam()));
            staticProps.put("package_name", packageInfo.packageName);
            staticProps.put("simulator", new EmulatorDetector().isEmulator() ? "1" : "0");
            // Computed once, so a time zone change after the instance is built does not update
            // this value.
            staticProps.put("zone_offset", getTimezoneOffsetHours(System.currentTimeMillis(), TimeZone.getDefault()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return staticProps;
    }

    public String getNetworkType() {
        // Uses the tracked current activity as the context; when the tracker has none, "NULL" is
        // returned without querying.
        Context c = ActivityTracker.getInstance().getCurrentActivity();
        if (c != null)
            return networkTypeMonitor.getNetworkType(c);
        return "NULL";
    }

    public Map<String, Object> getProperties() {
        Map<String, Object> allProps = new HashMap<>();
        // Static entries go in first, so dynamic ones with the same key overwrite them. A new map
        // is returned on each call, so callers can add or remove keys without touching
        // staticProps.
        allProps.putAll(staticProps);
        allProps.putAll(buildDynamicProperties());
        return allProps;
    }
}
