/*
 * Stand-in for the Facebook SDK's entry point (a sign-in and ad service, not served here):
 * initialising only records that it happened, under the tag "Facebook".
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    static final String TAG = "Facebook";

    private static boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
        Log.i(TAG, "sdkInitialize " + context.getPackageName());
    }
}
