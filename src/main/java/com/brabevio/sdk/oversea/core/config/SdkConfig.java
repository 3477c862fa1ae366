package com.brabevio.sdk.oversea.core.config;

public class SdkConfig {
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
    public static boolean isTestMode = false;  //测试模式
    public static boolean isAutoLogin = false; //自动登录
    public static boolean isLogEnabled = false; //全局日志开关
    public static  String sdkTag = "";
}
