/*
 * Filters log calls by one process-wide threshold and passes what survives to android.util.Log.
 * Each public logX method checks its isXEnabled gate, wraps its arguments in an array and calls
 * emit. emit takes a trailing Throwable off the arguments, formats the message with String.format,
 * builds the tag and hands off to writeLog or writeLogThrowable. The static level field is the
 * only shared state. disableLogging and resetLevel change it for every caller at once, without
 * synchronization.
 */
package com.norvomex.base.util;

import android.util.Log;

public class AppLogger {
    /**
     * The level values equal the android.util.Log priority constants, and a lower number means
     * more output. LEVEL_NONE sits above LEVEL_ERROR, so every isXEnabled check returns false once
     * it is set.
     */
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_ERROR = 6;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_NONE = 8;
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_WARN = 5;
    /**
     * This threshold is shared by all callers and starts at LEVEL_VERBOSE, so everything is logged
     * until it is changed.
     */
    private static int level = LEVEL_VERBOSE;

    public static int getLevel() {
        return level;
    }

    public static void logInfo(String message) {
        if (level != LEVEL_NONE && isInfoEnabled()) {
            emit(LEVEL_INFO, null, message, null);
        }
    }

    public static void logInfoArg(String format, Object args0) {
        if (level != LEVEL_NONE && isInfoEnabled()) {
            emit(LEVEL_INFO, null, format, new Object[]{args0});
        }
    }

    public static void logInfoArgs(String format, Object args0, Object args1) {
        if (isInfoEnabled()) {
            emit(LEVEL_INFO, null, format, new Object[]{args0, args1});
        }
    }

    public static void logInfoTagged(String tag, String message) {
        if (level != LEVEL_NONE && isInfoEnabled()) {
            emit(LEVEL_INFO, tag, message, null);
        }
    }

    public static void logInfoTaggedArg(String tag, String format, Object args0) {
        if (isInfoEnabled()) {
            emit(LEVEL_INFO, tag, format, new Object[]{args0});
        }
    }

    public static void logInfoTaggedArgs(String tag, String format, Object args0, Object args1) {
        if (isInfoEnabled()) {
            emit(LEVEL_INFO, tag, format, new Object[]{args0, args1});
        }
    }

    /**
     * The Throwable is passed as the only args element so that emit can take it back out and log
     * its stack trace.
     */
    public static void logInfoTaggedThrowable(String tag, String message, Throwable throwable) {
        if (level != LEVEL_NONE && isInfoEnabled()) {
            emit(LEVEL_INFO, tag, message, new Object[]{throwable});
        }
    }

    /**
     * A Throwable placed last in args is logged as a stack trace instead of being formatted; see
     * emit.
     */
    public static void logInfoTaggedVarargs(String tag, String format, Object... args) {
        if (isInfoEnabled()) {
            emit(LEVEL_INFO, tag, format, args);
        }
    }

    public static void logInfoVarargs(String format, Object... args) {
        if (isInfoEnabled()) {
            emit(LEVEL_INFO, null, format, args);
        }
    }

    public static boolean isDebugEnabled() {
        // A message passes when the threshold is at or below its level. With level at LEVEL_INFO
        // (4), debug (3) is dropped while info, warn and error pass.
        return level <= LEVEL_DEBUG;
    }

    public static boolean isErrorEnabled() {
        return level <= LEVEL_ERROR;
    }

    public static boolean isInfoEnabled() {
        return level <= LEVEL_INFO;
    }

    public static boolean isVerboseEnabled() {
        return level <= LEVEL_VERBOSE;
    }

    public static boolean isWarnEnabled() {
        return level <= LEVEL_WARN;
    }

    /**
     * Drops the last element, which emit has already taken as the Throwable. emit calls this only
     * after extractThrowable found one, so the array is non-empty there and the exception branch
     * is not reached from emit.
     */
    private static Object[] stripTrailingThrowable(Object[] args) {
        if (args != null && args.length != 0) {
            Object[] newArgs = new Object[args.length - 1];
            System.arraycopy(args, 0, newArgs, 0, newArgs.length);
            return newArgs;
        }
        throw new IllegalArgumentException("params is null or empty");
    }

    public static void logVerboseTagged(String tag, String message) {
        if (isVerboseEnabled()) {
            emit(LEVEL_VERBOSE, tag, message, null);
        }
    }

    public static void logVerboseTaggedArg(String tag, String format, Object args0) {
        if (isVerboseEnabled()) {
            emit(LEVEL_VERBOSE, tag, format, new Object[]{args0});
        }
    }

