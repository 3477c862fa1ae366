/*
 * Reads values from the application's manifest meta-data, fetching ApplicationInfo afresh on each
 * lookup. An app without meta-data gets an empty Bundle, so a missing key gives null or 0 rather
 * than a NullPointerException; NameNotFoundException passes to the caller.
 */
package org.jalvevo.j8sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the application's manifest meta-data. */
public final class PackageMetaData {

    private PackageMetaData() {
    }

    private static Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData == null ? new Bundle() : info.metaData;
    }

    public static String getString(Context context, String key) throws PackageManager.NameNotFoundException {
        return metaData(context).getString(key);
    }

    public static int getInt(Context context, String key) throws PackageManager.NameNotFoundException {
        // Bundle.getInt returns 0 both for a missing key and for a value stored as another type.
        return metaData(context).getInt(key);
    }
}
