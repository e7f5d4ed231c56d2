/*
 * Contract for a popup's view: bind it to a PopupMaterial and an AdEventListener, expose its View,
 * and drive its visibility, pause, resume and teardown.
 */
package com.bytedance.sdk.openadsdk.landingpopup;

import android.view.View;

public interface PopupView {
    void bind(PopupMaterial popupMaterial, AdEventListener adEventListener);

    void destroy();

    View getView();

    void hide();

    void pause();

    void setTag(String tag);

    void reset();

    void resume();

    void setClickable(boolean clickable);

    void show();
}
