/*
 * Runs Google sign-in and turns its outcome into SDKResult callbacks. login first registers a
 * result handler under a fixed request code and then checks Google Play services. When the
 * services are ready, it builds a sign-in client and starts the sign-in activity. When the problem
 * is user-resolvable, it shows the services error dialog, and otherwise it fails at once. The
 * activity result returns through the registered handler, and handleSignInResult and
 * reportAccountResult extract the ID token and profile from it.
 */
package com.brabevio.sdk.oversea.google.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManagerImpl;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class GoogleLoginManager {
    private final String loginTag = "TLGoogleLoginImpl";
    /**
     * The sign-in intent, the error dialog and the callback registration all use this code, so
     * their results reach the same handler.
     */
    private static int requestCode = TLCallbackManagerImpl.RequestCodeOffset.GGLogin.toRequestCode();
    /**
     * This is true while the error dialog is shown, and the dismiss listener reads it.
     */
    private boolean dialogShowing = false;
    /**
     * It is rebuilt on every startSignIn call, so it uses the activity of the latest login.
     */
    private GoogleSignInClient signInClient;

    private static GoogleLoginManager instance = null;

    private GoogleLoginManager() {

    }

    /**
     * The server client ID comes from the string resource server_client_id and goes to
     * requestIdToken, so the returned account carries an ID token for that client.
     * reportAccountResult fails the login when that token is empty.
     */
    private GoogleSignInClient buildGoogleSignInClient(Activity activity) {
        String client_id = ResourcesUtils.getString("server_client_id", activity);
        LogUtils.d("client_id -->" + client_id);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(client_id)
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        return GoogleSignIn.getClient(activity, gso);
    }

    /**
     * It locks on the class for every call, so concurrent first calls still create only one
     * instance.
     */
    public static GoogleLoginManager getInstance() {
        synchronized (GoogleLoginManager.class) {
            if (instance == null) {
                instance = new GoogleLoginManager();
            }
            return instance;
        }
    }

    /**
     * It signs out of the new client before taking the intent so that a previously chosen account
     * is not reused, then it launches sign-in under requestCode.
     */
    private void startSignIn(Activity activity) {
        signInClient = buildGoogleSignInClient(activity);
        signInClient.signOut();
        activity.startActivityForResult(signInClient.getSignInIntent(), requestCode);

    }

    /**
     * 登陆过程
     * 1.判断google play service 是否可用
     * 2.若可用直接进入 startSignIn，否则弹出修复对话框
     */
    public void login(final Activity activity, final TSdkCallback callback) {
        // The handler is registered before anything is launched so that results started with
        // requestCode have a handler. Each call registers a handler that captures this call's
        // activity and callback.
        registerActivityCallback(activity, callback);
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        // The message is computed for every code, including success, because the failure texts and
        // the final log line use it.
        final String errorMsg = GoogleApiAvailability.getInstance().getErrorString(errorCode);
        if (errorCode == ConnectionResult.SUCCESS) {
            startSignIn(activity);
        } else if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
            Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, requestCode);
            if (errorDialog != null) {
                dialogShowing = true;
                // Android calls the dismiss listener after a cancel too, so clearing the flag here
                // keeps a cancel from sending two failures. A dismissal with no cancel before it
                // still reports failure.
                errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialogShowing = false;
                        if (callback != null)
                            callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Login Google failed: " + errorMsg));
                    }
                });

                errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if (dialogShowing && callback != null)
                            callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Login Google failed: " + errorMsg));
                    }
                });
                errorDialog.show();
            } else {
                if (callback != null)
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Sign in google game failed: Google Service unavailable-" + errorCode + errorMsg));
            }
        } else if (callback != null) {
            callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Sign in google game failed: Google Service unavailable-" + errorCode + errorMsg));
        }
        LogUtils.d("errorCode -->" + errorCode + ",errorMsg -->" + errorMsg);
    }

    /**
     * 处理登陆返回结果.
     */
    private void handleSignInResult(Activity activity, Intent data, TSdkCallback callback) {
        // getResult(ApiException.class) throws the ApiException of a failed sign-in task, so
        // failures reach the catch block with their status code.
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).
                    getResult(ApiException.class);
            reportAccountResult(activity, account, callback);

        } catch (ApiException e) {
            LogUtils.w("signInResult:failed code=" + e.getStatusCode());
            if (callback != null)
                callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Login Google failed: " + e.getStatusCode()));
        }
    }

    private void reportAccountResult(Activity activity, GoogleSignInAccount account, TSdkCallback callback) {
        // An empty or null token fails the login even though an account was returned.
        String idToken = account.getIdToken();
        if (TextUtils.isEmpty(idToken)) {
            if (callback != null) {
                callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Login Google failed: id token is null"));
            }
        } else {
            // The callback gets this map in toString form, such as {display_name=A, id_token=t,
            // plus_id=1}, and the entry order follows HashMap rather than insertion order.
            Map<String, String> accountInfo = new HashMap<String, String>();
            accountInfo.put("display_name", account.getDisplayName());
            accountInfo.put("id_token", account.getIdToken());
            accountInfo.put("plus_id", account.getId());
            if (callback != null) {
                callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, accountInfo.toString(), "Login Success.") );
            }
            LogUtils.d(loginTag, "Login Success. display_name -->" + account.getDisplayName());

        }
    }

    /**
     * 注册Callback，用于启动登陆界面后的自动跳转结果进行处理.
     */
    public void registerActivityCallback(final Activity activity, final TSdkCallback callback) {
        // RESULT_OK goes to handleSignInResult, RESULT_CANCELED reports a user cancel, and any
        // other code reports a generic failure. The handler returns true in every case.
        TLCallbackManager.getInstance().registerCallbackImpl(requestCode, new TLCallbackManagerImpl.Callback() {
            public boolean onActivityResult(int resultCode, Intent data) {
                LogUtils.d("resultCode -->" + resultCode);
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        handleSignInResult(activity, data, callback);
                        break;
                    case Activity.RESULT_CANCELED:
                        if (callback != null) {
                            callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Login Google failed..user Canceled"));
                        }
                        break;
                    default:
                        if (callback != null) {
                            callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Login Google failed."));
                        }
                }
                return true;
            }
        });
    }

}
