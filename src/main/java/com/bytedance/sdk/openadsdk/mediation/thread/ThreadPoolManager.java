/*
 * Central access point for the SDK's background execution: it keeps two HandlerThreads started in
 * the static initializer, plus a set of lazily built pools with one volatile field per purpose.
 * Each pool getter uses double-checked locking and builds from newBuilder defaults, then
 * configureBuilder overlays per-name values from the mediation thread-pool JSON once
 * AdnInitManager reports initialization. Pools built before that point stay marked unconfigured,
 * and isExecutorInvalid makes the first getter call after initialization rebuild them with the
 * remote settings. The executeX methods only submit a NamedTask to the matching pool, while
 * postToMain, getSubHandler and runOnMain target Looper-backed threads instead.
 */
package com.bytedance.sdk.openadsdk.mediation.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import androidx.collection.a_2;
import androidx.collection.b;

import com.bytedance.sdk.component.threading.NamedTask;
import com.bytedance.sdk.component.threading.TaskExecutor2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.config.AdnInitManager;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfigManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * 线程池管理
 */
public class ThreadPoolManager {

    /**
     * 初始化的线程
     */
    private static volatile ExecutorService initExecutor;
    /**
     * 工作池
     */
    private static volatile TaskExecutor2 workExecutor;
    /**
     * 其他池
     */
    private static volatile TaskExecutor2 otherExecutor;
    /**
     * 通用线程池
     */
    private static volatile TaskExecutor2 commonExecutor;
    /**
     * 后台线程池
     */
    private static volatile TaskExecutor2 backgroundExecutor;
    /**
     * 回调
     */
    private static volatile TaskExecutor2 callbackExecutor;
    /**
     * 默认
     */
    private static volatile TaskExecutor2 defaultExecutor;
    /**
     * 日志上传
     */
    private static volatile TaskExecutor2 uploadExecutor;
    /**
     * 日志写入
     */
    private static volatile TaskExecutor2 logSaveExecutor;
    /**
     * hanler
     */
    private static Handler mainHandler;
    /**
     * Private HandlerThread behind mainHandler and postToMain; despite its name it is not the
     * Android UI thread, which runOnMain reaches through Looper.getMainLooper() instead.
     */
    private static HandlerThread mainThread;
    /**
     * Second HandlerThread, also named pagm_mediation and run at urgent-audio priority;
     * getSubHandler wraps its looper in a new Handler on every call.
     */
    private static HandlerThread subThread;

    static {
        // Both handler threads start when the class is first loaded. Start failures are only
        // reported, and the liveness checks in getMainHandler and getSubHandler try again later.
        initMainThread();
        initSubThread();
    }

