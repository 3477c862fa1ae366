/*
 * Static helpers that each read one device fact from the Android system at call time and return it
 * as a string for the game. Network code and type become "" and "NONE" when a system service or
 * value is absent. The two memory figures share one helper that queries afresh on each call and
 * converts bytes to megabytes.
 */
package org.jalvevo.j8sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/** Device facts for the game; memory sizes are in megabytes. */
final class PhoneInfo {

    private PhoneInfo() {
    }

    static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String getModel() {
        return Build.MODEL;
    }

    /** The mobile operator's MCC+MNC, "" without one. */
    static String getNetworkCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Either a missing TelephonyManager or a null operator gives an empty string instead of
        // null.
        String code = manager == null ? null : manager.getNetworkOperator();
        return code == null ? "" : code;
    }

    /** "WIFI", "MOBILE" and so on for the connected network, "NONE" without one. */
    static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected active network is named; a connected Wi-Fi network, for example, yields
        // its type name upper-cased as "WIFI".
        return info != null && info.isConnected() ? info.getTypeName().toUpperCase() : "NONE";
    }

    /** "width*height" in pixels. */
    static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    static String getTotalMemory(Context context) {
        // Integer division truncates: 3,221,225,472 bytes gives 3072, and anything under 1 MB
        // gives 0.
        return String.valueOf(memoryInfo(context).totalMem / (1024 * 1024));
    }

    static String getAvailMemory(Context context) {
        return String.valueOf(memoryInfo(context).availMem / (1024 * 1024));
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
