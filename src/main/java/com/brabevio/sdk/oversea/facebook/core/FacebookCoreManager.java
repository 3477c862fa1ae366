/*
 * Keeps one lazily created instance holding the CallbackManager that its constructor makes for
 * Facebook login callbacks to share. init logs, then passes the activity to a new TRFBTrack's
 * init, so each init call makes a fresh TRFBTrack.
 */
package com.brabevio.sdk.oversea.facebook.core;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.facebook.track.TRFBTrack;

/**
 * Facebook 公共部分：登录共用的 CallbackManager，以及事件上报的初始化
 */
public class FacebookCoreManager {

    private static FacebookCoreManager instance = null;

    public final CallbackManager callbackManager;

    private FacebookCoreManager() {
        callbackManager = CallbackManager.Factory.create();
    }

    public static FacebookCoreManager getInstance() {
        // The null check and the creation share the class lock, so concurrent first calls get the
        // same instance.
        synchronized (FacebookCoreManager.class) {
            if (null == instance) {
                instance = new FacebookCoreManager();
            }
            return instance;
        }
    }

    public void init(Activity activity) {
        LogUtils.d("FacebookCoreManager init");
        // 初始化事件上报（AppEventsLogger）
        new TRFBTrack().init(activity);
    }
}
