/*
 * Groups integer identifier constants in nested holder classes that private constructors keep from
 * being instantiated; being static final literals, the values are inlined into callers at compile
 * time.
 */
package com.norvomex.core;

public final class AppResources {

    private AppResources() {

    }

    public static final class ResIdsFirst {

        private ResIdsFirst() {

        }

        public static final int VALUE = 2131231137;
    }

    public static final class ResIdsSecond {
        private ResIdsSecond() {

        }

        public static final int VALUE = 2131558479;
    }

    public static final class ResIdsThird {
        private ResIdsThird() {

        }

        public final static int FIRST = 2132148236;
        public final static int SECOND = 2132148237;
        public final static int THIRD = 2132148238;
    }
}
