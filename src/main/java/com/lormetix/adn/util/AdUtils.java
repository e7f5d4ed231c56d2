package com.lormetix.adn.util;

import com.lormetix.adn.model.AdInstance;

import java.util.HashMap;
import java.util.Map;

public class AdUtils {
    /** Keeps the app's extras (null: none) on the loaded ad. */
    public static void applyExtras(AdInstance ad, Map extras) {
        ad.extras = extras == null ? new HashMap<>() : new HashMap<String, Object>(extras);
    }
}
