package com.lormetix.adn.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/** The AdChoices mark of a native ad; a tap opens the ad's AdChoices page. */
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) {
        super(context);
    }
}
