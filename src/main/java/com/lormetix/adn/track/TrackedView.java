package com.lormetix.adn.track;

import android.view.View;

import com.lormetix.adn.model.AdInstance;

import java.lang.ref.WeakReference;

/** An ad's view being tracked, under its key, with the ad shown in it. */
public class TrackedView {
    public final int key;
    public final WeakReference<View> view;
    public final AdInstance ad;

    public TrackedView(int key, View view, AdInstance ad) {
        this.key = key;
        this.view = new WeakReference<>(view);
        this.ad = ad;
    }
}
