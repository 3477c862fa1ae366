/*
 * Binds and unbinds accounts through ApiClient. Each public method builds a form-parameter map,
 * posts it to a fixed ApiUrl endpoint and maps the server's "ret" field to the caller's callback:
 * 1 means success and any other value means failure. The optional "lang" parameter is sent only
 * when SDKConstants.SDK_LANGUAGE is non-empty. bindFacebook also stores the returned login data in
 * AccountStore and fires a registration tracking event before it reports success.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.common.entity.RespondTransData;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseData;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBinder {

    private AccountBinder() {
    }

    private static AccountBinder instance = null;

    /**
     * Creates the instance on the first call under the class lock, so concurrent first calls share
     * one object.
     */
    public static AccountBinder getInstance() {
        synchronized (AccountBinder.class) {
            if (instance == null) {
                instance = new AccountBinder();
            }
        }
        return instance;
    }

    /**
     * Reads uid and token from the response's data JSON into a RespondTransData and returns its
     * toString form, which bindFacebook passes to its callback. If data is not valid JSON,
     * including the "" that ApiCallback supplies when data is missing, the stack trace is printed
     * and an object with neither field set is returned.
     */
    private String parseLoginData(ResponseData responseData) {
        RespondTransData respondTransData = new RespondTransData();
        try {
            JSONObject jsonObject = new JSONObject(responseData.getData());
            respondTransData.setUid(jsonObject.optString("uid"));
            respondTransData.setToken(jsonObject.optString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return respondTransData.toString();
    }

    /**
     * Posts the act value and email to the unbind endpoint. The outcome is wrapped in an SDKResult
     * with SDK_UNBIND_SUCCESS or SDK_UNBIND_FAIL and the server's message.
     */
    public void unbindEmail(String api, String email, final TSdkCallback callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("act", api);
        params.put("email", email);
        if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiClient.getInstance().postRequest(ApiUrl.API_UNBIND_EMAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseData responseData) {
                // ret 1 --> success ; other -->error
                if (responseData.getRet() == 1) {
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_UNBIND_SUCCESS, null, responseData.getMsg()));
                } else {
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_UNBIND_FAIL, null, responseData.getMsg()));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Transport and parse errors use e.toString(), so the message includes the
                // exception class name.
                callback.onResult(new SDKResult(SDKStatusCode.SDK_UNBIND_FAIL, null, e.toString()));
            }
        });
    }

    /**
     * Builds the same request shape as unbindEmail, but reports through BindCallback. onSuccess
     * gets the server message when ret is 1. Otherwise onError gets the server message, or the
     * exception's getMessage() on failure.
     */
    public void bindEmail(String api, String email, final BindCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", api);
        params.put("email", email);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiClient.getInstance().postRequest(ApiUrl.API_BIND_EMAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseData responseData) {
                // ret 1 --> success ; other -->error
                if (responseData.getRet() == 1) {
                    callback.onSuccess(responseData.getMsg());
                } else {
                    callback.onError(responseData.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * Two-way listener used by the bind methods. onSuccess receives a message or serialized login
     * data, and onError receives an error message.
     */
    public interface BindCallback {

        void onSuccess(String result);

        void onError(String message);
    }

    /**
     * bind facebook
     * @param guest     现在用来接口的账号
     * @param email     facebook 邮箱
     * @param pwd       facebook 密码
     * @param cnf_pwd   确认密码
     * @param username  fb 用户名
     * @param callback  绑定结果回调
     */
    public void bindFacebook(String guest, String email, String pwd, String cnf_pwd, final String username, final BindCallback callback) {
        // act carries the current account, and new_act, new_pwd and confirm_pwd carry the new
        // credentials. type is sent as the fixed string "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("act", guest);
        params.put("new_act", email);
        params.put("new_pwd", pwd);
        params.put("confirm_pwd", cnf_pwd);
        params.put("type", "1");
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        // Of the three methods, only this one merges common parameters through addCommonParams
        // before posting, and the merged map is what gets sent.
        HashMap<String, String> map = ApiClient.getInstance().addCommonParams(params);
        ApiClient.getInstance().postRequest(ApiUrl.API_BIND_FACEBOOK, map, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseData responseData) {
                LogUtils.d("callback" ,"onSuccess code-->" + code + ",date-->" + responseData);
                if (responseData.getRet() == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData.getData());
                        String account = jsonObject.optString("account");
                        // uid is read as an int and turned back into a string. For example,
                        // "uid":"123" becomes 123 and then "123", while a non-numeric uid becomes
                        // "0".
                        int uid = jsonObject.optInt("uid");
                        String token = jsonObject.optString("token");

                        LoginData loginData = new LoginData();
                        loginData.setAccount(account);
                        loginData.setUid(uid + "");
                        loginData.setToken(token);
                        loginData.setName(username);
                        // The login data is stored before the callback runs, so the new session is
                        // already in AccountStore when onSuccess fires.
                        AccountStore.getInstance().setLoginData(loginData);

                        // respondData parses the same data JSON again for uid and token only.
                        // account and username go to AccountStore but are not included in the
                        // callback string.
                        String respondData = parseLoginData(responseData);
                        //Registration event
                        Map<String, Object> params = new HashMap<>();
                        params.put("account", account);
                        // The registration event is tracked only when ret is 1 and the data JSON
                        // parsed, and it carries just the new account.
                        TrackManager.getInstance().trackRegisterEvent(params);
                        callback.onSuccess(respondData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(e.getMessage());
                    }
                } else {
                    callback.onError(responseData.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onError(e.getMessage());
            }
        });
    }
}
