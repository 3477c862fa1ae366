/*
 * Shares a link, photo or video to Facebook through ShareDialog and reports the outcome to a
 * TSdkCallback. share first checks for a live access token. When there is none, it runs the
 * Facebook login and shares only after SDK_LOGIN_SUCCESS. dispatchShare picks the share method by
 * the content's runtime type. Each share method checks that the dialog can show, builds the
 * content, registers its result callback on the inherited CallbackManager under REQUEST_CODE, and
 * shows the dialog on the UI thread. The singleton's constructor routes activity results for that
 * code back into the same CallbackManager.
 */
package com.brabevio.sdk.oversea.facebook.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.InternalAPI;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManagerImpl;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;
import com.brabevio.sdk.oversea.core.share.model.TRShareLinkContent;
import com.brabevio.sdk.oversea.core.share.model.TRSharePhotoContent;
import com.brabevio.sdk.oversea.core.share.model.TRShareVideoContent;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.facebook.core.TRFacebookBase;
import com.brabevio.sdk.oversea.facebook.login.TRFacebookLogin;

/**
 * Facebook分享
 */

public class TRFacebookShareImpl extends TRFacebookBase {

    /**
     * Comes from this SDK's own TLCallbackManagerImpl offsets rather than Facebook's. The same
     * value goes to every registerCallback call and to the forwarder, so dialog callbacks and
     * activity results meet under one code.
     */
    private static final int REQUEST_CODE = TLCallbackManagerImpl.RequestCodeOffset.FBShare.toRequestCode();
    private static TRFacebookShareImpl instance = null;
    /**
     * Joined to the message on the not-installed paths; elsewhere it is passed as a separate
     * LogUtils.d argument.
     */
    private String logTag = "TRFacebookShareImpl :";

    private Activity activity;
    private TSdkCallback callback;

