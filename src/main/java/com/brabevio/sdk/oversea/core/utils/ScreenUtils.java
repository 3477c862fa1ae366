/*
 * Reads width and height in pixels from the display metrics of the given context's resources,
 * looking them up again on every call instead of caching them.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels, as it is turned now. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
