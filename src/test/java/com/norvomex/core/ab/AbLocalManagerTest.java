package com.norvomex.core.ab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvomex.remote.RemoteConfig;

import common.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbLocalManagerTest {

    @Test
    public void initAssignsAVariantAndEnterVariantsLocksIt() {
        // the A/B removals request goes to this machine (nothing listens there)
        System.setProperty(RemoteConfig.URL_PROPERTY, "http://127.0.0.1:9");
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AbConfig ab = AbConfig.getInstance();

        try {
            AbLocalManager.init(app);
        } finally {
            System.clearProperty(RemoteConfig.URL_PROPERTY);
        }
        // a default of the shipped asset, and the value of the variant the user was hashed into
        String hit = ab.getExtraTag();
        assertTrue(hit, hit.equals("1-1-1") || hit.equals("1-1-2"));
        assertEquals(100, ab.getAbConfigInt("start_coins", 0));
        assertEquals(hit.equals("1-1-1") ? 60 : 90, ab.getAbConfigInt("interstitial_interval", 0));
        assertEquals(7, ab.getAbConfigInt("not_configured", 7));
        // a first start: the user is new, so the asset's new-user default applies
        assertTrue(ab.getAbConfigBoolean("new_player_gift", false));

        assertTrue(AbLocalManager.activateVariant(app, "var_b"));
        assertEquals("1-1-2", ab.getExtraTag());
        assertEquals(90, ab.getAbConfigInt("interstitial_interval", 0));
        assertEquals(false, ab.getAbConfigBoolean("show_daily_bonus", true));
        assertEquals(100L, ab.getAbConfigLong("start_coins", 0L));
    }
}
