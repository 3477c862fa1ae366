/*
 * Converts dp to pixels, rounding: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
 */
package com.brabevio.sdk.oversea.core.utils;

public final class DensityUtils {

    public static int dp2px(float dpValue) {
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }
}
