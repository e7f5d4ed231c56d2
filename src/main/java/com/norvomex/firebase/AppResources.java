package com.norvomex.firebase;

public final class AppResources {

    private AppResources() {
    }

    public static final class Drawables {
        /**
         * NotificationHelper uses this as the small icon of every notification it builds.
         */
        public static final int smallIcon = 2131231078;

        private Drawables() {
        }
    }
}
