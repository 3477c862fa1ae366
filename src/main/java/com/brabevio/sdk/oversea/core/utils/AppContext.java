/*
 * Holds the application Context in a static field for helpers that have no Context of their own;
 * init must run before getContext.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AppContext {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("u should init first");
        }

        return context;
    }

    public static void init(Context context) {
        // Storing the application context rather than the passed one keeps a short-lived Activity
        // from being held by the static field.
        AppContext.context = context.getApplicationContext();
    }
}
