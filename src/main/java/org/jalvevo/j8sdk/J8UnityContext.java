/*
 * Hosts the Unity player activity and connects it to a J8SDK instance, a GCloud voice engine and
 * device queries. onCreate must run first. It creates the SDK and sets the voice credentials.
 * Through applyMsgKey it also initializes the engine and starts a 500 ms timer whose ticks reach
 * engine.Poll via the handler. Account and payment methods post their work to the UI thread and
 * forward it to J8SDK, parsing JSON strings into PayParams or UserExtraData first. Results go back
 * to the game through sendCallback, and lifecycle callbacks are relayed to both the SDK and the
 * engine.
 */
package org.jalvevo.j8sdk;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.gcloud.voice.IGCloudVoiceNotify;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.jalvevo.j8sdk.interfaces.IPhoneInfo;
import org.jalvevo.j8sdk.interfaces.ISDK;
import org.jalvevo.j8sdk.model.PayParams;
import org.jalvevo.j8sdk.model.UserExtraData;
import org.jalvevo.j8sdk.util.APNUtil;
import org.jalvevo.j8sdk.util.PackageMetaData;
import org.jalvevo.j8sdk.util.RandomString;
import org.json.JSONException;
import org.json.JSONObject;

public class J8UnityContext extends UnityPlayerActivity implements ISDK,
        IPhoneInfo {
    /**
     * Assigned in onCreate and shared by every voice method, the lifecycle hooks and the polling
     * handler, so none of them may run before onCreate.
     */
    private GCloudVoiceEngine engine;
    /**
     * Absolute path of the newest file started by startRecord; stopRecord returns it on success.
     */
    private String _recordingPath;
    /**
     * Filled by the runnable that getSeconds posts, so it holds whatever the last executed
     * runnable stored.
     */
    private String secondsText;
    /**
     * Game object that receives every sendCallback message; the CALLBACK_ constants below are the
     * method names invoked on it.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "Main Camera";
    public static final String CALLBACK_INIT = "OnInitSuc";
    public static final String CALLBACK_LOGIN = "OnLoginSuc";
    public static final String CALLBACK_PAY = "OnPaySuc";
    public static final String CALLBACK_LOGOUT = "OnLogout";
    public static final String CALLBACK_SWITCH_LOGIN = "OnSwitchLogin";
    public static final String CALLBACK_BATTERY_CHANGED = "OnBatteryChanged";
    public static final String CALLBACK_MOBILE_CHANGED = "OnMobileSignalChanged";
    public static final String CALLBACK_WIFI_CHANGED = "OnWifiSignalChanged";
    public static final String CALLBACK_APPLYMSGKEY = "OnApplyMsgKey";
    public static final String CALLBACK_UPLOAD_VOICE = "OnUploadVoice";
    public static final String CALLBACK_DOWNLOAD_VOICE = "OnDownloadVoice";
    public static final String CALLBACK_SPEECHTOTEXT = "OnSpeechToText";
    /**
     * Set in onCreate; setClipboard relies on it being non-null.
     */
    private ClipboardManager clipboardManager;
    /**
     * Target path of the latest downloadVoice call; OnDownloadFile reports the path back to the
     * game in its JSON.
     */
    private String _downloadPath;

    /**
     * A null msg is sent as an empty string, so the receiving method always gets a non-null
     * argument.
     */
    public void sendCallback(String callbackName, String msg) {
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, callbackName,
                msg == null ? "" : msg);
    }

    /**
     * Shows a two-button dialog only when APNUtil reports no network; otherwise nothing happens.
     */
    private void checkNetwork() {
        if (!APNUtil.isNetworkAvailable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("网络未连接,请设置网络");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichClick) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // Request code 0; the result comes back through onActivityResult, which also
                    // hands it to the SDK.
                    startActivityForResult(intent, 0);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichClick) {
                    // Ends the whole process at once, not just this activity.
                    System.exit(0);
                }
            });
            builder.show();
        }
    }

    /**
     * Order matters here: the credentials must be assigned before applyMsgKey, because that call
     * reaches InitVoice, which passes appID and appKey to SetAppInfo.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.checkNetwork();
        this.monitorPhoneStatus();

        // Every lifecycle forwarder below dereferences sdk, so it has to be assigned before those
        // callbacks fire.
        this.sdk = J8SDK.getInstance(this);
        this.sdk.onActivityCreate(this);
        // 获取系统剪贴板
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        appID = "YOUR_APP_ID";
        appKey = "YOUR_APP_KEY";
        engine = GCloudVoiceEngine.getInstance();
        // The context and this activity go to the engine before any SetAppInfo or Init call in
        // InitVoice.
        engine.init(this.getApplicationContext(), this);
        engine.EnableLog(false);
        // The current time in milliseconds serves as the id argument that InitVoice hands to
        // SetAppInfo.
        this.applyMsgKey(Long.toString(System.currentTimeMillis()));
    };

    /**
     * Each call configures the engine, installs a fresh Notify and sets mode 1, then schedules one
     * more polling timer. A later speechToText switches the mode to 2, and it stays 2 until this
     * method runs again.
     */
    protected void InitVoice(String id) {
        engine.SetAppInfo(appID, appKey, id);
        engine.Init();
        engine.SetNotify(new Notify());

        engine.SetMode(1);

        /**
         * call poll every 500ms.
         */
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer thread does not call Poll itself; it posts message 1 so that Poll runs
                // on the handler's thread.
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        // A daemon timer, so it does not keep the JVM alive; the first tick comes after 500 ms,
        // then one every 500 ms.
        Timer timer = new Timer(true);
        timer.schedule(task, 500, 500);// 延时500ms执行，每500ms执行一次

        Log.e("ZZZZZ", "appid>>" + appID);
    }

    /*
     * 
     * 发送消息并处理
     */
    final Handler handler = new Handler() {
        // Only what == 1 is acted on; the switch ignores all other messages.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                engine.Poll();
                break;
            }
        };
    };

    protected void onRestart() {
        super.onRestart();
        this.sdk.onActivityRestart(this);
    }

    protected void onStart() {
        super.onStart();
        this.sdk.onActivityStart(this);
    }

    /**
     * The voice engine is resumed after the SDK, mirroring onPause, which pauses it.
     */
    protected void onResume() {
        super.onResume();
        this.sdk.onActivityResume(this);
        engine.Resume();
    }

    protected void onPause() {
        super.onPause();
        this.sdk.onActivityPause(this);
        engine.Pause();
    }

    protected void onStop() {
        super.onStop();
        this.sdk.onActivityStop(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.sdk.onActivityDestroy(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.sdk.onActivityNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.sdk.onActivityConfigurationChanged(newConfig);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.sdk.onActivityResult(requestCode, resultCode, data);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.sdk.onSaveInstanceState(outState);
    }

    /*
     * 按下返回键时会调用这
     */
    public void onBackPressed() {
        super.onBackPressed();
        this.sdk.onBackPressed();
    }

    /**
     * A back-key press is consumed here and turned into exit(), so super never sees that key-down.
     * All other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.exit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Shared target of all forwarding methods; assigned in onCreate.
     */
    private J8SDK sdk;

    /**
     * Posted to the UI thread so the SDK call runs there no matter which thread calls initSDK; the
     * same pattern is used by every wrapper below.
     */
    @Override
    public void initSDK() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                J8UnityContext.this.sdk.init();
            }
        });
    }

    @Override
    public void login() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                J8UnityContext.this.sdk.login();
            }
        });
    }

    @Override
    public void loginCustom(final String customData) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                J8UnityContext.this.sdk.loginCustom(customData);
            }
        });
    }

    @Override
    public void switchLogin() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                J8UnityContext.this.sdk.switchLogin();
            }
        });
    }

    @Override
    public void showAccountCenter() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                J8UnityContext.this.sdk.showAccountCenter();
            }
        });
    }

    @Override
    public void logout() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                J8UnityContext.this.sdk.logout();
            }
        });
    }

    @Override
    public void submitExtraData(String gameData) {
        // Parsing happens on the calling thread; only the finished object is captured by the
        // UI-thread runnable.
        final UserExtraData extraData = this.parseGameData(gameData);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                J8UnityContext.this.sdk.submitExtraData(extraData);
            }
        });
    }

    @Override
    public void exit() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                J8UnityContext.this.sdk.exit();
            }
        });
    }

    @Override
    public void pay(String payParams) {
        // Parsed before posting, just as submitExtraData does, so a malformed string still yields
        // a PayParams with default values.
        final PayParams params = this.parsePayParams(payParams);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                J8UnityContext.this.sdk.pay(params);
            }
        });
    }

    /**
     * Unlike the other forwarders, these three query methods run on the caller's thread and return
     * directly.
     */
    public boolean isSupportExit() {
        return this.sdk.isSupportExit();
    }

    public boolean isSupportAccountCenter() {
        return this.sdk.isSupportAccountCenter();
    }

    public boolean isSupportLogout() {
        return this.sdk.isSupportLogout();
    }

    /**
     * On bad JSON or a missing or mistyped key, the exception is swallowed and the partly filled
     * object is returned. Fields read before the failing key keep their values; the rest stay at
     * their defaults. Example: a missing "roleLevel" leaves dataType, roleID, roleName and
     * roleCTime set.
     */
    private UserExtraData parseGameData(String gameData) {
        UserExtraData extraData = new UserExtraData();
        try {
            JSONObject data = new JSONObject(gameData);
            Log.e("ZZZZZ", data.toString());
            extraData.setDataType(data.getString("dataType"));
            extraData.setRoleID(data.getString("roleID"));
            extraData.setRoleName(data.getString("roleName"));
            extraData.setRoleCTime(data.getLong("roleCTime"));
            extraData.setRoleLevel(data.getString("roleLevel"));
            extraData.setVip(data.getString("vipLevel"));
            extraData.setRoleType(data.getString("roleType"));
            extraData.setGuild(data.getString("guild"));
            extraData.setServerID(data.getInt("serverID"));
            extraData.setServerName(data.getString("serverName"));
            extraData.setMoneyNum(data.getLong("moneyNum"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return extraData;
    }

    /**
     * Same partial-fill rule as parseGameData. Keys are read in order, so a missing "buyNum" keeps
     * productId through ratio and leaves every later field at its default.
     */
    private PayParams parsePayParams(String payParams) {
        PayParams pParams = new PayParams();
        try {
            JSONObject params = new JSONObject(payParams);
            pParams.setProductId(params.getString("productId"));
            pParams.setProductName(params.getString("productName"));
            pParams.setProductDesc(params.getString("productDesc"));
            pParams.setPrice(params.getInt("price"));
            pParams.setRatio(params.getInt("ratio"));
            pParams.setBuyNum(params.getInt("buyNum"));
            pParams.setCoinNum(params.getInt("coinNum"));
            pParams.setServerId(params.getString("serverId"));
            pParams.setServerName(params.getString("serverName"));
            pParams.setRoleId(params.getString("roleId"));
            pParams.setRoleName(params.getString("roleName"));
            pParams.setRoleLevel(params.getInt("roleLevel"));
            pParams.setVip(params.getString("vip"));
            pParams.setGuild(params.getString("guild"));
            pParams.setBalance(params.getLong("balance"));
            pParams.setOrderID(params.getString("orderID"));
            pParams.setExtension(params.getString("extension"));
            pParams.setCurrencyName(params.getString("currencyName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pParams;
    }

    /*
     * 
     * show toast message
     */
    public void showToast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(J8UnityContext.this.getApplicationContext(),
                        msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called from onCreate. It registers battery and Wi-Fi RSSI broadcasts with
     * J8BroadcastReceiver and listens for mobile signal strength, turning it into a 0–4 level sent
     * as CALLBACK_MOBILE_CHANGED.
     */
    public void monitorPhoneStatus() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                registerReceiver(new J8BroadcastReceiver(), filter);

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(new PhoneStateListener() {
                    @Override
                    public void onSignalStrengthsChanged(
                            SignalStrength signalStrength) {
                        super.onSignalStrengthsChanged(signalStrength);
                        int asu = signalStrength.getGsmSignalStrength();
                        int level = 0;
                        // Maps the GSM asu value to a bar count. Values up to 2, and the value 99,
                        // give 0; 3–4 give 1; 5–7 give 2; 8–11 give 3; 12 and up give 4. Example:
                        // asu 9 fails the >= 12 test, passes >= 8, and sends "3".
                        if (asu <= 2 || asu == 99) {
                            level = 0;
                        } else if (asu >= 12) {
                            level = 4;
                        } else if (asu >= 8) {
                            level = 3;
                        } else if (asu >= 5) {
                            level = 2;
                        } else {
                            level = 1;
                        }

                        J8UnityContext.this.sendCallback(CALLBACK_MOBILE_CHANGED,
                                String.valueOf(level));
                    }
                }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        });
    }

    /**
     * finish() starts closing the activity, then System.exit ends the process without waiting for
     * the rest of the lifecycle.
     */
    public void quitApplication() {
        this.finish();
        System.exit(0);
    }

    /**
     * The device queries below delegate to PhoneInfo and J8Package and return their strings
     * unchanged.
     */
    @Override
    public String getDeviceID() {
        return PhoneInfo.getDeviceID(this);
    }

    @Override
    public String getModel() {
        return PhoneInfo.getModel();
    }

    @Override
    public String getNetworkCode() {
        return PhoneInfo.getNetworkCode(this);
    }

    @Override
    public String getNetworkType() {
        return PhoneInfo.getNetworkType(this);
    }

    @Override
    public String getResolution() {
        return PhoneInfo.getResolution(this);
    }

    @Override
    public String getOS() {
        return PhoneInfo.getOS();
    }

    @Override
    public String getTotalMemory() {
        return PhoneInfo.getTotalMemory(this);
    }

    @Override
    public String getAvailMemory() {
        return PhoneInfo.getAvailMemory(this);
    }

    @Override
    public String getChannelID() {
        return J8Package.getChannelId(this);
    }

    public String getGameID() {
        return J8Package.getGameId(this);
    }

    /**
     * Any exception from the meta-data lookup is ignored; together with the null check, the caller
     * always gets a non-null string, "" when "Referer" is absent.
     */
    public String get9377Referer() {
        String referer = null;
        try {
            referer = PackageMetaData.getString(this, "Referer");
        } catch (Exception e) {
        }
        if (referer == null) {
            referer = "";
        }
        return referer;
    }

    /**
     * Same rule as get9377Referer, applied to the "ADParam" meta-data key.
     */
    public String get9377ADParam() {
        String adparam = null;
        try {
            adparam = PackageMetaData.getString(this, "ADParam");
        } catch (Exception e) {

        }
        if (adparam == null) {
            adparam = "";
        }
        return adparam;

    }

    private String appID;
    private String appKey;

    // 申请获取message标识
    public void applyMsgKey(String id) {
        InitVoice(id);

        int ret = engine.ApplyMessageKey(10000);
        if (ret == 0) {
            Log.e("ZZZZZ", "Apply message key Success!");
        } else {
            Log.e("ZZZZZ", "Apply message key Failure and the error code is "
                    + ret + ".");
        }
    }

    // 开始语音录制
    public void startRecord() {
        // Each recording gets a new random file name under the app's files directory, so earlier
        // recordings are not overwritten.
        File recordingFile = new File(getBaseContext().getFilesDir(),
                RandomString.getRandomFileName() + ".dat");
        _recordingPath = recordingFile.getAbsolutePath();
        int ret = engine.StartRecording(_recordingPath);

        if (0 == ret) {
            Log.e("ZZZZZ", "Start recode Success and recode path is: "
                    + _recordingPath + ".");
        } else {
            Log.e("ZZZZZ", "Start recode Failure and the error code is " + ret
                    + ".");
        }

    }

    // 停止语音录制
    public String stopRecord() {
        int ret = engine.StopRecording();
        if (ret == 0) {
            String resultText = _recordingPath;
            Log.e("ZZZZZ", "Stop recode Success!");
            return resultText;
        } else {
            String resultText = "Stop recode Failure  and the error code is "
                    + ret + ".";
            Log.e("ZZZZZ", "Stop recode Failure  and the error code is " + ret
                    + ".");
            return resultText;
        }
    }

    // 上传录音
    public void uploadVoice(String recordingPath) {
        Log.e("ZZZZZ", "recordingPath>>>" + recordingPath);
        int ret = engine.UploadRecordedFile(recordingPath, 10000);
        if (0 == ret) {
            Log.e("ZZZZZ", "Upload voice Success!\n");
        } else {
            Log.e("ZZZZZ", "Upload voice Failure and the error code is： " + ret
                    + ".");
        }
    }

    // 下载录音
    public void downloadVoice(String fileID) {
        // A fresh random file name is used for each download; the chosen path is stored in
        // _downloadPath and echoed back by OnDownloadFile.
        File downloadFile = new File(getBaseContext().getFilesDir(),
                RandomString.getRandomFileName() + ".dat");
        _downloadPath = downloadFile.getAbsolutePath();
        int ret = engine.DownloadRecordedFile(fileID, _downloadPath, 5000);
        if (0 == ret) {
            Log.e("ZZZZZ", "Download recorded Success!\nFileID is: " + fileID);
        } else {
            Log.e("ZZZZZ", "Download recorded Failure and the error code is: "
                    + ret + ".");
        }
    }

    // 语音播放
    public void playVoice(String downloadPath) {
        int ret = engine.PlayRecordedFile(downloadPath);
        if (0 == ret) {
            Log.e("ZZZZZ", "Play recode Success!" + downloadPath);
        } else {
            Log.e("ZZZZZ", "Play recode Failure and the error code is " + ret
                    + ".");
        }
    }

    // 停止语音播放
    public void stopPlayVoice() {
        int ret = engine.StopPlayFile();
        if (ret == 0) {
            Log.e("ZZZZZ", "Stop play recode Success!");
        } else {
            Log.e("ZZZZZ", "Stop play Failure and the error code is " + ret
                    + ".");
        }
    }

    // 语音转换成文字
    public void speechToText(String fileID) {
        // Switches the engine to mode 2 before conversion; the text itself arrives later through
        // Notify.OnSpeechToText.
        engine.SetMode(2);
        int ret = engine.SpeechToText(fileID, 10000, 0);
        if (ret == 0) {
            Log.e("ZZZZZ", "Speech to text success!");
        } else {
            Log.e("ZZZZZ", "Speech to text and the error code is " + ret + ".");
        }
    }

    /**
     * The runnable only runs later on the UI thread, so the return statement reads secondsText as
     * it stands at call time. That is the value left by an earlier runnable, or null on the first
     * call.
     */
    public String getSeconds(final String recordingPath) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Integer bytes = new Integer(12);
                Float seconds = new Float(0.1f);
                secondsText = "" + seconds;
                engine.GetFileParam(recordingPath, bytes, seconds);
                Log.e("ZZZZZ", "getSeconds>>recordingPath>" + recordingPath);
            }
        });
        return secondsText;
    }

    /**
     * Engine callbacks, which are reached through engine.Poll. Upload, download and speech-to-text
     * results are packed as JSON and sent to the game; the other events are only logged or
     * ignored.
     */
    class Notify implements IGCloudVoiceNotify {
        @Override
        public void OnUploadFile(int code, String filePath, String fileID) {
            // Only code 11 produces a CALLBACK_UPLOAD_VOICE message; any other code is dropped
            // with no callback and no log.
            if (code == 11) {
                JSONObject json = new JSONObject();
                try {
                    json.put("code", code);
                    json.put("filePath", filePath);
                    json.put("fileID", fileID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a put fails, the exception is printed and the JSON sent holds only the keys
                // added before it.
                sendCallback(CALLBACK_UPLOAD_VOICE, json.toString());
                Log.e("ZZZZZ", "OnUploadFile>>OnUploadFile>" + json.toString());
            }
        };

        @Override
        public void OnApplyMessageKey(int code) {
            Log.e("ZZZZZ", "OnApplyMessageKey>>OnApplyMessageKey>" + code);
        }

        @Override
        public void OnDownloadFile(int code, String filePath, String fileID) {
            // Unlike OnUploadFile, every code is forwarded, so the game must check "code" before
            // using filePath.
            JSONObject json = new JSONObject();
            try {
                json.put("code", code);
                json.put("filePath", filePath);
                json.put("fileID", fileID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendCallback(CALLBACK_DOWNLOAD_VOICE, json.toString());
            Log.e("ZZZZZ", "OnDownloadFile>>OnDownloadFile>" + json.toString());
        }

        @Override
        public void OnPlayRecordedFile(int code, String filePath) {
            Log.e("ZZZZZ", "OnPlayRecordedFile>>filePath>" + filePath);
        }

        @Override
        public void OnRecording(char[] pAudioData, int nDataLength) {
            Log.e("ZZZZZ", "OnRecording>>nDataLength>" + nDataLength);
        }

        @Override
        public void OnSpeechToText(int code, String fileID, String result) {
            // Every code is forwarded as JSON with code, fileID and result; the game has to check
            // "code" before trusting "result".
            JSONObject json = new JSONObject();
            try {
                json.put("code", code);
                json.put("fileID", fileID);
                json.put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendCallback(CALLBACK_SPEECHTOTEXT, json.toString());
            Log.e("ZZZZZ", "OnSpeechToText>>json>" + json.toString());
        }

        @Override
        public void OnStreamSpeechToText(int code, int server_recognize_count,
                String result) {

        }

        @Override
        public void OnJoinRoom(int code, String result, int server_recognize_count) {

        }

        @Override
        public void OnQuitRoom(int code, String result) {

        }

        @Override
        public void OnStatusUpdate(int status, String room_name,
                int server_recognize_count) {

        }

        @Override
        public void OnMemberVoice(int[] member, int count) {

        }

    }

    /**
     * Uses the manager obtained in onCreate; calling this before onCreate would hit a null field.
     */
    public void setClipboard(String str) {
        clipboardManager.setText(str);
    }

}
