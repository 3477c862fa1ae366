/*
 * Stand-in for the OneStore app's login and purchase screens (app store billing, not served
 * here). Login succeeds. A purchase, unpaid (the default), ends as cancelled by the user; when a
 * test has set Store.paid it completes. Each screen ends at once and hands its answer back as
 * the activity result: "responseCode", and for a purchase "purchaseData" and "purchaseSignature".
 */
package com.onestore.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class StoreActivity extends Activity {

    static final String ACTION_LOGIN = "com.onestore.standin.LOGIN";
    static final String ACTION_PURCHASE = "com.onestore.standin.PURCHASE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        if (ACTION_LOGIN.equals(request.getAction())) {
            Log.i(Store.TAG, "login success");
            setResult(RESULT_OK, new Intent().putExtra("responseCode", 0));
        } else {
            String productId = request.getStringExtra("productId");
            if (!Store.paid) {
                Log.i(Store.TAG, "purchase of " + productId + " cancelled by the user");
                setResult(RESULT_CANCELED, new Intent().putExtra("responseCode", 1));
            } else {
                try {
                    f purchase = Store.purchase(getPackageName(), productId, request.getStringExtra("developerPayload"));
                    setResult(RESULT_OK, new Intent().putExtra("responseCode", 0)
                            .putExtra("purchaseData", purchase.g())
                            .putExtra("purchaseSignature", purchase.f()));
                } catch (Exception e) {
                    Log.e(Store.TAG, "purchase of " + productId, e);
                    setResult(RESULT_OK, new Intent().putExtra("responseCode", 9));
                }
            }
        }
        finish();
    }
}
