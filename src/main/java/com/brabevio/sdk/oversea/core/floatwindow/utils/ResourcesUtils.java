/*
 * Thin wrappers that turn a resource name into an id through ResourceUtils, one per resource kind,
 * so layouts, views, strings, styles, drawables and colours are found without generated R
 * constants.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.brabevio.sdk.oversea.core.utils.ResourceUtils;

/** Looks the SDK's resources up by name in the host app's package. */
public final class ResourcesUtils {

    /**
     * Private because the class has only static methods and is never instantiated.
     */
    private ResourcesUtils() {
    }

    public static int getLayoutID(String name, Context context) {
        return ResourceUtils.getResourcesIdByName(name, ResourceUtils.TYPE_LAYOUT, context);
    }

    public static int getID(String name, Context context) {
        return ResourceUtils.getResourcesIdByName(name, ResourceUtils.TYPE_ID, context);
    }

    public static int getStyleID(String name, Context context) {
        return ResourceUtils.getResourcesIdByName(name, "style", context);
    }

    public static int getStringID(String name, Context context) {
        return ResourceUtils.getResourcesIdByName(name, "string", context);
    }

    public static String getString(String name, Context context) {
        return ResourceUtils.getStringByName(name, context);
    }

    public static Drawable getDrawable(String name, Context context) {
        // ContextCompat picks the drawable variant that suits the context's current theme.
        return ContextCompat.getDrawable(context,
                ResourceUtils.getResourcesIdByName(name, ResourceUtils.TYPE_DRAWABLE, context));
    }

    /**
     * Returns the resolved colour value, not its id, so callers can pass it directly to
     * setTextColor.
     */
    public static int getColor(String name, Context context) {
        return ContextCompat.getColor(context, ResourceUtils.getResourcesIdByName(name, "color", context));
    }
}
