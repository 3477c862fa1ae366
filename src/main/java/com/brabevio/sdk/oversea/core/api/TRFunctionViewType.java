package com.brabevio.sdk.oversea.core.api;

/**
 * The enum Tr function view type.
 */
public enum TRFunctionViewType {
  //欢迎页面
  TRFunctionTypeWelcome,
  //账号信息UI页面
  TRFunctionTypeUserInfo,
  //账号密码UI页面
  TRFunctionTypePassWord,
  //绑定账号UI页面
  TRFunctionTypeBind,
  //选择绑定方式
  TRFunctionTypeChooseBindType,
  //切换账号
  TRFunctionTypeSwitchAccount,
  //登入
  TRFunctionTypeLogin,
  //支付
  TRFunctionTypePay,
  //追星
  TRFunctionTypeFans,
  //礼包
  TRFunctionTypePackage,
  //客服
  TRFunctionTypeService,
  //回归
  TRFunctionTypeComeback
}
