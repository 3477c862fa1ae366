package org.jalvevo.j8sdk.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encoding of the game login protocol: the request JSON travels in the URL and the reply in the
 * body, both as URL-safe Base64 of the UTF-8 text.
 */
public final class DataTranslator {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private DataTranslator() {
    }

    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(UTF_8), FLAGS);
    }

    public static String decode(String data) {
        return new String(Base64.decode(data.trim(), FLAGS), UTF_8);
    }
}
