/*
 * Runs OneStore in-app purchases for the SDK and delivers them through the game server. initialize
 * builds the helper and starts setup; once connected, setup either launches a pending purchase or
 * queries owned purchases for recovery. pay stores the order in fields, connects and launches the
 * store flow, saving a random payload and the order JSON keyed by product id. A successful
 * purchase is tracked, checked against the saved payload and its signature, posted to the server,
 * and consumed only after the server answers ret 1. All of this shares the singleton's mutable
 * order fields and the isInPurchaseFlow flag.
 */
package com.brabevio.sdk.oversea.onestore.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.onestore.a.a.c;
import com.onestore.a.a.f;
import com.brabevio.sdk.oversea.core.api.InternalAPI;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManagerImpl;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.utils.SPHelper;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseData;
import com.brabevio.sdk.oversea.core.manager.TrackManager;
import com.brabevio.sdk.oversea.core.pay.TLSdkAbsPay;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;
import com.brabevio.sdk.oversea.onestore.util.OneStoreHelper;
import com.brabevio.sdk.oversea.onestore.util.Security;
import com.brabevio.sdk.oversea.onestore.pay.data.PayloadData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneStorePayImpl extends TLSdkAbsPay implements Handler.Callback {

	private String logTag = "TROneStorePayImpl";
	private static OneStorePayImpl instance = null;
	private Handler handler = new Handler(Looper.myLooper(), this);
	private OneStoreHelper helper;
	private TSdkCallback callback;
	private Activity activity;
	/**
	 * Request code under which initialize registers the activity-result hook; results carrying it
	 * are forwarded to the helper.
	 */
	private static final int payRequestCode = TLCallbackManagerImpl.RequestCodeOffset.OneStorePay.toRequestCode();
	private String productId;
	private String orderId;
	private String amount;
	private String currency;
	private String productName;
	private int sid;
	private String name;
	private int pid;
	/**
	 * Copied from the last OrderData given to pay; when true, trackPurchase divides the stored
	 * amount by 100 before reporting revenue.
	 */
	private boolean isBranch = false;
	/**
	 * Order id appended to error toasts by notifyResult; set in pay and again in notifyDelivery.
	 */
	private String orderNumber;
	/**
	 * True from pay until notifyResult runs or the store disconnects; the setup callbacks read it
	 * to choose between launching the pending purchase and querying owned ones.
	 */
	private boolean isInPurchaseFlow = false;

	private OneStorePayImpl() {
	}

	/**
	 * Created lazily under the class lock; every TROneStorePay call lands on this one instance, so
	 * its fields persist across calls.
	 */
	public static OneStorePayImpl getInstance() {
		synchronized (OneStorePayImpl.class) {
			if (instance == null) {
				instance = new OneStorePayImpl();
			}
		}
		return instance;
	}

	/**
	 * Must run before pay, because it creates the helper that pay, consume and the purchase
	 * queries depend on.
	 */
	public void initialize(Activity activity, TSdkCallback callback) {
		this.activity = activity;

		String onestoreKey = InternalAPI.getOneStoreKey();
		LogUtils.d("onestoreKey -->" + onestoreKey);
		helper = new OneStoreHelper(activity, InternalAPI.getOneStoreKey());
		this.callback = callback;
		startSetup();
		TLCallbackManager.getInstance().registerCallbackImpl(payRequestCode, new TLCallbackManagerImpl.Callback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				helper.handleActivityResult(resultCode,data);
				return true;
			}
		});
	}

	/**
	 * Connects the helper; on connection a purchase pending from pay is launched, otherwise owned
	 * purchases are queried so unfinished ones can be delivered. This is also the retry path when
	 * connect fails in pay and when a purchase returns status 36.
	 */
	public void startSetup() {
		LogUtils.d(logTag + " startSetup()");
		helper.startSetup(new OneStoreHelper.SetupListener() {
			@Override
			public void onConnected() {
				LogUtils.d(logTag + " startSetup() --->onConnected");
				if (isInPurchaseFlow) {
					launchPurchaseFlow();
				} else {
					queryPurchases();
				}
			}

			@Override
			public void onDisconnected() {
				LogUtils.d(logTag + " startSetup() --->onDisconnected");
				// Disconnection drops the pending purchase, so the next connection only queries.
				isInPurchaseFlow = false;
			}

			@Override
			public void onErrorNeedUpdateException() {
				LogUtils.d(logTag + " startSetup() --->onErrorNeedUpdateException -->mIsInPurchaseFlow :" + isInPurchaseFlow);
				// The update flow is launched only while a purchase is waiting.
				if (isInPurchaseFlow) {
					helper.launchUpdateFlow(activity);
				}
			}
		});
	}

	/**
	 * Releases the helper and nulls it; until initialize runs again, pay fails with "IabHelper is
	 * null" and consumeItem reports a consume failure.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (helper != null) {
			helper.dispose();
			helper = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Re-queries owned purchases so that verified ones with saved order info get delivered; status
	 * 7 from queries and purchases also lands here.
	 */
	@Override
	public void notifySupplementDelivery() {
		queryPurchases();
	}

	/**
	 * Copies the order into the shared fields that launchPurchaseFlow and notifyDelivery read
	 * later; a null activity keeps the previous one. The flag is set before connect so that, if
	 * connect fails and startSetup reconnects, onConnected launches this purchase instead of
	 * querying.
	 */
	@Override
	public void pay(@NonNull Activity activity, @NonNull OrderData orderData, TSdkCallback callback) {
		if (activity != null) {
			this.activity = activity;
		}
		isBranch = orderData.isBranch();
		this.callback = callback;
		pid = orderData.getPid();
		productId = orderData.getProduct_id();
		orderId = orderData.getOrder_id();
		amount = orderData.getAmount();
		currency = orderData.getCurrency();
		productName = orderData.getProduct_name();
		sid = orderData.getSid();
		name = orderData.getName();
		this.orderNumber = orderData.getOrder_id();

		LogUtils.d(logTag + "oneStore pay.");

		if (helper == null) {
			callback.onResult(new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null, "IabHelper is null"));
			return;
		}
		isInPurchaseFlow = true;

		helper.connect(new OneStoreHelper.PurchaseFlowListener() {
			@Override
			public void onSetupSuccess() {
				launchPurchaseFlow();
			}

			@Override
			public void onSetupError(int errorCode, String errorDescription) {
				startSetup();
			}
		});

	}

	/**
	 * Success is reported to the caller at once, before the payload and signature checks; a
	 * failing check then reports 5006 as a second result. trackPurchase first reloads the order
	 * fields from the JSON saved under the purchased product id.
	 */
	OneStoreHelper.PurchaseListener mPurchaseListener = new OneStoreHelper.PurchaseListener() {

		@Override
		public void onSuccess(f purchaseData) {
			trackPurchase(purchaseData.c());
			notifyResult(SDKStatusCode.SDK_PAY_SUCCESS, null, "OneStore pay success");
			if (!isValidPayload(purchaseData.d())) {
				LogUtils.d(logTag + "launchPurchaseFlowAsync onSuccess, Payload is not valid.");
				notifyResult(5006, null, "launchPurchaseFlowAsync onSuccess, Payload is not valid.");
				return;
			}
			boolean verified = verifyPurchase(purchaseData);
			LogUtils.d(logTag + "onSuccess() :: verifyPurchase " + verified);
			if (verified) {
				notifyDelivery(purchaseData);
			}
			else {
				LogUtils.e(logTag + "launchPurchaseFlowAsync onSuccess, Signature is not valid.");
				notifyResult(5006, null, "launchPurchaseFlowAsync onSuccess, Signature is not valid.");
			}
		}
		@Override
		public void onError(int resultCode, String errString) {
			handleErrorCode(SDKStatusCode.SDK_PAY_FAIL, resultCode, errString);
		}
	};


	/**
	 * Reached only after the server answers ret 1 in notifyDelivery.
	 */
	private void consumeItem(f purchaseData) {
		LogUtils.e(logTag + "consumeItem() :: getProductId - " + purchaseData.c() + " getPurchaseId -" + purchaseData.e());

		if (helper == null) {
			LogUtils.e(logTag + "mIabHelper is not initialized");
			notifyResult(SDKStatusCode.SDK_PAY_CONSUME_FAILED, null, "mIabHelper is not initialized");
			return;
		}
		helper.consume(purchaseData, consumeListener);
	}

	/**
	 * After consuming, the saved order JSON for that product is removed, so a later query finds no
	 * info to deliver it again.
	 */
	OneStoreHelper.ConsumeListener consumeListener = new OneStoreHelper.ConsumeListener() {
		@Override
		public void onSuccess(f purchaseData) {
			notifyResult(SDKStatusCode.SDK_PAY_CONSUME_SUCCESS, null, "OneStore consume success");
			removePayInfo(purchaseData.c());
            if (isInPurchaseFlow) {
            	launchPurchaseFlow();
            }
		}

		@Override
		public void onError(int errorCode, String errorDescription) {
			handleErrorCode(SDKStatusCode.SDK_PAY_CONSUME_FAILED, errorCode, errorDescription);

		}
	};

	OneStoreHelper.QueryListener queryListener = new OneStoreHelper.QueryListener() {

		@Override
		public void onSuccess(List<f> purchaseDataList, String productType) {
			// Only in-app purchases are processed; results of type AUTO are just logged, and error
			// 7 triggers a fresh query.
			if (c.a.IN_APP.a().equalsIgnoreCase(productType)) {
				handleOwnedPurchases(purchaseDataList);
			}else if (c.a.AUTO.a().equalsIgnoreCase(productType)) {
				LogUtils.e("mQueryOrderListener onSuccess -->ProductType.AUTO");
			}
		}

		@Override
		public void onError(int errorCode, String errorDescription  ) {
			if (errorCode==7) {
				notifySupplementDelivery();
			}else{
				LogUtils.e(logTag + "onError -->code ：" + errorCode + ",msg :" + errorDescription);
			}
		}
	};

	/**
	 * Order JSON per product id lives in the OS_PAY_INFO store written by savePayInfo; returns
	 * null when none was saved.
	 */
	private String getPayInfo(String key) {
		return new SPHelper(activity, "OS_PAY_INFO").getString(key, null);
	}

	private void removePayInfo(String key) {
		new SPHelper(activity, "OS_PAY_INFO").remove(key);
	}

	/**
	 * Restores the order fields from the saved JSON before each notifyDelivery, because
	 * notifyDelivery builds its request from those fields. Unverified purchases and ones without
	 * saved info are skipped, and an exception on one purchase is printed while the loop goes on.
	 */
	private void handleOwnedPurchases(List<f> purchaseDataList) {
		LogUtils.i(logTag + "onLoadPurchaseInApp() :: purchaseDataList - " + purchaseDataList.toString());
		for (f purchaseData : purchaseDataList) {
			boolean verified = verifyPurchase(purchaseData);
			if(verified) {
				try {
					String payinfo = getPayInfo(purchaseData.c());
					if (payinfo != null) {
						Gson gson = new Gson();
						PayloadData payloadData = gson.fromJson(payinfo, PayloadData.class);
						pid = payloadData.getPid();
						productId = payloadData.getProductId();
						orderId = payloadData.getOrderId();
						amount = payloadData.getCost();
						currency = payloadData.getCurrency();
						productName = payloadData.getProductName();
						sid = payloadData.getSid();
						name = payloadData.getName();
						notifyDelivery(purchaseData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	private void queryPurchases() {
		helper.queryPurchases(queryListener);

	}

	/**
	 * Passes g() as the signed data and f() as its signature, the same pair notifyDelivery sends
	 * as signatureData and Signature.
	 */
	private boolean verifyPurchase(f purchaseData) {
		return Security.verifySignature(purchaseData.g(), purchaseData.f());
	}

	/**
	 * Compares against the payload last saved by savePayload in the activity's private preferences
	 * (mode 0), with a missing value read as the empty string. Only one payload is kept, so a
	 * purchase launched before a later launch no longer matches.
	 */
	private boolean isValidPayload(String payload) {
		String loadpayload = activity.getPreferences(0).getString("PAYLOAD", "");

		LogUtils.d(logTag + "isValidPayload saved payload ::" + loadpayload);
		LogUtils.d(logTag + "isValidPayload server payload ::" + payload);

		return loadpayload.equals(payload);
	}

	/**
	 * The payload and order JSON are saved before launching because the success path checks that
	 * payload, and tracking, recovery and delivery reload the order from the JSON. Saving under
	 * productId means a second order for the same product replaces the first one's info.
	 */
	private void launchPurchaseFlow() {
		String payload = Security.generatePayload();
		savePayload(payload);
		String jsonStr = buildPayloadJson(pid, orderId, productId, productName, amount, currency, sid, name);
		savePayInfo(productId, jsonStr);
		helper.launchPurchaseFlow(activity, payRequestCode, productId, productName, payload, mPurchaseListener);
	}

	private void savePayload(String payload) {
		// commit writes synchronously, so the payload is stored before the store flow starts.
		SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putString("PAYLOAD", payload);
		editor.commit();
	}

	private void savePayInfo(String key, String value) {
		new SPHelper(activity, "OS_PAY_INFO").put(key, value);
	}

	/**
	 * Builds params synchronously from the current fields, so later field changes do not affect
	 * this request. The store order id, signature and signed data go along with the order; ret 1
	 * leads to consume, while any other answer or a network failure reports 5006.
	 */
	private void notifyDelivery(f purchaseData) {
		final String storeOrderId = purchaseData.b();
		HashMap<String, String> params = new HashMap<>();
		params.put("productId", productId);
		params.put("orderId", orderId);
		params.put("currency", currency);
		params.put("cost", amount);
		params.put("pId", pid +"");
		params.put("channel_mark", InternalAPI.getChannelMark());
		params.put("Signature", purchaseData.f());
		params.put("signatureData", purchaseData.g());
		params.put("payorderId", storeOrderId);

		orderNumber = orderId;
		String developerPayload = purchaseData.d();
		LogUtils.d(logTag + "developerPayload -->" + developerPayload);
		InternalAPI.postRequest(ApiUrl.API_ONE_STORE_PAY, params, new ApiCallback() {

			@Override
			public void onFailure(Throwable t) {
				LogUtils.d(logTag + "doNotifyDelivery Fail -->" + t.getMessage());
				notifyResult(5006, null, "doNotifyDelivery Fail -->" + t.getMessage());

			}

			@Override
			public void onSuccess(int statusCode, ResponseData response) {
				LogUtils.d(logTag + "发货回调--》" + response);
				if (response.getRet()==1) {
					consumeItem(purchaseData);
					LogUtils.d(logTag + "doNotifyDelivery Success");

				} else {
					LogUtils.d(logTag + "doNotifyDelivery Fail -->" + response.getMsg());
					notifyResult(5006, null, "doNotifyDelivery Fail -->" + response.getMsg());
				}
			}
		});
	}

	/**
	 * Property names set here must match what handleOwnedPurchases and trackPurchase read back
	 * through PayloadData.
	 */
	private String buildPayloadJson(int pid, String orderId, String productId, String productName, String cost, String currency, int sid, String name) {

		PayloadData payloadData = new PayloadData();
		payloadData.setProductId(productId);
		payloadData.setOrderId(orderId);
		payloadData.setCost(cost);
		payloadData.setCurrency(currency);
		payloadData.setPid(pid);
		payloadData.setProductName(productName);
		payloadData.setSid(sid);
		payloadData.setName(name);
		Gson gson = new Gson();
		return gson.toJson(payloadData);
	}

	/**
	 * Maps store status codes to results: 36 restarts setup, 7 re-queries owned purchases, 1
	 * reports the localized cancel text, 2 to 6 and 8 to 12 report the localized error text with
	 * the code appended (4 gives "<text> :4"), and anything else passes errString through. Codes
	 * 36 and 7 report nothing to the caller and leave isInPurchaseFlow set, so after 36 the
	 * reconnect launches the purchase again.
	 */
	private void handleErrorCode(int result, int statusCode, String errString) {
		if(statusCode==36) {
			startSetup();
		} else if(statusCode==1) {
			notifyResult(result, null, ResourcesUtils.getString("turing_sdk_text_pay_cancel", activity));
		} else if(statusCode==2) {
			notifyResult(result, null, ResourcesUtils.getString("turing_sdk_text_pay_error", activity) + " :2");
		} else if(statusCode==3) {
			notifyResult(result, null, ResourcesUtils.getString("turing_sdk_text_pay_error", activity) + " :3");
		} else if(statusCode==4) {
			notifyResult(result, null, ResourcesUtils.getString("turing_sdk_text_pay_error", activity) + " :4");
		} else if(statusCode==5) {
			notifyResult(result, null, ResourcesUtils.getString("turing_sdk_text_pay_error", activity) + " :5");
		} else if(statusCode==6) {
			notifyResult(result, null, ResourcesUtils.getString("turing_sdk_text_pay_error", activity) + " :6");
		} else if(statusCode==7) {
			notifySupplementDelivery();
		} else if(statusCode==8) {
			notifyResult(result, null, ResourcesUtils.getString("turing_sdk_text_pay_error", activity) + " :8");
		} else if(statusCode==9) {
			notifyResult(result, null, ResourcesUtils.getString("turing_sdk_text_pay_error", activity) + " :9");
		} else if(statusCode==10) {
			notifyResult(result, null, ResourcesUtils.getString("turing_sdk_text_pay_error", activity) + " :10");
		} else if(statusCode==11) {
			notifyResult(result, null, ResourcesUtils.getString("turing_sdk_text_pay_error", activity) + " :11");
		} else if(statusCode==12) {
			notifyResult(result, null, ResourcesUtils.getString("turing_sdk_text_pay_error", activity) + " :12");
		} else {
			notifyResult(result, null, errString);
		}
	}

	/**
	 * Every result clears isInPurchaseFlow. Results other than pay success and consume success
	 * also show a toast of the message followed by the localized order label and orderNumber in
	 * parentheses, so err "x" with order 42 gives "x(<label>42)".
	 */
	private void notifyResult(int resultCode, String json, String err) {
		if (isInPurchaseFlow) {
			isInPurchaseFlow = false;
		}
		if (resultCode!= SDKStatusCode.SDK_PAY_SUCCESS && resultCode!= SDKStatusCode.SDK_PAY_CONSUME_SUCCESS) {
			ToastUtils.showLong(err+"("+ResourcesUtils.getString("turing_sdk_text_order", activity)+orderNumber+")");
		}
		if (callback != null) {
			callback.onResult(new SDKResult(resultCode, json, err));
		}
	}

	/**
	 * Reloads all order fields from the JSON saved for the purchased product before reporting
	 * revenue. With isBranch set the amount is divided by 100, so "199" becomes "1.99"; otherwise
	 * it is sent unchanged, and the currency USD_Cent is reported as USD.
	 */
	private void trackPurchase(String purchasedProductId) {
		String payinfo = getPayInfo(purchasedProductId);
		Gson gson = new Gson();
		PayloadData payloadData = gson.fromJson(payinfo, PayloadData.class);
		pid = payloadData.getPid();
		productId = payloadData.getProductId();
		orderId = payloadData.getOrderId();
		amount = payloadData.getCost();
		currency = payloadData.getCurrency();
		productName = payloadData.getProductName();
		sid = payloadData.getSid();
		name = payloadData.getName();
		Map<String, Object> properties = new HashMap<>();
		if (isBranch) {
			properties.put("revenue", String.valueOf((Double.valueOf(amount) / 100)));
		} else {
			properties.put("revenue", amount);
		}
		if ("USD_Cent".equals(currency)) {
			properties.put("currency", "USD");
		} else {
			properties.put("currency", currency);
		}
		properties.put("content_type", "Android_OneStore");
		properties.put("order_id", orderId);
		properties.put("goods_id", productId);
		TrackManager.getInstance().trackPayEvent(properties);

	}

}
