package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import com.norvomex.base.util.AppUtils;
import com.norvomex.core.CoreSdk;
import com.norvomex.core.StatusListener;
import com.norvomex.remote.RemoteConfig;
import com.norvomex.remote.stub.ConfigServerStub;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherStartsAndTheServedConfigSetsEachSectionUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signingInfo = new SigningInfo();
        ShadowSigningInfo signing = Shadow.extract(info.signingInfo);
        signing.setSignatures(new Signature[]{new Signature("30820122300d06092a864886f70d0101")});
        common.AppContext.init(app);
        String served = "{\"default_json\":{\"remoteConfig\":{\"welcome_text\":\"hi\"},"
                + "\"payment\":{\"1\":{\"feename\":\"coins_100\",\"usd\":0.99}},"
                + "\"gameServices\":{\"firebase\":{}},\"aiHelp\":{\"faq\":[]}},\"welcome_text\":\"hello\"}";
        ConfigServerStub server = ConfigServerStub.start(AppUtils.getSigningHash(app), served);
        System.setProperty(RemoteConfig.URL_PROPERTY, server.getUrl());
        List<String> callbacks = new ArrayList<>();
        UnityPlayerActivity2021.statusListener = (StatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StatusListener.class}, (proxy, method, args) -> {
                    callbacks.add(method.getName());
                    return null;
                });
        try {
            Robolectric.buildActivity(UnityPlayerActivity2021.class).setup();
            long end = System.currentTimeMillis() + 10_000;
            while (!callbacks.contains("onStoreInitialized") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            CoreSdk sdk = CoreSdk.getInstance();
            assertEquals("game_demo", CoreSdk.getAppId(sdk));
            // payment, games service and help desk sections
            assertTrue(callbacks.contains("onStoreInitialized"));
            assertNotNull(CoreSdk.getPaymentManager(sdk));
            assertNotNull(CoreSdk.getGamesService(sdk));
            assertTrue(AndroidSdk.isHelperInitialized());
            assertEquals("hello", com.norvomex.remote.RemoteConfigManager.getInstance().getString("welcome_text"));
        } finally {
            System.clearProperty(RemoteConfig.URL_PROPERTY);
            server.stop();
        }
    }
}
