/*
 * Stand-in for the OneStore IAP client's product types (app store billing, not served here;
 * the one-letter names are the client library's own).
 */
package com.onestore.a.a;

public final class c {

    private c() {
    }

    public enum a {
        IN_APP("inapp"),
        AUTO("auto");

        private final String type;

        a(String type) {
            this.type = type;
        }

        /** The product type as the store names it. */
        public String a() {
            return type;
        }
    }
}
