/*
 * Runs a OneStore purchase client for one activity. connect builds the client with the stored key
 * and hands it connectionCallback; checkBillingSupported, queryPurchases, launchPurchase, consume
 * and launchLogin each save their listener in a field, then pass retryCount and a matching
 * callback object to the client. Each callback object logs and forwards to the listener saved
 * last, so a second call of the same kind before the first answers takes over the first answer
 * too. connect has to come first: launchPurchase reports code 36 and endConnection only logs when
 * no client exists. The activity results of the purchase and login screens come back through
 * handlePurchaseResult and handleLoginResult.
 */
package com.brabevio.sdk.oversea.onestore.iab;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.List;

/**
 * The type One Store iab helper.
 */
public class OneStoreIabHelper {
    private static String LOG_TAG = "OneStore IabHelper :";
    /**
     * Worked out once when the class loads, from the library's IN_APP constant, and passed to the
     * client for purchases and purchase queries.
     */
    public static final String IN_APP_TYPE = com.onestore.a.a.c.a.IN_APP.a();
    private Activity activity;
    private com.onestore.a.a.e purchaseClient;
    /**
     * Written by billingSupportCallback: true in its a(), false in each of its other methods.
     */
    private boolean billingSupported;
    private ConnectionListener connectionListener;
    private QueryProductsListener queryProductsListener;
    private PurchaseListener purchaseListener;
    private ConsumeListener consumeListener;
    private QueryPurchasesListener queryPurchasesListener;
    private BillingSupportListener billingSupportListener;
    private LoginListener loginListener;
    /**
     * Passed first to the client by launchLogin, launchPurchase, consume, queryPurchases and
     * checkBillingSupported; no method here changes it from 5.
     */
    private int retryCount = 5;
    private boolean retryOnError = false;
    /**
     * Kept for connect, which builds each new client with it.
     */
    private String key;

    /**
     * Instantiates a new One store helper.
     *
     * @param activity the activity
     * @param key      the key
     */
    public OneStoreIabHelper(Activity activity, String key) {
        // The key also goes to the static KeyHolder, so KeyHolder returns the key of the helper
        // built most recently.
        this.activity = activity;
        this.key = key;
        com.brabevio.sdk.oversea.onestore.iab.KeyHolder.setKey(key);
    }

    public void endConnection() {
        // Before connect has run there is no client, so the call only logs.
        if (purchaseClient == null) {
            LogUtils.d(LOG_TAG + "PurchaseClient is not initialized");
            return;
        }
        purchaseClient.a();
    }

    /**
     * Handle purchase result.
     *
     * @param resultCode the result code
     * @param data       the data
     */
    public void handlePurchaseResult(int resultCode, Intent data) {
        // On RESULT_OK the intent goes to the client, and purchaseCallback reports what follows; a
        // false return is only logged, and the listener is not called here.
        if (resultCode == Activity.RESULT_OK) {
            if (!purchaseClient.a(data)) {
                Log.e(LOG_TAG, "onActivityResult handlePurchaseData false ");
            }
        } else {
            // Every result other than RESULT_OK, not only RESULT_CANCELED, reaches the purchase
            // listener as code 37 with the pay-cancel text.
            Log.e(LOG_TAG, "onActivityResult user canceled");
            purchaseListener.onError(37, ResourcesUtils.getString("turing_sdk_text_pay_cancel", activity));
        }

    }

    /**
     * Bind activity.
     *
     * @param activity the activity
     */
    public void bindActivity(Activity activity) {
        // Calls the static a() of the client class with the activity given here, not the stored
        // one; connectionCallback's c() makes the same call with the stored activity when
        // retryOnError is set.
        com.onestore.a.a.e.a(activity);
    }

    /**
     * Launch login.
     *
     * @param activity        the activity
     * @param request         the request
     * @param loginListener   the Login listener
     */
    public void launchLogin(Activity activity, int request, LoginListener loginListener) {
        // The listener is saved before the call because loginCallback reports through this field;
        // purchaseClient must already exist from connect.
        this.loginListener = loginListener;
        purchaseClient.a(retryCount, activity, request, loginCallback);
    }

