/*
 * Static shortcuts that let other SDK code reach the TSdkCore and ApiClient singletons without
 * holding instances. It has no state of its own; each method reads or forwards on every call.
 */
package com.brabevio.sdk.oversea.core.api;

import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;

import java.util.HashMap;

/**
 * The type Internal api.
 */
public class InternalAPI {

  public static String getChannelMark() {
    return TSdkCore.getInstance().channelMark;
  }

  public static void runOnUIThread(Runnable runnable) {
    TSdkCore.getInstance().postRunnable(runnable);

  }

  public static String getOneStoreKey() {
    // Uses the key from server init data once it exists; before that it falls back to the built-in
    // SdkConfig constant.
    return TSdkCore.getInstance().initData != null ? TSdkCore.getInstance().initData.getOnestorekey()
      : SdkConfig.ONE_STORE_KEY;
  }

  public static void postRequest(String uri, HashMap<String, String> hashMap, ApiCallback callback) {
    // Forwards the request unchanged; results arrive through callback.
    ApiClient.getInstance().postRequest(uri, hashMap, callback);
  }
}
