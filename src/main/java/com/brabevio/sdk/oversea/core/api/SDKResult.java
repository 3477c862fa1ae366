/*
 * Result value delivered to TSdkCallback.onResult, pairing a status code from SDKStatusCode with
 * data and message text. The constructor turns null strings into the literal "null", so these
 * fields are non-null right after construction.
 */
package com.brabevio.sdk.oversea.core.api;

/**
 * The type Sdk result.
 */
public class SDKResult {

  public int code;
  public String msg;
  public String data;

  /**
   * Instantiates a new Sdk result.
   *
   * @param code the code
   * @param data the data
   * @param msg the msg
   */
  public SDKResult(int code, String data, String msg) {
    // The arguments come in the order code, data, msg, not code, msg, data.
    if (data == null) {
      this.data = "null";
    } else {
      this.data = data;
    }
    if (msg == null) {
      this.msg = "null";
    } else {
      this.msg = msg;
    }

    this.code = code;
  }

  @Override
  public String toString() {
    // For example, code 2001 with null data and msg "ok" prints code=2001 | data=null | msg=ok.
    return "code=" + code + " | data=" + data + " | msg=" + msg;
  }
}
