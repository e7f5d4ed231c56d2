package com.lormetix.adn.registry;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The ad views alive in the app; a view leaves when it is destroyed. */
public class AdRegistry {
    private static final Set<View> VIEWS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static void register(View view) {
        VIEWS.add(view);
    }

    public static void unregister(View view) {
        VIEWS.remove(view);
    }

    public static boolean isRegistered(View view) {
        return VIEWS.contains(view);
    }
}
