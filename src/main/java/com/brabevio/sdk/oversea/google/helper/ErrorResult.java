/*
 * Holds an error code and its message, both fixed at construction; only the message has a getter,
 * while toString shows both, e.g. ErrorResult{code=3, message='x'}.
 */
package com.brabevio.sdk.oversea.google.helper;

/**
 * 错误结果：错误码与说明
 */
public class ErrorResult {

    private final int code;
    private final String message;

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResult{code=" + code + ", message='" + message + "'}";
    }
}
