/*
 * show wraps Toast.makeText in a runnable posted to the MAIN handler, so showShort and showLong
 * return before the toast appears and differ only in passing LENGTH_SHORT or LENGTH_LONG.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts on the SDK's application context, shown from the main thread whoever calls. */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // AppContext is read when the runnable runs, not when show was called.
                Toast.makeText(AppContext.getContext(), msg, duration).show();
            }
        });
    }
}
