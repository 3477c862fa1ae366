/*
 * Forwards each d, i, w and e call to android.util.Log, where d and e may take their own tag and
 * the one-argument forms use globalTag, and drops the message while logSwitch is false. Config's
 * setLogSwitch and setGlobalTag write straight into those static fields, so any Config instance
 * changes logging for every caller at once. Its other three switches belong to the instance, and
 * only its toString reads them.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.util.Log;

/** The SDK's log: android.util.Log under one global tag, on while the Config's switch is on. */
public final class LogUtils {

    /**
     * Starts true, so messages are written before any Config turns logging off.
     */
    private static boolean logSwitch = true;
    private static String globalTag = "turing";

    private LogUtils() {
    }

    public static void d(String msg) {
        d(globalTag, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" instead of passing null on to Log.
        if (logSwitch) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (logSwitch) Log.i(globalTag, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (logSwitch) Log.w(globalTag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(globalTag, msg);
    }

    public static void e(String tag, String msg) {
        if (logSwitch) Log.e(tag, String.valueOf(msg));
    }

    /** Each setter takes effect at once; toString describes the settings. */
    public static final class Config {
        private boolean log2FileSwitch;
        private boolean logHeadSwitch;
        private boolean borderSwitch;

        public Config setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Config setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }

        public Config setLog2FileSwitch(boolean on) {
            log2FileSwitch = on;
            return this;
        }

        public Config setLogHeadSwitch(boolean on) {
            logHeadSwitch = on;
            return this;
        }

        public Config setBorderSwitch(boolean on) {
            borderSwitch = on;
            return this;
        }

        @Override
        public String toString() {
            return "logSwitch: " + logSwitch + ", globalTag: " + globalTag + ", log2FileSwitch: "
                    + log2FileSwitch + ", logHeadSwitch: " + logHeadSwitch + ", borderSwitch: " + borderSwitch;
        }
    }
}
