package com.lormetix.adn.script;

import com.lormetix.adn.managers.LormeTixAdSdk;

import java.io.IOException;
import java.io.InputStream;

/** The adapter scripts bundled with the app, as assets named "{adapter}.js". */
public class AssetLoader {
    public InputStream open(String url, String adapter) {
        try {
            return LormeTixAdSdk.getInstance().getContext().getAssets().open(adapter + ".js");
        } catch (IOException e) {
            return null;
        }
    }
}
