/*
 * Manages the app's dynamic launcher shortcuts on API 25 and up through ShortcutManager, and keeps
 * a short-lived record of the last shortcut action. createShortcut builds a ShortcutInfo with
 * optional labels, an icon copied from assets into the files directory, and the app's launch
 * intent tagged with the shortcut id. It then drops any shortcut with the same id and sets the
 * whole dynamic list again. removeShortcut sets the list without that id. setLastShortcutAction
 * stores the last action with a TTL of 900, and getLastShortcutAction clears it once read. Every
 * method catches its exceptions and logs or prints them instead of throwing.
 */
package com.norvomex.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adapters.ExceptionFormat;
import common.AppContext;
import prefs.AppPrefs;

public class ShortcutHelper {

    private static final String TAG = "Shortcut";

    public static void createShortcut(String shortcutId, String shortLabel, String longLabel, String iconAsset) {
        try {
            // N_MR1 is API 25 (Android 7.1), the first level with ShortcutManager.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                AppLogger.logDebugTagged(TAG, "unable create Shortcut, system version too low; < 7.1");
                return;
            }

            // A null or empty id creates nothing, without any log.
            if (!TextUtils.isEmpty(shortcutId)) {
                ShortcutManager shortcutManager = AppContext.get().getSystemService(ShortcutManager.class);

                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(AppContext.get(), shortcutId);

                if(!TextUtils.isEmpty(shortLabel)) {
                    builder.setShortLabel(shortLabel);
                }
                if(!TextUtils.isEmpty(longLabel)) {
                    builder.setLongLabel(longLabel);
                }

                if (!TextUtils.isEmpty(iconAsset)) {
                    // The cached icon file is named after the shortcut id, so each id gets its own
                    // copy. A failed copy leaves the shortcut without an icon rather than
                    // aborting.
                    Icon icon = copyAssetToIcon(AppContext.get(), iconAsset, shortcutId + ".png");
                    if (icon != null) {
                        builder.setIcon(icon);
                    }
                }

                Intent launchIntent = AppContext.get().getPackageManager().getLaunchIntentForPackage(AppUtils.getPackageName3());
                if (launchIntent != null) {
                    // The launch intent is changed to ACTION_VIEW and carries
                    // shortcut_action=shortcut plus the shortcut id, so the launched activity can
                    // tell that a shortcut started it and which one.
                    launchIntent.setAction(Intent.ACTION_VIEW);
                    launchIntent.putExtra("shortcut_action", "shortcut");
                    launchIntent.putExtra("shortcut_id", shortcutId);
                    builder.setIntent(launchIntent);
                }

                ShortcutInfo shortcutInfo = builder.build();

                List<ShortcutInfo> shortcutInfoList = shortcutManager.getDynamicShortcuts();
                if (shortcutInfoList == null) {
                    shortcutInfoList = new ArrayList<>();
                } else {
                    // A copy: the list the system hands back may be immutable.
                    shortcutInfoList = new ArrayList<>(shortcutInfoList);
                    Iterator<ShortcutInfo> it = shortcutInfoList.iterator();
                    while (it.hasNext()) {
                        // Removes the old entry with this id, so the new ShortcutInfo replaces it
                        // instead of appearing twice.
                        if (it.next().getId().equals(shortcutId)) {
                            it.remove();
                        }
                    }
                }
                shortcutInfoList.add(shortcutInfo);
                // Setting dynamic shortcuts replaces the whole set. That is why the existing
                // entries were copied over from getDynamicShortcuts; without them, every other
                // shortcut would be removed.
                ShortcutManagerHelper.replaceDynamicShortcuts(shortcutManager, shortcutInfoList);
            }
        } catch (Exception ex) {
            AppLogger.logDebugTagged(TAG, ExceptionFormat.format(ex, new StringBuilder("unable create Shortcut:")));
        }
    }

    public static void removeShortcut(String shortcutId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                if (!TextUtils.isEmpty(shortcutId)) {
                    ShortcutManager shortcutManager = AppContext.get().getSystemService(ShortcutManager.class);

                    List<ShortcutInfo> shortcutInfoList = shortcutManager.getDynamicShortcuts();
                    if (shortcutInfoList == null) {
                        shortcutInfoList = new ArrayList<>();
                    } else {
                        // Same copy-and-filter as in createShortcut. Setting the filtered list is
                        // what deletes the shortcut, and the other shortcuts are kept.
                        shortcutInfoList = new ArrayList<>(shortcutInfoList);
                        Iterator<ShortcutInfo> it = shortcutInfoList.iterator();
                        while (it.hasNext()) {
                            if (it.next().getId().equals(shortcutId)) {
                                it.remove();
                            }
                        }
                    }
                    ShortcutManagerHelper.replaceDynamicShortcuts(shortcutManager, shortcutInfoList);
                }
            }
        } catch (Exception ex) {
            AppLogger.logDebugTagged(TAG, ExceptionFormat.format(ex, new StringBuilder("unable remove Shortcut:")));
        }
    }

    public static String getLastShortcutAction() {
        try {
            // Read then clear, so each stored action is returned at most once. An empty string
            // comes back when nothing is stored.
            String ret = AppPrefs.prefs.getStringWithTtl("__last_shortcut_action__", "");
            AppPrefs.prefs.putString("__last_shortcut_action__", "");

            return ret;
        } catch (Exception ex) {
            AppLogger.logDebugTagged(TAG, ExceptionFormat.format(ex, new StringBuilder("get shortcut action failed:")));
        }
        return "";
    }

    public static void setLastShortcutAction(String action) {
        try {
            if (!TextUtils.isEmpty(action)) {
                // Empty actions are ignored, so they never overwrite a pending one. 60 * 15 gives
                // a TTL of 900.
                AppPrefs.prefs.putStringWithTtl("__last_shortcut_action__", action, 60 * 15);
            }
        } catch (Exception ex) {
            AppLogger.logDebugTagged(TAG, ExceptionFormat.format(ex, new StringBuilder("set shortcut action failed:")));
        }

    }

    /**
     * Copies the asset into the files directory once, then decodes the cached file on every call.
     * An existing file is reused even if the asset has since changed.
     */
    private static Icon copyAssetToIcon(Context context, String sourceFile, String descFile) {
        try {
            File shortCutFile = new File(context.getFilesDir(), descFile);
            if (!shortCutFile.exists()) {
                // Copying to a .tmp file and renaming it into place means an interrupted copy
                // never leaves a partial file under the final name, which the exists check would
                // otherwise treat as complete.
                File tmpFile = new File(context.getFilesDir(), descFile + ".tmp");
                InputStream is = context.getAssets().open(sourceFile);
                try {
                    FileOutputStream fos = new FileOutputStream(tmpFile);
                    try {
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = is.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
                // If the rename fails, the temporary file is deleted and no icon is returned.
                if (!tmpFile.renameTo(shortCutFile)) {
                    tmpFile.delete();
                    return null;
                }
            }
            return Icon.createWithBitmap(BitmapFactory.decodeFile(shortCutFile.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
