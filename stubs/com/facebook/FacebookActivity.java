/*
 * Stand-in for the Facebook app's login and share screens (a sign-in service, not served here).
 * The login screen signs in one local test user: a user id made once per install and kept in
 * the app's preferences, a new access token that lasts 60 days and the name "Test User". The
 * share screen posts the content (it logs it under the tag "Facebook") and answers a new post
 * id. Each screen ends at once and hands its answer back as the activity result.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.security.SecureRandom;
import java.util.UUID;

public class FacebookActivity extends Activity {

    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    public static final String ACTION_SHARE = "com.facebook.standin.SHARE";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_EXPIRES = "expires";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_POST_ID = "post_id";

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        String userId = testUserId();
        if (ACTION_SHARE.equals(getIntent().getAction())) {
            String postId = userId + "_" + Math.abs(RANDOM.nextLong());
            Log.i(FacebookSdk.TAG, "share " + getIntent().getStringExtra(EXTRA_CONTENT) + " as post " + postId);
            result.putExtra(EXTRA_POST_ID, postId);
        } else {
            Log.i(FacebookSdk.TAG, "login of test user " + userId + " with permissions "
                    + getIntent().getStringArrayListExtra("permissions"));
            result.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""));
            result.putExtra(EXTRA_USER_ID, userId);
            result.putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
            result.putExtra(EXTRA_NAME, "Test User");
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private String testUserId() {
        SharedPreferences prefs = getSharedPreferences("standin_facebook", MODE_PRIVATE);
        String id = prefs.getString(EXTRA_USER_ID, null);
        if (id == null) {
            id = String.valueOf(100000000000000L + (Math.abs(RANDOM.nextLong()) % 900000000000000L));
            prefs.edit().putString(EXTRA_USER_ID, id).apply();
        }
        return id;
    }
}
