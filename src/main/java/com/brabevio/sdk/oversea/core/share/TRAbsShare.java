/*
 * Base class for channel share components; share does nothing unless a subclass overrides it.
 */
package com.brabevio.sdk.oversea.core.share;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;

public abstract class TRAbsShare {
    public void share(Activity activity, TRShareContent content, TSdkCallback callback) {
    }
}
