package org.jalvevo.j8sdk.util;

import java.util.UUID;

public final class RandomString {

    private RandomString() {
    }

    /** A new file name, unique for each call. */
    public static String getRandomFileName() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
