/*
 * Connects a Unity game, reached through J8UnityContext, to the TSdkAPI platform SDK for login,
 * logout, account switch, role tracking, payment and exit. onActivityCreate must run first: it
 * stores the context that every other method uses, renames a staged OBB file, and calls init with
 * the shared callback. TSdkAPI answers through that callback. A login success is forwarded as
 * protocol 10037 through executeProtocol, and the reply reaches loginListener, which stores the
 * account ids and sends a JSON login result to Unity. pay and submitExtraData turn game data into
 * TSdkAPI requests, and pay reads the sdkUserid saved at login.
 */
package com.dorvafen.lmjy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;

import java.io.File;

import org.jalvevo.j8sdk.J8Protocol;
import org.jalvevo.j8sdk.J8SDK;
import org.jalvevo.j8sdk.J8UnityContext;
import org.jalvevo.j8sdk.model.J8Token;
import org.jalvevo.j8sdk.model.PayParams;
import org.jalvevo.j8sdk.model.UserExtraData;
import org.json.JSONException;
import org.json.JSONObject;

public class SDK extends J8SDK {

    private static final int RC_REQUEST = 10001;
    /**
     * Set only in onActivityCreate and null until then, so any method or callback that uses it
     * earlier throws NullPointerException.
     */
    private J8UnityContext context;

    /**
     * Sent to TSdkAPI at init and again in every PayInfo.
     */
    private int pid = 34;
    /**
     * Used as the channel at init and as the channel mark on both RoleData and PayInfo.
     */
    private String channel = "android_lmjy";

    /**
     * Filled by loginListener when the token is valid. pay puts it in the order remark, where it
     * prints as "null" if no login has succeeded yet.
     */
    private String sdkUserid;
    private String sdkUsername;

