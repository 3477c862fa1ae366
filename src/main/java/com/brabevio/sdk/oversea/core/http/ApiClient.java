/*
 * Serves as the process-wide entry point for SDK HTTP calls. Creating it once swaps the shared
 * client in ClientHolder for a copy with fixed timeouts, so requests made through ClientHolder
 * before the first getInstance call use the default client. addCommonParams fills a caller's map
 * with product, channel and device fields. postRequest signs and cleans that map through ApiUtils,
 * logs it, and sends it as a form POST whose result reaches the ApiCallback.
 */
package com.brabevio.sdk.oversea.core.http;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.DeviceUtils;
import com.brabevio.sdk.oversea.core.floatwindow.utils.SPHelper;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.client.ClientHolder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ApiClient {
  private static ApiClient instance;

  private ApiClient() {
    // newBuilder copies the current client's settings, then sets connect to 10 s and read and
    // write to 15 s each.
    ClientHolder.setClient(ClientHolder.getClient().newBuilder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS).build());
  }

  public static ApiClient getInstance() {
    if (instance == null) {
      return createInstance();
    }
    return instance;
  }

  /**
   * The null check is repeated inside the lock so that two threads racing past getInstance still
   * build only one instance.
   */
  private static ApiClient createInstance() {
    synchronized (ApiClient.class) {
      if (instance == null) {
        instance = new ApiClient();
      }
    }
    return instance;
  }

  /**
   * Writes into and returns the same map, overwriting any caller values under these keys.
   */
  public HashMap<String, String> addCommonParams(HashMap<String, String> params) {
    params.put("p_id", TSdkCore.getInstance().productId + "");
    params.put("channel_mark", TSdkCore.getInstance().channelMark);
    params.put("mobile_model", android.os.Build.MODEL.trim());
    params.put("mobile_imei", DeviceUtils.getDeviceId(TSdkCore.getInstance().activity, false));
    params.put("mobile_ver", android.os.Build.VERSION.INCREMENTAL.trim());
    params.put("mobile_sys", "Android");
    params.put("mobile_sys_ver", android.os.Build.VERSION.RELEASE);
    params.put("channel", "Android");
    SPHelper spHelper = new SPHelper("tr_sdk_config");
    String aid = spHelper.getString("mobile_aid", "");
    // An empty or absent stored aid is sent as "0", so the key is always present.
    if (TextUtils.isEmpty(aid)) {
      params.put("mobile_aid", "0");
    } else {
      params.put("mobile_aid", aid);
    }

    return params;
  }

  public void postRequest(String url, HashMap<String, String> params, ApiCallback callback) {
    // The result is a new map, and the caller's map also gains a timestamp entry from signing.
    params = ApiUtils.cleanParams(params);
    ApiUtils.logRequest(url, null, params);
    ClientHolder.newPostRequest()
        .setUrl(url)
        .setParams(params)
        .enqueue(ApiUtils.createCallback(callback));
  }

}
