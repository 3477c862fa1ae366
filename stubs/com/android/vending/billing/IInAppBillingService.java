/*
 * Stand-in for the Play Store's in-app billing service interface (billing, not served here):
 * the calls the billing helper makes once bound. Each answer is a response code (0 OK, 1 user
 * cancelled, 3 billing unavailable, 7 item already owned, 8 item not owned), alone or in a
 * Bundle under "RESPONSE_CODE".
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /** "BUY_INTENT": the Intent of the purchase screen, to start for a result. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    /** "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST". */
    Bundle getPurchases(int apiVersion, String packageName, String type,
                        String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /**
         * There is no Play Store process here to talk to through the binder: whatever binder the
         * bind hands over, the calls go to the stand-in service in this process.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            return InAppBillingService.INSTANCE;
        }
    }
}