    /**
     * The single listener passed to TSdkAPI.init. It branches on result.code and ignores any code
     * other than the five handled here.
     */
    TSdkCallback callback = new TSdkCallback() {

        @Override
        public void onResult(SDKResult result) {
            Log.d("sdkCallBack","result -->"+result);
            switch (result.code) {
                case SDKStatusCode.SDK_LOGIN_SUCCESS:
                    try {
                        // result.data must be a JSON object. optString yields an empty string for
                        // a missing token or uid instead of failing.
                        JSONObject object = new JSONObject(result.data);
                        String token = object.optString("token");
                        String uid = object.optString("uid");
                        // Sends the platform uid and token as sdkUserId and sessionId. The reply
                        // arrives in loginListener.onFinish.
                        J8Protocol protocol = new J8Protocol("10037");
                        protocol.put("sdkUserId", uid);
                        protocol.put("sessionId", token);
                        executeProtocol(protocol, loginListener);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SDKStatusCode.SDK_LOGOUT:
                    Log.e("sdkcallback", "----- sdk SDK_LOGOUT");
                    context.sendCallback(J8UnityContext.CALLBACK_LOGOUT, null);
                    break;
                // An account switch reaches Unity as CALLBACK_LOGOUT with no data, exactly like
                // SDK_LOGOUT.
                case SDKStatusCode.SDK_SWITCH_ACCOUNT_SUCCESS:
                    Log.e("sdkcallback", "----- sdk SDK_SWITCH_ACCOUNT_SUCCESS");
                    context.sendCallback(J8UnityContext.CALLBACK_LOGOUT, null);
                    break;
                case SDKStatusCode.SDK_EXIT_SUCCESS:
                    // Finishes the activity and then ends the process. System.exit does not
                    // return, so the break below is never reached.
                    context.finish();
                    System.exit(0);
                    break;
                case SDKStatusCode.SDK_INIT_SUCCESS:
                    context.sendCallback(J8UnityContext.CALLBACK_INIT, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns the protocol reply into the JSON sent to Unity as CALLBACK_LOGIN.
     */
    private ProtocolExecutionListener loginListener = new ProtocolExecutionListener() {
        @Override
        public void onFinish(String result) {
            JSONObject object = new JSONObject();
            try {
                // Written before parsing so the callback still reports isSuc false if parseJ8Token
                // throws, or returns null and the next line throws.
                object.put("isSuc", false);
                J8Token j8Token = parseJ8Token(result);
                object.put("isSuc", j8Token.isSuc());
                // Always false here, because account switches are reported to Unity as logouts by
                // the callback instead.
                object.put("isSwitchAccount", false);

                if (j8Token.isSuc()) {
                    // Kept on the instance so that pay can build its order remark from this id.
                    sdkUserid = j8Token.getSdkUserID();
                    sdkUsername = j8Token.getSdkUsername();
                    object.put("userID", sdkUserid);
                    object.put("sdkUserID", j8Token.getSdkUserID());
                    object.put("username", j8Token.getUsername());
                    object.put("sdkUsername", sdkUsername);
                    object.put("token", j8Token.getToken());
                    TSdkAPI.getInstance().eventTracking(TRChannelType.Kochava,"SelectSer",null);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Sits outside the try so Unity always gets a result. After an exception, the object
            // holds only the keys put before the failure.
            context.sendCallback(J8UnityContext.CALLBACK_LOGIN, object.toString());
        }
    };


    @Override
    public void onActivityCreate(J8UnityContext unityContext) {
        context = unityContext;
        // Runs before sdkInit, and both rely on context being assigned on the line above.
        RenameObb();
        sdkInit();
    }

    /**
     * Renames a staged temp copy to the standard main expansion file name. Example: versionCode 12
     * and package com.dorvafen.lmjy give main.12.com.dorvafen.lmjy.obb, and
     * temp.main.12.com.dorvafen.lmjy.obb in Android/obb/com.dorvafen.lmjy/ is renamed to it.
     */
    private void RenameObb() {
        String packName = context.getPackageName();
        int version = 0;

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, version stays 0 and both names below are built with 0.
            version = info.versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        File rootPath = Environment.getExternalStorageDirectory();
        String obbName = "main."+version+"."+packName+".obb";
        String obbFile = rootPath.toString()+"/Android/obb/"+packName+"/"+obbName;
	    String halfFile = rootPath.toString()+"/Android/obb/"+packName+"/temp."+obbName;
        Log.e("renameobb", String.format("version, package, path = %d, %s, %s",version,packName,obbFile));
        File halfObbFile = new File(halfFile);
        // Does nothing when no temp file is present.
        if(halfObbFile.exists()) {
	        halfObbFile.renameTo(new File(obbFile));
        }
    }

    private void sdkInit() {
        // Registers callback. SDK_INIT_SUCCESS later arrives there and is passed on to Unity as
        // CALLBACK_INIT.
        TSdkAPI.getInstance().init(context, pid, channel, callback);
    }

    @Override
    public void onActivityRestart(J8UnityContext unityContext) {

    }

    @Override
    public void onActivityStart(J8UnityContext unityContext) {

    }

    @Override
    public void onActivityResume(J8UnityContext unityContext) {
        TSdkAPI.getInstance().onResume();
    }

    @Override
    public void onActivityPause(J8UnityContext unityContext) {
        TSdkAPI.getInstance().onPause();
    }

    @Override
    public void onActivityStop(J8UnityContext unityContext) {

    }

    @Override
    public void onActivityDestroy(J8UnityContext unityContext) {
        TSdkAPI.getInstance().onDestory();
    }

    @Override
    public void onActivityNewIntent(Intent intent) {

    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to TSdkAPI without checking requestCode.
        TSdkAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {
        // Back presses open the same confirmation dialog as exit(), so neither one closes the game
        // directly.
        showGameExitDialog();
    }

    @Override
    protected J8UnityContext getJ8UnityContext() {
        // Returns null until onActivityCreate has run.
        return context;
    }

    @Override
    public void init() {
       
    }

    @Override
    public void login() {
        // The tracking event is sent before the login request. The login outcome arrives later in
        // callback.
        TSdkAPI.getInstance().eventTracking(TRChannelType.Kochava,"Login",null);
        TSdkAPI.getInstance().login();
    }

    @Override
    public void loginCustom(String clientID) {
        
    }

    @Override
    public void switchLogin() {
        // A successful switch comes back as SDK_SWITCH_ACCOUNT_SUCCESS, which Unity sees as a
        // logout.
        TSdkAPI.getInstance().userSwitch();
    }

    @Override
    public boolean isSupportAccountCenter() {
        return false;
    }

    @Override
    public void showAccountCenter() {
        
    }

    @Override
    public boolean isSupportLogout() {
        return false;
    }

    @Override
    public void logout() {
        TSdkAPI.getInstance().userLogout();
    }

    /**
     * Each dataType check is separate, but the strings differ, so at most one branch acts per
     * call. Unknown types do nothing, and a null dataType throws NullPointerException.
     */
    @Override
    public void submitExtraData(UserExtraData extraData) {
        if(extraData.getDataType().equals("postRoleLevel")){
            TSdkAPI.getInstance().updateRole();
            // Compares strings: only the exact level "100" fires the event, not "099" or "101". A
            // null level simply fails the check.
            if("100".equals(extraData.getRoleLevel())){
	            TSdkAPI.getInstance().eventTracking(TRChannelType.Facebook,"fb_mobile_level_achieved",null);
            }
        }
        if(extraData.getDataType().equals("loginServer")){
            TSdkAPI.getInstance().eventTracking(TRChannelType.Kochava,"SelectRole",null);
        }
        if(extraData.getDataType().equals("postRoleInfo")){
        }
        if(extraData.getDataType().equals("creatRoleInfo")){
            TSdkAPI.getInstance().eventTracking(TRChannelType.Facebook,"fb_mobile_complete_registration",null);
        }
        if(extraData.getDataType().equals("entryGameView")){
            TSdkAPI.getInstance().eventTracking(TRChannelType.Kochava,"EnterGame",null);
            // Maps the role onto RoleData: the role ID goes into remark and the server ID into
            // sid.
            RoleData role = new RoleData();
            role.setName(extraData.getRoleName());
            role.setRemark(extraData.getRoleID());
            role.setSid(extraData.getServerID());
            role.setChannel_mark(channel);
            TSdkAPI.getInstance().enterGame(role);
        }
    }

    @Override
    public boolean isSupportExit() {
        return false;
    }

    @Override
    public void exit() {
        showGameExitDialog();
    }

    /**
     * Builds the exit confirmation on context. Back or an outside tap cancels it, and the positive
     * button only dismisses it. Only the neutral button calls exitGame, and an SDK_EXIT_SUCCESS in
     * callback ends the activity and the process.
     */
    private void showGameExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("退出");        
        builder.setMessage("是否退出遊戲？");
        builder.setCancelable(true);
        builder.setPositiveButton("繼續", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setNeutralButton("退出遊戲", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
                TSdkAPI.getInstance().exitGame();
			}
		});
        builder.show();
    }

    @Override
    public void pay(PayParams data) {
        // Prefixes the game's product id. For example, product id 6 becomes lmjygp06.
        String productId = "lmjygp0" + data.getProductId();
        Log.e("ZZZ", "productId=" + productId + ", price = " + data.getPrice());

        TSdkAPI.getInstance().eventTracking(TRChannelType.Kochava,"Paybutton",null);
        TSdkAPI.getInstance().eventTracking(TRChannelType.Facebook,"fb_mobile_add_to_cart",null);

        // Example: sdkUserid u1 and order 9001 give sdkUserId=u1&cporderid=9001.
        String remark = String.format("sdkUserId=%s&cporderid=%s", sdkUserid, data.getOrderID());

        PayInfo payInfo = new PayInfo();
        payInfo.setPid(pid);
        // Integer.parseInt throws NumberFormatException, uncaught here, if the server id is not a
        // decimal integer. pay then stops before calling TSdkAPI.
        payInfo.setSid(Integer.parseInt(data.getServerId()));
        payInfo.setRemark(remark);
        payInfo.setRoleName(data.getRoleName());
        payInfo.setProductId(productId);
        payInfo.setChannel_mark(channel);
        payInfo.setCurrency("USD_Cent");
        // The price is passed as its string form, so 499 becomes "499".
        payInfo.setCost(data.getPrice() + "");
        payInfo.setProductName(data.getProductName());

        TSdkAPI.getInstance().pay(payInfo);
    }

}
