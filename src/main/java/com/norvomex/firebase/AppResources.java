/*
 * Holds the small notification icon's resource id in a nested class, and neither class can be
 * instantiated.
 */
package com.norvomex.firebase;

public final class AppResources {

    private AppResources() {
    }

    public static final class Drawables {
        public static final int smallIcon = com.android.client.R.drawable.ic_stat_push;

        private Drawables() {
        }
    }
}
