/*
 * Abstract bridge for a channel SDK: getInstance creates one subclass by reflection from a class
 * name held in app metadata, and that subclass implements the lifecycle, login, pay and exit
 * hooks. Subclasses call executeProtocol, which on a new thread adds the game and channel ids to
 * the J8Protocol, encodes it, sends it by GET to the server URL, decodes the reply and hands it to
 * the listener. parseJ8Token turns such a reply into a J8Token. Both paths depend on
 * getJ8UnityContext.
 */
package org.jalvevo.j8sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jalvevo.j8sdk.model.J8Token;
import org.jalvevo.j8sdk.model.PayParams;
import org.jalvevo.j8sdk.model.UserExtraData;
import org.jalvevo.j8sdk.util.DataTranslator;
import org.jalvevo.j8sdk.util.PackageMetaData;
import org.jalvevo.j8sdk.util.StreamTool;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class J8SDK {

    /**
     * Cached once the reflective creation succeeds; after a failure it stays null, so the next
     * call tries again.
     */
    private static J8SDK instance;

    public static J8SDK getInstance(Context context) {
        if (instance == null) {
            try {
                String className = getClassName(context);
                // The named class needs a public no-argument constructor. Any lookup or creation
                // error is printed, and null is returned.
                instance = (J8SDK) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    private static String getClassName(Context context) throws PackageManager.NameNotFoundException {
        return PackageMetaData.getString(context, J8Constant.META_DATA_SDK);
    }

    public abstract void onActivityStart(J8UnityContext context);

    public abstract void onActivityResume(J8UnityContext context);

    public abstract void onActivityPause(J8UnityContext context);

    public abstract void onActivityStop(J8UnityContext context);

    public abstract void onActivityRestart(J8UnityContext context);

    public abstract void onActivityCreate(J8UnityContext context);

    public abstract void onActivityDestroy(J8UnityContext context);

    public abstract void onActivityConfigurationChanged(Configuration config);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onActivityNewIntent(Intent intent);

    public abstract void onBackPressed();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void login();

    public abstract void logout();

    public abstract boolean isSupportLogout();

    public abstract void switchLogin();

    public abstract void loginCustom(String data);

    public abstract void showAccountCenter();

    public abstract boolean isSupportAccountCenter();

    public abstract void submitExtraData(UserExtraData data);

    public abstract void pay(PayParams params);

    public abstract void exit();

    public abstract boolean isSupportExit();

    public abstract void init();

    /**
     * Returns at once. The listener runs on the worker thread and gets the decoded reply, or null
     * if any step throws.
     */
    protected final void executeProtocol(final J8Protocol protocol, final ProtocolExecutionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String reqData = genReqData(protocol);
                    String resData = getResData(reqData);
                    if (listener != null) {
                        listener.onFinish(resData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFinish(null);
                    }
                }
            }
        }).start();
    }

    private String getResData(String reqData) throws IOException {
        // The encoded request is appended unchanged after the base URL, which by default ends in
        // data=, so the whole request travels in the query string.
        String path = J8Constant.SERVER_URL + reqData;
        URL url = new URL(path);
        Log.e("TAG",url.toString());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // Only the connect wait is limited to 5000 ms. An error status of 400 or above makes
        // getInputStream throw, and executeProtocol then reports null.
        conn.setConnectTimeout(5000);
        InputStream inStream = conn.getInputStream();
        byte[] bytes = StreamTool.readInputStream(inStream);
        String body = new String(bytes);
        Log.e("TAG",body);
        return DataTranslator.decode(body);
    }

    private String genReqData(J8Protocol protocol) throws JSONException {
        // Both ids are read again on every request. If a lookup fails, the value is null, and
        // org.json's put removes a key whose value is null.
        String gameId = J8Package.getGameId(getJ8UnityContext());
        String channelId = J8Package.getChannelId(getJ8UnityContext());
        // This changes the caller's protocol object, so reusing it overwrites these two keys
        // instead of adding them twice.
        protocol.put("gameId", gameId);
        protocol.put("channelId", channelId);
        return DataTranslator.encode(protocol.toString());
    }

    protected final J8Token parseJ8Token(String jsonStr) throws JSONException {
        J8Token j8Token = new J8Token();
        JSONObject json = new JSONObject(jsonStr);
        int result = json.getInt("result");
        // Only a result of 1 counts as success. For example, {"result":0,"msg":"bad"} gives suc
        // false and a toast that says bad.
        boolean isSuc = result == 1;
        j8Token.setSuc(isSuc);
        if (isSuc) {
            // Each getString throws JSONException when its key is missing, so a success reply must
            // carry all six fields.
            String userId = json.getString("userId");
            String sdkUserId = json.getString("sdkUserId");
            String userName = json.getString("userName");
            String sdkUserName = json.getString("sdkUserName");
            String token = json.getString("token");
            String extension = json.getString("extension");
            j8Token.setUserID(userId);
            j8Token.setSdkUserID(sdkUserId);
            j8Token.setUsername(userName);
            j8Token.setSdkUsername(sdkUserName);
            j8Token.setToken(token);
            j8Token.setExtension(extension);
        } else {
            String msg = json.getString("msg");
            getJ8UnityContext().showToast(msg);
        }
        return j8Token;
    }

    /**
     * Supplies the context for the metadata lookups and the toast, and is called on the worker
     * thread from genReqData.
     */
    protected abstract J8UnityContext getJ8UnityContext();

    public interface ProtocolExecutionListener {

        /** jsonStr is null when the request or its answer failed. */
        void onFinish(String jsonStr);
    }
}
