/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the digest as lowercase hex: 40 characters
 * for the 20-byte digest. Null or empty input returns null, as does a failure to obtain the
 * algorithm or the encoding.
 */
package com.brabevio.sdk.oversea.core.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHAUtils {
    // Sha编码
    public static String getSha1(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        char hexDigits[] = { '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
            mdTemp.update(str.getBytes("UTF-8"));

            byte[] md = mdTemp.digest();
            int j = md.length;
            // Two hex characters per digest byte.
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte digestByte = md[i];
                // The byte is sign-extended to int before the shift, and the mask keeps only the
                // high nibble: 0xAB becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0xf gives
                // 0xA, so 'a' is written.
                buf[k++] = hexDigits[digestByte >>> 4 & 0xf];
                buf[k++] = hexDigits[digestByte & 0xf];
            }
            return new String(buf);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
