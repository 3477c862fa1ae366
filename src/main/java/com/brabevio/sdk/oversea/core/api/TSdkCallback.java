package com.brabevio.sdk.oversea.core.api;

/**
 * The interface T sdk callback.
 */
public interface TSdkCallback {

  /**
   * On result.
   *
   * @param result the result
   */
  void onResult(SDKResult result);
}
