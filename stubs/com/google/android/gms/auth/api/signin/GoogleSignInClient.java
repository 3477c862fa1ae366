/*
 * Stand-in for the Google sign-in client (Play services are not served here): its sign-in intent
 * opens the stand-in account chooser (GoogleSignInActivity) with the options asked for.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, GoogleSignInActivity.class)
                .putExtra(GoogleSignInActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                .putExtra(GoogleSignInActivity.EXTRA_REQUEST_EMAIL, options.requestEmail);
    }

    public Task<Void> signOut() {
        Log.i(GoogleSignInActivity.TAG, "signOut");
        return Task.forResult(null);
    }
}
