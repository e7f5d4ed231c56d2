/*
 * Fills two device protobuf builders for ad requests from Android system state. fillDeviceMetrics
 * gathers best-effort signals such as keyboard languages, battery, Bluetooth, screen, audio,
 * storage and hardware details; most probes are guarded, so a failure or a missing service leaves
 * that field unset. fillTargetingInfo sets the core device description (type, OS, screen,
 * advertising identifier). It adds connection, carrier and user-agent data only when the privacy
 * config allows device data, and location only when it allows geo data. Both read hardware facts
 * through DeviceInfo.obtain.
 */
package io.bidmachine;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.explorestack.protobuf.adcom.ConnectionType;
import com.explorestack.protobuf.adcom.DeviceType;
import com.explorestack.protobuf.adcom.OS;

import io.bidmachine.BluetoothConstants;
import io.bidmachine.ConnectionTypeResolver;
import io.bidmachine.GeoResolver;
import io.bidmachine.protobuf.sdk.Device;
import io.bidmachine.SystemServices;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class DeviceInfoCollector {

    public final void fillDeviceMetrics(@NonNull Context context,
                                        @NonNull Device.Builder device,
                                        @NonNull PrivacyConfig privacyConfig) {
        IdentifierProvider identifierProvider = IdentifierProvider.getInstance();
        String ifv = identifierProvider.ifvData.ifv;
        // The vendor identifier is set only when non-empty, while the BM identifier is always set
        // from the provider.
        if (!TextUtils.isEmpty(ifv)) {
            device.setIfv(ifv);
        }
        device.setBmIfv(identifierProvider.getBmIfv(context));

        // A set, so a language shared by several keyboards is sent only once.
        HashSet<String> locals = new HashSet<>();
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                List<InputMethodInfo> enabledImis = imm.getEnabledInputMethodList();
                for (InputMethodInfo enabledIme : enabledImis) {
                    List<InputMethodSubtype> enabledSubtypes = imm.getEnabledInputMethodSubtypeList(enabledIme, true);
                    for (InputMethodSubtype enabledSubtype : enabledSubtypes) {
                        // Only keyboard subtypes count. The language tag (API 24+) is preferred,
                        // with the locale string as fallback, and any region after an underscore
                        // is cut, so "en_US" becomes "en".
                        if (enabledSubtype.getMode().equals("keyboard")) {
                            String localTag = Build.VERSION.SDK_INT >= 24
                                    ? enabledSubtype.getLanguageTag()
                                    : null;
                            if (TextUtils.isEmpty(localTag)) localTag = enabledSubtype.getLocale();
                            if (!TextUtils.isEmpty(localTag)) {
                                int underscoreIndex = localTag.indexOf("_");
                                if (underscoreIndex > 0) {
                                    localTag = localTag.substring(0, underscoreIndex);
                                }
                                locals.add(localTag);
                            }
                        }
                    }
                }
                // The system language is added only when the input method manager exists; an
                // exception stops collection but keeps the languages already found.
                String systemLocalTag = Locale.getDefault().getLanguage();
                if (!TextUtils.isEmpty(systemLocalTag)) locals.add(systemLocalTag);
            }
        } catch (Exception ignored) {
        }
        if (!locals.isEmpty()) device.addAllInputlanguage(locals);

        Boolean isCharging = null;
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Below API 34, registerReceiver with a null receiver returns the current sticky
            // battery broadcast without registering anything; a null intent leaves charging unset.
            Intent intent = Build.VERSION.SDK_INT >= 34
                    ? androidx.appcompat.app.h_2.c(context, filter)
                    : context.registerReceiver(null, filter);
            if (intent != null) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // Only AC, USB and wireless count as charging; a missing extra defaults to -1 and
                // gives false.
                isCharging = status == BatteryManager.BATTERY_PLUGGED_AC
                        || status == BatteryManager.BATTERY_PLUGGED_USB
                        || status == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            }
        } catch (Exception ignored) {
        }
        if (isCharging != null) {
            device.setCharging(isCharging);
        }

        int[] profiles = BluetoothConstants.profiles;
        Boolean isHeadsetConnected;
        // Needs the BLUETOOTH permission. With no adapter the state is -1, so the headset is
        // reported as false, while a thrown exception leaves it unset.
        if (SystemServices.hasPermission(context, Manifest.permission.BLUETOOTH)) {
            try {
                final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                int headsetState = adapter != null
                        ? adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                        : -1;
                isHeadsetConnected = headsetState == BluetoothProfile.STATE_CONNECTED;
            } catch (Exception ignored) {
                isHeadsetConnected = null;
            }
        } else {
            isHeadsetConnected = null;
        }
        if (isHeadsetConnected != null) {
            device.setHeadset(isHeadsetConnected);
        }

        Double batteryLevel = null;
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent intent = Build.VERSION.SDK_INT >= 34
                    ? androidx.appcompat.app.h_2.c(context, filter)
                    : context.registerReceiver(null, filter);

            if (intent != null) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level >= 0 && scale > 0) {
                    // Stored as a 0..1 fraction rounded to two decimals: level 57 of scale 100
                    // gives 0.57, and level 1 of 3 gives 0.33. A negative level or a non-positive
                    // scale leaves it unset.
                    batteryLevel = Math.round((double) level / scale * 100.0) / 100.0;
                }
            }
        } catch (Exception ignored) {
        }
        if (batteryLevel != null) {
            device.setBatterylevel(batteryLevel.floatValue());
        }

        Boolean powerSaveMode;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power manager leaves battery saver unset.
        powerSaveMode = pm != null ? pm.isPowerSaveMode() : null;
        if (powerSaveMode != null) {
            device.setBatterysaver(powerSaveMode);
        }

        // True only when the night bits of the ui mode equal NIGHT_YES; an undefined night mode
        // gives false.
        boolean darkModeState = (context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        device.setDarkmode(darkModeState);

        Boolean airplaneModeState = null;
        try {
            // getInt without a default throws when the setting is missing, which is caught and
            // leaves the field unset; any non-zero value counts as on.
            int airplaneMode = Settings.Global.getInt(
                    context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON
            );
            airplaneModeState = airplaneMode != 0;
        } catch (Exception ignored) {
        }
        if (airplaneModeState != null) {
            device.setAirplane(airplaneModeState);
        }

        Boolean dndModeOn = null;
        try {
            int dndMode = Settings.Global.getInt(
                    context.getContentResolver(),
                    "zen_mode"
            );
            // The global "zen_mode" setting follows the same pattern: non-zero means
            // do-not-disturb is active.
            dndModeOn = dndMode != 0;
        } catch (Exception ignored) {
        }
        if (dndModeOn != null) {
            device.setDnd(dndModeOn);
        }

        // Device name and connection details are sent only when device data is allowed. The name
        // falls back from the global device name to the secure Bluetooth name and then to the
        // adapter name, which needs BLUETOOTH_CONNECT.
        if (privacyConfig.isDeviceDataAllowed()) {
            String deviceName = null;
            try {
                final ContentResolver contentResolver = context.getContentResolver();
                deviceName = Settings.Global.getString(contentResolver, "device_name");
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = Settings.Secure.getString(contentResolver, "bluetooth_name");
                    if (TextUtils.isEmpty(deviceName)) {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (SystemServices.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                                && bluetoothAdapter != null) {
                            deviceName = bluetoothAdapter.getName();
                        } else {
                            deviceName = null;
                        }
                    }
                }
            } catch (Exception ignored) {
                deviceName = null;
            }
            if (!TextUtils.isEmpty(deviceName)) {
                device.setDevicename(deviceName);
            }

            // ConnectionTypeResolver always supplies the type here, unlike fillTargetingInfo,
            // where a caller may pass one.
            device.setConnection(ConnectionInfoUtils.getConnection(context,
                    ConnectionTypeResolver.resolve(context)));

        }

        Integer brightness = null;
        try {
            brightness = android.provider.Settings.System.getInt(
                    context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS
            );
        } catch (Exception e) {
            // Ignored
        }

        Double brightnessPercent = brightness == null
                ? null
                : Math.round(((double) brightness / 255) * 100d) / 100d;
        if (brightnessPercent != null) {
            device.setScreenbright(brightnessPercent.floatValue());
        }

        // elapsedRealtime is milliseconds since boot, including deep sleep, so this is uptime
        // rather than a boot timestamp.
        device.setLastbootup(SystemClock.elapsedRealtime());

        Set<String> headSetName = null;
        boolean bluetoothPermissionAllowed = SystemServices.hasPermission(
                context,
                Manifest.permission.BLUETOOTH
        );
        try {
            // Names come from the headset profile proxy held in BluetoothConstants.profileProxies;
            // if none is stored or it has no named connected devices, no name is set.
            if (!bluetoothPermissionAllowed || (BluetoothAdapter.getDefaultAdapter() == null)) {
                headSetName = null;
            } else {
                headSetName = new HashSet<>();
                for (Map.Entry<Integer, BluetoothProfile> serviceListenerEntry
                        : BluetoothConstants.profileProxies.entrySet()) {
                    if (serviceListenerEntry.getKey().equals(BluetoothProfile.HEADSET)) {
                        BluetoothProfile bluetoothProfile = serviceListenerEntry.getValue();
                        if (bluetoothProfile != null) {
                            for (BluetoothDevice bluetoothDevice : bluetoothProfile.getConnectedDevices()) {
                                String name = bluetoothDevice.getName();
                                if (!TextUtils.isEmpty(name)) {
                                    headSetName.add(name);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (headSetName != null && !headSetName.isEmpty()) {
            // HashSet order is unspecified, so with several connected headsets any one of their
            // names may be sent.
            final String headsetName = headSetName.iterator().next();
            if (headsetName != null) {
                device.setHeadsetname(headsetName);
            }
        }

        device.setApilevel(Build.VERSION.SDK_INT);
        // Wall-clock milliseconds since the epoch; the timezone id is sent separately.
        device.setTime(System.currentTimeMillis());

        String timezoneId = TimeZone.getDefault().getID();
        if (!TextUtils.isEmpty(timezoneId)) device.setTimezone(timezoneId);

        // DeviceInfo.obtain supplies the disk, root, memory and hardware figures used below.
        DeviceInfo deviceInfo = DeviceInfo.obtain(context);
        Long availableDiskSpace = deviceInfo.getAvailableDiskSpaceInMB();
        // Megabyte values are narrowed to int for the proto fields.
        if (availableDiskSpace != null) device.setDiskspace(availableDiskSpace.intValue());

        Long totalDiskSpace = deviceInfo.getTotalDiskSpaceInMB();
        if (totalDiskSpace != null) device.setTotaldisk(totalDiskSpace.intValue());

        device.setJailbreak(deviceInfo.isDeviceRooted());

        // Ringer is muted in silent and vibrate modes
        AudioManager ringerAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Boolean isMuteMode;
        if (ringerAudioManager == null) {
            isMuteMode = null;
        } else {
            int ringerMode = ringerAudioManager.getRingerMode();
            // Silent and vibrate both count as muted; only normal ringer mode is unmuted.
            isMuteMode = ringerMode == AudioManager.RINGER_MODE_SILENT
                    || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
        }
        if (isMuteMode != null) device.setRingmute(isMuteMode);

        // Music stream volume relative to its minimum and maximum
        Float volumeLevel = null;
        AudioManager volumeAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (volumeAudioManager != null) {
            int streamVolume = volumeAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int streamMaxVolume = volumeAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int streamMinVolume = 0;
            if (Build.VERSION.SDK_INT >= 28) {
                streamMinVolume = androidx.preference.a_2.b(volumeAudioManager);
            }
            // Volume is scaled into the stream's min..max range: volume 5 with min 1 and max 15
            // gives 4/14 ≈ 0.29. Below API 28 the minimum is 0, and an empty range gives 0 instead
            // of dividing by zero.
            int volumeRange = streamMaxVolume - streamMinVolume;
            if (volumeRange == 0) {
                volumeLevel = 0.0F;
            } else {
                volumeLevel = (float) (streamVolume - streamMinVolume) / volumeRange;
            }
        }
        if (volumeLevel != null) {
            device.setAudioContext(com.explorestack.protobuf.adcom.Context.Device.AudioContext.newBuilder()
                    .setVolumelevel(volumeLevel)
                    .build());
        }

        // Memory state
        deviceInfo.updateHwInfo(context);
        // RAM, CPU and GPU values are read after updateHwInfo, and each is set only when present
        // or non-empty.
        Long totalMemory = deviceInfo.getRam().total;
        if (totalMemory != null) device.setTotalmem(totalMemory);

        Long freeMemory = deviceInfo.getRam().free;
        if (freeMemory != null) device.setFreemem(freeMemory);

        // CPU
        String cpuName = deviceInfo.getCpu().name;
        if (!TextUtils.isEmpty(cpuName)) device.setCpuname(cpuName);

        String cpuVendor = deviceInfo.getCpu().vendor;
        if (!TextUtils.isEmpty(cpuVendor)) device.setCpuvendor(cpuVendor);

        // GPU
        String gpuName = deviceInfo.getGpu().name;
        if (!TextUtils.isEmpty(gpuName)) device.setGpuname(gpuName);

        String gpuVendor = deviceInfo.getGpu().vendor;
        if (!TextUtils.isEmpty(gpuVendor)) device.setGpuvendor(gpuVendor);
    }

    public final void fillTargetingInfo(@NonNull Context context,
                                        @NonNull com.explorestack.protobuf.adcom.Context.Device.Builder device,
                                        @NonNull TargetingParams auctionParams,
                                        @NonNull TargetingParams contextParams,
                                        @NonNull PrivacyConfig privacyConfig,
                                        @Nullable ConnectionType connection) {
        DeviceInfo deviceInfo = DeviceInfo.obtain(context);

        // Tablet or phone comes from DeviceInfo; screen density, ppi and size are always set,
        // whatever the privacy config says.
        device.setType(deviceInfo.isTablet
                        ? DeviceType.DEVICE_TYPE_TABLET
                        : DeviceType.DEVICE_TYPE_PHONE_DEVICE)
                .setOs(OS.OS_ANDROID)
                .setOsv(Build.VERSION.RELEASE)
                .setPxratio(deviceInfo.screenDensity)
                .setPpi(deviceInfo.screenDpi);

        Size size = SystemServices.getScreenSize(context);
        device.setW(size.getWidth()).setH(size.getHeight());

        // The second argument is true when the privacy config does not restrict the IFA.
        device.setIfa(AdvertisingDataManager.getIfa(context, !privacyConfig.isIfaRestricted()));

        AdvertisingDataManager.AdvertisingData advertisingData = AdvertisingDataManager.advertisingData;
        // Limit-ad-tracking defaults to false while no advertising data has been loaded.
        device.setLmt(advertisingData != null && advertisingData.isLimitAdTrackingEnabled());

        if (privacyConfig.isDeviceDataAllowed()) {
            // A caller-supplied connection type is used as is; it is resolved here only when null.
            if (connection == null) {
                connection = ConnectionTypeResolver.resolve(context);
            }

            device.setContype(connection)
                    .setMake(Build.MANUFACTURER);

            String ua = UserAgentManager.getUserAgent(context);
            if (!TextUtils.isEmpty(ua)) device.setUa(ua);

            String model = deviceInfo.model;
            if (model != null) device.setModel(model);

            String hwv = deviceInfo.getHWV();
            if (hwv != null) device.setHwv(hwv);

            String deviceLangTag = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(deviceLangTag)) device.setLang(deviceLangTag);

            String carrierMMC = deviceInfo.phoneMCCMNC;
            if (!TextUtils.isEmpty(carrierMMC)) device.setMccmnc(carrierMMC);

            String carrier = deviceInfo.phoneCarrier;
            if (!TextUtils.isEmpty(carrier)) device.setCarrier(carrier);

            // The detailed connection record reuses the same type as contype.
            device.setConnection(ConnectionInfoUtils.getConnection(context, connection));
        }
        if (privacyConfig.isGeoDataAllowed()) {
            // Geo is built from both the auction-level and context-level device locations, and
            // only when geo data is allowed.
            device.setGeo(GeoResolver.createGeo(context,
                    auctionParams.getDeviceLocation(),
                    contextParams.getDeviceLocation()));
        }
    }
}
