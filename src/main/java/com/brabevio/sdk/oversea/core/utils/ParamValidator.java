/*
 * Throws NullPointerException with the argument's name in the message when arg is null, and
 * otherwise returns without effect.
 */
package com.brabevio.sdk.oversea.core.utils;

public final class ParamValidator {

    private ParamValidator() {
    }

    public static void notNull(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
