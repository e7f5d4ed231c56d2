/*
 * Runs one-time mediation startup and keeps a set of listeners waiting for it. initSdk loads the
 * provider's configuration, marks initialization done and releases the queued listeners.
 * updateConfig pushes new JSON into the same provider. Both paths end in reportInitTime, which
 * posts a background pass that starts each configured ad network adapter whose status is
 * not-initialized or failed. The provider always comes from MediationConfigManager.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.os.SystemClock;

import com.bytedance.sdk.component.threading.NamedTask;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.AdNetworkConfig;
import com.bytedance.sdk.openadsdk.mediation.common.AdError;
import com.bytedance.sdk.openadsdk.mediation.common.callback.InitListener;
import com.bytedance.sdk.openadsdk.mediation.init.AdnInitializer;
import com.bytedance.sdk.openadsdk.mediation.init.SdkInitializer;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.AdTypeMapper;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.InitStatus;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.tsf.upload.UploadManager;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdnInitManager {

    /**
     * Created lazily by getInstance with double-checked locking; volatile so no thread sees a
     * partly built instance.
     */
    private static volatile AdnInitManager instance;
    private final AtomicBoolean initDone = new AtomicBoolean(false);
    /**
     * Guarded by its own monitor; holds listeners added before initDone turned true and is emptied
     * by the flush in initSdk.
     */
    private final List<InitListener> pendingCallbacks = new ArrayList<>();

    /**
     * -1 means nothing is cached yet; getConfigSource only ever stores 1 or 2 here, never 0.
     */
    private int configSource = -1;
    private final InitStats initStats;

    private AdnInitManager() {
        initStats = InitStats.getInstance();
    }

    public boolean isInitialized() {
        return initDone.get();
    }

    /**
     * While the provider is ready this returns 0 without caching it, so the answer can change.
     * Otherwise the storage flag gives 1 (true) or 2 (false), and that value is kept even if the
     * configuration becomes ready later.
     */
    public int getConfigSource() {
        if (configSource != -1) {
            return configSource;
        }
        if (MediationConfigManager.getInstance().getConfigProvider().isConfigReady()) {
            return 0;
        }
        boolean isConfigFromAssert = MediationConfigManager.getInstance().getConfigProvider().getStorage().getBoolean("is_config_from_assert");
        configSource = isConfigFromAssert ? 1 : 2;
        return configSource;
    }

    public void initSdk() {
        long start = SystemClock.elapsedRealtime();
        try {
            // 1.初始化聚合配置
            MediationConfigManager.getInstance().getConfigProvider().loadConfig(true);
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, "", "","", 57, "");
            LogUtils.error("PAGMediationSDK", "loadData", throwable);
        } finally {
            // Runs whether or not loading threw, so timing is reported with result 1, adapters are
            // scheduled and listeners are released even after a failed load.
            reportInitTime(1, SystemClock.elapsedRealtime() - start);
            // Set before the locked flush. addInitCallback rechecks initDone under the same lock,
            // so a listener is either queued before the flush or sees true and runs directly; none
            // is left waiting.
            initDone.set(true);

            UploadManager.registerLogger();

            synchronized (pendingCallbacks) {
                if (!pendingCallbacks.isEmpty()) {
                    for (InitListener callback : pendingCallbacks) {
                        // Each listener gets its own pool task, so it runs off this lock and apart
                        // from the others.
                        ThreadPoolManager.executeCommon(new NamedTask("pamg_parsed") {
                            @Override
                            public void run() {
                                callback.onInitDone();
                            }
                        });
                    }
                    pendingCallbacks.clear();
                }
            }
        }
    }

    public static AdnInitManager getInstance() {
        if (instance == null) {
            synchronized (AdnInitManager.class) {
                if (instance == null) {
                    instance = new AdnInitManager();
                }
            }
        }
        return instance;
    }

    public void updateConfig(JSONObject jsonObject, boolean fromAssert) {
        long start = SystemClock.elapsedRealtime();
        // A null object returns before timing starts, so no report is made and no adapter pass is
        // scheduled.
        if (jsonObject == null) {
            return;
        }
        try {
            MediationConfigManager.getInstance().getConfigProvider().updateConfig(jsonObject, fromAssert);
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, "","", "", 84, "");
        } finally {
            reportInitTime(0, SystemClock.elapsedRealtime() - start);
        }

    }

    /**
     * result is 1 from initSdk and 0 from updateConfig. Each call schedules a fresh adapter pass,
     * and the status check in initAdns skips adapters that are already initializing or finished.
     */
    private void reportInitTime(int result, long costTime) {
        try {
            SdkInitializer.reportInitEnd(result, costTime);

            ThreadPoolManager.executeCommon(new NamedTask("pagm_adn_init") {
                @Override
                public void run() {
                    // Models from getAdnModels(false) are walked first, then getAdnModels(true).
                    // initAdns posts one task per model, so adapter starts run concurrently.
                    initAdns(MediationConfigManager.getInstance().getConfigProvider().getAdnModels(false));
                    initAdns(MediationConfigManager.getInstance().getConfigProvider().getAdnModels(true));
                }
            });
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, "","", "", 100, "");
            LogUtils.error("PAGMediationSDK", "initThirdSDKs", throwable);
        }
    }

    private void initAdns(Collection<AdNetworkConfig> adnModels) {
        if (adnModels.isEmpty()) {
            return;
        }
        for (AdNetworkConfig config : adnModels) {
            ThreadPoolManager.executeCommon(new NamedTask("pagm_adn_init") {
                @Override
                public void run() {
                    String adn = config.getName();
                    final InitStatus adapterInfo = AdTypeMapper.getInstance().getAdapterInfo(adn);
                    if (adapterInfo == null) {
                        LogUtils.error("PAGMediationSDK", adn, "adnAdapterInfoModel is null");
                        return;
                    }
                    int initStatus = adapterInfo.getStatus();
                    // Only a not-initialized or failed adapter is moved to initializing and
                    // started. The AdnInitializer callback later stores the final status and
                    // error.
                    if (initStatus == InitStatus.STATUS_NOT_INIT || initStatus == InitStatus.STATUS_FAILED) {
                        adapterInfo.setStatus(InitStatus.STATUS_INITIALIZING);
                        AdnInitializer initializer = new AdnInitializer(SdkContext.getContext());
                        initializer.init(adn, new AdnInitializer.InitCallback() {
                            @Override
                            public void onInitResult(int status, AdError error) {
                                LogUtils.debug("PAGMediationSDK", adn, "init result: ", status, " msg: ", error);
                                adapterInfo.setResult(status, error);
                            }
                        });
                    }
                }
            });
        }
    }

    public void addInitCallback(InitListener callback) {
        // This fast path takes no lock. Once initialization is done the listener runs on the
        // caller's thread, whereas queued listeners run on the thread pool.
        if (initDone.get()) {
            callback.onInitDone();
            return;
        }
        synchronized (pendingCallbacks) {
            if (initDone.get()) {
                callback.onInitDone();
            } else {
                pendingCallbacks.add(callback);
            }
        }
    }

    public void reportInitStatus(int result) {
        initStats.update(result);
    }
}
