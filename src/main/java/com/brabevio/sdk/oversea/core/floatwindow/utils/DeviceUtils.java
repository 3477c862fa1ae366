/*
 * Produces a device identifier, either straight from getImei or, by default, from the first
 * non-empty source among SDK preferences, the imei file kept by DeviceId, getImei and a freshly
 * generated random ID. The chosen value is cleaned and written back to both the preferences and
 * the file, so later calls find it in the first source.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.Random;

public class DeviceUtils {
    public static String generateRandomId() {
        // Each of the four ints fills four bytes of a 16-byte array in big-endian order: seconds
        // since the epoch, the low 32 bits of nanoTime and two random ints.
        int timeInSecs = (int)(System.currentTimeMillis() / 1000L);
        int randNumber = (int)System.nanoTime();
        int pid = (new Random()).nextInt();
        int counter = (new Random()).nextInt();
        byte[] timestamp = intToBytes(timeInSecs);
        byte[] rand = intToBytes(randNumber);
        byte[] pidB = intToBytes(pid);
        byte[] counterB = intToBytes(counter);
        byte[] binaryData = new byte[16];
        System.arraycopy(timestamp, 0, binaryData, 0, 4);
        System.arraycopy(rand, 0, binaryData, 4, 4);
        System.arraycopy(pidB, 0, binaryData, 8, 4);
        System.arraycopy(counterB, 0, binaryData, 12, 4);
        return ByteFormatUtils.bytesToString(binaryData);
    }

    public static String getDeviceId(Context context, boolean byImei) {
        String deviceId = null;
        if(byImei) {
            deviceId = com.brabevio.sdk.oversea.core.utils.DeviceUtils.getImei();
        } else {
            DeviceId diskDeviceId = new DeviceId(context);
            String prefsDeviceId = "";
            if(TSdkCore.getInstance().sharedPrefs != null) {
                prefsDeviceId = TSdkCore.getInstance().sharedPrefs.getString("device_id");
            }

            if(TextUtils.isEmpty(prefsDeviceId)) {
                prefsDeviceId = diskDeviceId.readImei();
            }

            if(TextUtils.isEmpty(prefsDeviceId)) {
                try {
                    prefsDeviceId = com.brabevio.sdk.oversea.core.utils.DeviceUtils.getImei();
                } catch (Exception e) {
                    prefsDeviceId = null;
                    e.printStackTrace();
                }
            }

            deviceId = TextUtils.isEmpty(prefsDeviceId) ? generateRandomId() : prefsDeviceId;

            // Strips every character that is not a letter, digit or underscore, e.g. "35-12:ab"
            // becomes "3512ab".
            deviceId = deviceId.replaceAll("[^\\w]", "");
            if(TSdkCore.getInstance().sharedPrefs != null) {
                TSdkCore.getInstance().sharedPrefs.put("device_id", deviceId);
            }

            diskDeviceId.saveImei(deviceId);
            LogUtils.d("imei -->" + deviceId);
        }

        return deviceId;
    }

    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        // Each cast keeps the low 8 bits and each >>= brings the next byte down, so 0x01020304
        // becomes {1, 2, 3, 4}; negative inputs keep their two's-complement bytes.
        bytes[3] = (byte)(value % 256);
        value >>= 8;
        bytes[2] = (byte)(value % 256);
        value >>= 8;
        bytes[1] = (byte)(value % 256);
        value >>= 8;
        bytes[0] = (byte)(value % 256);
        return bytes;
    }

}
