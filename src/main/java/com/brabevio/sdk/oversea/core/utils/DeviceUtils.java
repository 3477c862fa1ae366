/*
 * Reads the device ID from TelephonyManager using the shared application context. It returns an
 * empty string when the service is absent or any exception is thrown, so AppContext must be
 * initialized first.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public final class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getImei() {
        try {
            Log.d("imei", "get imei.");
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            Log.d("imei", "tm -> " + tm.toString());
            return tm == null ? "" : tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
