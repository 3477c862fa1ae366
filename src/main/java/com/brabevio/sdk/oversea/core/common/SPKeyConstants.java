/*
 * Gathers string constants: the SDK config file name, SharedPreferences names and keys, and
 * request parameter names, grouped by the flows named in their comments. Keys are case-sensitive
 * strings, so names here that look alike are still distinct keys.
 */
package com.brabevio.sdk.oversea.core.common;

/**
 * @Description SharedPrefrence常量
 */
public class SPKeyConstants {
    /**
     * SDK所有参数配置文件
     */
    public static final String TR_SDK_CONFIG_FILE_NAME = "turing_config.ini";

    // 设备标识码(UDID)
    public static final String TR_DEVICE_ID = "device_id";

    /**
     * 相关SharedPreferences名称
     */
    public static final String TR_SDK_ACCOUNT_LIST = "tr_sdk_account_list";
    /**
     * The x and y position of the floating ball are stored under separate keys.
     */
    public static final String TR_FLOAT_BALL_X = "tr_float_ball_x";
    public static final String TR_FLOAT_BALL_Y = "tr_float_ball_y";
    public static final String TR_SDK_USER_INFO = "tr_sdk_user_info";
    public static final String TR_SDK_LATE_ACCOUNT = "late_account";

    // 用于标识SDK是否是Debug模式
    public static final String TR_SDK_DEBUG_SWITCH = "debug_switch";

    // sdk配置
    public static final String TR_SDK_CONFIG = "tr_sdk_config";

    // 快速登录类型
    public static final String TR_SDK_LOGIN_TYPE = "login_type";

    // sdk全局开关
    public static final String TR_SDK_FACEBOOK_LOGIN_SWITCH = "facebook_login";

    /**
     * 登录、支付、绑定,验证、重设、找回
     */
    public static final String PARAM_KEY_UID = "uid";
    public static final String PARAM_KEY_ACC = "acc";
    public static final String PARAM_KEY_ACT = "act";
    public static final String PARAM_KEY_PWD = "pwd";
    public static final String PARAM_KEY_CONFIRM_PWD = "confirm_pwd";
    public static final String PARAM_KEY_NEW_ACT = "new_act";
    public static final String PARAM_KEY_NEW_PWD = "new_pwd";
    public static final String PARAM_KEY_TYPE = "type";
    public static final String PARAM_KEY_ORDER_ID = "orderId";
    /**
     * orderId and payorderId are separate keys, and order, further below, is a third.
     */
    public static final String PARAM_KEY_GG_ORDER_ID = "payorderId";

    /**
     * 通用参数
     */
    public static final String PARAM_KEY_EQUIPMENT_ID = "equipmentId";
    /**
     * productId uses camel case, while p_id and goods_id elsewhere use underscores; each key
     * matches only as spelled.
     */
    public static final String PARAM_KEY_PRODUCT_ID = "productId";
    public static final String PARAM_KEY_TIMESTAMP = "timestamp";
    /**
     * Signature with a capital S, and signatureData, are different from the pay group's sign key,
     * since matching is case-sensitive.
     */
    public static final String PARAM_KEY_SIGNATURE = "Signature";
    public static final String PARAM_KEY_SIGNATURE_DATA = "signatureData";
    public static final String PARAM_KEY_COMMUNICATION_TYPE = "communication_type";
    public static final String PARAM_KEY_ORDER="order";

    /**
     * 登录、支付、绑定、验证、重置、找回
     */
    public static final String PARAM_KEY_PID = "pId";
    /**
     * channel here and channel_mark in the statistics group are different keys.
     */
    public static final String PARAM_KEY_CHANNEL = "channel";
    public static final String PARAM_KEY_INDEX = "index";

    /**
     * 登录、绑定、验证、重设、找回
     */
    public static final String PARAM_KEY_AREA = "area";
    /**
     * The device description keys share the mobile_ prefix.
     */
    public static final String PARAM_KEY_MODEL = "mobile_model";
    public static final String PARAM_KEY_VER = "mobile_ver";
    public static final String PARAM_KEY_AID = "mobile_aid";
    public static final String PARAM_KEY_IMEI = "mobile_imei";
    public static final String PARAM_KEY_SYS = "mobile_sys";
    public static final String PARAM_KEY_SYS_VER = "mobile_sys_ver";

    /**
     * 支付
     */
    public static final String PARAM_KEY_S_ID = "s_id";
    /**
     * Together with s_id above, these keys share values with TRTrackParamName where the names
     * overlap: s_id and currency are spelled the same in both.
     */
    public static final String PARAM_KEY_SIGN = "sign";
    public static final String PARAM_KEY_TOKEN = "token";
    public static final String PARAM_KEY_CURRENCY = "currency";

    /**
     * 统计时使用的字段
     */
    public static final String PARAM_KEY_CREA_NUM = "crea_num";
    /**
     * p_id is a different key from pId in the login and pay group; the underscore form belongs to
     * the statistics group.
     */
    public static final String PARAM_KEY_P_ID = "p_id";
    public static final String PARAM_KEY_CHANNEL_MARK = "channel_mark";
    public static final String PARAM_KEY_GAME_VERSION = "game_version";

    // account相关
    public static final String PARAM_KEY_ACCOUNT = "account";
    /**
     * account has the same value as TRTrackParamName.ACCOUNT.
     */
    public static final String PARAM_KEY_URL = "url";

    // 获取S_ID相关
    public static final String PARAM_KEY_COST = "cost";
    /**
     * cost and remark are the keys listed for getting an s_id.
     */
    public static final String PARAM_KEY_REMARK = "remark";

    /**
     * 收集信息相关
     */
    public static final String PARAM_KEY_BIRTHDAY = "birthday";
    /**
     * These keys only name the collected personal fields; they hold no values themselves.
     */
    public static final String PARAM_KEY_GENDER = "gender";
    public static final String PARAM_KEY_NAME = "name";
    public static final String PARAM_KEY_ADDRESS = "address";
    public static final String PARAM_KEY_TEL = "tel";
    public static final String PARAM_KEY_EMAIL = "email";

    // ret
    public static final String PARAM_KEY_RET = "ret";

    public static final String PARAM_KEY_LANG = "lang";

    /**
     * 第三方用户id
     */
    public static final String PARAM_KEY_THIRD_NAME = "third_name";

}
