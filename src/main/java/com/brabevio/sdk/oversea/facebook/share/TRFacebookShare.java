/*
 * Facebook share entry point: hands the activity, content and callback to the TRFacebookShareImpl
 * singleton, which does the share and reports the result.
 */
package com.brabevio.sdk.oversea.facebook.share;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.share.TRAbsShare;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;

/**
 * Facebook分享
 */

public class TRFacebookShare extends TRAbsShare {
    @Override
    public void share(Activity activity, TRShareContent shareContent, TSdkCallback callback) {
        TRFacebookShareImpl.getInstance().share(activity, shareContent,callback);
    }
}