    public static void logVerboseTaggedArgs(String tag, String format, Object args0, Object args1) {
        if (isVerboseEnabled()) {
            emit(LEVEL_VERBOSE, tag, format, new Object[]{args0, args1});
        }
    }

    public static void logWarn(String message) {
        if (isWarnEnabled()) {
            emit(LEVEL_WARN, null, message, null);
        }
    }

    public static void logWarnArg(String format, Object args0) {
        if (isWarnEnabled()) {
            emit(LEVEL_WARN, null, format, new Object[]{args0});
        }
    }

    public static void logWarnArgs(String format, Object args0, Object args1) {
        if (isWarnEnabled()) {
            emit(LEVEL_WARN, null, format, new Object[]{args0, args1});
        }
    }

    public static void logWarnTagged(String tag, String message) {
        if (isWarnEnabled()) {
            emit(LEVEL_WARN, tag, message, null);
        }
    }

    public static void logWarnTaggedArg(String tag, String format, Object args0) {
        if (isWarnEnabled()) {
            emit(LEVEL_WARN, tag, format, new Object[]{args0});
        }
    }

    public static void logWarnTaggedArgs(String tag, String format, Object args0, Object args1) {
        if (isWarnEnabled()) {
            emit(LEVEL_WARN, tag, format, new Object[]{args0, args1});
        }
    }

    public static void logWarnTaggedThrowable(String tag, String message, Throwable throwable) {
        if (isWarnEnabled()) {
            emit(LEVEL_WARN, tag, message, new Object[]{throwable});
        }
    }

    /**
     * Null messages are dropped with no output, including those that emit set to null after a
     * formatting failure.
     */
    private static void writeLog(int logLevel, String tag, String message) {
        if (message == null) {
            return;
        }
        // Only LEVEL_ERROR goes to Log.e. Every other level, including info, debug and verbose, is
        // written with Log.w.
        if (logLevel == LEVEL_ERROR) {
            Log.e(tag, message);
        } else {
            Log.w(tag, message);
        }
    }

    public static void logWarnTaggedVarargs(String tag, String format, Object... args) {
        if (isWarnEnabled()) {
            emit(LEVEL_WARN, tag, format, args);
        }
    }

    /**
     * Uses the same level split as writeLog and passes the Throwable so that Log appends its stack
     * trace.
     */
    private static void writeLogThrowable(int logLevel, String tag, String message, Throwable throwable) {
        if (message == null) {
            return;
        }
        if (logLevel == LEVEL_ERROR) {
            Log.e(tag, message, throwable);
        } else {
            Log.w(tag, message, throwable);
        }
    }

    public static void logWarnVarargs(String format, Object... args) {
        if (isWarnEnabled()) {
            emit(LEVEL_WARN, null, format, args);
        }
    }

    /**
     * getCanonicalName returns null for anonymous and local classes, so callers can receive null
     * here.
     */
    public static String getClassName(Class clazz) {
        return clazz.getCanonicalName();
    }

    public static void logDebug(String message) {
        if (level != LEVEL_NONE && isDebugEnabled()) {
            emit(LEVEL_DEBUG, null, message, null);
        }
    }

    public static void logDebugArg(String format, Object args0) {
        if (level != LEVEL_NONE && isDebugEnabled()) {
            emit(LEVEL_DEBUG, null, format, new Object[]{args0});
        }
    }

    public static void logDebugArgs(String format, Object args0, Object args1) {
        if (level != LEVEL_NONE && isDebugEnabled()) {
            emit(LEVEL_DEBUG, null, format, new Object[]{args0, args1});
        }
    }

    public static void logDebugTagged(String tag, String message) {
        if (level != LEVEL_NONE && isDebugEnabled()) {
            emit(LEVEL_DEBUG, tag, message, null);
        }
    }

    public static void logDebugTaggedArg(String tag, String format, Object args0) {
        if (level != LEVEL_NONE && isDebugEnabled()) {
            emit(LEVEL_DEBUG, tag, format, new Object[]{args0});
        }
    }

    public static void logDebugTaggedArgs(String tag, String format, Object args0, Object args1) {
        if (level != LEVEL_NONE && isDebugEnabled()) {
            emit(LEVEL_DEBUG, tag, format, new Object[]{args0, args1});
        }
    }

