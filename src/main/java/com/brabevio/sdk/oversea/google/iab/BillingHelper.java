/*
 * Binds the Play Store billing service through IInAppBillingService. startSetup binds it and asks
 * whether in-app billing is supported; launchPurchaseFlow, queryInventoryAsync and consumeAsync
 * then call the bound service. Each of those three first claims the single asyncOperation slot
 * with flagStartAsync and frees it with flagEndAsync. Query and consume make their binder calls on
 * the calling thread and post only the slot release and the listener call to the main looper. A
 * purchase ends only when the host activity passes its result to handleActivityResult. dispose
 * unbinds and clears the listeners, and startSetup can be called again afterwards.
 */
package com.brabevio.sdk.oversea.google.iab;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Google Play 应用内计费：绑定 Play 商店的计费服务，检查是否支持计费，发起购买（结果经由
 * Activity 结果交回），查询已拥有的商品，消耗商品。同一时间只进行一个异步操作，忙时抛出
 * {@link BillingException}；每个结果都在主线程交给监听器。
 */
public class BillingHelper {

    /**
     * Only this value counts as success in BillingResult; every other code, including the negative
     * ones below, is a failure.
     */
    public static final int RESPONSE_OK = 0;
    private static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own codes are negative so they never collide with the Play response codes 0 to
     * 8 that describe names.
     */
    private static final int HELPER_REMOTE_EXCEPTION = -1001;
    private static final int HELPER_BAD_RESPONSE = -1002;
    private static final int HELPER_USER_CANCELLED = -1005;
    private static final int HELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int HELPER_MISSING_TOKEN = -1007;
    private static final int HELPER_NOT_SET_UP = -1008;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String LOG_TAG = "GG iab-billing helper : ";

    /** True once the service is bound and supports in-app billing. */
    public boolean setupDone = false;

