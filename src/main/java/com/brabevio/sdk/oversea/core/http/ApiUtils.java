/*
 * Provides helpers shared by the request path. cleanParams turns a caller's map into the final
 * form fields with a sign entry, and logRequest writes the request to the debug log twice.
 * createCallback adapts an ApiCallback to the OkHttp-facing ResponseCallback, whose body is parsed
 * as a string.
 */
package com.brabevio.sdk.oversea.core.http;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.floatwindow.utils.SortUtils;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.okhttp.ResponseCallback;
import com.brabevio.sdk.oversea.core.http.parser.StringBodyParser;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.SHAUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiUtils {

  public static ResponseCallback<String> createCallback(final ApiCallback callback) {
    return new ResponseCallback<String>(new StringBodyParser()) {
      @Override
      public void onSuccess(int code, String responseString) {
        // Success passes the status code and raw body text straight to the filter, leaving parsing
        // to the ApiCallback.
        callback.onSuccessFilter(code, responseString);
      }

      @Override
      public void onError(Throwable e) {
        callback.onFailureFilter(e);
      }
    };
  }

  /**
   * Signing comes first and works on the caller's map as given, before null values become "null"
   * and before trimming.
   */
  public static HashMap<String, String> cleanParams(HashMap<String, String> params) {
    HashMap<String, String> finalParam = new HashMap<>();
    addSignature(finalParam, params);
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        if (entry.getValue() == null) {
          // Null values are sent as the literal text "null", so later trimming and form encoding
          // get a non-null string.
          finalParam.put(entry.getKey(), "null");
        } else {
          finalParam.put(entry.getKey(), entry.getValue());
        }
      }
    }
    // Trims every value, including sign and timestamp; setValue changes each entry in place
    // without altering the key set.
    for (Map.Entry<String, String> entry : finalParam.entrySet()) {
      entry.setValue(entry.getValue().trim());
    }
    return finalParam;
  }

  public static void logRequest(String url, HashMap<String, String> header, HashMap<String, String> params, String... append) {
    StringBuilder logContent = new StringBuilder();
    StringBuilder urlContent = new StringBuilder();
    if (!TextUtils.isEmpty(url)) {
      logContent.append("url -> " + url + "\n");
      // The second log line mimics a query string: url "u" with params {a=1} becomes "u&a=1&",
      // keeping the trailing ampersand.
      urlContent.append(url + "&");
    }
    if (header != null && header.size() > 0) {
      logContent.append("header ==>> \n");
      for (Map.Entry<String, String> entry : header.entrySet()) {
        logContent.append(entry.getKey() + "=" + entry.getValue() + "\n");
      }
    }
    if (params != null && params.size() > 0) {
      logContent.append("param ==>> \n");
      for (Map.Entry<String, String> entry : params.entrySet()) {
        logContent.append(entry.getKey() + "=" + entry.getValue() + "\n");
        urlContent.append(entry.getKey() + "=" + entry.getValue() + "&");
      }
    }
    if (append != null && append.length > 0) {
      // All extra strings but the last end with a newline, so the log does not finish with a blank
      // line.
      for (int i = 0; i < append.length - 1; i++) {
        logContent.append(append[i] + "\n");
      }
      logContent.append(append[append.length - 1]);
    }
    LogUtils.d("api_request : " + logContent.toString());
    LogUtils.d("api_request : " + urlContent.toString());
  }


  /**
   * 加入验证
   */
  private static void addSignature(HashMap<String, String> finalParam, HashMap<String, String> params) {
    // Adds the timestamp in milliseconds to the caller's map, so it is both signed and copied into
    // the final fields by cleanParams.
    params.put("timestamp", System.currentTimeMillis() + "");
    SortUtils sortUtils = new SortUtils();
    // Spaces in the sorted string are replaced with '+' before hashing.
    String parmerurl = sortUtils.sortParams(params).replaceAll(" ", "+");
    LogUtils.d("sort SHA1 before --> " + parmerurl);
    String sha1 = SHAUtils.getSha1(parmerurl);
    LogUtils.d("sort result SHA1-->" + sha1.toUpperCase());
    // The hash is upper-cased for both the log and the stored sign, so a digest ab12 becomes the
    // field value AB12.
    finalParam.put("sign", sha1.toUpperCase());
  }
}
