/*
 * Stand-in for the Play Store's purchase screen (billing, not served here). Unpaid (the default)
 * it ends as cancelled by the user; when a test has set InAppBillingService.paid, the purchase
 * completes. Either way it ends at once and hands the answer back as the activity result.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String sku = request.getStringExtra("sku");
        if (!InAppBillingService.paid) {
            Log.i(InAppBillingService.TAG, "purchase of " + sku + " cancelled by the user");
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", InAppBillingService.USER_CANCELED));
        } else {
            try {
                setResult(RESULT_OK, InAppBillingService.INSTANCE.purchase(
                        request.getStringExtra("packageName"), sku, request.getStringExtra("developerPayload")));
            } catch (Exception e) {
                Log.e(InAppBillingService.TAG, "purchase of " + sku, e);
                setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
            }
        }
        finish();
    }
}
