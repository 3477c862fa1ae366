/*
 * Application subclass that adds nothing beyond the platform's default startup.
 */
package com.dorvafen.pxzl;

import android.app.Application;

public class J8Application extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