    /**
     * 是否主线程
     *
     * @return true如果是主线程
     */
    private static boolean isOnMainThread() {
        // True only on the Android UI thread: it compares the process main looper with the current
        // thread's looper, which is null on threads that never prepared one.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 初始化辅助线程
     */
    private static void initSubThread() {
        // A failure is reported instead of thrown, so class initialization still completes, with
        // subThread left null or not started.
        try {
            subThread = new HandlerThread("pagm_" + "mediation", Process.THREAD_PRIORITY_URGENT_AUDIO);
            subThread.start();
        } catch (Throwable t) {
            ErrorReporter.report(t, "", "", "",
                    0x48, "");
        }
    }

    /**
     * 获取日志上传线程池
     *
     * @return 日志上传线程池
     */
    private static ThreadPoolExecutor getUploadExecutor() {
        // The fast path reads the volatile field once into a local and returns it without locking
        // when it is usable; the check repeats under the class lock so concurrent callers build at
        // most one replacement.
        TaskExecutor2 executor = uploadExecutor;
        if (!isExecutorInvalid(executor)) {
            return executor;
        }
        synchronized (ThreadPoolManager.class) {
            if (isExecutorInvalid(uploadExecutor)) {
                try {
                    uploadExecutor = configureBuilder("logupload").build();
                } catch (Throwable t) {
                    ErrorReporter.report(t, "", "", "",
                            0x115, "");
                    Logger2.error("PAGMediationSDK", t.getMessage());
                }
            }
            return uploadExecutor;
        }
    }

    /***
     * 获取default线程池
     *
     * @return default线程池
     */
    private static ThreadPoolExecutor getDefaultExecutor() {
        TaskExecutor2 executor = defaultExecutor;
        if (!isExecutorInvalid(executor)) {
            return executor;
        }
        synchronized (ThreadPoolManager.class) {
            if (isExecutorInvalid(defaultExecutor)) {
                try {
                    // The name "" is turned into "unknown" by newBuilder, so this pool gets the
                    // default case's settings.
                    defaultExecutor = configureBuilder("").build();
                } catch (Throwable t) {
                    ErrorReporter.report(t, "", "", "",
                            0xc7, "");
                    Logger2.error("PAGMediationSDK", t.getMessage());
                }
            }
            return defaultExecutor;
        }
    }

    /**
     * 获取回调线程池
     *
     * @return 回调线程池
     */
    private static ThreadPoolExecutor getCallbackExecutor() {
        TaskExecutor2 executor = callbackExecutor;
        if (!isExecutorInvalid(executor)) {
            return executor;
        }
        synchronized (ThreadPoolManager.class) {
            if (isExecutorInvalid(callbackExecutor)) {
                try {
                    callbackExecutor = configureBuilder("callback").build();
                } catch (Throwable t) {
                    ErrorReporter.report(t, "", "", "",
                            0xe1, "");
                    Logger2.error("PAGMediationSDK", t.getMessage());
                }
            }
            return callbackExecutor;
        }
    }

    /**
     * 主线程是否准备好了
     *
     * @return true时表示主线程准备好了
     */
    private static boolean isMainThreadReady() {
        // Ready needs a HandlerThread that exists and is still running, plus an attached Handler;
        // mainHandler stays null if the first initMainThread failed before creating it.
        return (mainThread != null && mainThread.isAlive()) && mainHandler != null;
    }

    /**
     * 执行后台线程
     *
     * @param task 任务
     */
    public static void executeBackground(NamedTask task) {
        getBackgroundExecutor().execute(task);
    }

    /**
     * 获取后台线程池
     *
     * @return 后台线程池
     */
    private static ThreadPoolExecutor getBackgroundExecutor() {
        TaskExecutor2 executor = backgroundExecutor;
        if (!isExecutorInvalid(executor)) {
            return executor;
        }
        synchronized (ThreadPoolManager.class) {
            if (isExecutorInvalid(backgroundExecutor)) {
                try {
                    // Built from the same name as the default, work and other pools, so all four
                    // start from identical settings but remain separate executors with their own
                    // threads.
                    backgroundExecutor = configureBuilder("").build();
                } catch (Throwable t) {
                    ErrorReporter.report(t, "", "", "",
                            0xad, "");
                    Logger2.error("PAGMediationSDK", t.getMessage());
                }
            }
            return backgroundExecutor;
        }
    }

    /**
     * 初始化主线程
     */
    private static void initMainThread() {
        try {
            mainThread = new HandlerThread("pagm_" + "mediation", Process.THREAD_PRIORITY_URGENT_AUDIO);
            mainThread.start();
            // getLooper() waits until the freshly started thread has prepared its looper, so
            // creating the Handler right after start() does not race that thread.
            mainHandler = new Handler(mainThread.getLooper());
        } catch (Throwable t) {
            // The error is swallowed; because isMainThreadReady then returns false, the next
            // getMainHandler call tries to start the thread again.
            ErrorReporter.report(t, "", "", "",
                    0x2d, "");
        }
    }

    /**
     * 获取工作线程池
     *
     * @return 工作线程池
     */
    private static ThreadPoolExecutor getWorkExecutor() {
        TaskExecutor2 executor = workExecutor;
        if (!isExecutorInvalid(executor)) {
            return executor;
        }
        synchronized (ThreadPoolManager.class) {
            if (isExecutorInvalid(workExecutor)) {
                try {
                    workExecutor = configureBuilder("").build();
                } catch (Throwable t) {
                    ErrorReporter.report(t, "", "", "",
                            0x77, "");
                    Logger2.error("PAGMediationSDK", t.getMessage());
                }
            }
            return workExecutor;
        }
    }

    /**
     * 获取主线程handler,如果主线程挂了，会重启主线程
     *
     * @return 主线程的handler
     */
    public static Handler getMainHandler() {
        // A restart replaces both the thread and the Handler, so any Handler a caller cached from
        // an earlier call still points at the old, dead looper.
        if (!isMainThreadReady()) {
            initMainThread();
        }
        return mainHandler;
    }

    /**
     * 执行默认线程池
     *
     * @param task 任务
     */
    public static void executeDefault(NamedTask task) {
        getDefaultExecutor().execute(task);
    }

    /**
     * 子线程是否存活
     *
     * @return true如果是子线程是存活状态，false是死掉了
     */
    private static boolean isSubThreadAlive() {
        return subThread != null && subThread.isAlive();
    }

    /**
     * 直接获取当前的sub子线程，需要主动去检查 防止被回收
     * 并运行这一线程的handler
     *
     * @return sub子线程的handler
     */
    public static Handler getSubHandler() {
        if (!isSubThreadAlive()) {
            initSubThread();
        }
        // Every call creates a new Handler instead of caching one; all of them share subThread's
        // single looper, so their messages run one at a time, in queue order, on that thread.
        return new Handler(subThread.getLooper());
    }

    /**
     * 获取其他线程池
     *
     * @return 其他线程池
     */
    private static ThreadPoolExecutor getOtherExecutor() {
        TaskExecutor2 executor = otherExecutor;
        if (!isExecutorInvalid(executor)) {
            return executor;
        }
        synchronized (ThreadPoolManager.class) {
            if (isExecutorInvalid(otherExecutor)) {
                try {
                    otherExecutor = configureBuilder("").build();
                } catch (Throwable t) {
                    ErrorReporter.report(t, "", "", "",
                            0x92, "");
                    Logger2.error("PAGMediationSDK", t.getMessage());
                }
            }
            return otherExecutor;
        }
    }

    /**
     * 执行通用线程池
     *
     * @param command 任务
     */
    public static void executeCommon(NamedTask command) {
        getCommonExecutorNow().execute(command);
    }

    /**
     * 获取当前通用线程池
     *
     * @return 通用线程池
     */
    public static ThreadPoolExecutor getCommonExecutorNow() {
        // Unlike most pool getters this one is public, so callers can use or inspect the common
        // pool directly; it follows the same lazy build-and-rebuild rules.
        TaskExecutor2 executor = commonExecutor;
        if (!isExecutorInvalid(executor)) {
            return executor;
        }
        synchronized (ThreadPoolManager.class) {
            if (isExecutorInvalid(commonExecutor)) {
                try {
                    commonExecutor = configureBuilder("common").build();
                } catch (Throwable t) {
                    ErrorReporter.report(t, "", "", "",
                            0xfc, "");
                    Logger2.error("PAGMediationSDK", t.getMessage());
                }
            }
            return commonExecutor;
        }
    }

    /**
     * 获取logSave线程池
     *
     * @return logSave线程池
     */
    public static TaskExecutor2 getLogSaveExecutor() {
        // Public, and returns the TaskExecutor2 type itself instead of ThreadPoolExecutor;
        // otherwise the same lazy pattern as the other pool getters.
        TaskExecutor2 executor = logSaveExecutor;
        if (!isExecutorInvalid(executor)) {
            return executor;
        }
        synchronized (ThreadPoolManager.class) {
            if (isExecutorInvalid(logSaveExecutor)) {
                try {
                    logSaveExecutor = configureBuilder("logsave").build();
                } catch (Throwable t) {
                    ErrorReporter.report(t, "", "", "",
                            0x12e, "");
                    Logger2.error("PAGMediationSDK", t.getMessage());
                }
            }
            return logSaveExecutor;
        }
    }

    /**
     * 将任务发给logSave线程
     *
     * @param task 任务
     */
    public static void executeLogSave(NamedTask task) {
        getLogSaveExecutor().execute(task);
    }

    /**
     * 执行上报线程
     *
     * @param task 任务
     */
    public static void executeUpload(NamedTask task) {
        getUploadExecutor().execute(task);
    }

    /**
     * 发送到主线程
     *
     * @param runnable 任务
     */
    public static void postToMain(final Runnable runnable) {
        // Posts to the private pagm_mediation HandlerThread obtained through getMainHandler, not
        // to the Android UI thread; UI-thread delivery is what runOnMain does.
        getMainHandler().post(runnable);
    }

    public static void runOnMain(Runnable r) {
        if (r == null) {
            return;
        }
        // On the UI thread the runnable runs synchronously before this method returns; from any
        // other thread it is queued on the UI looper and runs later, so callers see different
        // ordering depending on the calling thread.
        if (isOnMainThread()) {
            r.run();
        } else {
            // A short-lived Handler is enough here because posting only needs the target looper.
            new Handler(Looper.getMainLooper()).post(r);
        }
    }


    /**
     * 执行回调线程
     *
     * @param task 任务
     */
    public static void executeCallback(NamedTask task) {
        getCallbackExecutor().execute(task);
    }

    /**
     * 执行工作线程
     *
     * @param command 任务
     */
    public static void executeWork(NamedTask command) {
        getWorkExecutor().execute(command);
    }

    /**
     * 新的配置默认参数
     *
     * @param key 类型
     * @return 配置信息
     */
    private static TaskExecutor2.Builder newBuilder(String key) {
        // TextUtils.isEmpty treats null and "" alike, so the switch below never receives null
        // (switching on a null String would throw) and such names use the default case under the
        // name unknown.
        if (TextUtils.isEmpty(key)) {
            key = "unknown";
        }
        TaskExecutor2.Builder builder = new TaskExecutor2.Builder();
        // Every case feeds the same new builder through b.g and a_2.f with its own numbers, sets
        // flags to 0, installs a PagmThreadFactory named after the key and sets configured to
        // false, so the pool counts as unconfigured until configureBuilder marks it.
        switch (key) {
            case "io":
                // Unlike every other case, "io" sets no work queue here.
                return a_2.f(b.g(builder, key, 4, 10, 0), 20 * 1000L, true, -1).setFlags(0)
                        .setThreadFactory(new PagmThreadFactory(key)).setConfigured(false);

            case "sb": {
                return a_2.f(b.g(builder, key, 4, 4, 0), 30 * 1000L, true, -1).setFlags(0)
                        .setWorkQueue(new LinkedBlockingQueue<Runnable>()).setThreadFactory(new PagmThreadFactory(key)).setConfigured(false);
            }
            case "wf": {
                return a_2.f(b.g(builder, key, 8, 8, 0), 30 * 1000L, true, -1).setFlags(0)
                        .setWorkQueue(new LinkedBlockingQueue<Runnable>()).setThreadFactory(new PagmThreadFactory(key)).setConfigured(false);
            }
            case "cb": {
                return a_2.f(b.g(builder, key, 2, 4, 0), 30 * 1000L, true, -1).setFlags(0)
                        .setWorkQueue(new LinkedBlockingQueue<Runnable>()).setThreadFactory(new PagmThreadFactory(key)).setConfigured(false);
            }
            case "common": {
                return a_2.f(b.g(builder, key, 8, 8, 0), 30 * 1000L, true, -1).setFlags(0)
                        .setWorkQueue(new LinkedBlockingQueue<Runnable>()).setThreadFactory(new PagmThreadFactory(key)).setConfigured(false);
            }
            case "logupload": {
                return a_2.f(b.g(builder, key, 8, 8, 0), 30 * 1000L, true, -1).setFlags(0)
                        .setWorkQueue(new LinkedBlockingQueue<Runnable>()).setThreadFactory(new PagmThreadFactory(key)).setConfigured(false);
            }
            case "logsave": {
                return a_2.f(b.g(builder, key, 8, 8, 0), 30 * 1000L, true, -1).setFlags(0)
                        .setWorkQueue(new LinkedBlockingQueue<Runnable>()).setThreadFactory(new PagmThreadFactory(key)).setConfigured(false);
            }
            case "callback": {
                return a_2.f(b.g(builder, key, 4, 4, 0), 30 * 1000L, true, -1).setFlags(0)
                        .setWorkQueue(new LinkedBlockingQueue<Runnable>()).setThreadFactory(new PagmThreadFactory(key)).setConfigured(false);
            }
            // Reached by "unknown", which is what the empty name used by the default, background,
            // work and other pools turns into.
            default: {
                return a_2.f(b.g(builder, key, 8, 16, 2), 20 * 1000L, true, -1).setFlags(0)
                        .setWorkQueue(new LinkedBlockingQueue<Runnable>()).setThreadFactory(new PagmThreadFactory(key)).setConfigured(false);
            }
        }
    }

    /**
     * 初始化线程
     *
     * @param runnable 线程
     */
    public static void executeInit(Runnable runnable) {
        if (initExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (initExecutor == null) {
                    // A single worker runs init tasks strictly one after another in submission
                    // order, on threads named pagm_initm_1, pagm_initm_2 and so on; the config
                    // rebuild logic never touches this executor.
                    initExecutor = Executors.newSingleThreadExecutor(new PagmThreadFactory("initm"));
                }
            }
        }
        initExecutor.execute(runnable);
    }

