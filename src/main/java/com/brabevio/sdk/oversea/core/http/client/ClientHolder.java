/*
 * Keeps one lazily created OkHttpClient that setClient can replace. Each PostRequest holds
 * whichever client was current when newPostRequest was called, so a later replacement does not
 * affect requests already built.
 */
package com.brabevio.sdk.oversea.core.http.client;

import com.brabevio.sdk.oversea.core.http.client.request.PostRequest;

import okhttp3.OkHttpClient;

public class ClientHolder {
  private static OkHttpClient client;

  public static OkHttpClient getClient() {
    if (client == null) {
      createClient();
    }
    return client;
  }

  public static void setClient(OkHttpClient client) {
    ClientHolder.client = client;
  }

  public static PostRequest newPostRequest() {
    return new PostRequest(getClient());
  }

  /**
   * Creation happens under the class lock with a second null check, so concurrent first calls
   * share one client.
   */
  private static OkHttpClient createClient() {
    synchronized (ClientHolder.class) {
      if (client == null) {
        client = new OkHttpClient();
      }
    }
    return client;
  }
}
