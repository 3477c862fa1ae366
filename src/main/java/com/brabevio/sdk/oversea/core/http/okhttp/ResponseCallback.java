/*
 * Adapts OkHttp's Callback to a typed result. Each response goes through a BodyParser, and the
 * outcome is posted to the Android main thread as onSuccess or onError. The parser records the
 * status code while parsing, and getCode is read later inside the posted runnables. onStart is an
 * empty hook that subclasses may override.
 */
package com.brabevio.sdk.oversea.core.http.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brabevio.sdk.oversea.core.http.parser.BodyParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class ResponseCallback<T> implements Callback {

    /**
     * Shared by all instances and bound to the main looper, so every onSuccess and onError runs on
     * the UI thread, whatever thread OkHttp calls back on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private BodyParser<T> parser;

    public ResponseCallback(BodyParser<T> parser) {
        if (parser == null) {
            throw new IllegalArgumentException("Parser can't be null");
        }
        this.parser = parser;
    }

    /**
     * 回调开始时执行
     */
    public void onStart() {
    }

    /**
     * 回调成功时执行
     *
     * @param code 响应码
     * @param bean 解析结果
     */
    public abstract void onSuccess(int code, T bean);

    /**
     * 回调失败时执行
     *
     * @param e 回调的异常
     */
    public abstract void onError(Throwable e);


    @Override
    public void onFailure(Call call, final IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) {
        // A non-success response is only logged here. It still goes through the parser below so
        // that its status code is recorded for the error path.
        if (!response.isSuccessful()) {
            Log.d("okHttpPlus", "onResponse is not successful. detail : " + response.toString());
        }

        try {
            final T data = parser.parse(response);
            // onSuccess needs both a successful status and a non-null parse result. Otherwise
            // onError gets an Exception whose message is the status code; for example, a 404 gives
            // the message "404".
            if (response.isSuccessful() && data != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(parser.getCode(), data);
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onError(new Exception(Integer.toString(parser.getCode())));
                    }
                });
            }
        } catch (final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(e);
                }
            });
        }
    }

}
