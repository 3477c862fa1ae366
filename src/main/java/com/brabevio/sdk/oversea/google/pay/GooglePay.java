/*
 * Runs Google Play in-app purchases for the SDK. It sets up a BillingHelper, launches the
 * purchase, reports results to the game's TSdkCallback, asks the game server to deliver the goods,
 * then consumes the purchase. A paid order goes pay → startPayFlow → startSetup if needed →
 * launchPurchaseFlow → purchaseListener → handler message 2 → notifyDelivery → server →
 * consumePurchase → consumeListener. Unconsumed purchases found by inventory queries take the same
 * delivery path; queries start from message 1, the purchase broadcast receiver or
 * notifySupplementDelivery. The single instance keeps shared state in payInProgress,
 * queryInProgress, purchaseMap and currentOrderId.
 */
package com.brabevio.sdk.oversea.google.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabevio.sdk.oversea.core.api.InternalAPI;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManagerImpl;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseData;
import com.brabevio.sdk.oversea.core.manager.TrackManager;
import com.brabevio.sdk.oversea.core.pay.TLSdkAbsPay;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;
import com.brabevio.sdk.oversea.google.helper.ActionReceiver;
import com.brabevio.sdk.oversea.google.iab.BillingHelper;
import com.brabevio.sdk.oversea.google.iab.BillingResult;
import com.brabevio.sdk.oversea.google.iab.Inventory;
import com.brabevio.sdk.oversea.google.iab.Purchase;
import com.brabevio.sdk.oversea.google.pay.entity.GGPayloadData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内购
 *
 */

public class GooglePay extends TLSdkAbsPay implements Handler.Callback {

    /**
     * The same code is given to launchPurchaseFlow and to the activity-result registration in
     * initialize, so the purchase result is routed back to the helper.
     */
    private static final int requestCode = TLCallbackManagerImpl.RequestCodeOffset.GGIabBilling.toRequestCode();
    private Activity activity;
    private BillingHelper helper;
    private TSdkCallback callback;
    private ActionReceiver receiver;

    // 支付流程正在进行中
    private boolean payInProgress = false;
    // 查询流程正在进行中
    private boolean queryInProgress = false;

    /**
     * Purchases waiting for delivery or consumption, keyed by SKU. Only the first purchase seen
     * for a SKU is stored, and it is removed only when consumption succeeds.
     */
    private Map<String, Purchase> purchaseMap = new HashMap<>();

    /**
     * Copied from the order in pay and read by trackPurchase to decide whether the reported cost
     * is divided by 100.
     */
    private boolean branch;

    // 当前的支付订单号，出错时在提示中反馈给用户
    private String currentOrderId = "";

    private GooglePay() { }

    private static GooglePay instance = null;

    /**
     * Lazily creates the single instance under a class lock, so concurrent first calls share one
     * object.
     */
    public static GooglePay getInstance() {
        synchronized (GooglePay.class) {
            if (instance == null) {
                instance = new GooglePay();
            }

            return instance;
        }
    }

