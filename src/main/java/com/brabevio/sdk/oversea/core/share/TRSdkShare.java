/*
 * Routes share requests through one lazily created, process-wide instance to the share component
 * that ComponentFactory builds for a channel name.
 */
package com.brabevio.sdk.oversea.core.share;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.channel.ComponentFactory;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;

public class TRSdkShare {

    private static TRSdkShare mInstance = null;

    private TRSdkShare() {
    }

    public static TRSdkShare getInstance() {
        // Creation runs under the class lock, so concurrent first calls still end up with a single
        // instance.
        synchronized (TRSdkShare.class) {
            if (mInstance == null) {
                mInstance = new TRSdkShare();
            }
        }

        return mInstance;
    }

    public void share(Activity activity, String channel, TRShareContent content, TSdkCallback callback) {
        TRAbsShare share = (TRAbsShare)ComponentFactory.create(channel, "SHARE");
        // When no component exists for the channel, the request is dropped and the callback is
        // never called.
        if (share != null) {
            share.share(activity, content, callback);
        }
    }
}
