/*
 * Static helpers for a PopupView's visibility, tag and reset; each body is empty, so a call
 * changes nothing.
 */
package com.bytedance.sdk.openadsdk.landingpopup;

public final class PopupCommands {

    public static void setVisible(PopupView view, boolean visible) {
    }

    public static void setTag(PopupView view, String tag) {
    }

    public static void reset(PopupView view) {
    }
}