    /**
     * Launch purchase.
     *
     * @param activity        the activity
     * @param request         the request
     * @param productId       the product id
     * @param productName       the product name
     * @param developerPayload       the developerPayload
     * @param purchaseListener the purchase listener
     */
    public void launchPurchase(Activity activity, int request, String productId, String productName, String developerPayload, PurchaseListener purchaseListener) {
        // Saved first so that the null-client error below also reaches this listener.
        this.purchaseListener = purchaseListener;
        if (purchaseClient == null) {
            // 36 is this helper's code for a purchase asked for before connect has created the
            // client.
            purchaseListener.onError(36, "PurchaseClient == null");
            return;
        }
        // Passes the in-app type, the developer payload, an empty string and false along with the
        // product id and name; the outcome arrives in purchaseCallback.
        purchaseClient.a(retryCount, activity, request, productId, productName, IN_APP_TYPE, developerPayload, "", false, purchaseCallback);
    }

    /**
     * Consume purchase data.
     *
     * @param purchaseData    the purchase data
     * @param consumeListener the consume listener
     */
    public void consume(com.onestore.a.a.f purchaseData, ConsumeListener consumeListener) {
        // Saved as the target of consumeCallback, so a second consume before the first answers
        // sends both answers to the newer listener.
        this.consumeListener = consumeListener;
        purchaseClient.a(retryCount, purchaseData, consumeCallback);
    }

    /**
     * Connect.
     *
     * @param connectionListener the connection listener
     */
    public void connect(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
        // Each connect builds a new client with the stored key and replaces any earlier one in the
        // field; endConnection acts only on the current client.
        purchaseClient = new com.onestore.a.a.e(activity, key);
        purchaseClient.a(connectionCallback);
    }

    // Define connectionCallback.

    /**
     * The Connection callback.
     */
    com.onestore.a.a.e.k connectionCallback = new com.onestore.a.a.e.k() {
        // b() forwards a disconnect and a() a connection to connectionListener, which connect sets
        // before it hands this callback to the client.
        @Override
        public void b() {
            LogUtils.d(LOG_TAG + "Service disconnected");
            connectionListener.onDisconnected();
        }

        @Override
        public void a() {
            LogUtils.d(LOG_TAG + "Service connected");
            connectionListener.onConnected();
        }

        @Override
        public void c() {
            // The log text says the ONE store client needs updating; the listener gets
            // onConnectError, which carries no code.
            LogUtils.e(LOG_TAG + "connect onError, 需要更新ONE store客户端 ");
            connectionListener.onConnectError();
            // With retryOnError set, c() also makes the same static call as bindActivity, using
            // the stored activity.
            if (retryOnError) {
                com.onestore.a.a.e.a(activity);
            }
        }
    };


    /**
     * Query purchases.
     *
     * @param queryPurchasesListener the query purchases listener
     */
    public void queryPurchases(QueryPurchasesListener queryPurchasesListener) {
        this.queryPurchasesListener = queryPurchasesListener;
        // The answer arrives in purchasesCallback with a continuationKey; this method sends none,
        // and that key reaches onPurchasesLoaded unchanged.
        purchaseClient.a(retryCount, IN_APP_TYPE, purchasesCallback);
    }

    /**
     * Check billing supported.
     *
     * @param billingSupportListener the billing support listener
     */
    public void checkBillingSupported(BillingSupportListener billingSupportListener) {
        this.billingSupportListener = billingSupportListener;
        // The answer arrives in billingSupportCallback, which also records it in billingSupported.
        purchaseClient.a(retryCount, billingSupportCallback);
    }