    /**
     * 更新线程池配置
     */
    private static TaskExecutor2.Builder configureBuilder(String str) {
        // The defaults come first, and every later step only overrides them, so a missing key or
        // an exception leaves the newBuilder values in place.
        TaskExecutor2.Builder builder = newBuilder(str);
        try {
            AdnInitManager initManager = AdnInitManager.getInstance();
            // Before SDK initialization the builder keeps configured=false, which is what lets
            // isExecutorInvalid trigger a rebuild later.
            if (!initManager.isInitialized()) {
                return builder;
            }
            // From here on the pool is marked configured even if no per-pool JSON exists, so a
            // pool built after initialization is not rebuilt again just because remote settings
            // are absent.
            builder.setConfigured(true);
            MediationConfigManager configManager = MediationConfigManager.getInstance();
            JSONObject requireConfig = null;
            JSONObject json = configManager.getConfigProvider().getThreadPoolConfig();
            if (json != null) {
                // The thread-pool config is one JSON object keyed by pool name; for example
                // {"common":{"coreSize":4}} passes 4 to setCoreSize for the common pool and keeps
                // its other defaults.
                requireConfig = json.optJSONObject(str);
            }
            if (requireConfig == null) {
                return builder;
            }
            // A fresh factory for this name is installed, so thread numbering starts again at 1 in
            // the rebuilt pool.
            builder.setThreadFactory(new PagmThreadFactory(str));
            builder.setConfigured(true);
            // Each setting is overridden only when its key is present, because optInt returns 0
            // for a missing key and would otherwise silently zero the value.
            if (requireConfig.has("coreSize")) {
                builder.setCoreSize(requireConfig.optInt("coreSize"));
            }
            if (requireConfig.has("maxSize")) {
                builder.setMaxSize(requireConfig.optInt("maxSize"));
            }
            if (requireConfig.has("createSize")) {
                builder.setCreateSize(requireConfig.optInt("createSize"));
            }
            if (requireConfig.has("keepAlive")) {
                // The value is read with optInt and widened for the long-typed setter.
                builder.setKeepAliveTime((long) requireConfig.optInt("keepAlive"));
            }
            if (requireConfig.has("allowCoreTimeOut")) {
                builder.setAllowCoreTimeOut(requireConfig.optBoolean("allowCoreTimeOut"));
            }
            // 读取但不使用
            if (requireConfig.has("reportLogThreshold")) {
                requireConfig.optInt("reportLogThreshold");
            }
            if (requireConfig.has("logTaskCount")) {
                requireConfig.optInt("logTaskCount");
            }
        } catch (Throwable t) {
            // Any failure is reported and logged as a warning; the builder, possibly partly
            // overridden, is still returned so the caller can build a pool.
            ErrorReporter.report(t, "", "", "",
                    0x170, "");
            Logger2.warn("PAGMediationSDK", t.getMessage());
        }
        return builder;
    }

