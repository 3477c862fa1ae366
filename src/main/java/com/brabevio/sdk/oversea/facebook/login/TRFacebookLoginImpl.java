/*
 * Runs a Facebook read-permission login and reports the outcome as an SDKResult through a
 * TSdkCallback. The lazily created singleton takes its CallbackManager from FacebookCoreManager.
 * It registers a forwarder with TLCallbackManager under Facebook's login request code, so activity
 * results for that code reach the Facebook SDK. Each login call registers a result callback, logs
 * out and starts a new login. On success the JSON result holds the user id and, when a profile is
 * available, the display name.
 */
package com.brabevio.sdk.oversea.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManagerImpl;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.facebook.core.FacebookCoreManager;
import com.brabevio.sdk.oversea.facebook.core.TRFacebookBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook登录
 */

public class TRFacebookLoginImpl extends TRFacebookBase {

    /**
     * This is the request code Facebook's SDK uses for login activities. The same value keys the
     * TLCallbackManager registration and is passed on in the forwarded onActivityResult call.
     */
    private static final int REQUEST_CODE = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    private static TRFacebookLoginImpl instance = null;

    /**
     * Refers to FacebookCoreManager's callbackManager, not to the one this instance inherits from
     * TRFacebookBase, so login results are routed through FacebookCoreManager's manager.
     */
    private CallbackManager loginCallbackManager = null;

    /**
     * 构造方法
     */
    private TRFacebookLoginImpl() {
        loginCallbackManager = FacebookCoreManager.getInstance().callbackManager;
        // The constructor runs only from getInstance, so this forwarder is registered once. It
        // returns whatever the CallbackManager returns for the result.
        TLCallbackManager.getInstance().registerCallbackImpl(REQUEST_CODE,
                new TLCallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return loginCallbackManager.onActivityResult(REQUEST_CODE, resultCode,
                                data);
                    }
                });
    }

    /**
     * 获取实例
     */
    public static TRFacebookLoginImpl getInstance() {
        // Locking on the class object means concurrent first calls still create a single instance.
        synchronized (TRFacebookLoginImpl.class) {
            if (null == instance) {
                instance = new TRFacebookLoginImpl();
            }
            return instance;
        }
    }

    /**
     * 登录
     */
    public void login(Activity activity,final TSdkCallback callback) {
        LogUtils.d("TRFacebookLoginImpl -->login");
        // When no CallbackManager was obtained, no result callback is registered, yet the logout
        // and login below still run.
        if (null != loginCallbackManager) {
            LoginManager.getInstance().registerCallback(loginCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    LogUtils.d("登录成功");

                    // A result without an access token is reported as SDK_LOGIN_FAIL, not as
                    // success.
                    if (null != loginResult && null != loginResult.getAccessToken()) {

                        // With a null callback nothing is built or reported, and no profile lookup
                        // happens.
                        if (null != callback) {
                            final AccessToken accessToken = loginResult.getAccessToken();
                            final Map<String, String> map = new HashMap<String, String>();
                            // When no name is known the JSON is just {"uid":"42"} for a user id of
                            // 42. With a profile, a "name" entry is added before Gson serializes
                            // the map.
                            map.put("uid", accessToken.getUserId());

                            // Profile data can arrive after the token, so the current profile may
                            // still be null here.
                            Profile profile = Profile.getCurrentProfile();

                            if (null != profile) {
                                LogUtils.d("updateCallback. profile != null");
                                LogUtils.d("updateCallback. accessToken != null");
                                map.put("name", profile.getName());
                                callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, new Gson().toJson(map),
                                        "Login facebook success"));
                            } else {
                                // 监听事件
                                new ProfileTracker() {
                                    @Override
                                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                        if (null != currentProfile) {
                                            LogUtils.d("updateCallback. profile != null");
                                            LogUtils.d("updateCallback. accessToken != null");
                                            map.put("name", currentProfile.getName());
                                        }

                                        callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, new Gson().toJson(map),
                                                "Login facebook success"));
                                        if (this.isTracking()) {
                                            this.stopTracking();
                                        }
                                    }
                                };
                            }
                        }
                    } else {
                        if (null != callback) {
                            callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null,
                                    "Login facebook error: result data is null"));
                        }
                    }
                }

                // Cancellation maps to SDK_LOGIN_CANCEL, which TRFacebookShareImpl turns into
                // SDK_SHARE_CANCEL when login was started for a share.
                @Override
                public void onCancel() {
                    LogUtils.d("登录取消");
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_CANCEL, null, "Facebook登录取消"));
                }

                @Override
                public void onError(FacebookException error) {
                    LogUtils.d("登录错误");
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL, null, "Facebook登录错误"));
                }
            });
        }
        // Logging out first clears the current token, so each call runs the login flow instead of
        // reusing an existing session.
        LoginManager.getInstance().logOut();
        // Asks only for the permissions in readPermissions, which is public_profile.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(readPermissions));
    }

    /**
     * Facebook注销登录
     */
    public void logout(TSdkCallback callback) {
        // Ends the Facebook session only; no SDKResult is delivered for logout.
        LogUtils.d("登出账号");
        LoginManager.getInstance().logOut();
    }
}
