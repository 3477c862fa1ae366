/*
 * The constructor appends the code's describe label to the message, so new BillingResult(7, "x")
 * reads "x (response: 7:Item Already Owned)"; isSuccess holds for response 0 alone.
 */
package com.brabevio.sdk.oversea.google.iab;

/**
 * 计费操作的结果：Play 计费服务的响应码（0 成功），或 BillingHelper 自己的负数错误码，以及说明
 */
public class BillingResult {

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + BillingHelper.describe(response) + ")";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message;
    }
}
