/*
 * Drives a purchase from order creation to a payment channel. pay asks addOrder to create an order
 * on the server, parses the returned OrderData, and routes by its type: 2 goes to Google Play, 4
 * to OneStore, and any other type opens a web payment dialog. The two store paths first require
 * the client cost to equal the server amount. payGoogle and payOneStore report a failure when no
 * user is logged in; otherwise they hand the order to a pay component from ComponentFactory.
 * queryOrderStatus later asks the server about one order and maps the answer onto PayCallback.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.channel.ComponentFactory;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.WebDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseData;
import com.brabevio.sdk.oversea.core.pay.TLSdkAbsPay;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private static PayManager instance = null;
    private PayInfo payInfo = null;

    private PayManager() {
    }

    public static PayManager getInstance() {
        synchronized (PayManager.class) {
            if (instance == null) {
                instance = new PayManager();
            }
        }
        return instance;
    }

    /**
     * Posts the add-order request and reports SDK_PAY_ADD_ORDER_SUCCESS only when the server's ret
     * is 1. Any other ret gives SDK_PAY_ADD_ORDER_FAIL with the server's data and message, and a
     * network failure gives FAIL with the throwable's text. AccountStore must already hold
     * LoginData, because its account is read directly.
     */
    public void addOrder(final int pid, int s_id, String remark, String name, final String productId, final TRPayType payType, String channel_mark,final TSdkCallback callback) {
        LogUtils.d("PayManager -->addOrder()");
        LoginData loginData = AccountStore.getInstance().getLoginData();
        // The payment channel index is "3" for Google, "4" for OneStore, and "2" for any other
        // type, including null.
        String index = "2";
        if (payType == TRPayType.Google) {
            index = "3";
        } else if (payType == TRPayType.OneStore) {
            index = "4";
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("acc", loginData.getAccount()); // 用户account
        params.put("p_id", pid + "");
        params.put("s_id", s_id + "");
        params.put("index", index); // 支付渠道: 3 Google, 4 OneStore, 其他 2
        params.put("channel", "Android");
        // This is always the core's channelMark, whatever channel_mark argument the caller passes.
        params.put("channel_mark", TSdkCore.getInstance().channelMark);

        if (!TextUtils.isEmpty(name))
            params.put("name", name); // 角色名称

        // A null or empty remark is sent as an empty string, so "remark" is always present, while
        // name and productId are left out when empty.
        remark = TextUtils.isEmpty(remark) ? "" : remark;

        params.put("remark", remark); // 备注
        if (!TextUtils.isEmpty(productId)) {
            params.put("productId", productId); // 商品编号
        }
        if (!TextUtils.isEmpty(channel_mark)) {
            params.put("channel_mark", TSdkCore.getInstance().channelMark); // 初始化使用的channel_mark
        }
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE); // 语言
        }
        LogUtils.d("PayManager -->addOrder() -->postRequest");
        ApiClient.getInstance().postRequest(ApiUrl.API_ADD_ORDER, params, new ApiCallback() {
            @Override
            public void onSuccess(final int code, final ResponseData responseData) {
                if (responseData.getRet() == 1) {
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_ADD_ORDER_SUCCESS, responseData.getData(), responseData.getMsg()));
                }else {
                    callback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_ADD_ORDER_FAIL, responseData.getData(), responseData.getMsg()));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_ADD_ORDER_FAIL, null, throwable.toString()));
            }
        });
    }

    /**
     * A null payInfo only shows a toast, and no callback is invoked. Every later outcome goes to
     * TSdkCore's global callback or to a toast, never back to the caller directly.
     */
    public void  pay(final Activity activity, final PayInfo payInfo, final TRPayType payType){
        if(payInfo != null){
            getInstance().addOrder(payInfo.getPid(), payInfo.getSid(), payInfo.getRemark(), payInfo.getRoleName(), payInfo.getProductId(), payType, payInfo.getChannel_mark(), new TSdkCallback() {
                @Override
                public void onResult(SDKResult result) {
                    if (result.code == SDKStatusCode.SDK_PAY_ADD_ORDER_SUCCESS){
                        OrderData order = null;
                        try {
                            // The order data must be JSON matching OrderData. A parse error shows
                            // a toast and stops, and a null result also stops, both without any
                            // callback.
                            order = new Gson().fromJson(result.data, OrderData.class);
                        } catch (JsonSyntaxException e) {
                            LogUtils.d("handle create order data exception -> " + e.toString());
                            ToastUtils.showShort("create order data parse exception.");
                            e.printStackTrace();
                            return;
                        }
                        if (order == null)
                            return;
                        if (order.getType() == 2) {
                            // google play
                            LogUtils.d("返回的谷歌数据 order-->" + payInfo.getProductId());
                            // The product id, pid, sid and role name on the order are taken from
                            // the caller's payInfo before the order is handed to the store.
                            order.setProduct_id(payInfo.getProductId());
                            order.setPid(payInfo.getPid());
                            order.setSid(payInfo.getSid());
                            order.setName(payInfo.getRoleName());
                            // The branch flag is true only for the exact currency "USD_Cent"; for
                            // example, "USD" sets it false.
                            if (!TextUtils.isEmpty(order.getCurrency()) && "USD_Cent".equals(order.getCurrency())) {
                                order.setBranch(true);
                            } else {
                                order.setBranch(false);
                            }
                            // The client's cost must equal the server's amount under equals. On a
                            // mismatch the user sees a toast, and TSdkCore's callback, if set,
                            // gets SDK_PAY_FAIL.
                            if (payInfo.getCost().equals(order.getAmount())) {
                                // The Google path proceeds only when TSdkCore has a global
                                // callback. It passes TSdkCore's activity rather than the activity
                                // argument.
                                if (TSdkCore.getInstance().callback != null) {
                                    PayManager.this.payGoogle(TSdkCore.getInstance().activity, order, TSdkCore.getInstance().callback);
                                }
                            } else {
                                LogUtils.d("payInfo.cost -->" + payInfo.getCost() + ",order.amount -->" + order.getAmount());
                                ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_text_product_info_error", TSdkCore.getInstance().activity));
                                if (TSdkCore.getInstance().callback != null) {
                                    TSdkCore.getInstance().callback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null, ResourcesUtils.getString("turing_sdk_text_product_info_error", activity)));
                                }
                            }
                        } else if(order.getType() == 4){
                            // one store
                            LogUtils.d("返回的OneStore数据 order-->" + payInfo.getProductId());
                            order.setProduct_id(payInfo.getProductId());
                            order.setPid(payInfo.getPid());
                            order.setSid(payInfo.getSid());
                            order.setName(payInfo.getRoleName());
                            if (!TextUtils.isEmpty(order.getCurrency()) && "USD_Cent".equals(order.getCurrency())) {
                                order.setBranch(true);
                            } else {
                                order.setBranch(false);
                            }
                            if (payInfo.getCost().equals(order.getAmount())) {
                                // The OneStore path uses the activity argument and passes
                                // TSdkCore's callback without checking whether it is set.
                                PayManager.this.payOneStore(activity, order, TSdkCore.getInstance().callback);
                            } else {
                                LogUtils.d("payInfo.cost -->" + payInfo.getCost() + ",order.amount -->" + order.getAmount());
                                ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_text_product_info_error", TSdkCore.getInstance().activity));
                                if (TSdkCore.getInstance().callback != null) {
                                    TSdkCore.getInstance().callback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null, ResourcesUtils.getString("turing_sdk_text_product_info_error", activity)));
                                }
                            }
                        } else {
                            // 网页支付
                            Bundle data = new Bundle();
                            // For web payment, the dialog gets the order's url, uid and order id,
                            // the pay dialog type, and the caller's sid and role name, and it
                            // opens on TSdkCore's activity.
                            data.putString("url", order.getUrl());
                            data.putString("uid", order.getUid());
                            data.putString("order", order.getOrder_id());
                            data.putInt("type", WebDialog.TYPE_PAY);
                            data.putInt("s_id", payInfo.getSid());
                            data.putString("name", payInfo.getRoleName());
                            new WebDialog(TSdkCore.getInstance().activity, data).show();
                        }
                    }else {
                        // When order creation fails, the server's message is shown as a toast and
                        // nothing else happens.
                        ToastUtils.showShort(result.msg);
                    }
                }
            });
        }else{
            ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_save_pay_info", activity));
        }
    }

    /**
     * When no user is logged in, this reports SDK_PAY_FAIL and shows a toast. Otherwise it creates
     * the Google pay component; if the factory returns null, nothing happens and the callback is
     * never invoked.
     */
    public void payGoogle(final Activity activity, OrderData order, TSdkCallback callback) {
        if (!TSdkCore.getInstance().loggedIn) {
            callback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null, "please login first"));
            ToastUtils.showShort("please login first");
        }else {
            TLSdkAbsPay pay = (TLSdkAbsPay) ComponentFactory.create("Google", "PAY");
            if (pay != null) {
                pay.pay(activity, order, callback);
            }
        }
    }

    /**
     * This mirrors payGoogle, but uses the "OneStore" pay component.
     */
    public void payOneStore(final Activity activity, OrderData order, TSdkCallback callback) {
        if (!TSdkCore.getInstance().loggedIn) {
            callback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null, "please login first"));
            ToastUtils.showShort("please login first");
        }else {
            TLSdkAbsPay pay = (TLSdkAbsPay) ComponentFactory.create("OneStore", "PAY");
            if (pay != null) {
                pay.pay(activity, order, callback);
            }
        }
    }

    /**
     * This value is only stored for later reads; pay works from its own payInfo argument and does
     * not read this field.
     */
    public void setPayInfo(PayInfo info){
        payInfo = info;
    }

    public PayInfo getPayInfo(){
        return payInfo;
    }

    /**
     * Posts the user id and order number, plus the language when one is set. When ret is 1, the
     * status number decides the outcome: 3 goes to onSuccess with a localized message, the parsed
     * JSON and order_no; 1 goes to onError with the pay-failed text; 2 goes to onError with the
     * not-delivered text.
     */
    public void queryOrderStatus(String uid, final String order_no, final PayCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid); // 用户id
        params.put("order", order_no); // 订单号
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE); // 语言
        }
        ApiClient.getInstance().postRequest(ApiUrl.API_QUERY_ORDER_STATUS, params, new ApiCallback() {
            @Override
            public void onSuccess(int code, ResponseData data) {
                LogUtils.d("pay --> date:" + data);
                if (data.getRet() == 1) {
                    // The status is read only when TSdkCore has a global callback, even though
                    // results go to the PayCallback argument. Without the global callback, a ret
                    // of 1 produces no call at all.
                    if (TSdkCore.getInstance().callback != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(data.getData());
                            // optInt gives 0 when status is missing or not numeric, and 0 or any
                            // value other than 1, 2 or 3 fires no callback.
                            int status = jsonObject.optInt("status"); // 1为支付失败,2为待发货,3为支付成功
                            if (status == 3) {
                                callback.onSuccess(ResourcesUtils.getString("turing_sdk_pay_success", TSdkCore.getInstance().activity), jsonObject, order_no);
                            } else if (status == 1) {
                                callback.onError(ResourcesUtils.getString("turing_sdk_pay_fail", TSdkCore.getInstance().activity));
                            } else if (status == 2) {
                                callback.onError(ResourcesUtils.getString("turing_sdk_pay_not_delivery", TSdkCore.getInstance().activity));
                            }

                        } catch (JSONException e) {
                            // Data that is not valid JSON only prints a stack trace, and neither
                            // PayCallback method is called.
                            e.printStackTrace();
                        }
                    }
                } else {
                    callback.onError(data.getMsg());
                }
            }
            @Override
            public void onFailure(Throwable throwable) {
                // The error text is the throwable's message, which may be null.
                callback.onError(throwable.getMessage());
            }
        });
    }

    /**
     * Receives the result of queryOrderStatus: onSuccess only for a paid order, and onError for a
     * server error, a network failure, or a failed or undelivered order.
     */
    public interface PayCallback {
        void onSuccess(String msg, JSONObject jsonObject, String order_no);
        void onError(String msg);
    }

}
