/*
 * Stand-in for the OneStore IAP client's result (app store billing, not served here; the
 * one-letter names are the client library's own): a() is the code (0 OK, 1 user cancelled,
 * 2 service unavailable, 7 item already owned, 8 item not owned, 9 failed).
 */
package com.onestore.a.a;

public final class d {

    private final int code;
    private final String description;

    public d(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int a() {
        return code;
    }

    @Override
    public String toString() {
        return "IapResult{code=" + code + ", " + description + "}";
    }
}
