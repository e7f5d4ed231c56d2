package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventRecord;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norvomex.base.util.AppUtils;
import com.norvomex.base.util.rx.Schedulers2;
import com.norvomex.core.CoreSdk;
import com.norvomex.core.StatusListener;
import com.norvomex.remote.RemoteConfig;
import com.norvomex.remote.RemoteConfigHolder;
import com.norvomex.remote.RemoteConfigManager;
import com.norvomex.remote.stub.ConfigServerStub;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String SERVED = "{\"default_json\":{\"remoteConfig\":{\"welcome_text\":\"hi\",\"level_cap\":30},"
            + "\"payment\":{\"1\":{\"feename\":\"coins_100\",\"usd\":0.99}},"
            + "\"gameServices\":{\"firebase\":{}},\"aiHelp\":{\"faq\":[]}},\"welcome_text\":\"hello\"}";
    private final List<String> callbacks = new ArrayList<>();
    private ConfigServerStub server;
    private ActivityController<UnityPlayerActivity2021> launcher;

    /** Starts the launcher against the config server stand-in serving SERVED. */
    private void start() throws Exception {
        start(SERVED);
        waitFor("onRemoteConfigSynced hello");
    }

    /** Starts the launcher against the config server stand-in serving served (null: no reply). */
    private void start(String served) throws Exception {
        Application app = UnityHost.signedApp();
        // a first start: no remote values fetched before
        RemoteConfigManager.getInstance().clearCache();
        server = ConfigServerStub.start(AppUtils.getSigningHash(app), served);
        System.setProperty(RemoteConfig.URL_PROPERTY, server.getUrl());
        UnityPlayerActivity2021.statusListener = (StatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StatusListener.class}, (proxy, method, args) -> {
                    // with the A/B or remote value the game reads when told
                    callbacks.add(method.getName().equals("onAbTestConfigsSynced")
                            ? "onAbTestConfigsSynced " + AndroidSdk.getAbConfigInt("bonus_coins", 0)
                            : method.getName().equals("onRemoteConfigSynced")
                            ? "onRemoteConfigSynced " + AndroidSdk.getIvyRemoteConfigString("welcome_text") : method.getName());
                    return null;
                });
        launcher = Robolectric.buildActivity(UnityPlayerActivity2021.class).setup();
    }

    private void waitFor(String callback) throws InterruptedException {
        UnityHost.waitFor(() -> callbacks.contains(callback));
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(RemoteConfig.URL_PROPERTY);
        server.stop();
        dropEventReporter();
    }

    /** The debug reporter is one for the whole run: a new one, off, for the tests after. */
    public static void dropEventReporter() throws Exception {
        Field instance = EventReporter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theLauncherStartsAndTheServedConfigSetsEachSectionUp() throws Exception {
        start();
        waitFor("onStoreInitialized");

        CoreSdk sdk = CoreSdk.getInstance();
        assertEquals("game_demo", CoreSdk.getAppId(sdk));
        // payment, games service and help desk sections
        assertTrue(callbacks.contains("onStoreInitialized"));
        assertNotNull(CoreSdk.getPaymentManager(sdk));
        assertNotNull(CoreSdk.getGamesService(sdk));
        assertTrue(AndroidSdk.isHelperInitialized());
        assertEquals("hello", com.norvomex.remote.RemoteConfigManager.getInstance().getString("welcome_text"));
    }

    @Test
    public void aStartThatFetchesNothingSetsTheLocalConfigUp() throws Exception {
        // the server has no reply: the fetch hands back sdk_config.json, set up as the SDK config
        start(null);
        UnityHost.waitFor(() -> RemoteConfigHolder.getInstance().getString("appid", null) != null);
        assertEquals("game_demo", RemoteConfigHolder.getInstance().getString("appid", null));
    }

    @Test
    public void aLauncherStartedAgainSetsTheConfigUpOnce() throws Exception {
        start();
        waitFor("onStoreInitialized");
        // back closes the game, the process stays; the game is opened again
        launcher.pause().stop().destroy();
        callbacks.clear();
        Robolectric.buildActivity(UnityPlayerActivity2021.class).setup();
        waitFor("onStoreInitialized");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(callbacks.toString(), 1, Collections.frequency(callbacks, "onStoreInitialized"));
    }

    @Test
    public void aDefaultRemoteValueReadsAlikeAsIntLongAndDouble() throws Exception {
        start();
        waitFor("onStoreInitialized");
        // level_cap is only in the SDK config's default remote values, not among the fetched ones
        assertEquals(30, AndroidSdk.getIvyRemoteConfigInt("level_cap"));
        assertEquals(30L, AndroidSdk.getIvyRemoteConfigLong("level_cap"));
        assertEquals(30.0, AndroidSdk.getIvyRemoteConfigDouble("level_cap"), 0);
    }

    @Test
    public void theFirebaseDefaultsAreSetWhenTheConfigCameFirst() throws Exception {
        // the Firebase service is made after the config is in: its thread is busy till then
        CoreSdk.setFirebaseService(CoreSdk.getInstance(), null);
        Field configs = FirebaseRemoteConfig.class.getDeclaredField("INSTANCES");
        configs.setAccessible(true);
        ((Map<?, ?>) configs.get(null)).clear();
        CountDownLatch busy = busySingleThread();
        start();
        waitFor("onStoreInitialized");
        release(busy);
        assertEquals("hi", AndroidSdk.getRemoteConfigString("welcome_text"));
    }

    @Test
    public void aNewProcessKeepsTheFetchedValuesOverTheCachedOnes() throws Exception {
        // the last run fetched "old"; the process is new, and the cache is read after the fetch is in
        Files.writeString(UnityHost.signedApp().getCacheDir().toPath().resolve("rc.dat"), "{\"welcome_text\":\"old\"}");
        Field instance = RemoteConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CountDownLatch busy = busySingleThread();
        start();
        release(busy);
        assertEquals("hello", AndroidSdk.getIvyRemoteConfigString("welcome_text"));
    }

    /** Holds the SDK's background thread (Schedulers2's single thread) busy until the latch opens. */
    private static CountDownLatch busySingleThread() {
        CountDownLatch busy = new CountDownLatch(1);
        Schedulers2.singleThreadExecutor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        return busy;
    }

    /** Opens the latch; what waited behind it runs and answers on the main thread. */
    private static void release(CountDownLatch busy) throws Exception {
        busy.countDown();
        Schedulers2.singleThreadExecutor.submit(() -> null).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGameIsToldWhenTheConfigAndTheAbConfigAreIn() throws Exception {
        start();
        // once the served values are in, not the defaults ("hi")
        assertEquals(callbacks.toString(), List.of("onRemoteConfigSynced hello"),
                callbacks.stream().filter(c -> c.startsWith("onRemoteConfigSynced")).collect(Collectors.toList()));

        // no A/B config served: enableAbTest tells the game once its timeout has passed
        AndroidSdk.enableAbTest(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(callbacks.stream().noneMatch(c -> c.startsWith("onAbTestConfigsSynced")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(callbacks.contains("onAbTestConfigsSynced 0"));

        // served: the game is told when it is in, and reads its values then
        server.setAbConfig("{\"bonus_coins\":{\"val\":250,\"vid\":\"v9\"}}");
        AndroidSdk.pullAbTestConfigs();
        waitFor("onAbTestConfigsSynced 250");
        assertTrue(callbacks.toString(), callbacks.contains("onAbTestConfigsSynced 250"));

        // the split's id: the install id, the AppsFlyer id once there is one
        assertEquals(AppUtils.getOrCreateUuid(), AndroidSdk.getAbtestSSID());
        prefs.AppPrefs.prefs.putString("appsflyer_id", "af-123");
        assertEquals("af-123", AndroidSdk.getAbtestSSID());
    }

    @Test
    public void theDebugScreensToolsReportTheirChecks() throws Exception {
        start();
        // the tools' listener, which CoreSdk hands the screen when sdk_config.json has "debug": true
        Field tools = CoreSdk.class.getDeclaredField("debugTools");
        tools.setAccessible(true);
        EventReporter reporter = EventReporter.getInstance();
        reporter.enable(true, (EventReporter.Listener) tools.get(CoreSdk.getInstance()));
        List<EventRecord> rows = new ArrayList<>();
        reporter.setAllowedEvents("Translate", "Firebase_Auth", "Payment");
        reporter.getCollector().start(rows::addAll);

        reporter.notifyPage("bonjour");
        reporter.notifyProperty("匿名", 1);
        reporter.notifyProperty("Google", 3);
        reporter.notifyPayment();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<String> seen = new ArrayList<>();
        for (EventRecord row : rows) {
            seen.add(row.name + ">" + row.category);
        }
        assertTrue(seen.toString(), seen.contains("Translate>开始翻译"));
        assertTrue(seen.toString(), seen.contains("Firebase_Auth>开始匿名登录"));
        assertTrue(seen.toString(), seen.contains("Firebase_Auth>开始解绑google"));
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.startsWith("Payment>")));
        assertTrue(callbacks.contains("onLoginResult"));
    }
}
