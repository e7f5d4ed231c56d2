/*
 * Runs SDK-wide startup and holds process-wide static state. init times the core, device-id and
 * GAID steps, then flushes queued events and starts ad-network init. It then registers a
 * foreground/background listener, starts quality setup and reports sdk_init either directly or
 * deferred, depending on whether SdkReporter is ready. reportInitEnd later turns the recorded
 * timestamps into durations. The class also keeps the RIT JSON array, loaded from
 * SharedPreferences or set directly, and the initialized flag that checkInitialized tests. preload
 * defers preloading until AdnInitManager has finished initializing the networks.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.PAGMPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.callback.Callback2;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.config.EventReporter;
import com.bytedance.sdk.openadsdk.mediation.config.AdnInitManager;
import com.bytedance.sdk.openadsdk.mediation.cache.buffer.EventBuffer;
import com.bytedance.sdk.openadsdk.mediation.crypto.ActivityLifecycleMonitor;
import com.bytedance.sdk.openadsdk.mediation.crypto.DeviceIdUtils;
import com.bytedance.sdk.openadsdk.mediation.crypto.GaidManager;
import com.bytedance.sdk.openadsdk.mediation.crypto.MediationSdkCore;
import com.bytedance.sdk.openadsdk.mediation.setting.quality.QualitySetup;
import com.bytedance.sdk.openadsdk.mediation.tsf.upload.UploadManager;
import com.bytedance.sdk.openadsdk.mediation.core.report.SdkReporter;
import com.bytedance.sdk.openadsdk.mediation.core.preload.PreloadManager;

import java.util.List;

import org.json.JSONArray;

/**
 * SDK初始化器
 */
public class SdkInitializer {

    /**
     * Only markInitialized sets this to true, and init never sets it. volatile makes the change
     * visible to other threads.
     */
    public static volatile boolean initialized = false;

    /**
     * This holds the elapsedRealtime of the last foreground event. If no foreground event has
     * arrived yet, it is still 0, so the background duration equals the time since boot.
     */
    private static long foregroundTime;
    /**
     * The monitor is kept so a repeated registration unregisters the old one first, leaving only
     * one active listener.
     */
    private static ActivityLifecycleMonitor appStateMonitor;

    /**
     * This stays null until loadRits parses a non-empty value or setRits assigns one.
     */
    private static JSONArray mediationRits;

    /**
     * initStartTime and initEndTime bracket only the core, device-id and GAID-request steps in
     * init.
     */
    private static long initStartTime;
    private static long initEndTime;

