/*
 * Base for the Facebook helpers: each instance creates its own CallbackManager, and
 * isAccessTokenExpired tells whether a usable current access token exists.
 */
package com.brabevio.sdk.oversea.facebook.core;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;

public class TRFacebookBase {

    protected final CallbackManager callbackManager;
    protected static final String[] readPermissions = {"public_profile"};

    public TRFacebookBase() {
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * True when there is no current token or the clock is past its expiry; a token expiring at
     * 1000 ms is still valid at 1000 and expired at 1001.
     */
    protected boolean isAccessTokenExpired() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return !(accessToken != null && System.currentTimeMillis() <= accessToken.getExpires()
                .getTime());
    }
}
