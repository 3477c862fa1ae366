/*
 * Holds SDK-wide names and numbers: the channel config file name pattern, the module and channel
 * names, the SDK version, the assets folder, and screen-fraction sizes for the floating window and
 * dialogs.
 */
package com.brabevio.sdk.oversea.core.common;

/**
 * @Description SDK常量
 */
public class SDKConstants {

    // 渠道配置文件规则表达式
    public static final String SDK_CHANNEL_CONFIG_FILE_REGULAR_EXPRESSION = "tsdk_channel_config_\\w*.xml";

    // 模块
    public static final String MODULE_CORE = "CORE";
    public static final String MODULE_LOGIN = "LOGIN";
    public static final String MODULE_PAY = "PAY";
    public static final String MODULE_TRACK = "TRACK";
    public static final String MODULE_SHARE = "SHARE";
    // 渠道
    public static final String CHANNEL_GOOGLE = "Google";
    /**
     * The Google, Facebook and Kochava names equal the TRChannelType names; Appsflyer and OneStore
     * have no enum entry.
     */
    public static final String CHANNEL_FACEBOOK = "Facebook";
    public static final String CHANNEL_KOCHAVA = "Kochava";
    public static final String CHANNEL_APPSFLYER = "Appsflyer";
    public static final String CHANNEL_ONESTORE = "OneStore";

    // SDK版本
    public static final String TLSDK_VERSION = "1.1.9";

    //用于统一打开res/assets/tsdk路径下的文件
    public static final String TSDK_ASSETS_RES_FOLDER = "tsdk";

    /**
     * Unlike the other fields, this one can be changed, and it starts empty.
     */
    public static String SDK_LANGUAGE = "";

    // 悬浮窗屏幕宽高比例
    public static final float FLOW_WINDOW_LANDSCAPE_WIDTH_SCALE = 0.7f;
    public static final float FLOW_WINDOW_LANDSCAPE_HEIGHT_SCALE = 0.8f;
    /**
     * Each scale is a fraction of a screen side; with 0.8, a 1080-pixel-wide portrait screen gives
     * an 864-pixel-wide window.
     */
    public static final float FLOW_WINDOW_PORTRAIT_WIDTH_SCALE = 0.8f;
    public static final float FLOW_WINDOW_PORTRAIT_HEIGHT_SCALE = 0.5f;

    // 对话框屏幕宽高比例
    public static final float DIALOG_LANDSCAPE_WIDTH_SCALE = 0.5f;
    public static final float DIALOG_LANDSCAPE_HEIGHT_SCALE = 0.5f;

}
