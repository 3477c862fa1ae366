/*
 * Stand-in for the Facebook SDK's share dialog (a sign-in service, not served here). It can show
 * every kind of content: show() starts the stand-in share screen (com.facebook.FacebookActivity)
 * for a result under the request code registered with the callback; when the host hands that
 * result to the callback manager, the callback hears success with the post id, cancel, or error.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    private static final String TAG = "Facebook";

    private final Activity activity;
    private int requestCode;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.requestCode = requestCode;
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String postId = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_POST_ID);
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && postId != null) {
                    callback.onSuccess(new Sharer.Result(postId));
                } else {
                    callback.onError(new FacebookException("Share failed, result " + resultCode));
                }
                return true;
            }
        });
    }

    public void show(ShareContent content) {
        Log.i(TAG, "show share dialog for " + content);
        Intent intent = new Intent(activity, FacebookActivity.class)
                .setAction(FacebookActivity.ACTION_SHARE)
                .putExtra(FacebookActivity.EXTRA_CONTENT, String.valueOf(content));
        activity.startActivityForResult(intent, requestCode);
    }
}
