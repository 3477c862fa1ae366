/*
 * Integer codes carried in SDKResult.code. They are grouped by thousands: 1xxx for init and
 * permissions, 2xxx for account flows, 3xxx for sharing and 5xxx for payment. The HTTP constants
 * sit beside them. Callers compare against these constants and should not rely on the raw numbers.
 */
package com.brabevio.sdk.oversea.core.api;

/**
 * The type Sdk status code.
 */
public class SDKStatusCode {

  /**
   * Standard HTTP status values.
   */
  public static final int HTTP_SUCCESS = 200;
  public static final int HTTP_CLIENT_ERROR = 400;
  public static final int HTTP_SERVER_ERROR = 500;
  public static final int HTTP_PAY_NOTIFY_SUCCESS_MAX = 210;

  /**
   * Init, exit and runtime-permission outcomes.
   */
  public static final int SDK_INIT_SUCCESS = 1001;
  public static final int SDK_INIT_FAIL = 1002;
  public static final int SDK_EXIT_SUCCESS = 1003;
  public static final int SDK_NOT_INIT = 1004;
  public static final int SDK_REQUEST_PERMISSION_SUCCESS = 1005;
  public static final int SDK_REQUEST_PERMISSION_FAIL = 1006;

  /**
   * Login, account switching, binding, registration and logout outcomes.
   */
  public static final int SDK_LOGIN_SUCCESS = 2001;
  public static final int SDK_LOGIN_FAIL = 2002;
  public static final int SDK_LOGIN_CANCEL = 2003;
  public static final int SDK_SWITCH_ACCOUNT_SUCCESS = 2004;
  public static final int SDK_SWITCH_ACCOUNT_FAIL = 2005;
  public static final int SDK_SWITCH_ACCOUNT_CANCEL = 2006;
  public static final int SDK_ACCOUNT_BIND_SUCCESS = 2007;
  public static final int SDK_ACCOUNT_BIND_FAILED = 2008;
  public static final int SDK_ACCOUNT_BIND_CANCEL = 2009;
  public static final int SDK_LOGOUT = 2010;
  /**
   * The misspelled names are kept as they are in the constant identifiers.
   */
  public static final int SDK_RESGISTER_SUCCESS = 2011;
  public static final int SDK_RESGISTER_FAIL = 2012;
  public static final int SDK_UNBIND_SUCCESS = 2013;
  public static final int SDK_UNBIND_FAIL = 2014;
  public static final int SDK_LOGIN_ONE_STORE_SUCCESS = 2015;
  public static final int SDK_LOGIN_ONE_STORE_FAIL = 2016;

  /**
   * Payment flow outcomes. They cover ordering, verification, consumption and delivery
   * notification.
   */
  public static final int SDK_PAY_SUCCESS = 5001;
  public static final int SDK_PAY_FAIL = 5002;
  public static final int SDK_PAY_CANCEL = 5003;
  public static final int SDK_PAY_OPERATE_BUSY = 5004;
  public static final int SDK_PAY_VERIFY_FAILED = 5005;
  public static final int SDK_PAY_CONSUME_FAILED = 5006;
  public static final int SDK_PAY_NOTIFY_DELIVERY_FAILED = 5007;
  public static final int SDK_PAY_ADD_ORDER_SUCCESS = 5008;
  public static final int SDK_PAY_ADD_ORDER_FAIL = 5009;
  public static final int SDK_PAY_CONSUME_SUCCESS = 5010;

  /**
   * Share outcomes. Two of the codes report that the app for the chosen share target must be
   * installed.
   */
  public static final int SDK_SHARE_SUCCESS = 3001;
  public static final int SDK_SHARE_FAILED = 3002;
  public static final int SDK_SHARE_CANCEL = 3003;
  public static final int SDK_SHARE_NEED_INSTALL_FACEBOOK_APP = 3004;
  public static final int SDK_SHARE_NEED_INSTALL_LINE_APP = 3005;

  /**
   * Public even though the class holds only constants, so instances can be created.
   */
  public SDKStatusCode() {
  }
}
