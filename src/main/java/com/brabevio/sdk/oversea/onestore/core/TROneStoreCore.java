/*
 * Hooks OneStore into the SDK lifecycle: init and dispose each go through a new TROneStorePay,
 * which forwards to the shared OneStorePayImpl singleton, so both act on the same helper.
 */
package com.brabevio.sdk.oversea.onestore.core;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.onestore.pay.TROneStorePay;

public class TROneStoreCore extends SdkAbsCore {

	@Override
	public void init(Activity activity, int productId, String channel, TSdkCallback callback) {
		LogUtils.d("OneStore 初始化");
		new TROneStorePay().init(activity,callback);

	}

	@Override
	public void dispose() {
		new TROneStorePay().dispose();
	}

}
