/*
 * Stand-in for Google sign-in (Play services are not served here): reads the account that the
 * stand-in account chooser (GoogleSignInActivity) put in its result; a result without one is
 * a failed sign-in (ApiException, status 12500).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    static final int SIGN_IN_FAILED = 12500;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(GoogleSignInActivity.EXTRA_ACCOUNT_ID);
        if (id == null) {
            return Task.forException(new ApiException(SIGN_IN_FAILED, "no account in the sign-in result"));
        }
        return Task.forResult(new GoogleSignInAccount(id,
                data.getStringExtra(GoogleSignInActivity.EXTRA_DISPLAY_NAME),
                data.getStringExtra(GoogleSignInActivity.EXTRA_ID_TOKEN)));
    }
}
