/*
 * Runs the floating ball overlay. init creates the FloatBallView, wires its click actions and
 * starts an orientation listener; show, hide and setVisible then act on that view. Clicks open the
 * SDK function activity, a fans web dialog, or a web-payment order with its pay dialog, and the
 * ball is hidden whenever one of these opens. release stops orientation tracking and records in
 * orientationLocked whether the ball was showing, which isDisplayed reports. show, hide,
 * setVisible and isShowing do nothing or return false until init has run.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.OrientationEventListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.floatwindow.ball.FloatBallView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.WebDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

public class FloatWindowManager {

    /**
     * Context passed to init. The welcome click casts it to Activity to start
     * TRFloatWindowActivity, so that click needs an Activity here.
     */
    private Context context;
    private FloatBallView floatWindow;

    private OrientationEventListener orientationListener;
    /**
     * Last Configuration orientation seen. It is compared with the current value to detect a real
     * portrait/landscape change.
     */
    private int orientation;

    private static FloatWindowManager instance = null;

    private FloatWindowManager() {

    }

    public static FloatWindowManager getInstance() {
        synchronized (FloatWindowManager.class) {
            if (instance == null) {
                instance = new FloatWindowManager();
            }
        }
        return instance;
    }


    /**
     * The listener is created only once; later calls only refresh the stored orientation. Its
     * callback reports raw device angles, so it compares Configuration orientation values and acts
     * only when the orientation actually flips.
     */
    private void initOrientationListener(final Context context) {
        orientation = context.getResources().getConfiguration().orientation;
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(context) {
                private int currentOrientation;
                @Override
                public void onOrientationChanged(int i) {
                    currentOrientation = context.getResources().getConfiguration().orientation;
                    if (orientation != currentOrientation) {
                        orientation = currentOrientation;
                        // On a flip while the ball is shown, it moves to x 0 at half the screen
                        // height and is set to mode 2. For example, a screen height of 1920 puts
                        // it at y 960.
                        if(floatWindow.showing){
                            //重置位置
                            floatWindow.moveTo(0, ScreenUtils.getScreenHeight(context) / 2);
                            floatWindow.setMode(2);
                        }
                    }
                }
            };
            // Without an orientation sensor, the listener is created but never enabled, so no
            // repositioning happens.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }
    }


    /**
     * Each call creates a new FloatBallView and replaces the previous one in the field. The
     * orientation listener keeps the context it was first built with until release clears it.
     */
    public void init(final Context context) {
        this.context = context;
        floatWindow = new FloatBallView(context);
        floatWindow.setActionListener(new FloatBallView.ActionListener() {
            @Override
            public void onAction(int onClickType) {
                LogUtils.d("onClickType -->" + onClickType);
                // Click type 1 opens the function activity on the welcome view, 2 shows
                // SdkConfig.FANS_URL in a default WebDialog, and 3 starts a web payment. Other
                // values are ignored.
                switch (onClickType) {
                    case 1:

                        Intent intent = new Intent(FloatWindowManager.this.context, TRFloatWindowActivity.class);
                        intent.putExtra("extra_flow_view_type", TRFunctionViewType.TRFunctionTypeWelcome);
                        ((Activity) FloatWindowManager.this.context).startActivity(intent);
                        FloatWindowManager.this.hide();
                        break;
                    case 2://fans

                        Bundle bundle = new Bundle();
                        bundle.putString("url", SdkConfig.FANS_URL);
                        bundle.putInt("type", WebDialog.TYPE_DEFAULT);
                        WebDialog fansWebDialog = new WebDialog(context, bundle);
                        fansWebDialog.show();
                        FloatWindowManager.this.hide();
                        break;
                    case 3:
                        //pay

                        final PayInfo payInfo = PayManager.getInstance().getPayInfo();
                        // Payment needs a PayInfo saved earlier in PayManager. Without one, a
                        // toast shows the turing_sdk_save_pay_info string resource and no order is
                        // created.
                        if (payInfo != null) {
                            // The order is created with TRPayType.Web. Only
                            // SDK_PAY_ADD_ORDER_SUCCESS opens the pay dialog; any other code shows
                            // sdkResult.msg as a toast.
                            PayManager.getInstance().addOrder(payInfo.getPid(), payInfo.getSid(), payInfo.getRemark(), payInfo.getRoleName(),payInfo.getProductId(), TRPayType.Web, payInfo.getChannel_mark(), new TSdkCallback() {
                                @Override
                                public void onResult(SDKResult sdkResult) {
                                    if (sdkResult.code == SDKStatusCode.SDK_PAY_ADD_ORDER_SUCCESS) {
                                        OrderData data;
                                        try {
                                            LogUtils.d("生成订单成功 --> " + sdkResult.data);
                                            // sdkResult.data is parsed as OrderData. A null
                                            // result, for example from empty data, returns without
                                            // feedback, while malformed JSON shows a toast.
                                            data = new Gson().fromJson(sdkResult.data, OrderData.class);
                                            if (data == null) {
                                                return;
                                            }
                                        } catch (JsonSyntaxException e) {
                                            LogUtils.d("handle create order data exception -> " + e.toString());
                                            ToastUtils.showShort("create order data parse exception.");
                                            e.printStackTrace();
                                            return;

                                        }
                                        // The pay dialog receives the order's url, uid and order
                                        // id, plus the server id and role name from the saved
                                        // PayInfo.
                                        Bundle args = new Bundle();
                                        args.putString("url", data.getUrl());
                                        args.putString("uid", data.getUid());
                                        args.putString("order", data.getOrder_id());
                                        args.putInt("type", WebDialog.TYPE_PAY);
                                        args.putInt("s_id", payInfo.getSid());
                                        args.putString("name", payInfo.getRoleName());
                                        WebDialog payWebDialog = new WebDialog(context, args);
                                        payWebDialog.show();
                                        FloatWindowManager.this.hide();
                                    } else {
                                        ToastUtils.showShort(sdkResult.msg);
                                    }
                                }
                            });
                        }else {
                            ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_save_pay_info",FloatWindowManager.this.context));
                        }
                        break;
                }
            }
        });
        initOrientationListener(context);
    }

    /**
     * Forwards the flag to the view's setStoredVisible and does nothing before init.
     */
    public void setVisible(boolean visible) {
        if (floatWindow != null) {
            floatWindow.setStoredVisible(visible);
        }
    }

    public void show() {
        // Checking showing makes repeated show or hide calls no-ops.
        if (floatWindow != null && !floatWindow.showing) {
            floatWindow.show();
        }
    }

    public void hide() {
        if (floatWindow != null && floatWindow.showing) {
            floatWindow.hide();
        }
    }

    /**
     * Set by release: true if the ball was showing at that moment, false otherwise.
     */
    public boolean orientationLocked;

    /**
     * Disables and drops the orientation listener so that the next init builds a new one. It then
     * hides the ball and records whether the ball had been showing.
     */
    public void release() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (isShowing()) {
            hide();
            orientationLocked = true;
        }else {
            orientationLocked = false;
        }
    }

    public boolean isShowing() {
        return floatWindow != null ? floatWindow.showing : false;
    }

    /**
     * Returns the state saved by release rather than the current visibility. It is false before
     * init, and after init stays false until release sets it or the public field is written.
     */
    public boolean isDisplayed() {
        return floatWindow != null ? orientationLocked : false;
    }
}