    public static void logDebugTaggedThrowable(String tag, String message, Throwable throwable) {
        if (level != LEVEL_NONE && isDebugEnabled()) {
            emit(LEVEL_DEBUG, tag, message, new Object[]{throwable});
        }
    }

    public static void logDebugTaggedVarargs(String tag, String format, Object... args) {
        if (level != LEVEL_NONE && isDebugEnabled()) {
            emit(LEVEL_DEBUG, tag, format, args);
        }
    }

    public static void logDebugVarargs(String format, Object... args) {
        if (level != LEVEL_NONE && isDebugEnabled()) {
            emit(LEVEL_DEBUG, null, format, args);
        }
    }

    /**
     * Sets the threshold above every level, so all gates, and with them all output, turn off for
     * every caller.
     */
    public static void disableLogging() {
        level = LEVEL_NONE;
    }

    /**
     * Example: logErrorVarargs("fail %s", "x", ex) gives args {"x", ex}. ex is taken out, args
     * becomes {"x"}, and "fail x" is written through Log.e together with ex. When a Throwable was
     * the only argument, args is left empty but not null. The message still goes through
     * String.format, so a literal percent sign must be written as %%.
     */
    private static void emit(int logLevel, String tag, String message, Object[] args) {
        Throwable throwable = extractThrowable(args);
        if (throwable != null) {
            args = stripTrailingThrowable(args);
        }
        if (message != null && args != null) {
            // A format mismatch, such as too few arguments or a bad conversion, turns the message
            // into null. writeLog and writeLogThrowable then skip it silently, so the line is lost
            // instead of the caller failing.
            try {
                message = String.format(message, args);
            } catch (Exception e) {
                message = null;
            }
        } else if (message == null) {
            message = null;
        }
        // Without a tag, the fixed prefix is used alone. With tag "Net" on thread "main", the
        // prefix is followed by "-Net: main", so tagged lines also name the calling thread.
        String fullTag = "ADSFALL-" + (tag != null ? formatTag(tag) : "");
        if (throwable == null) {
            writeLog(logLevel, fullTag, message);
        } else {
            writeLogThrowable(logLevel, fullTag, message, throwable);
        }
    }

    /**
     * Restores the starting threshold, which re-enables every level after disableLogging.
     */
    public static void resetLevel() {
        level = LEVEL_VERBOSE;
    }

    public static void logError(String message) {
        if (isErrorEnabled()) {
            emit(LEVEL_ERROR, null, message, null);
        }
    }

    public static void logErrorArg(String format, Object args0) {
        if (isErrorEnabled()) {
            emit(LEVEL_ERROR, null, format, new Object[]{args0});
        }
    }

    public static void logErrorArgs(String format, Object args0, Object args1) {
        if (isErrorEnabled()) {
            emit(LEVEL_ERROR, null, format, new Object[]{args0, args1});
        }
    }

    public static void logErrorTagged(String tag, String message) {
        if (isErrorEnabled()) {
            emit(LEVEL_ERROR, tag, message, null);
        }
    }

    public static void logErrorTaggedArg(String tag, String format, Object args0) {
        if (isErrorEnabled()) {
            emit(LEVEL_ERROR, tag, format, new Object[]{args0});
        }
    }

    public static void logErrorTaggedArgs(String tag, String format, Object args0, Object args1) {
        if (isErrorEnabled()) {
            emit(LEVEL_ERROR, tag, format, new Object[]{args0, args1});
        }
    }

    public static void logErrorTaggedThrowable(String tag, String message, Throwable throwable) {
        if (isErrorEnabled()) {
            emit(LEVEL_ERROR, tag, message, new Object[]{throwable});
        }
    }

    public static void logErrorTaggedVarargs(String tag, String format, Object... args) {
        if (isErrorEnabled()) {
            emit(LEVEL_ERROR, tag, format, args);
        }
    }

    public static void logErrorVarargs(String format, Object... args) {
        if (isErrorEnabled()) {
            emit(LEVEL_ERROR, null, format, args);
        }
    }

    /**
     * Only the last element is checked. A Throwable in any other position stays an ordinary format
     * argument.
     */
    private static Throwable extractThrowable(Object[] args) {
        if (args != null && args.length != 0) {
            Object last = args[args.length - 1];
            if (last instanceof Throwable) {
                return (Throwable) last;
            }
            return null;
        }
        return null;
    }

    private static String formatTag(String tag) {
        // Reads the thread name on each call, so it names the thread that made that log call.
        return "-" + tag + ": " + Thread.currentThread().getName();
    }
}
