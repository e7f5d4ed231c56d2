/*
 * Passes a shortcut list straight to ShortcutManager.setDynamicShortcuts, which replaces every
 * dynamic shortcut the app has published.
 */
package com.norvomex.base.util;

import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutManagerHelper {

    public static void replaceDynamicShortcuts(ShortcutManager shortcutManager, List shortcutInfoList) {
        shortcutManager.setDynamicShortcuts(shortcutInfoList);
    }

}