    /**
     * The Billing support callback.
     */
// Define billingSupportCallback.
    com.onestore.a.a.e.a billingSupportCallback = new com.onestore.a.a.e.a() {
        // a() is the only success path here; every other method sets billingSupported false before
        // it reports.
        @Override
        public void a() {
            billingSupported = true;
            billingSupportListener.onSupported();
            LogUtils.d(LOG_TAG + "isBillingSupportedAsync onSuccess");
        }

        @Override
        public void b() {
            billingSupported = false;
            LogUtils.e(LOG_TAG + "isBillingSupportedAsync onError, 无法连接ONE store服务");
            // Codes 33, 34 and 35 are this helper's own, each paired with a text looked up by
            // resource name with the activity as context; the purchase, purchases, consume and
            // products callbacks use the same pairs.
            billingSupportListener.onError(33,
                    ResourcesUtils.getString("turing_sdk_text_unable_connect_one_store", activity));
        }

        @Override
        public void c() {
            billingSupported = false;
            LogUtils.e(LOG_TAG + "isBillingSupportedAsync onError, 应用状态异常下请求支付");
            billingSupportListener.onError(34,
                    ResourcesUtils.getString("turing_sdk_text_app_exception", activity));
        }

        @Override
        public void d() {
            billingSupported = false;
            LogUtils.e(LOG_TAG + "isBillingSupportedAsync onError, 需要更新ONE store客户端");
            billingSupportListener.onError(35,
                    ResourcesUtils.getString("turing_sdk_text_update_one_store", activity));
        }

        @Override
        public void a(com.onestore.a.a.d error) {
            billingSupported = false;
            LogUtils.e(LOG_TAG + "isBillingSupportedAsync onError, " + error.toString());
            // Here the message is only the error code as text, e.g. an a() of 2 gives "2", where
            // the other callbacks pass error.toString().
            billingSupportListener.onError(error.a(), error.a() + "");
        }
    };

    /**
     * The Products callback.
     */
// Define productsCallback.
    com.onestore.a.a.e.h productsCallback = new com.onestore.a.a.e.h() {

        @Override
        public void a(com.onestore.a.a.d error) {
            LogUtils.e(LOG_TAG + "queryProductsAsync onError, " + error.toString());
            // Error objects are reported with their a() code and their full toString as the
            // message; the purchase, purchases, consume and login callbacks follow the same
            // pattern.
            queryProductsListener.onError(error.a(), error.toString());
        }

        @Override
        public void b() {
            LogUtils.e(LOG_TAG + "queryProductsAsync onError, 无法连接ONE store服务 ");
            queryProductsListener.onError(33,
                    ResourcesUtils.getString("turing_sdk_text_unable_connect_one_store", activity));
        }

        @Override
        public void c() {
            LogUtils.e(LOG_TAG + "queryProductsAsync onError, 应用状态异常下请求支付 ");
            queryProductsListener.onError(34,
                    ResourcesUtils.getString("turing_sdk_text_app_exception", activity));
        }

        @Override
        public void d() {
            LogUtils.e(LOG_TAG + "queryProductsAsync onError, 需要更新ONE store客户端");
            queryProductsListener.onError(35,
                    ResourcesUtils.getString("turing_sdk_text_update_one_store", activity));
        }
    };
    /**
     * The Purchase callback.
     */
// Define purchaseCallback.
    com.onestore.a.a.e.g purchaseCallback = new com.onestore.a.a.e.g() {
        @Override
        public void a(com.onestore.a.a.d error) {
            LogUtils.e(LOG_TAG + "launchPurchaseFlowAsync onError, " + error.toString());
            purchaseListener.onError(error.a(), error.toString());
        }

        // The success path: the purchase data reaches onPurchased unchanged, and consume later
        // takes the same type.
        @Override
        public void a(com.onestore.a.a.f purchaseData) {
            LogUtils.d(LOG_TAG + "launchPurchaseFlowAsync onSuccess, " + purchaseData.toString());
            purchaseListener.onPurchased(purchaseData);
        }

        @Override
        public void b() {
            LogUtils.e(LOG_TAG + "launchPurchaseFlowAsync onError, 无法连接ONE store服务 ");
            purchaseListener.onError(33,
                    ResourcesUtils.getString("turing_sdk_text_unable_connect_one_store", activity));
        }

        @Override
        public void c() {
            LogUtils.e(LOG_TAG + "launchPurchaseFlowAsync onError, 应用状态异常下请求支付 ");
            purchaseListener.onError(34,
                    ResourcesUtils.getString("turing_sdk_text_app_exception", activity));
        }

        @Override
        public void d() {
            LogUtils.e(LOG_TAG + "launchPurchaseFlowAsync onError, 需要更新ONE store客户端 ");
            purchaseListener.onError(35,
                    ResourcesUtils.getString("turing_sdk_text_update_one_store", activity));
        }
    };