    // 初始化
    public void initialize(Activity activity, TSdkCallback callback) {
        // Kept for showing toasts, reading resources and registering the broadcast receiver; pay
        // may later replace it.
        this.activity = activity;

        helper = new BillingHelper(activity);
        helper.enableDebugLogging(true);
        startSetup();

        // Routes activity results for requestCode to the helper, which matches them against the
        // purchase flow it launched.
        TLCallbackManager.getInstance().registerCallbackImpl(requestCode, new TLCallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return helper.handleActivityResult(requestCode, resultCode, data);
            }
        });
    }

    // 释放资源
    @Override
    public void dispose() {
        LogUtils.d("GG iab-billing : dispose");

        // Unregistering can throw if the receiver is no longer registered; that is ignored so the
        // helper is still disposed.
        if (receiver != null) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (Exception e) {
                // noop
            }
            receiver = null;
        }

        if (helper != null) {
            try {
                helper.dispose();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Listeners check helper for null, so callbacks that arrive after dispose stop early
            // instead of using a disposed helper.
            helper = null;
        }
    }

    /**
     * Built with the looper of the thread that first called getInstance, so both inventory queries
     * and deliveries run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper(), this);

    private String goodsId;
    private String orderId;
    private String cost;
    private String currency;
    private int pid;
    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            case 1:
                queryInventory();
                result = true;
                break;
            case 2:
                String goodsId = (String) msg.obj;
                if (!TextUtils.isEmpty(goodsId)) {
                    Purchase purchase = purchaseMap.get(goodsId);
                    if (purchase != null) {
                        notifyDelivery(purchase);
                    }
                    else {
                        LogUtils.d("GG iab-billing : Google 订单丢失");
                    }
                }
                result = true;
                break;
        }
        return result;
    }

    ///////////////////////
    // Public APIs
    ///////////////////////

    /**
     * 用来判断当前设备是否支持谷歌支付，如果设备不支持谷歌支付，请不要允许用户选择谷歌支付。
     * @param context 当前Activity的context.
     * @return true 当前设备可以支持谷歌支付。
     */
    @Override
    public boolean isBillingServiceAvailable(Context context) {
        // False for a null context; otherwise true only when Google Play services reports SUCCESS.
        return context != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * 用来对订单进行补单。
     */
    @Override
    public void notifySupplementDelivery() {
        // When billing is not ready, the old receiver is dropped and setup restarts. With no pay
        // in progress, a successful setup ends in queryPurchases, so unconsumed purchases still
        // get delivered.
        if (helper == null || !helper.setupDone) {
            if (receiver != null) {
                try {
                    activity.unregisterReceiver(receiver);
                } catch (Exception e) {
                    // noop
                }
                receiver = null;
            }

            startSetup();
        }
        else {
            queryPurchases(false);
        }
    }

    /**
     * 启动谷歌支付流程
     * @param activity 当前Activity
     * @param orderObj 支付订单
     * @param callback 回调函数
     */
    @Override
    public void pay(@NonNull Activity activity, @NonNull OrderData orderObj, final TSdkCallback callback) {
        // A null activity keeps the one saved earlier, but the availability check below uses the
        // argument, so a null activity makes it fail.
        if (activity != null) {
            this.activity = activity;
        }
        this.branch = orderObj.isBranch();
        this.callback = callback;

        LogUtils.d("GG iab-billing : google pay.");
        currentOrderId = orderObj.getOrder_id();

        // Order details are saved by startPayFlow so that launchPurchaseFlow can still use them if
        // setup has to finish first.
        if (isBillingServiceAvailable(activity)) {
            startPayFlow(
                    orderObj.getPid(),
                    orderObj.getProduct_id(),
                    orderObj.getOrder_id(),
                    orderObj.getAmount(),
                    orderObj.getCurrency());
        }
        else {
            // notifyResult clears this flag again, so afterwards no flow is marked in progress and
            // a later pay is not refused as busy.
            payInProgress = true;
            notifyResult(SDKStatusCode.SDK_PAY_FAIL, "Google iab billing service not available.", null);
        }
    }

    ///////////////////////
    // private functions
    ///////////////////////

    private void notifyResult(int code, String message, String ret_json) {
        // Every result ends the current pay flow, so the next pay call is allowed to start.
        if (payInProgress) payInProgress = false;

        // 5001: pay success, 5010: consume success
        if (code != SDKStatusCode.SDK_PAY_SUCCESS &&
                code != SDKStatusCode.SDK_PAY_CONSUME_SUCCESS) {
            // Failures show a toast that appends the current order id, so the user can quote it.
            // Pay success and consume success stay silent.
            ToastUtils.showLong(message + "(" + ResourcesUtils.getString("turing_sdk_text_order", activity) + currentOrderId + ")");
        }
        if (callback != null) {
            callback.onResult(new SDKResult(code, ret_json, message));
        }
    }


    private void startPayFlow(int pid,String goodsId, String orderId,String cost,String currency) {

        // A second pay while one is running is refused as busy. notifyResult clears the flag, so
        // it is set again to keep the first flow marked running.
        if (payInProgress) {
            notifyResult(SDKStatusCode.SDK_PAY_OPERATE_BUSY, "Pay failed: another pay flow is dealing", null);
            payInProgress = true;
            return;
        }
        
        this.pid = pid;
        this.goodsId = goodsId;
        this.orderId = orderId;
        this.cost = cost;
        this.currency = currency;
        payInProgress = true;

        // Without a ready helper, setup runs first and its finished listener calls
        // launchPurchaseFlow, because payInProgress is already true.
        if (helper == null || !helper.setupDone) {
            startSetup();
        }
        else {
            launchPurchaseFlow();
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    private BillingHelper.QueryInventoryFinishedListener queryListener = new BillingHelper.QueryInventoryFinishedListener() {
        // Every exit path clears queryInProgress, so queryInventory can start the next query.
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            LogUtils.d( "GG iab-billing : Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (helper == null) {
                queryInProgress = false;
                return;
            }

            if (result.isFailure()) {
                LogUtils.d( "GG iab-billing : Failed to query inventory: " + result);
                queryInProgress = false;
                return;
            }
            LogUtils.d( "GG iab-billing : Query inventory was successful.");
            List<Purchase> purchases = inventory.getAllPurchases();
            if (purchases.isEmpty()) {
                LogUtils.d( "GG iab-billing : 没有未消耗的商品。");
                queryInProgress = false;
                return;
            }
            for (Purchase purchase : purchases) {
                LogUtils.d("GG iab-billing : 未消耗的商品：--》" + purchase.getSku());
                // An existing entry for a SKU is kept, so a purchase already recorded by
                // purchaseListener is not replaced.
                if (!purchaseMap.containsKey(purchase.getSku())) {
                    purchaseMap.put(purchase.getSku(), purchase);
                }
            }
            scheduleDeliveries(purchases);
            queryInProgress = false;
        }
    };

    /**
     * Each delivery is posted one second later. A SKU is skipped when a delivery message with that
     * same object is already pending.
     */
    private void scheduleDeliveries(List<Purchase> purchases) {
        LogUtils.d( "GG iab-billing : notifyAllDeliveryDelay 通知发货");
        for (Purchase purchase : purchases) {
            LogUtils.d( "GG iab-billing : 商品" + purchase.getSku() + ", 通知发货");
            if (!handler.hasMessages(2, purchase.getSku())) {
                handler.sendMessageDelayed(handler.obtainMessage(2, purchase.getSku()), 1000);
            }
        }
    }

    /**
     * Reads cost, currency, order and goods ids from the purchase's original JSON and sends a pay
     * event to TrackManager. A JSON parse failure only prints the stack trace.
     */
    private void trackPurchase(Purchase purchase) {
        String originalJson = purchase.getOriginalJson();

        String cost = "";// 实际支付金额(元)
        String currency = "";// 货币币种
        String account = ""; // 角色ID
        String orderId = "";// 订单号
        String goodsId = "";// 商品ID
        String goodsName = "";// 商品名字

        try {
            JSONObject json = new JSONObject(originalJson);
            cost = json.optString("cost");
            currency = json.optString("currency");
            account = json.optString("account");
            orderId = json.optString("orderId");
            goodsId = json.optString("goodsId");
            goodsName = json.optString("goodsName");

            Map<String, Object> params = new HashMap<>();
            if (branch) {
                // For branch orders the cost is taken as hundredths: a cost of "990" becomes 990 /
                // 100 = 9.9 and is sent as "9.9".
                params.put("revenue", String.valueOf(Double.valueOf(cost) / 100f));
            }
            else {
                params.put("revenue", cost);
            }
            // The "USD_Cent" currency is reported as "USD"; other currencies pass through
            // unchanged.
            if ("USD_Cent".equals(currency)) {
                params.put("currency", "USD");
            }
            else {
                params.put("currency", currency);
            }
            params.put("content_type", "Android_GG");
            params.put("order_id", orderId);
            params.put("goods_id", goodsId);
            TrackManager.getInstance().trackPayEvent(params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Posts a message that triggers an inventory query
    private void queryPurchases(final boolean result) {
        // Does not query directly. Message 1 runs queryInventory on the handler's thread, where
        // its guards stop overlapping queries.
        handler.sendEmptyMessage(1);
    }

    private BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            LogUtils.d("GG iab-billing : Consumption finished. Purchase: " + purchase + ", result: " + result);

            // Only a successful consumption removes the SKU from purchaseMap. After a failure the
            // purchase stays there, and a later inventory query can deliver it again.
            if (result.isSuccess()) {
                if (purchaseMap.containsKey(purchase.getSku())) {
                    purchaseMap.remove(purchase.getSku());
                }
                notifyResult(SDKStatusCode.SDK_PAY_CONSUME_SUCCESS, "consume successful.", null);
                LogUtils.d("GG iab-billing : consume successful.PurchaseMap -->" + purchaseMap);
            } else {
                LogUtils.d( "GG iab-billing : Error consuming: " + result);
                notifyResult(SDKStatusCode.SDK_PAY_CONSUME_FAILED, "Error consuming: " + result, null);
            }
        }
    };

    /**
     * Packs the order fields into a GGPayloadData whose string form is passed to the purchase
     * flow. notifyDelivery later reads the same fields back from the purchase's original JSON.
     */
    private String buildPayload(int pid, String orderId, String goodsId, String cost,String currency) {
        GGPayloadData data = new GGPayloadData();
        data.setGoodsId(goodsId);
        data.setOrderId(orderId);
        data.setCost(cost);
        data.setCurrency(currency);
        data.setPid(pid);
        return data.toString();
    }

    /**
     * Sends the order fields and the purchase signature data to the server. Consumption is
     * requested only when the server answers ret == 1.
     */
    private void notifyDelivery(final Purchase purchase) {
        LogUtils.d("GG iab-billing : doNotifyDelivery -->" + purchase.getSku());
        Gson gson = new Gson();
        GGPayloadData payloadData;
        try {
            payloadData = gson.fromJson(purchase.getOriginalJson(), GGPayloadData.class);
        } catch (JsonSyntaxException e) {
            // If the JSON cannot be parsed, nothing is sent and no result is reported; the
            // purchase stays in purchaseMap.
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("productId", payloadData.getGoodsId());
        params.put("orderId", payloadData.getOrderId());
        params.put("currency", payloadData.getCurrency());
        params.put("cost", payloadData.getCost());
        params.put("pId", payloadData.getPid() + "");
        params.put("Signature", purchase.getSignature());
        params.put("signatureData", purchase.getSignatureData());

        params.put("payorderId", purchase.getSku());
        params.put("channel_mark", InternalAPI.getChannelMark());
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }

        // Failures from the delivery request are reported under the delivered order's id, not the
        // id from the last pay call.
        currentOrderId = payloadData.getOrderId();

        LogUtils.d("GG iab-billing : developerPayload -->" + purchase.getOriginalJson());

        InternalAPI.postRequest(ApiUrl.API_GOOGLE_PAY, params, new ApiCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                LogUtils.d( "GG iab-billing : doNotifyDelivery Fail -->" + throwable.getMessage());
                notifyResult(SDKStatusCode.SDK_PAY_NOTIFY_DELIVERY_FAILED, ResourcesUtils.getString("turing_sdk_text_delivery_fail", activity) + throwable.getMessage(), null);
            }

            @Override
            public void onSuccess(int responseCode, ResponseData result) {
                LogUtils.d("GG iab-billing : 发货回调--》" + result);
                // Consuming only after the server confirms delivery means an undelivered purchase
                // stays unconsumed and can be retried through an inventory query.
                if (result.getRet() == 1) {
                    consumePurchase(purchase);
                    LogUtils.d( "GG iab-billing : doNotifyDelivery Success");
                }
                else {
                    LogUtils.d( "GG iab-billing : doNotifyDelivery Fail -->" + result.getMsg());
                    notifyResult(SDKStatusCode.SDK_PAY_NOTIFY_DELIVERY_FAILED, ResourcesUtils.getString("turing_sdk_text_delivery_fail", activity) + result.getMsg(), null);
                }
            }
        });
    }

    /**
     * 启动iab-billing 服务流程.
     */
    private void startSetup() {
        // Creates a helper when dispose or an earlier call left none, so setup can also run
        // without initialize having set one up.
        if (helper == null) helper = new BillingHelper(activity);
        helper.startSetup(new BillingHelper.SetupFinishedListener() {
            // A retry restarts setup only while a payment is waiting on it; otherwise nothing more
            // happens.
            public void onSetupRetry() {

                if (payInProgress) {
                    startSetup();
                }
            }

            public void onSetupFinished(BillingResult result) {
                LogUtils.d( "GG iab-billing : Setup finished.");

                if (result.isFailure()) {
                    LogUtils.d( "GG iab-billing : Problem setting up in-app billing: " + result);

                    // A setup failure is reported only when a payment is waiting; background
                    // delivery setups fail silently.
                    if (payInProgress) {
                        notifyResult(SDKStatusCode.SDK_PAY_FAIL, "Problem setting up in-app billing.", null);
                    }
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (helper == null) {
                    if (payInProgress) {
                        notifyResult(SDKStatusCode.SDK_PAY_FAIL, "Pay failed internal error: IabHelper not startup.", null);
                    }
                    return;
                }

                // Dynamically register for broadcast messages about updated purchases.
                if (receiver == null) {
                    receiver = new ActionReceiver(new ActionReceiver.Callback() {
                        @Override
                        public void onReceived() {
                            LogUtils.d("GG iab-billing : Received broadcast notification. Querying inventory.");
                            try {
                                helper.queryInventoryAsync(queryListener);
                            } catch (BillingHelper.BillingException e) {
                                LogUtils.e("Error querying inventory. Another async operation in progress.");
                            }
                        }
                    });
                    IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    activity.registerReceiver(receiver, intentFilter);
                }

                LogUtils.d( "GG iab-billing : Google iab-billing Setup successful. ");

                // After setup, a waiting payment continues into the purchase flow; otherwise setup
                // ends in a query for unconsumed purchases.
                if (payInProgress) {
                    LogUtils.d("GG iab-billing : Do process of launch purchase.");
                    launchPurchaseFlow();
                }
                else {
                    LogUtils.d("GG iab-billing : Do process of query purchase.");
                    queryPurchases(false);
                }
            }
        });
    }

    /**
     * Another async helper operation makes consumeAsync throw; the failure is reported as consume
     * failed and the purchase stays in purchaseMap.
     */
    private void consumePurchase(Purchase purchase) {
        try {
            helper.consumeAsync(purchase, consumeListener);
            LogUtils.d("GG iab-billing : IabHelper consumeAsync");

        } catch (BillingHelper.BillingException e) {
            LogUtils.d( "GG iab-billing : Error consuming purchase. Another async operation in progress.");
            notifyResult(SDKStatusCode.SDK_PAY_CONSUME_FAILED, "Error consuming purchase. Another async operation in progress", null);

            e.printStackTrace();
        }
    }

    private BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            LogUtils.d( "GG iab-billing : Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (helper == null) {
                // Reached when dispose ran while the purchase UI was open; the result is reported
                // as pay failure.
                notifyResult(SDKStatusCode.SDK_PAY_FAIL, "Pay failed internal error: IabHelper not startup.", null);
                return;
            }

            int responseCode = SDKStatusCode.SDK_PAY_FAIL;
            String message = "";
            if (result.isFailure()) {
                // Responses -1005 and 1 mean the user cancelled and give a cancel result without
                // the error text. Response 7 gives a busy result and also queues an inventory
                // query, so a purchase already held gets delivered. Other failures append the
                // helper's message.
                switch (result.getResponse()) {
                    // user cancelled
                    case -1005:
                    case 1: {
                        responseCode = SDKStatusCode.SDK_PAY_CANCEL;
                        message = ResourcesUtils.getString("turing_sdk_text_pay_cancel", activity);
                        break;
                    }

                    case 7: {
                        responseCode = SDKStatusCode.SDK_PAY_OPERATE_BUSY;
                        message = ResourcesUtils.getString("turing_sdk_text_pay_busy", activity);
                        queryPurchases(false);
                        break;
                    }

                    default: {
                        message = ResourcesUtils.getString("turing_sdk_text_pay_error", activity) + result.getMessage();
                        break;
                    }
                }

                LogUtils.d( "GG iab-billing : Error purchasing: " + result);
                notifyResult(responseCode, message, null);

            } else {
                LogUtils.d( "GG iab-billing : Purchase successful.");
                // Success is reported to the caller before delivery starts. Delivery and consume
                // results arrive later through the same callback.
                trackPurchase(purchase);
                notifyResult(SDKStatusCode.SDK_PAY_SUCCESS, "Pay success", null);

                // record this purchase for query inventory
                if (!purchaseMap.containsKey(purchase.getSku())) {
                    purchaseMap.put(purchase.getSku(), purchase);
                }

                // schedule the delivery notification
                Message msg = new Message();
                msg.obj = purchase.getSku();
                msg.what = 2;
                // Delivery is posted with no delay, unlike the one-second delay used for purchases
                // found by a query.
                handler.sendMessage(msg);
            }
        }
    };

    private void launchPurchaseFlow() {

        // Uses the order fields saved by startPayFlow, which may have been stored before setup
        // finished.
        String payload = buildPayload(pid, orderId, goodsId, cost, currency);
        LogUtils.d("GG iab-billing : launchPurchaseFlow. payload -->" + payload);
        try {

            // Any exception, including another async operation in progress, is reported as busy.
            // notifyResult then clears payInProgress, so the user can try again.
            helper.launchPurchaseFlow(activity, goodsId, requestCode, purchaseListener, payload);

        } catch (BillingHelper.BillingException e) {
            LogUtils.d( "GG iab-billing : Error launching purchase flow. Another async operation in progress.");
            notifyResult(SDKStatusCode.SDK_PAY_OPERATE_BUSY, "Operation busy, please try later.", null);
        }
        catch (Exception e) {
            notifyResult(SDKStatusCode.SDK_PAY_OPERATE_BUSY, "Operation busy, please try later.", null);
        }
    }

    private void queryInventory() {

        // Skipped until setup is done; a query already running also blocks a new one, and
        // queryListener clears that flag when it finishes.
        if (helper == null || !helper.setupDone || queryInProgress) {
            return;
        }

        queryInProgress = true;
        try {
            LogUtils.d("GG iab-billing : Do process of query purchase.");

            helper.queryInventoryAsync(queryListener);
        } catch (BillingHelper.BillingException e) {
            LogUtils.d( "GG iab-billing : Error querying inventory. Another async operation in progress.");
            // The flag is cleared here because queryListener will not run when the query fails to
            // start.
            queryInProgress = false;
        }
    }
}