    /**
     * 注册应用状态监听器
     * 监听应用前台/后台切换事件
     */
    private static void registerAppStateListener() {
        final Application application = SdkContext.ApplicationFinder.getApplication();
        // Without an Application there is nothing to register, so no foreground or background
        // events are tracked.
        if (application == null) {
            return;
        }

        if (appStateMonitor != null) {
            appStateMonitor.unregister(application);
        }

        appStateMonitor = new ActivityLifecycleMonitor();
        appStateMonitor.register(application, new ActivityLifecycleMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                Logger2.d("PAGMediationSDK", "--==-- AppStateListener on foreground");
                SdkInitializer.setForegroundTime(SystemClock.elapsedRealtime());
            }

            @Override
            public void onBackground() {
                Logger2.d("PAGMediationSDK", "--==-- AppStateListener on background");
                // The duration is measured from the last foreground. For example, a foreground at
                // 10,000 ms and a background at 70,000 ms reports 60,000, and the upload queue is
                // flushed.
                EventReporter.reportSdkBackstage(SystemClock.elapsedRealtime() - SdkInitializer.getForegroundTime());
                UploadManager.flush();
            }
        });
    }

    /**
     * 上报SDK初始化事件
     * 根据上报是否就绪选择不同的上报路径
     */
    private static void reportInit() {
        // 尚未就绪，延迟上报
        if (!SdkReporter.isReportReady()) {
            Logger2.d("PAGMediationSDK", "-------------delayed report sdk_init");
            SdkReporter.delayInitReport();
        } else {
            // 已就绪，正常上报
            Logger2.d("PAGMediationSDK", "------------ normal report to sdk_init");
            EventReporter.reportSdkInit(-1L);
        }
    }

    /**
     * 获取RITs数据
     * 供外部获取当前加载的RITs配置
     *
     * @return RITs数据，如果未加载则返回null
     */
    public static JSONArray getRits() {
        return mediationRits;
    }

    /**
     * 初始化依赖组件
     */
    private static void initDependencies() {
        // The upload manager is initialized before the SDK is marked initialized and before both
        // the upload and event buffers are flushed.
        UploadManager.init();
        EventReporter.markSdkInitialized();
        UploadManager.flush();
        EventBuffer.flush();
    }

    /**
     * 设置前台时间戳
     *
     * @param time 前台时间戳
     * @return 设置的前台时间戳，用于上报
     */
    public static long setForegroundTime(long time) {
        foregroundTime = time;
        return foregroundTime;
    }

    /**
     * 获取前台时间戳
     *
     * @return 前台时间戳，用于上报
     */
    public static long getForegroundTime() {
        return foregroundTime;
    }

    /**
     * 标记初始化完成
     */
    public static void markInitialized() {
        initialized = true;
    }

    /**
     * 初始化SDK
     * 执行SDK的所有初始化步骤
     */
    public static void init() {
        try {
            Logger2.i("PAGMediationSDK", "pagm_init v2.............");

            initStartTime = SystemClock.elapsedRealtime();

            MediationSdkCore.init();
            DeviceIdUtils.init();
            // The GAID is refreshed asynchronously, so initEndTime does not wait for its result.
            GaidManager.getInstance().refreshGaidAsync();

            initEndTime = SystemClock.elapsedRealtime();

            // 初始化依赖组件
            initDependencies();

            // Ad-network initialization starts before the init status is reported.
            AdnInitManager.getInstance().initSdk();
            // 上报初始化状态
            AdnInitManager.getInstance().reportInitStatus(0);

            // 注册应用状态监听
            registerAppStateListener();

            QualitySetup.start();

            // 上报SDK初始化事件
            reportInit();

        } catch (Throwable throwable) {
            // A Throwable from any step skips all later steps. For example, if DeviceIdUtils.init
            // throws, initEndTime keeps its old value (0 on first run) and no listener is
            // registered.
            ErrorReporter.report(throwable, "", "", "", 58, "");
        }
    }

    /**
     * 上报SDK初始化结束事件
     *
     * @param timeout           超时状态
     * @param fetchConfigWaitMs 等待配置的时间（毫秒）
     */
    public static void reportInitEnd(int timeout, long fetchConfigWaitMs) {
        // Worked example: start 1,000, end 1,200 and this call at 5,000 give initDur 4,000 and
        // actualinitDur 200.
        long endTime = SystemClock.elapsedRealtime();
        long initDur = endTime - initStartTime;
        long actualinitDur = initEndTime - initStartTime;
        // 尚未就绪，延迟上报
        if (!SdkReporter.isReportReady()) {
            Logger2.d("PAGMediationSDK", "------ == ---- Report sdk_init_end");
            SdkReporter.reportSdkInitEnd(initDur, timeout, actualinitDur, fetchConfigWaitMs, 0L);
        } else {
            // 已就绪，正常上报
            Logger2.d("PAGMediationSDK", "------------ normal report to sdk_init_end");
            EventReporter.reportSdkInitEnd(initDur, timeout, -1L, actualinitDur, fetchConfigWaitMs, 0L);
        }
    }

    /**
     * 检查是否已初始化
     *
     * @param functionName 调用的方法名
     * @return 如果未初始化返回true，已初始化返回false
     */
    public static boolean checkInitialized(String functionName) {
        // The sense is inverted: true means not initialized, after logging which function was
        // called too early.
        if (!initialized) {
            Logger2.i("You must use method '" + functionName + "' after initialization, please check.");
            return true;
        }
        return false;
    }

    /**
     * 加载RITs数据
     * 从SharedPreferences中读取RITs配置并解析
     */
    public static void loadRits(Context context) {
        try {
            // A missing key yields the empty default, so nothing is parsed and the previous
            // mediationRits value is kept.
            SharedPreferences sharedPreferences = context.getSharedPreferences("tt_mediation_rits", Context.MODE_PRIVATE);
            final String ritsStr = sharedPreferences.getString("rits", "");
            if (!TextUtils.isEmpty(ritsStr)) {
                // Malformed JSON throws, and the exception is reported below, leaving
                // mediationRits unchanged.
                mediationRits = new JSONArray(ritsStr);
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, "", "", "", 146, "");
        }
    }

    /**
     * This replaces the stored array directly. Passing null clears it.
     */
    public static void setRits(JSONArray jsonArray) {
        mediationRits = jsonArray;
    }

    public static void preload(final Context context, final List<PAGMPreloadRequestInfo> infoList, final int adType, final int dynamicVideoType) {
        // The preload runs only when initAdns invokes this callback, using the captured context,
        // list and type values.
        AdnInitManager.getInstance().initAdns(new Callback2() {
            @Override
            public void call() {
                PreloadManager.getInstance().preload(context, infoList, adType, dynamicVideoType);
            }
        });
    }
}