    /**
     * The Purchases callback.
     */
// Define purchasesCallback.
    com.onestore.a.a.e.i purchasesCallback = new com.onestore.a.a.e.i() {
        @Override
        public void a(com.onestore.a.a.d error) {
            LogUtils.e(LOG_TAG + "queryPurchasesAsync onError, " + error.toString());
            queryPurchasesListener.onError(error.a(), error.toString());
        }

        @Override
        public void a(List<com.onestore.a.a.f> purchases, String continuationKey) {
            // Logs the whole list through toString, then forwards it together with the
            // continuation key.
            LogUtils.d(LOG_TAG + "queryPurchasesAsync onSuccess, " + purchases.toString());
            queryPurchasesListener.onPurchasesLoaded(purchases, continuationKey);
        }

        @Override
        public void b() {
            LogUtils.e(LOG_TAG + "queryPurchasesAsync onError, 无法连接ONE store服务");
            queryPurchasesListener.onError(33,
                    ResourcesUtils.getString("turing_sdk_text_unable_connect_one_store", activity));
        }

        @Override
        public void c() {
            LogUtils.e(LOG_TAG + "queryPurchasesAsync onError, 应用状态异常下请求支付");
            queryPurchasesListener.onError(34,
                    ResourcesUtils.getString("turing_sdk_text_app_exception", activity));
        }

        @Override
        public void d() {
            LogUtils.e(LOG_TAG + "queryPurchasesAsync onError, 需要更新ONE store客户端 ");
            queryPurchasesListener.onError(35,
                    ResourcesUtils.getString("turing_sdk_text_update_one_store", activity));

        }
    };

    /**
     * The Consume callback.
     */
// Define consumeCallback.
    com.onestore.a.a.e.b consumeCallback = new com.onestore.a.a.e.b() {
        @Override
        public void a(com.onestore.a.a.d error) {
            LogUtils.e(LOG_TAG + "consumeAsync onError, " + error.toString());
            consumeListener.onError(error.a(), error.toString());
        }

        // On success the consumed item comes back to onConsumed as the same data type that consume
        // was given.
        @Override
        public void a(com.onestore.a.a.f purchaseData) {
            LogUtils.d(LOG_TAG + "consumeAsync onSuccess, " + purchaseData.toString());
            consumeListener.onConsumed(purchaseData);
        }

        @Override
        public void b() {
            LogUtils.e(LOG_TAG + "consumeAsync onError, 无法连接ONE store服务");
            consumeListener.onError(33,
                    ResourcesUtils.getString("turing_sdk_text_unable_connect_one_store", activity));
        }

        @Override
        public void c() {
            LogUtils.e(LOG_TAG + "consumeAsync onError, 应用状态异常下请求支付");
            consumeListener.onError(34,
                    ResourcesUtils.getString("turing_sdk_text_app_exception", activity));

        }

        @Override
        public void d() {
            LogUtils.e(LOG_TAG + "consumeAsync onError, 需要更新ONE store客户端");
            consumeListener.onError(35,
                    ResourcesUtils.getString("turing_sdk_text_update_one_store", activity));
        }
    };

