/*
 * Runs each login path of the SDK and reports it through LoginCallback as JSON text holding uid
 * and token. Facebook login first goes through TSdkCore's platform login, then sends the returned
 * uid and name to the portal; one-key login sends a device id; login and autoLogin send a typed or
 * stored account and password. Each successful path stores the portal's answer in AccountStore
 * before calling back, so code run from onSuccess already sees the new login. Only the password
 * login also saves the account.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.common.entity.RespondTransData;
import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.NoticeDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.DeviceId;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseData;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LoginManager instance = null;
    /**
     * Shared across calls instead of being built for each response.
     */
    private Gson gson = new Gson();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        // The lock covers both the null check and the creation, so two threads calling at once
        // still get the same instance.
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    /**
     * Copies only uid and token out of the reply's data text, so a reply
     * {"uid":"9","token":"t","name":"n"} becomes {"uid":"9","token":"t"}. If data is not valid
     * JSON, the stack trace is printed and both values stay null; JSONObject.put drops null
     * values, so the result is then {}.
     */
    private String buildRespondData(ResponseData responseData){
        RespondTransData respondData = new RespondTransData();
        try {
            JSONObject jsonObject = new JSONObject(responseData.getData());
            respondData.setUid(jsonObject.optString("uid"));
            respondData.setToken(jsonObject.optString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return respondData.toString();
    }

    public void loginWithFacebook(final Activity activity, final LoginCallback callback) {
        TSdkCore.getInstance().login(activity, "Facebook", new TSdkCallback() {
            @Override
            public void onResult(SDKResult result) {
                LogUtils.d("callback", "onSuccess ,date-->" + result);
                switch (result.code) {
                    case SDKStatusCode.SDK_LOGIN_SUCCESS:
                        try {
                            JSONObject jsonObject = new JSONObject(result.data);
                            String uid = jsonObject.optString("uid");
                            String name = jsonObject.optString("name"); // 用户昵称
                            // Both the id and the nickname must be present before the portal is
                            // asked; if either is missing, the platform's message is reported and
                            // no request is made.
                            if (TextUtils.isEmpty(uid) || (TextUtils.isEmpty(name))) {
                                callback.onError(result.msg);
                                break;
                            }
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("uid", uid);
                            params.put("name", name);
                            // The portal request is the second step; callback is answered from
                            // there, not here.
                            loginWithFacebookServer(params, callback);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case SDKStatusCode.SDK_LOGIN_FAIL:
                        callback.onError(result.msg);
                        break;
                    case SDKStatusCode.SDK_LOGIN_CANCEL:
                        // Cancelling is reported through onError with a localized text, so callers
                        // see it the same way as a failure.
                        callback.onError(ResourcesUtils.getString("turing_sdk_login_cancel", activity));
                        break;
                }
            }
        });
    }


    public void oneKeyLogin(Context context, final LoginCallback callback) {
        String keyId =  new DeviceId(context).getOrCreateId();
        LogUtils.d("keyId -->" + keyId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("equipmentId", keyId); // 设备id
        // lang is left out entirely when no SDK language is set, rather than sent empty.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE); // 语言
        }
        // Common parameters are added after the call-specific ones, and the returned map is the
        // one that is posted.
        HashMap<String, String> comParams = ApiClient.getInstance().addCommonParams(params);
        ApiClient.getInstance().postRequest(ApiUrl.API_USER_ONE_KEY_LOGIN, comParams, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                callback.onError(throwable.getMessage());
            }

            @Override
            public void onSuccess(int code, ResponseData data) {
                LogUtils.d("callback", "onSuccess code-->" + code + ",date-->" + data);
                // This unbraced if wraps the whole if/else below: when TSdkCore has no callback
                // set, the reply is dropped and neither onSuccess nor onError is called.
                if (TSdkCore.getInstance().callback != null)
                    if (data.getRet() == 1) {
                        LoginData login = gson.fromJson(data.getData(), LoginData.class);
                        AccountStore.getInstance().setLoginData(login);
                        String respondData = buildRespondData(data);
                        // A non-empty password marks a newly created account, so only then is a
                        // registration tracked, with the account name as its only property.
                        if (!TextUtils.isEmpty(login.getPwd())) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("account", login.getAccount());
                            TrackManager.getInstance().trackRegisterEvent(params);
                        }
                        // Unlike login, this path does not call saveAccount.
                        callback.onSuccess(respondData);
                    } else {
                        callback.onError(data.getMsg());
                    }
            }
        });
    }

    /**
     * 自动登录
     */
    public void autoLogin(LoginCallback callback) {
        // late_account holds the last account name; an empty or missing value and an account not
        // found in AccountStore both give the same "account == null" error.
        String account = TSdkCore.getInstance().sharedPrefs.getString("late_account", "");
        if (!TextUtils.isEmpty(account)) {
            User user = AccountStore.getInstance().findAccount(account);
            if (user != null) {
                // Reuses the normal password login, which saves the account again on success.
                login(user.getAccount(), user.getPwd(), callback);
            } else {
                callback.onError("account == null");
            }
        } else {
            callback.onError("account == null");
        }
    }

    /**
     * 调用登录接口, 返回登录信息
     * @param account
     * @param pwd
     */
    public void login(final String account, final String pwd, final LoginCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", account);
        params.put("pwd", pwd);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE); // 语言
        }
        HashMap<String, String> comParams = ApiClient.getInstance().addCommonParams(params);
        ApiClient.getInstance().postRequest(ApiUrl.API_USER_LOGIN, comParams, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseData data) {
                LogUtils.d("callback", "onSuccess code-->" + code + ",date-->" + data);
                // Any ret other than 1 is a refusal, and its msg goes to onError.
                if (data.getRet() == 1) {
                    LoginData mLoginData = gson.fromJson(data.getData(), LoginData.class);
                    AccountStore.getInstance().setLoginData(mLoginData);
                    // Saved only after the portal accepts the login, so a mistyped password is
                    // never stored for autoLogin.
                    AccountStore.getInstance().saveAccount(account, pwd);
                    String respondData = buildRespondData(data);
                    callback.onSuccess(respondData);
                } else {
                    callback.onError(data.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onError(throwable.getMessage());
            }
        });
    }

    public void loginWithFacebookServer(HashMap<String, String> params, final LoginCallback callback){
        final HashMap<String, String> comParams = ApiClient.getInstance().addCommonParams(params);
        // Only the start of the request is handed to TSdkCore's postRunnable; the parameter map is
        // built beforehand and captured as final.
        TSdkCore.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance().postRequest(ApiUrl.API_FACEBOOK_LOGIN, comParams, new ApiCallback() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        callback.onError(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(int code, ResponseData data) {
                        if (data.getRet() == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(data.getData());
                                String account = jsonObject.optString("account");
                                String uid = jsonObject.optString("uid");
                                String fbStatus = jsonObject.optString("fb_status");
                                String name = jsonObject.optString("name");
                                // LoginData is filled by hand with account, uid, name and
                                // fb_status; the token is not copied in, though buildRespondData
                                // still puts the reply's token into the callback's JSON.
                                LoginData mLoginData = new LoginData();
                                mLoginData.setAccount(account);
                                mLoginData.setUid(uid);
                                mLoginData.setName(name);
                                mLoginData.setFb_status(fbStatus);
                                AccountStore.getInstance().setLoginData(mLoginData);
                                String respondData = buildRespondData(data);
                                callback.onSuccess(respondData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            callback.onError(data.getMsg());
                        }
                    }
                });
            }
        });
    }


    /**
     * 显示公告
     */
    public void showNotice() {
        Bundle data = new Bundle();
        // Parameters are appended with &, so API_NOTICE must already contain a query string; the
        // product id and channel mark are added without URL encoding.
        data.putString("url", ApiUrl.API_NOTICE + "&p_id=" + TSdkCore.getInstance().productId + "&channel_mark=" + TSdkCore.getInstance().channelMark);
        new NoticeDialog(TSdkCore.getInstance().activity, data).show();
    }

    /**
     * onSuccess receives the JSON text built by buildRespondData; onError receives a server
     * message, an exception message or a local text.
     */
    public interface LoginCallback {
        void onSuccess(String jsonData);
        void onError(String msg);
    }
}