    /**
     * 执行其他线程池
     *
     * @param task 任务
     */
    public static void executeOther(NamedTask task) {
        getOtherExecutor().execute(task);
    }

    /**
     * 检查线程池是否有效，如果已经初始化过了可以执行生效
     *
     * @param executor 任务线程池
     * @return 返回true表示线程池无效
     */
    private static boolean isExecutorInvalid(TaskExecutor2 executor) {
        // Decision table: null means build; configured means keep; unconfigured before
        // initialization means keep the defaults; unconfigured after initialization means rebuild
        // so configureBuilder can apply the remote settings.
        if (executor == null) {
            return true;
        }
        if (executor.isConfigured()) {
            return false;
        }
        //没init的时候不去刷新
        if (!AdnInitManager.getInstance().isInitialized()) {
            return false;
        }
        return true;
    }

    /**
     * 线程池
     *
     * @param threadName    线程描述的字符串
     * @param coreThreadNum 任务队列容量
     * @return 线程池
     */
    public static ExecutorService newExecutor(String threadName, int coreThreadNum) {
        // Always exactly one thread; coreThreadNum only sets the capacity of the bounded queue, so
        // a value of 10 allows one running task plus 10 waiting ones before further submissions go
        // to the pool's rejection handling.
        return new TaskExecutor2.Builder()
                .setCoreSize(1)
                .setMaxSize(1)
                .setKeepAliveTime(0L)
                .setWorkQueue(new LinkedBlockingQueue<Runnable>(coreThreadNum))
                .setThreadFactory(new PagmThreadFactory(threadName))
                .build();
    }


}