    /**
     * Logs through android.util.Log directly, so logSwitch does not silence these lines. Its b(),
     * c() and d() all report code 33, with the unable-to-connect, app-exception and update texts
     * in that order.
     */
    com.onestore.a.a.e.e_2 loginCallback = new com.onestore.a.a.e.e_2() {
        @Override
        public void a() {
            Log.d(LOG_TAG, "launchLoginFlowAsync onSuccess");
            loginListener.onLoginSuccess();
        }

        @Override
        public void a(com.onestore.a.a.d error) {
            Log.e(LOG_TAG, "launchLoginFlowAsync onError, " + error.toString());
            loginListener.onLoginError(error.a(), error.toString());
        }

        @Override
        public void b() {
            Log.e(LOG_TAG, "launchLoginFlowAsync onError, 无法连接ONE store服务");
            loginListener.onLoginError(33,
                    ResourcesUtils.getString("turing_sdk_text_unable_connect_one_store", activity));
        }

        @Override
        public void c() {
            Log.e(LOG_TAG, "launchLoginFlowAsync onError, 应用状态异常下请求支付");
            loginListener.onLoginError(33,
                    ResourcesUtils.getString("turing_sdk_text_app_exception", activity));
        }

        @Override
        public void d() {
            Log.e(LOG_TAG, "launchLoginFlowAsync onError, 需要更新ONE store客户端 ");
            loginListener.onLoginError(33,
                    ResourcesUtils.getString("turing_sdk_text_update_one_store", activity));
        }
    };

    /**
     * Handle login result.
     *
     * @param resultCode the result code
     * @param data       the data
     */
    public void handleLoginResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the intent goes to the client's b(data); a false return is only logged,
            // and the listener hears from loginCallback.
            if (!purchaseClient.b(data)) {
                Log.e(LOG_TAG, "onActivityResult handleLoginData false ");
            }
        } else {
            Log.e(LOG_TAG, "onActivityResult user canceled");
            // Every result other than RESULT_OK becomes code 37 with a fixed English message
            // instead of a resource text.
            loginListener.onLoginError(37, "user login canceled");
        }
    }

    /**
     * The interface Connection listener.
     */
    public interface ConnectionListener {
        /**
         * On connected.
         */
        void onConnected();

        /**
         * On disconnected.
         */
        void onDisconnected();

        /**
         * On connect error.
         */
        void onConnectError();
    }

    /**
     * The interface Billing support listener.
     */
    public interface BillingSupportListener {
        /**
         * On supported.
         */
        void onSupported();

        /**
         * On error.
         *
         * @param errorCode the error code
         * @param message   the message
         */
        void onError(int errorCode, String message);
    }

    /**
     * The interface Query products listener.
     */
    public interface QueryProductsListener {
        /**
         * On error.
         *
         * @param errorCode the error code
         * @param message   the message
         */
        void onError(int errorCode, String message);
    }

    /**
     * The interface Purchase listener.
     */
    public interface PurchaseListener {
        /**
         * On purchased.
         *
         * @param purchaseData the purchase data
         */
        void onPurchased(com.onestore.a.a.f purchaseData);

        /**
         * On error.
         *
         * @param errorCode the error code
         * @param message   the message
         */
        void onError(int errorCode, String message);
    }

    /**
     * The interface Consume listener.
     */
    public interface ConsumeListener {
        /**
         * On consumed.
         *
         * @param purchaseData the purchase data
         */
        void onConsumed(com.onestore.a.a.f purchaseData);

        /**
         * On error.
         *
         * @param errorCode the error code
         * @param message   the message
         */
        void onError(int errorCode, String message);
    }

    /**
     * The interface Query purchases listener.
     */
    public interface QueryPurchasesListener {
        /**
         * On purchases loaded.
         *
         * @param purchases       the purchases
         * @param continuationKey the continuation key
         */
        void onPurchasesLoaded(List<com.onestore.a.a.f> purchases, String continuationKey);

        /**
         * On error.
         *
         * @param errorCode the error code
         * @param message   the message
         */
        void onError(int errorCode, String message);
    }

    /**
     * 登录
     */
    public interface LoginListener {
        /**
         * On login success.
         */
        void onLoginSuccess();

        /**
         * On login failure.
         *
         * @param errorCode the error code
         * @param message   the message
         */
        void onLoginError(int errorCode, String message);
    }

}
