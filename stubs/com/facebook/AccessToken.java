/*
 * Stand-in for the Facebook SDK's access token (a sign-in service, not served here): the token
 * of the signed-in user, with its user id and expiry; the login manager sets the current one.
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public Date getExpires() {
        return expires;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + ", token=" + token + ", expires=" + expires + "}";
    }
}
