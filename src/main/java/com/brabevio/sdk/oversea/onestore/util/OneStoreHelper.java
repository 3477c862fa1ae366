/*
 * Wraps OneStoreIabHelper for the SDK's pay and login flows and translates its callbacks into the
 * listener interfaces declared here. startSetup and connect both open a connection and record the
 * outcome in the connected flag. launchLogin reads that flag to decide whether it must connect
 * before starting the store login. Purchase, consume, query and the two activity-result handlers
 * pass straight through to the IAB helper. dispose clears the flag and ends the connection.
 */
package com.brabevio.sdk.oversea.onestore.util;

import android.app.Activity;
import android.content.Intent;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.onestore.iab.OneStoreIabHelper;
import com.onestore.a.a.f;

import java.util.List;

/**
 * The OneStore helper that the pay and login flows use. The work is done by
 * {@link OneStoreIabHelper}; this one hands each call on to it
 * and answers through the listeners its callers implement.
 */
public class OneStoreHelper {

    private static final String LOG_TAG = "OneStore Helper :";

    private final Activity activity;
    private final OneStoreIabHelper iabHelper;
    /**
     * Set true by either connect callback's onConnected, and false on disconnect, on connect error
     * or in dispose. launchLogin relies on it.
     */
    private boolean connected = false;

    public OneStoreHelper(Activity activity, String key) {
        this.activity = activity;
        this.iabHelper = new OneStoreIabHelper(activity, key);
    }

    /**
     * Connects to the store service; the listener hears the connection's state.
     */
    public void startSetup(final SetupListener listener) {
        // Unlike connect, no billing check follows. A connect error goes to
        // onErrorNeedUpdateException.
        iabHelper.connect(new OneStoreIabHelper.ConnectionListener() {
            @Override
            public void onConnected() {
                connected = true;
                listener.onConnected();
            }

            @Override
            public void onDisconnected() {
                connected = false;
                listener.onDisconnected();
            }

            @Override
            public void onConnectError() {
                connected = false;
                listener.onErrorNeedUpdateException();
            }
        });
    }

    /**
     * Connects to the store service and checks that billing is supported.
     */
    public void connect(final PurchaseFlowListener listener) {
        iabHelper.connect(new OneStoreIabHelper.ConnectionListener() {
            @Override
            public void onConnected() {
                connected = true;
                // connected is already true here, even if the billing check then fails. A later
                // launchLogin will therefore skip connecting.
                iabHelper.checkBillingSupported(new OneStoreIabHelper.BillingSupportListener() {
                    @Override
                    public void onSupported() {
                        listener.onSetupSuccess();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        listener.onSetupError(errorCode, message);
                    }
                });
            }

            @Override
            public void onDisconnected() {
                connected = false;
                // Disconnect and connect error report the fixed codes 33 and 35, each with a
                // localized message from string resources, so callers can tell them apart by code.
                listener.onSetupError(33, ResourcesUtils.getString("turing_sdk_text_unable_connect_one_store", activity));
            }

            @Override
            public void onConnectError() {
                connected = false;
                listener.onSetupError(35, ResourcesUtils.getString("turing_sdk_text_update_one_store", activity));
            }
        });
    }

    /**
     * Only passes the activity to the IAB helper's bindActivity.
     */
    public void launchUpdateFlow(Activity activity) {
        iabHelper.bindActivity(activity);
    }

    /**
     * The flag is cleared first, so a launchLogin after dispose connects again.
     */
    public void dispose() {
        connected = false;
        iabHelper.endConnection();
    }

    /**
     * Hands the purchase screen's activity result on.
     */
    public void handleActivityResult(int resultCode, Intent data) {
        iabHelper.handlePurchaseResult(resultCode, data);
    }

    /**
     * Hands the login screen's activity result on.
     */
    public void handleLoginResult(int resultCode, Intent data) {
        iabHelper.handleLoginResult(resultCode, data);
    }

    public void launchPurchaseFlow(Activity activity, int requestCode, String productId, String productName,
                                   String payload, final PurchaseListener listener) {
        iabHelper.launchPurchase(activity, requestCode, productId, productName, payload,
                new OneStoreIabHelper.PurchaseListener() {
                    @Override
                    public void onPurchased(f purchaseData) {
                        listener.onSuccess(purchaseData);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        listener.onError(errorCode, message);
                    }
                });
    }

    public void consume(f purchaseData, final ConsumeListener listener) {
        iabHelper.consume(purchaseData, new OneStoreIabHelper.ConsumeListener() {
            @Override
            public void onConsumed(f purchaseData) {
                listener.onSuccess(purchaseData);
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    /**
     * Lists the owned in-app purchases.
     */
    public void queryPurchases(final QueryListener listener) {
        iabHelper.queryPurchases(new OneStoreIabHelper.QueryPurchasesListener() {
            @Override
            public void onPurchasesLoaded(List<f> purchases, String continuationKey) {
                // The continuation key is not passed on, and the listener always receives
                // IN_APP_TYPE as the product type.
                listener.onSuccess(purchases, OneStoreIabHelper.IN_APP_TYPE);
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    /**
     * Starts the store's login, connecting first when this helper is not connected yet.
     */
    public void launchLogin(final Activity activity, final int requestCode, final LoginListener listener) {
        // Built once, so the direct path and the connect-first path report through the same
        // wrapper.
        final OneStoreIabHelper.LoginListener loginListener =
                new OneStoreIabHelper.LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onLoginError(int errorCode, String message) {
                        listener.onError(errorCode, message);
                    }
                };
        // When already connected, login starts at once without another billing check.
        if (connected) {
            iabHelper.launchLogin(activity, requestCode, loginListener);
            return;
        }
        LogUtils.d(LOG_TAG + "launchLogin: connect first");
        // Otherwise it connects with the billing check. Only onSetupSuccess starts the login. Any
        // setup error, including 33 or 35, goes to the login listener's onError with its code
        // unchanged.
        connect(new PurchaseFlowListener() {
            @Override
            public void onSetupSuccess() {
                iabHelper.launchLogin(activity, requestCode, loginListener);
            }

            @Override
            public void onSetupError(int errorCode, String errorDescription) {
                listener.onError(errorCode, errorDescription);
            }
        });
    }

    /**
     * Receives the connection states reported by startSetup.
     */
    public interface SetupListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    /**
     * Used by connect. onSetupSuccess comes after billing support is confirmed. onSetupError
     * carries the billing checker's code, or 33 or 35.
     */
    public interface PurchaseFlowListener {
        void onSetupSuccess();

        void onSetupError(int errorCode, String errorDescription);
    }

    public interface PurchaseListener {
        void onSuccess(f purchaseData);

        void onError(int errorCode, String errorDescription);
    }

    public interface ConsumeListener {
        void onSuccess(f purchaseData);

        void onError(int errorCode, String errorDescription);
    }

    /**
     * When called from queryPurchases, productType is always IN_APP_TYPE.
     */
    public interface QueryListener {
        void onSuccess(List<f> purchaseDataList, String productType);

        void onError(int errorCode, String errorDescription);
    }

    /**
     * Used by launchLogin. onError also receives setup failures when a connection had to be opened
     * first.
     */
    public interface LoginListener {
        void onSuccess();

        void onError(int errorCode, String errorDescription);
    }
}
