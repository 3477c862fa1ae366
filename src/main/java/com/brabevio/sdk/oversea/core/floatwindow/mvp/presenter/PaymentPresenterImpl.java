/*
 * Asks PayManager for an order's status and, on success, records a payment tracking event before
 * telling the view and the SDK-wide callback. Tracking reads cost, currency and s_id from the
 * order JSON, the currency of PayManager's current PayInfo, and the logged-in account. Both the
 * stored login and the PayInfo are dereferenced, so they must exist when a payment succeeds.
 * Failure only notifies the view and then the callback with SDK_PAY_FAIL.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.common.entity.LoginData;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PaymentContract;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.manager.PayManager;
import com.brabevio.sdk.oversea.core.manager.TrackManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentPresenterImpl implements PaymentContract.PaymentPresenter {
    private Activity activity;
    private PaymentContract.PaymentView view;

    public PaymentPresenterImpl(Activity activity, PaymentContract.PaymentView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void submitPayment(String uid, String orderId) {
        PayManager.getInstance().queryOrderStatus(uid, orderId, new PayManager.PayCallback() {
            @Override
            public void onSuccess(String msg, JSONObject obj, String orderId) {
                // Tracking runs before the view and the callback are told, so an exception thrown
                // inside it stops both notifications.
                trackPayment(obj, orderId);
                view.onPaymentSuccess(msg);
                if (TSdkCore.getInstance().callback != null)
                    TSdkCore.getInstance().callback.onResult(
                            new SDKResult(SDKStatusCode.SDK_PAY_SUCCESS, null, msg));
            }

            @Override
            public void onError(String msg) {
                view.onPaymentFailure(msg);
                if (TSdkCore.getInstance().callback != null)
                    TSdkCore.getInstance().callback.onResult(
                            new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null, msg));
            }
        });
    }

    /**
     * Builds the tracking map from the order JSON and the stored account, then hands it to
     * TrackManager.
     */
    private void trackPayment(JSONObject obj, String orderId) {
        LoginData loginData = AccountStore.getInstance().getLoginData();
        String amount = obj.optString("cost");
        String currency = obj.optString("currency");
        String sId = obj.optString("s_id");

        PayInfo payInfo = PayManager.getInstance().getPayInfo();
        // Scaling here depends on the PayInfo currency, while the currency label below depends on
        // the response's own currency field; the two are checked separately.
        boolean useServerWithUsdCurrency = !TextUtils.isEmpty(payInfo.getCurrency()) &&
                "USD_Cent".equals(payInfo.getCurrency());

        Map<String, Object> trackData = new HashMap<>();

        // amounts given in US cents are reported in dollars
        if (useServerWithUsdCurrency) {
            // Example: a cost of "1999" becomes 19.99 and is sent as "19.99"; a cost of "500" is
            // sent as "5.0".
            double cost = Double.valueOf(amount) / 100;
            trackData.put("revenue", String.valueOf(cost));
        } else {
            // Any other PayInfo currency forwards cost exactly as the server returned it.
            trackData.put("revenue", amount);
        }

        // The server currency USD_Cent is reported as USD; any other value, empty included, is
        // sent as received.
        if ("USD_Cent".equals(currency)) {
            trackData.put("currency", "USD");
        } else {
            trackData.put("currency", currency);
        }

        trackData.put("account", loginData.getAccount());
        trackData.put("content_type", "Android_WEB");
        trackData.put("order_id", orderId);
        trackData.put("s_id", sId);
        TrackManager.getInstance().trackPayEvent(trackData);
    }
}
