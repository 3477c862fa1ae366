/*
 * Stand-in for Google's account chooser (Play services are not served here). It signs in one
 * local test account: an account id made once per install and kept in the app's preferences,
 * the name "Test User", and, when a server client id was asked for, an id token for that client
 * (a plain, unsigned token: base64 of {"aud","sub","email","iat"}). It ends at once and hands
 * the account back as the activity result; it logs under the tag "GoogleSignIn".
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class GoogleSignInActivity extends Activity {

    static final String TAG = "GoogleSignIn";
    static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    static final String EXTRA_REQUEST_EMAIL = "request_email";
    static final String EXTRA_ACCOUNT_ID = "account_id";
    static final String EXTRA_DISPLAY_NAME = "display_name";
    static final String EXTRA_ID_TOKEN = "id_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = testAccountId();
        String clientId = getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID);
        Intent result = new Intent()
                .putExtra(EXTRA_ACCOUNT_ID, id)
                .putExtra(EXTRA_DISPLAY_NAME, "Test User");
        if (!TextUtils.isEmpty(clientId)) {
            try {
                JSONObject claims = new JSONObject()
                        .put("aud", clientId)
                        .put("sub", id)
                        .put("iat", System.currentTimeMillis() / 1000);
                if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
                    claims.put("email", "test.user." + id + "@example.com");
                }
                result.putExtra(EXTRA_ID_TOKEN, Base64.encodeToString(
                        claims.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE));
            } catch (JSONException e) {
                Log.e(TAG, "id token", e);
            }
        }
        Log.i(TAG, "sign-in of test account " + id + (TextUtils.isEmpty(clientId) ? "" : " for " + clientId));
        setResult(RESULT_OK, result);
        finish();
    }

    private String testAccountId() {
        SharedPreferences prefs = getSharedPreferences("standin_gms_signin", MODE_PRIVATE);
        String id = prefs.getString(EXTRA_ACCOUNT_ID, null);
        if (id == null) {
            id = "1" + String.format("%020d", Math.abs(new SecureRandom().nextLong()));
            prefs.edit().putString(EXTRA_ACCOUNT_ID, id).apply();
        }
        return id;
    }
}
