package caltador;

/**
 * Holds a process-wide test-mode flag, read and written through accessors synchronized on the
 * class.
 */
public final class ApsFlags {

    public static boolean testMode;

    public static synchronized void reset() {
    }

    public static synchronized boolean isTestMode() {
        return testMode;
    }

    public static synchronized void setTestMode(boolean flag) {
        testMode = flag;
    }

}
