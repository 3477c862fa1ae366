/*
 * Thin facade that forwards init, pay, dispose and supplement delivery to the OneStorePayImpl
 * singleton, so every instance, including the fresh ones TROneStoreCore creates, shares one helper
 * and one purchase state.
 */
package com.brabevio.sdk.oversea.onestore.pay;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.pay.TLSdkAbsPay;

public class TROneStorePay extends TLSdkAbsPay {

	/**
	 * Must come before pay; without it, pay fails with "IabHelper is null".
	 */
	public void init(Activity activity, TSdkCallback callback) {
		OneStorePayImpl.getInstance().initialize(activity, callback);

	}

	@Override
	public void pay(@NonNull Activity activity, @NonNull OrderData orderData, TSdkCallback callback) {
		OneStorePayImpl.getInstance().pay(activity, orderData, callback);
	}

	@Override
	public void dispose() {
		OneStorePayImpl.getInstance().dispose();
	}

	@Override
	public void notifySupplementDelivery() {
		OneStorePayImpl.getInstance().notifySupplementDelivery();
	}


}
