/*
 * Builds and starts one form-encoded POST: url and params are set fluently, then enqueue builds
 * the OkHttp request and hands it to the client to run asynchronously.
 */
package com.brabevio.sdk.oversea.core.http.client.request;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.http.okhttp.ResponseCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PostRequest extends RequestBase {

  private Map<String, String> headers;

  public PostRequest(OkHttpClient client) {
    super(client);
  }

  public PostRequest setUrl(String url) {
    this.url = url;
    return this;
  }

  public PostRequest setParams(final Map<String, String> params) {
    this.params = params;
    return this;
  }

  public Call enqueue(Callback callback) {
    // An empty or null url fails here, before any request is built or callback is touched.
    if (TextUtils.isEmpty(url)) {
      throw new IllegalArgumentException("url can not be null !");
    }
    Request.Builder builder = new Request.Builder()
        .url(url);
    if (tag != null) {
      builder.tag(tag);
    }

    FormBody.Builder formBody = new FormBody.Builder();
    addFormParams(formBody, params);

    addHeaders(builder, headers);

    builder.post(formBody.build());

    Request request = builder.build();
    // onStart runs on the calling thread before the call is queued.
    if (callback instanceof ResponseCallback){
      ResponseCallback responseCallback = (ResponseCallback)callback;
      responseCallback.onStart();
    }
    Call call = client.newCall(request);
    call.enqueue(callback);
    // The returned Call lets the caller cancel the pending request.
    return call;
  }
}
