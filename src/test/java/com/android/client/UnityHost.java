package com.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.firebase.functions.FirebaseFunctions;
import com.norvomex.base.util.AppUtils;
import com.norvomex.core.StatusListener;
import com.norvomex.core.translate.TextTranslator;
import com.norvomex.remote.RemoteConfig;
import com.norvomex.remote.stub.ConfigServerStub;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Unity's part, the host: starts the launcher as the game would, then runs the AndroidSdk calls of
 * a calls file (-Dcalls=FILE, one call a line: methodName arg1 arg2 ...; # starts a comment;
 * "wait MS" lets MS milliseconds pass; "back" presses back on the screen on top), opens the app's
 * screens that the SDK starts, and prints each result, every callback the SDK sends back
 * and the app's log. The studio's config server is the local stand-in, serving the replies of
 * -Dserver=FILE (default examples/server-config.json).
 */
@RunWith(RobolectricTestRunner.class)
// WorkManager and the reminder code read the clock as Android code does, so that `wait` moves it there too.
@Config(instrumentedPackages = {"androidx.work", "com.norvomex.base.notification", "com.norvomex.core.CoreSdk"})
public class UnityHost {
    /** The screens the SDK opened, the top one first. */
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The screens opened for a result, with the request that opened them. */
    private static final Map<Activity, ShadowActivity.IntentForResult> forResult = new HashMap<>();
    private static final Set<Notification> shown = new HashSet<>();
    /** The callbacks the game's listeners heard, by method name, oldest first. */
    static final List<String> heard = new CopyOnWriteArrayList<>();
    static Activity launcher;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls", "examples/calls.txt");
        JSONObject served = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("server", "examples/server-config.json")))));
        ConfigServerStub server = start(served);
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            List<String> words = split(line);
            String name = words.get(0);
            List<String> args = words.subList(1, words.size());
            if (name.equals("back") && args.isEmpty()) {
                back();
                continue;
            }
            if (name.equals("wait") && args.size() == 1) {
                pass(Long.parseLong(args.get(0)));
                System.out.println(line + " -> done");
                idle();
                continue;
            }
            Method method = find(name, args.size());
            if (method == null) {
                System.out.println(name + " -> no AndroidSdk method " + name + " with " + args.size() + " arguments");
                continue;
            }
            Object[] values = new Object[args.size()];
            try {
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(args.get(i), method.getParameterTypes()[i]);
                }
            } catch (Exception e) {
                System.out.println(name + " -> bad argument: " + e);
                continue;
            }
            Object result;
            try {
                result = method.invoke(null, values);
                if (method.getReturnType() == void.class) {
                    result = "done";
                }
            } catch (java.lang.reflect.InvocationTargetException e) {
                result = "threw " + e.getCause();
            }
            System.out.println(name + " -> " + result);
            idle();
        }
        server.stop();
    }

    /**
     * The device, the config server stand-in with the replies of served (an empty object: a start
     * that fetches nothing), and the game's launcher started on them.
     */
    static ConfigServerStub start(JSONObject served) throws Exception {
        // The app's log on the output, where the SDK says what each job did.
        ShadowLog.stream = System.out;
        // A library thread that dies says so in one line (AppsFlyer's request threads need Android's runtime).
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("  thread " + thread.getName() + " died: " + e));
        // The device has been up a while: the clock reads the time of day.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Application app = signedApp();
        deviceMemory(app);
        // Its data partition: 16 GB of 64 GB free, in 4 KB blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 << 20, 4 << 20, 4 << 20);
        // The device's network is validated, as a working connection is (WorkManager's network constraint asks so).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // What the platform's startup provider does in an installed app: work runs in this, the app's process.
        WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(Application.getProcessName()).setExecutor(Runnable::run).build());
        ConfigServerStub server = ConfigServerStub.start(AppUtils.getSigningHash(app), served.has("remote_config") ? served.get("remote_config").toString() : null);
        server.setAbConfig(served.has("ab_config") ? served.get("ab_config").toString() : null);
        server.setUserInfo(served.has("user_info") ? served.get("user_info").toString() : null);
        server.setTranslations(served.optJSONObject("translate"));
        server.setFunctions(served.optJSONObject("functions"));
        System.setProperty(RemoteConfig.URL_PROPERTY, server.getUrl());
        if (System.getProperty(TextTranslator.URL_PROPERTY) == null) {
            System.setProperty(TextTranslator.URL_PROPERTY, server.getUrl() + "/translate");
        }
        if (System.getProperty(FirebaseFunctions.URL_PROPERTY) == null) {
            System.setProperty(FirebaseFunctions.URL_PROPERTY, server.getUrl() + "/functions");
        }

        UnityPlayerActivity2021.statusListener = listener(StatusListener.class);
        launcher = Robolectric.buildActivity(UnityPlayerActivity2021.class).setup().get();
        idle();
        return server;
    }

    /** The player presses back on the screen on top: a dialog the app shows over it, else the app's screen. */
    static void back() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ActivityController<? extends Activity> top = screens.peek();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
            System.out.println("back -> dialog " + (dialog.isShowing() ? "stays open" : "closed"));
        } else if (top == null) {
            System.out.println("back -> no screen open");
        } else {
            top.get().onBackPressed();
            if (top.get().isFinishing()) {
                screens.poll();
                close(top, "back -> " + top.get().getClass().getSimpleName() + " closed");
            } else {
                System.out.println("back -> " + top.get().getClass().getSimpleName() + " stays open");
            }
        }
        idle();
    }

    /** The game waits MS milliseconds: the clock moves on and what falls due runs. */
    static void pass(long ms) throws InterruptedException {
        // In steps, so that the SDK's own threads see the time pass too.
        for (long left = ms; left > 0; left -= 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, left)));
            Thread.sleep(5);
        }
    }

    /** The app as installed: with its signing certificate, which keys the config server's replies. */
    public static Application signedApp() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signingInfo = new SigningInfo();
        // The app was installed an hour before this start.
        info.firstInstallTime = info.lastUpdateTime = Instant.now().minus(Duration.ofHours(1)).toEpochMilli();
        ShadowSigningInfo signing = Shadow.extract(info.signingInfo);
        signing.setSignatures(new Signature[]{new Signature("30820122300d06092a864886f70d0101")});
        common.AppContext.init(app);
        return app;
    }

    /** A device's memory: 2 GB of 4 GB free. */
    public static void deviceMemory(Context context) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 2048L << 20;
        memory.totalMem = 4096L << 20;
        memory.threshold = 256L << 20;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /** Lets the main looper run until condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void idle() throws InterruptedException {
        // Work that the SDK hands to other threads comes back through the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A notification the SDK posted shows in the shade, as on a device.
        for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (shown.add(n)) {
                System.out.println("  notification shown: " + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT));
            }
        }
        // A service of the app's that the app started (the messaging service, handed a new token) runs, as the system would run it.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create().startCommand(0, 1);
            } catch (Exception e) {
                System.out.println("  service " + started + " threw " + e);
            }
        }
        // A screen that closed itself (closeHelper, its own close button) ends, as the system would end it.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screens.remove(screen);
                close(screen, "  screen " + screen.get().getClass().getName() + " closed");
            }
        }
        // The app's screens that the SDK started open, as the system would open them.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(launcher).getNextStartedActivityForResult()) != null; ) {
            Intent started = next.intent;
            if (started.getComponent() == null) {
                System.out.println("  started outside the app: " + started + (started.getExtras() != null ? " " + started.getExtras() : ""));
                continue;
            }
            String screen = started.getComponent().getClassName();
            try {
                screens.push(Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), started).setup());
                if (next.requestCode >= 0) {
                    forResult.put(screens.peek().get(), next);
                }
                System.out.println("  screen " + screen + " opened");
            } catch (Exception e) {
                System.out.println("  screen " + screen + " threw " + e);
            }
        }
    }

    private static void close(ActivityController<? extends Activity> screen, String line) {
        screen.pause().stop().destroy();
        System.out.println(line);
        ShadowActivity.IntentForResult opened = forResult.remove(screen.get());
        if (opened != null) {
            // As the system does: its result (RESULT_CANCELED when it set none) goes to the launcher.
            shadowOf(launcher).receiveResult(opened.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        }
    }

    private static Method find(String name, int count) {
        for (Method m : AndroidSdk.class.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == count) {
                return m;
            }
        }
        return null;
    }

    /** Splits on spaces; "double quotes" keep spaces inside one argument, \\ takes the next character as it is. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        boolean escaped = false;
        for (char c : line.toCharArray()) {
            if (escaped) {
                word.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (c == ' ' && !quoted) {
                if (any) {
                    words.add(word.toString());
                }
                word.setLength(0);
                any = false;
            } else {
                word.append(c);
                any = true;
            }
        }
        if (any) {
            words.add(word.toString());
        }
        return words;
    }

    private static Object convert(String arg, Class<?> type) throws Exception {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == long.class) {
            return Long.parseLong(arg);
        } else if (type == boolean.class) {
            if (!arg.equalsIgnoreCase("true") && !arg.equalsIgnoreCase("false")) {
                throw new IllegalArgumentException("not true or false: " + arg);
            }
            return Boolean.parseBoolean(arg);
        } else if (type == double.class) {
            return Double.parseDouble(arg);
        } else if (type == float.class) {
            return Float.parseFloat(arg);
        } else if (arg.equals("null")) {
            return null;
        } else if (type == JSONObject.class) {
            return new JSONObject(arg);
        } else if (type.isInterface()) {
            return listener(type);
        }
        return type.cast(arg);
    }

    /** A listener of the game's: prints each callback with its arguments. */
    static <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            heard.add(method.getName());
            System.out.println("  callback " + type.getSimpleName() + "." + method.getName()
                    + (args == null ? "()" : Arrays.toString(args)));
            return null;
        }));
    }
}