    /**
     * The application context is stored, so the helper does not hold an activity; the service is
     * bound and unbound on this context.
     */
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the service connects, and null again after a disconnect or dispose; the calls
     * below use it only after checking setupDone.
     */
    private IInAppBillingService service;
    /**
     * Non-null while a bind is pending or held, which is how startSetup knows that setup is
     * already under way.
     */
    private ServiceConnection serviceConnection;
    private SetupFinishedListener setupListener;
    private boolean debugLogging = false;
    /**
     * Set by dispose so that a late onServiceConnected from the old binding is ignored; startSetup
     * clears it again.
     */
    private boolean disposed = false;
    /**
     * Name of the operation that holds the single slot, or null when the slot is free; changed
     * only inside the synchronized flag methods.
     */
    private String asyncOperation = null;
    private int purchaseRequestCode;
    /**
     * Non-null only while a purchase screen is out; handleActivityResult clears it before
     * reporting, so each purchase is reported once.
     */
    private PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /**
     * Binds the billing service and checks that it supports in-app billing. A call while the
     * service is being bound only replaces the listener that will hear the answer; when the
     * service goes away the listener hears onSetupRetry().
     */
    public void startSetup(SetupFinishedListener listener) {
        // The listener is stored before the early returns, so the latest caller is the one that
        // checkBillingSupported and onSetupRetry reach.
        setupListener = listener;
        if (setupDone) {
            listener.onSetupFinished(new BillingResult(RESPONSE_OK, "Setup already done."));
            return;
        }
        if (serviceConnection != null) {
            logDebug("Setup already in progress.");
            return;
        }
        // A helper that was disposed can be set up again, so the flag is cleared before the new
        // bind.
        disposed = false;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is dropped, so a disposed helper never
                // reports setup.
                if (disposed) return;
                logDebug("Billing service connected.");
                service = IInAppBillingService.Stub.asInterface(binder);
                // Android delivers ServiceConnection callbacks on the main thread, so the support
                // check's binder call runs there.
                checkBillingSupported();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                service = null;
                // After a disconnect every operation that checks setupDone reports not set up
                // until setup succeeds again.
                setupDone = false;
                if (setupListener != null) {
                    setupListener.onSetupRetry();
                }
            }
        };
        // Setting the package keeps the bind to the Play Store's billing service alone.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        boolean bound;
        try {
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            // A SecurityException from bindService is handled like a refused bind, giving response
            // 3.
            bound = false;
        }
        if (!bound) {
            // Cleared so that a later startSetup tries to bind again instead of returning as if
            // setup were in progress.
            serviceConnection = null;
            listener.onSetupFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Asks the bound service whether API version 3 supports in-app items for this package.
     * setupDone becomes true only on response 0: response 3, for example, leaves it false with the
     * message "Error checking for billing v3 support.", and a RemoteException gives -1001.
     */
    private void checkBillingSupported() {
        BillingResult result;
        try {
            int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
            setupDone = response == RESPONSE_OK;
            result = new BillingResult(response, setupDone ? "Setup successful."
                    : "Error checking for billing v" + API_VERSION + " support.");
        } catch (RemoteException e) {
            result = new BillingResult(HELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
        }
        logDebug(result.toString());
        if (setupListener != null) {
            setupListener.onSetupFinished(result);
        }
    }

    /**
     * Unbinds the billing service. Throws IllegalArgumentException when the service was not bound.
     */
    public void dispose() {
        // Flags and listeners are cleared before the unbind, so a callback from the old binding
        // finds disposed set or no listener to call.
        logDebug("Disposing.");
        disposed = true;
        setupDone = false;
        setupListener = null;
        purchaseListener = null;
        service = null;
        // The connection is taken and the field nulled before unbinding, so a second dispose finds
        // nothing to unbind.
        ServiceConnection connection = serviceConnection;
        serviceConnection = null;
        if (connection != null) {
            context.unbindService(connection);
        }
    }

    /**
     * Starts the purchase screen of one in-app item for a result; the listener hears the outcome
     * once that result is handed to {@link #handleActivityResult}.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String developerPayload)
            throws BillingException {
        // Claims the slot before anything else, so asking for a purchase while another operation
        // holds the slot throws BillingException and changes nothing.
        flagStartAsync("launchPurchaseFlow");
        if (!setupDone) {
            // Each early exit frees the slot before calling the listener, so the listener may
            // start another operation at once.
            flagEndAsync();
            listener.onPurchaseFinished(notSetUp("launchPurchaseFlow"), null);
            return;
        }
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku,
                    ITEM_TYPE_INAPP, developerPayload);
            int response = getResponseCode(buyIntentBundle);
            // BUY_INTENT is read only on response 0. A bundle with only RESPONSE_CODE=0 therefore
            // becomes -1002, while a non-zero code such as 7 is passed on unchanged.
            Intent buyIntent = response == RESPONSE_OK ? buyIntentBundle.<Intent>getParcelable("BUY_INTENT") : null;
            if (buyIntent == null) {
                flagEndAsync();
                listener.onPurchaseFinished(new BillingResult(response == RESPONSE_OK ? HELPER_BAD_RESPONSE : response,
                        "Unable to buy item " + sku), null);
                return;
            }
            logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
            // Stored before the activity starts so that handleActivityResult can match the result;
            // the slot stays claimed until it does.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startActivityForResult(buyIntent, requestCode);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onPurchaseFinished(new BillingResult(HELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Handles the purchase screen's activity result; false when it is not the pending purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with no purchase pending, are left to the caller
        // and keep the slot claimed.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        PurchaseFinishedListener listener = purchaseListener;
        // The listener and the slot are released before any outcome is reported, so the listener
        // may start a new operation.
        purchaseListener = null;
        flagEndAsync();
        // Backing out of the purchase screen gives RESULT_CANCELED, reported as the helper's
        // cancel code -1005.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(HELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onPurchaseFinished(new BillingResult(HELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase result: " + resultCode), null);
            return true;
        }
        // The response code sits in the result extras; missing extras or a missing key count as
        // -1002.
        int response = getResponseCode(data.getExtras());
        if (response != RESPONSE_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        try {
            // Missing data or a missing signature goes down the same JSONException path as
            // unparsable data, giving -1002 with the exception's text.
            if (purchaseData == null || signature == null) {
                throw new JSONException("null purchase data or signature");
            }
            // Purchase parses the data as JSON and keeps the raw string and the signature for the
            // caller.
            Purchase purchase = new Purchase(purchaseData, signature);
            logDebug("Purchase successful: " + purchase);
            listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE,
                    "Failed to read purchase data: " + e.getMessage()), null);
        }
        return true;
    }

    /**
     * Lists the owned (not yet consumed) in-app items.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws BillingException {
        // The getPurchases calls below block the calling thread for each binder round trip; only
        // the slot release and the listener call are posted to the main looper.
        flagStartAsync("refresh inventory");
        final Inventory inventory = new Inventory();
        BillingResult result = new BillingResult(RESPONSE_OK, "Inventory refresh successful.");
        try {
            String continuationToken = null;
            // Pages through the owned items: each reply may carry INAPP_CONTINUATION_TOKEN, which
            // is sent back until it is null or empty, so tokens T1 and then null give two calls.
            do {
                // Checked inside the loop, so the check guards every page, not just the first.
                if (!setupDone) {
                    result = notSetUp("queryInventory");
                    break;
                }
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP,
                        continuationToken);
                int response = getResponseCode(owned);
                ArrayList<String> data = owned == null ? null : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned == null ? null : owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The data and signature lists must both exist and be the same length, since they
                // are paired by index below: 3 items with 2 signatures fail as -1002, while a
                // non-zero Play code is kept.
                if (response != RESPONSE_OK || data == null || signatures == null || data.size() != signatures.size()) {
                    result = new BillingResult(response == RESPONSE_OK ? HELPER_BAD_RESPONSE : response,
                            "Error refreshing inventory (querying owned items).");
                    break;
                }
                for (int i = 0; i < data.size(); i++) {
                    // Inventory keys purchases by sku, so a later entry with the same sku replaces
                    // the earlier one.
                    inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                }
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continuationToken));
        } catch (RemoteException e) {
            result = new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            // One unparsable entry ends the whole query; purchases parsed before it stay in the
            // inventory.
            result = new BillingResult(HELPER_BAD_RESPONSE, "Error parsing owned purchase: " + e.getMessage());
        }
        // The listener gets the inventory even on failure, holding whatever was read before the
        // failure.
        final BillingResult finalResult = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                listener.onQueryInventoryFinished(finalResult, inventory);
            }
        });
    }

    /**
     * Consumes an owned item, so that it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) throws BillingException {
        // consumePurchase also runs on the calling thread; the slot is freed only in the posted
        // runnable, so a new operation started before that runnable runs throws BillingException.
        flagStartAsync("consume");
        BillingResult result;
        if (!setupDone) {
            result = notSetUp("consume");
        } else if (TextUtils.isEmpty(purchase.getToken())) {
            // Purchase fills a missing purchaseToken with an empty string, which is caught here as
            // -1007 without calling the service.
            result = new BillingResult(HELPER_MISSING_TOKEN, "Purchase is missing its token: " + purchase.getSku());
        } else {
            try {
                int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                result = new BillingResult(response, (response == RESPONSE_OK ? "Successful consume of sku "
                        : "Error consuming sku ") + purchase.getSku());
            } catch (RemoteException e) {
                result = new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase);
            }
        }
        final BillingResult finalResult = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                listener.onConsumeFinished(purchase, finalResult);
            }
        });
    }

    private BillingResult notSetUp(String operation) {
        return new BillingResult(HELPER_NOT_SET_UP, "Billing not set up, can't " + operation + ".");
    }

    /**
     * A synchronized test-and-set of the single slot, so two threads cannot both start an
     * operation; the one that loses gets BillingException naming both operations.
     */
    private synchronized void flagStartAsync(String operation) throws BillingException {
        if (asyncOperation != null) {
            throw new BillingException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    private synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = null;
    }

    /**
     * A null bundle or an absent RESPONSE_CODE gives -1002: an empty Bundle yields -1002, and
     * RESPONSE_CODE=7 yields 7.
     */
    private static int getResponseCode(Bundle bundle) {
        return bundle == null ? HELPER_BAD_RESPONSE : bundle.getInt("RESPONSE_CODE", HELPER_BAD_RESPONSE);
    }

    private void logDebug(String message) {
        if (debugLogging) {
            LogUtils.d(LOG_TAG + message);
        }
    }

    /**
     * Supplies the label in every BillingResult message: Play codes 0 to 8 by name, the helper's
     * negative codes by meaning, and anything else as code:Unknown, e.g. 9:Unknown.
     */
    static String describe(int code) {
        switch (code) {
            case 0: return "0:OK";
            case 1: return "1:User Canceled";
            case 2: return "2:Service Unavailable";
            case 3: return "3:Billing Unavailable";
            case 4: return "4:Item unavailable";
            case 5: return "5:Developer Error";
            case 6: return "6:Error";
            case 7: return "7:Item Already Owned";
            case 8: return "8:Item not owned";
            case HELPER_REMOTE_EXCEPTION: return code + ":Remote exception";
            case HELPER_BAD_RESPONSE: return code + ":Bad response received";
            case HELPER_USER_CANCELLED: return code + ":Purchase cancelled";
            case HELPER_UNKNOWN_PURCHASE_RESPONSE: return code + ":Unknown purchase response";
            case HELPER_MISSING_TOKEN: return code + ":Missing token";
            case HELPER_NOT_SET_UP: return code + ":Billing not set up";
            default: return code + ":Unknown";
        }
    }

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);

        /**
         * Called from onServiceDisconnected once service and setupDone have been reset.
         */
        void onSetupRetry();
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    /**
     * Thrown when an asynchronous operation is asked for while another one is in progress.
     */
    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }
}
