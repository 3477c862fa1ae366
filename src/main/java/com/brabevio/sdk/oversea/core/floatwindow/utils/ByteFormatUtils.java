package com.brabevio.sdk.oversea.core.floatwindow.utils;

public final class ByteFormatUtils {

    private ByteFormatUtils() {
    }

    /** The bytes as lower-case hexadecimal text, two digits each. */
    public static String bytesToString(byte[] data) {
        StringBuilder text = new StringBuilder(data.length * 2);
        for (byte b : data) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}
