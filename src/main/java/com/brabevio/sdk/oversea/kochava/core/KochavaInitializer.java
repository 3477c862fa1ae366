/*
 * Configures the Kochava tracker for the app through a lazily created singleton. The app GUID is
 * read from the string resource kochava_app_guid, and the activity last passed in is kept.
 */
package com.brabevio.sdk.oversea.kochava.core;

import android.app.Activity;

import com.kochava.base.Tracker;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

public class KochavaInitializer {
    private static KochavaInitializer instance;
    private Activity activity;

    private KochavaInitializer() {
    }

    /**
     * Creates the single instance on the first call. The class lock makes concurrent first calls
     * share one object.
     */
    public static KochavaInitializer getInstance() {
        synchronized (KochavaInitializer.class) {
            if (instance == null) {
                instance = new KochavaInitializer();
            }
            return instance;
        }
    }

    public void initialize(Activity activity, int productId, String channel, TSdkCallback callback) {
        this.activity = activity;
        // The tracker gets the application context rather than the activity, with log level 0.
        Tracker.configure(new Tracker.Configuration(activity.getApplicationContext())
                .setAppGuid(ResourcesUtils.getString("kochava_app_guid", activity))
                .setLogLevel(0));
        LogUtils.d("Kochava 初始化");
    }

}
