/*
 * Holds the SDK's runtime settings as mutable static fields, so every class reads and writes one
 * shared copy with no locking. The defaults here apply until something assigns a new value.
 */
package com.brabevio.sdk.oversea.core.config;

public class SdkConfig {
    /**
     * The login, pay, share, track and push modes default to 1, while the ad mode and orientation
     * default to 0.
     */
    public static int loginMode = 1;
    public static int payMode = 1;
    public static int shareMode = 1;
    public static int trackMode = 1;
    public static int pushMode = 1;
    public static int orientation = 0;
    public static int adMode = 0;
    public static String appId = "";
    public static String appKey = "";
    public static int debugLevel = 0;
    public static String serverUrl = "";
    public static int logLevel = 1;
    public static String language = "";
    public static String region = "";
    /**
     * Test mode, auto login and logging all start turned off.
     */
    public static boolean isTestMode = false;  //测试模式
    public static boolean isAutoLogin = false; //自动登录
    public static boolean isLogEnabled = false; //全局日志开关
    public static  String sdkTag = "";

    // Switches from the portal's init answer (InitManager.applyInitData).
    public static int facebookEnabled = 0;
    public static int fansSwitch = 0;
    public static int accountSwitch = 0;
    public static int floatStatus = 0;
    public static int storedSwitch = 0;
    public static int packageSwitch = 0;
    public static int serviceSwitch = 0;
    public static String FANS_URL = "";
    public static String gameName = "";
    public static int tipMode = 0;
    public static int tipLevel = 0;
    public static String linkUrl = "";
    /**
     * tipTime is a string that starts as "0", unlike the numeric tip fields.
     */
    public static String tipTime = "0";
    public static String tipContent = "";
    public static int noticeMode = 0;
    public static String ONE_STORE_KEY = "";
    /**
     * All three pay channels start disabled until they are set to true.
     */
    public static boolean webPayEnabled = false;
    public static boolean googlePayEnabled = false;
    public static boolean oneStorePayEnabled = false;
}
