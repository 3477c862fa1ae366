/*
 * Payment contract: the presenter submits a uid and an order id, and the view receives a success
 * or failure message.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

public interface PaymentContract {
    interface PaymentView {
        void onPaymentSuccess(String msg);
        void onPaymentFailure(String error);
    }

    interface PaymentPresenter {
        void submitPayment(String uid, String orderId);
    }
}
