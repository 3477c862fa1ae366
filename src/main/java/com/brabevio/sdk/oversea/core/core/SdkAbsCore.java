/*
 * Base class for SDK implementations: only init is abstract. Every other hook, from activity
 * lifecycle callbacks to login, payment and permission results, has an empty default, so a
 * subclass overrides just the ones it needs.
 */
package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;

public abstract class SdkAbsCore {

    public abstract void init(Activity activity, int product, String channelName, TSdkCallback sdkCallback);

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestory() {
    }

    public void onRestart() {
    }

    public void userLogin() {
    }

    public void userLogout() {
    }

    public void userSwitch() {
    }

    public void pay(PayInfo payInfo) {
    }

    /**
     * Returns false for every request code unless a subclass overrides it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }


    public void dispose() {
    }

    public void showFloatStore(boolean show) {
    }

    public void enterGame(RoleData data) {
    }

    /**
     * Reports false by default whatever the device has; only an overriding subclass can perform a
     * real check.
     */
    public boolean isGooglePlayServiceAvailable(Context context) {
        return false;
    }

    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
