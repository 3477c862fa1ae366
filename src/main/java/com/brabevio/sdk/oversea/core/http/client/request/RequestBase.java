/*
 * Holds the shared state and helpers for request builders: the target url, form params, an
 * optional tag and the client that will send the request.
 */
package com.brabevio.sdk.oversea.core.http.client.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class RequestBase {
  protected String url;
  protected Map<String, String> params;
  protected Object tag;

  protected OkHttpClient client;

  public RequestBase(OkHttpClient client) {
    this.client = client;
  }

  protected void addFormParams(FormBody.Builder body, Map<String, String> params) {
    if (params == null || params.isEmpty()) {
      return;
    }
    for (String key : params.keySet()) {
      // FormBody needs non-null values; on the ApiClient path, cleanParams supplies the string
      // "null" in place of nulls.
      body.add(key, params.get(key));
    }
  }

  protected void addHeaders(Request.Builder builder, Map<String, String> headers) {
    Headers.Builder headersBuilder = new Headers.Builder();
    // With no headers, the request builder is left untouched; otherwise builder.headers replaces
    // any headers already on it.
    if (headers == null || headers.isEmpty()) return;
    for (String key : headers.keySet()) {
      headersBuilder.add(key, headers.get(key));
    }
    builder.headers(headersBuilder.build());
  }
}
