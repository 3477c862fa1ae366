/*
 * Holds the server endpoints as static strings. The base comes from the system property
 * tsdk.api.base, with a built-in host as the fallback. Every endpoint is that base plus
 * "/index.php?c=Mobile_Appbase" plus "&a=<action>&v=json", so base B gives
 * B/index.php?c=Mobile_Appbase&a=doLoginServer&v=json for login.
 */
package com.brabevio.sdk.oversea.core.http;

public class ApiUrl {

   /**
    * The property is read once when the class loads, and the derived fields below are concatenated
    * at that same time. Reassigning this field later therefore leaves them built on the old base;
    * the property must be set before first use of the class.
    */
   public static String API_BASE_URL = System.getProperty("tsdk.api.base", "https://www.sdk-portal.example");
  public static String API_MOBILE_BASE = API_BASE_URL + "/index.php?c=Mobile_Appbase";

  //登录
  public static String API_USER_LOGIN = API_MOBILE_BASE + "&a=doLoginServer&v=json";
  //注册
  public static String API_USER_REGISTER = API_MOBILE_BASE + "&a=doRegister&v=json";
  //一键登录
  public static String API_USER_ONE_KEY_LOGIN = API_MOBILE_BASE + "&a=OnekeyLoginServer&v=json";
  //修改密码
  public static String API_CHANGE_USER_PWD = API_MOBILE_BASE + "&a=losePwdDoChange&v=json";
  //查询用户资料
  public static String API_QUERY_USER_INFO = API_MOBILE_BASE + "&a=doSelectInfo&v=json";
  //修改用户信息
  public static String API_CHANGE_USER_INFO = API_MOBILE_BASE + "&a=doSetInfo&v=json";
  //绑定facebook
  public static String API_BIND_FACEBOOK = API_MOBILE_BASE + "&a=doActBang&v=json";
  //token验证
  public static String API_CHECK_TOKEN = API_MOBILE_BASE + "&a=checkToken&v=json";
  //facebook登录
  public static String API_FACEBOOK_LOGIN = API_MOBILE_BASE + "&a=FacebookBack&v=json";
  //创建充值订单
  public static String API_ADD_ORDER = API_MOBILE_BASE + "&a=addApiOrder&v=json";
  //查询订单支付状态
  public static String API_QUERY_ORDER_STATUS = API_MOBILE_BASE + "&a=getOrderStatus&v=json";
  //获取邮箱绑定状态
  public static String API_QUERY_EMAIL_STATUS = API_MOBILE_BASE + "&a=EmailState&v=json";
  //绑定邮箱
  public static String API_BIND_EMAIL = API_MOBILE_BASE + "&a=BingDingEmail&v=json";
  //解绑邮箱
  public static String API_UNBIND_EMAIL = API_MOBILE_BASE + "&a=AppclearBindEmail&v=json";
  //google支付
  public static String API_GOOGLE_PAY = API_MOBILE_BASE + "&a=googleApp&v=json";
  //Android获取配置信息
  public static String API_INIT = API_MOBILE_BASE + "&a=addInitialSwitch&v=json";
  //onestore支付
  public static String API_ONE_STORE_PAY = API_MOBILE_BASE + "&a=onestoreApp&v=json";

  //公告
  public static String API_NOTICE = API_MOBILE_BASE + "&a=notice&v=json";

}
