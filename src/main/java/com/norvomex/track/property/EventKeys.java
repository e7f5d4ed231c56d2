/*
 * Constant names for keys in the event property map. PropertyProvider writes the same strings as
 * literals, so a value changed here no longer matches what it emits.
 */
package com.norvomex.track.property;

public final class EventKeys {

    private EventKeys() {
        // Prevent instantiation
    }

    // Package info
    public static final String PACKAGE_NAME = "package_name";
    public static final String INSTALLED_DATE = "installed_date";
    /**
     * Holds the raw install time in epoch milliseconds, while INSTALLED_DATE holds the same
     * instant as a UTC "yyyy-MM-dd" string.
     */
    public static final String FIRST_INSTALL_TIME = "it";
    public static final String UPDATED_DATE = "updated_date";
    /**
     * Raw last-update time in epoch milliseconds; UPDATED_DATE carries its UTC date string.
     */
    public static final String LAST_UPDATE_TIME = "ut";

    /**
     * Emitted as the string "1" or "0" from EmulatorDetector, not as a boolean.
     */
    public static final String SIMULATOR = "simulator";
    public static final String COUNTRY = "country";
    public static final String COUNTRY_CODE = "country_code";
    public static final String SDK_COUNTRY_CODE = "sdk_country_code";
    public static final String SIM_COUNTRY_CODE = "sim_country_code";
    public static final String CURRENCY = "currency";
    public static final String FPS = "fps";
    public static final String RAM = "ram";
    public static final String AVAILABLE_RAM = "avl_ram";
    public static final String DISK = "disk";
    public static final String AVAILABLE_DISK = "avl_disk";
    public static final String DEVICE_TYPE = "device_type";
    public static final String APP_ID = "app_id";
    public static final String IP = "ip";
    public static final String FB_PUSH_TOKEN = "fb_push_token";

    public static final String ANDROID_API_VERSION = "android_api_version";
    public static final String ANDROID_UUID = "android_uuid";
    public static final String ANDROID_VERSION = "android_version";
    public static final String CREATED_DATE = "created_date";
    public static final String CREATED_DATE_LOCAL = "created_date_local";
    /**
     * Current time in milliseconds from TimeManager, set fresh on each property build.
     */
    public static final String CURRENT_TIME = "st";
    public static final String EVENT_TIME = "event_time";
    /**
     * Takes "WIFI", "2G", "3G", "4G", "5G", "NULL" or "offline".
     */
    public static final String NETWORK_TYPE = "network_type";
    public static final String APP_VERSION = "app_version";
    public static final String APP_VERSION_CODE = "app_version_code";
    /**
     * Offset from UTC in hours as a double, including daylight saving in force when the static
     * properties were built; for example, a UTC-5 zone in summer time gives -4.0.
     */
    public static final String ZONE_OFFSET = "zone_offset";
    public static final String DAYS = "days";

    public static final String OS_VERSION = "os_version";
    public static final String MANUFACTURER = "manufacturer";
    public static final String DEVICE_MODEL = "device_model";
    /**
     * Both this key and DEVICE_MODEL hold the brand and the model joined by "::".
     */
    public static final String SDK_DEVICE_MODEL = "sdk_device_model";
    public static final String DEVICE = "device";
    public static final String MODEL = "model";
    public static final String DISPLAY_HEIGHT = "display_height";
    public static final String DISPLAY_WIDTH = "display_width";
    public static final String CARRIER = "carrier";
    public static final String DEVICE_ID = "device_id";
    public static final String LANGUAGE_CODE = "language_code";
    public static final String LIB = "lib";
    public static final String LIB_VERSION = "lib_version";
    public static final String OS = "os";
}