    /**
     * Runs once through getInstance, so one forwarder exists for REQUEST_CODE. It hands resultCode
     * and data to the callbackManager created by TRFacebookBase, which dispatches them to the
     * dialog callbacks registered below.
     */
    private TRFacebookShareImpl() {
        TLCallbackManager.getInstance().registerCallbackImpl(
                REQUEST_CODE, new TLCallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return callbackManager.onActivityResult(REQUEST_CODE, resultCode,
                                data);
                    }
                });
    }

    private void shareLink(Activity activity, Uri link,final TSdkCallback callback) {

        // When ShareDialog reports it cannot show link content, no dialog is built and the caller
        // gets SDK_SHARE_NEED_INSTALL_FACEBOOK_APP.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(link)
                    .build();
            ShareDialog shareDialog = new ShareDialog(activity);
            // A new dialog and callback are made for each share. Their results arrive only after
            // the constructor's forwarder passes the activity result into callbackManager.
            shareDialog.registerCallback(callbackManager,
                    new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            // The success data is Gson's JSON form of the Sharer.Result object.
                            if (null != callback) {
                                callback.onResult(new SDKResult
                                        (SDKStatusCode.SDK_SHARE_SUCCESS, new Gson().toJson(result),
                                                "Share to facebook success"));
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (null != callback) {
                                callback.onResult(new SDKResult
                                        (SDKStatusCode.SDK_SHARE_CANCEL, null,
                                                "Share user canceled."));
                            }
                        }

                        // Errors use code 3003 and put the exception's toString after "Share to
                        // facebook error: " in the message.
                        @Override
                        public void onError(FacebookException e) {
                            if (null != callback) {
                                callback.onResult(new SDKResult
                                        (3003, null,
                                                String.format("Share to facebook error: %s",
                                                        e.toString())));
                            }
                        }
                    }, REQUEST_CODE);

            // Only the show call is posted to the UI thread through InternalAPI.runOnUIThread;
            // building the content and registering the callback happen on the calling thread.
            InternalAPI.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    shareDialog.show(shareLinkContent);
                }
            });

        } else {

            if (null != callback) {
                callback.onResult(new SDKResult
                        (SDKStatusCode.SDK_SHARE_NEED_INSTALL_FACEBOOK_APP, null,
                                "You need to install Facebook app to share link."));
            }
        }
    }

    /**
     * 获取实例
     */
    public static TRFacebookShareImpl getInstance() {
        // Locking on the class object means concurrent first calls create a single instance, and
        // with it a single forwarder registration.
        synchronized (TRFacebookShareImpl.class) {
            if (null == instance) {
                instance = new TRFacebookShareImpl();
            }
            return instance;
        }
    }

    /**
     * Shares one photo whose Uri is given to the builder as an image URL, not as a bitmap.
     */
    private void sharePhoto(Activity activity, Uri photo,final TSdkCallback callback) {

        if (ShareDialog.canShow(SharePhotoContent.class)) {
            LogUtils.d(logTag, "Share photo to Facebook");
            SharePhoto sharePhoto = new SharePhoto.Builder().setImageUrl(photo).build();
            SharePhotoContent sharePhotoContent = new SharePhotoContent
                    .Builder()
                    .addPhoto(sharePhoto)
                    .build();
            ShareDialog shareDialog = new ShareDialog(activity);
            // The callback is handled the same way as for links: success returns the Result as
            // JSON, cancel gives SDK_SHARE_CANCEL and an error gives 3003.
            shareDialog.registerCallback(callbackManager,
                    new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {

                            if (null != callback) {
                                callback.onResult(new SDKResult
                                        (SDKStatusCode.SDK_SHARE_SUCCESS, new Gson().toJson(result),
                                                "Share to facebook success"));
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (null != callback) {
                                callback.onResult(new SDKResult
                                        (SDKStatusCode.SDK_SHARE_CANCEL, null,
                                                "Share user canceled."));
                            }
                        }

                        @Override
                        public void onError(FacebookException e) {
                            if (null != callback) {
                                callback.onResult(new SDKResult
                                        (3003, null,
                                                String.format("Share to facebook error: %s",
                                                        e.toString())));
                            }

                        }
                    }, REQUEST_CODE);
            // The content was built on the calling thread; only show runs on the UI thread.
            InternalAPI.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    shareDialog.show(sharePhotoContent);
                }
            });
        } else {
            // A missing capability is logged and reported as SDK_SHARE_NEED_INSTALL_FACEBOOK_APP,
            // not as a failure.
            LogUtils.d(logTag + "You need to install Facebook app to share photo.");
            if (null != callback) {
                callback.onResult(new SDKResult
                        (SDKStatusCode.SDK_SHARE_NEED_INSTALL_FACEBOOK_APP, null,
                                "You need to install Facebook app to share photo."));
            }
        }
    }

    /**
     * Chooses the method by the runtime type of shareContent. A null value, or any other
     * TRShareContent subtype, passes no instanceof test and gets SDK_SHARE_FAILED with "Unknown
     * share type.".
     */
    private void dispatchShare(
            Activity activity,
            TRShareContent shareContent,
            final TSdkCallback callback) {
        if (shareContent instanceof TRShareLinkContent) {
            TRShareLinkContent linkContent = ((TRShareLinkContent) shareContent);
            Uri linkUri = linkContent.getLinkUri();
            // The extracted Uri is passed on as is; the share methods build content from it
            // without further checks.
            shareLink(activity, linkUri, callback);

        } else if (shareContent instanceof TRSharePhotoContent) {
            TRSharePhotoContent photoContent = ((TRSharePhotoContent) shareContent);
            Uri photoUri = photoContent.getPhotoUri();
            sharePhoto(activity, photoUri, callback);

        } else if (shareContent instanceof TRShareVideoContent) {
            TRShareVideoContent videoContent = ((TRShareVideoContent) shareContent);
            Uri videoUri = videoContent.getVideoUri();
            shareVideo(activity, videoUri, callback);
        } else {
            if (null != callback) {
                callback.onResult(new SDKResult
                        (SDKStatusCode.SDK_SHARE_FAILED, null,
                                "Unknown share type."));
            }
        }
    }

    /**
     * The video Uri goes through setLocalUrl, so it is treated as a local video file, unlike the
     * link and photo paths, which take URLs.
     */
    private void shareVideo(Activity activity, Uri videoUri, final TSdkCallback callback) {
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            ShareVideo shareVideo = new ShareVideo.Builder().setLocalUrl(videoUri).build();
            final ShareVideoContent shareVideoContent = new ShareVideoContent
                    .Builder()
                    .setVideo(shareVideo)
                    .build();
            LogUtils.d(logTag, "Share video to facebook");
            ShareDialog shareDialog = new ShareDialog(activity);
            // Registered under the same REQUEST_CODE as the link and photo dialogs, so the one
            // forwarder serves all three.
            shareDialog.registerCallback(
                    callbackManager,
                    new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {

                            if (null != callback) {
                                callback.onResult(new SDKResult
                                        (SDKStatusCode.SDK_SHARE_SUCCESS,
                                                new Gson().toJson(result),
                                                "Share to facebook success"));
                            }
                        }

                        @Override
                        public void onCancel() {

                            if (null != callback) {
                                callback.onResult(new SDKResult
                                        (SDKStatusCode.SDK_SHARE_CANCEL, null,
                                                "Share user canceled."));
                            }
                        }

                        @Override
                        public void onError(FacebookException e) {

                            if (null != callback) {
                                callback.onResult(new SDKResult
                                        (3003, null,
                                                String.format("Share to facebook error: %s",
                                                        e.toString())));
                            }
                        }
                    }, REQUEST_CODE);
            // shareVideoContent is final here; the other methods rely on their locals being
            // effectively final for the Runnable.
            InternalAPI.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    shareDialog.show(shareVideoContent);
                }
            });
        } else {
            // The log line joins logTag and the message into one string.
            LogUtils.d(logTag + "You need to install Facebook app to share video.");
            if (null != callback) {
                callback.onResult(new SDKResult
                        (SDKStatusCode.SDK_SHARE_NEED_INSTALL_FACEBOOK_APP,
                                null,
                                "You need to install Facebook app to share video."));
            }
        }
    }

    /**
     * Entry point called through TRFacebookShare. The callback may be null, and every report below
     * checks for that first.
     */
    public void share(final Activity activity, final TRShareContent shareContent, final TSdkCallback callback) {

        this.activity = activity;
        this.callback = callback;

        // With an unexpired token the share starts at once. Otherwise TRFacebookLogin runs first,
        // and because TRFacebookLoginImpl.login logs out before logging in, the user always sees a
        // fresh login on this path.
        if (!isAccessTokenExpired()) {
            dispatchShare(activity, shareContent,callback);
        } else {

            // Log in first, then share once login succeeds
            new TRFacebookLogin().login(activity,new TSdkCallback() {
                @Override
                public void onResult(SDKResult result) {
                    // The login code decides the outcome: SDK_LOGIN_SUCCESS shares,
                    // SDK_LOGIN_CANCEL becomes SDK_SHARE_CANCEL, and SDK_LOGIN_FAIL or any other
                    // code becomes 3003 with a login-failed message.
                    switch (result.code) {
                        case SDKStatusCode.SDK_LOGIN_SUCCESS:
                            // Uses the shareContent and callback captured from share's parameters,
                            // so the share goes ahead with the original request.
                            dispatchShare(activity, shareContent, callback);
                            break;
                        case SDKStatusCode.SDK_LOGIN_CANCEL:
                            if (null != callback) {
                                callback.onResult(new SDKResult(SDKStatusCode.SDK_SHARE_CANCEL, null,
                                        "Share user canceled."));
                            }
                            break;
                        // This branch also catches codes other than the two login outcomes above,
                        // so each non-success, non-cancel login result still gives the share
                        // callback an answer.
                        default:
                            if (null != callback) {
                                callback.onResult(new SDKResult(3003, null,
                                        "Share to facebook failed: login to facebook failed.."));
                            }
                            break;
                    }
                }
            });
        }
    }

}
