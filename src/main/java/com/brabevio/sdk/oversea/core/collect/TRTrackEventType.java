/*
 * Holds tracking event name strings: seven carry the fb_ prefix used by Facebook app events, and
 * two are Kochava event names.
 */
package com.brabevio.sdk.oversea.core.collect;

public class TRTrackEventType {

    public static final String CUSTOM_EVENT = "fb_custom_event";
    public static final String FB_ACTIVATE_APP = "fb_mobile_activate_app";
    /**
     * 注册事件
     */
    public static final String FB_REGISTRATION = "fb_mobile_complete_registration";
    /**
     * 升级事件
     */
    public static final String UPDATE_LEVEL = "fb_mobile_level_achieved";
    /**
     * Only activation and registration have a Kochava counterpart; cart, tutorial, level, purchase
     * and custom events exist only in fb_ form.
     */
    public static final String ADD_CART = "fb_mobile_add_to_cart";
    public static final String TUTORIAL = "fb_mobile_tutorial_completion";
    /**
     * 支付事件
     */
    public static final String PURCHASE = "fb_mobile_purchase";

    /**
     * 第一次打开app的事件
     */
    public static final String KOCHAVA_ACTIVATE_APP = "Firstlunch";

    /**
     * 注册事件
     */
    public static final String KOCHAVA_REGISTRATION = "NewUsers";

}
