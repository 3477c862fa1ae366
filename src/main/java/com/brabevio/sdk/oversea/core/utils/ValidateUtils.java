/*
 * Returns false for null; otherwise the whole text must match EMAIL, which needs a part of two or
 * more letters after the final dot, so a name whose last part is one letter fails.
 */
package com.brabevio.sdk.oversea.core.utils;

import java.util.regex.Pattern;

public final class ValidateUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    private ValidateUtils() {
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
