/*
 * Asks the user to confirm unbinding an email account and runs the unbind through AccountBinder.
 * Callers set the listener, account and credential before the user clicks. The unbind button
 * reports onStart, starts the request with those values and reports onSuccess or onFailure from
 * the result code.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountBinder;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;

public class UnbindDialog extends BaseDialog<UnbindDialog> {

    private Button unbindButton;
    private Button cancelButton;
    private String account;
    private String credential;
    /**
     * Must be set before the unbind button is pressed, since onClick and the result callback call
     * it directly.
     */
    private UnbindListener listener;

    public UnbindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_unbind",mContext), null);
        unbindButton = view.findViewById(ResourcesUtils.getID("tr_unbind",mContext));
        cancelButton = view.findViewById(ResourcesUtils.getID("tr_cancel",mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        unbindButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == unbindButton.getId())
        {
            listener.onStart();
            // account and credential are passed as set through their setters; nothing here checks
            // them first.
            AccountBinder.getInstance().unbindEmail(account, credential, new TSdkCallback() {
                @Override
                public void onResult(SDKResult result)
                {
                    // Only SDK_UNBIND_SUCCESS counts as success; every other code passes its msg
                    // to onFailure.
                    if (result.code == SDKStatusCode.SDK_UNBIND_SUCCESS)
                    {
                        listener.onSuccess();
                    }
                    else
                    {
                        listener.onFailure(result.msg);
                    }
                }
            });
        }
        // Any click, unbind or cancel, closes the dialog right away; the unbind result comes later
        // through the listener.
        dismiss();
    }

    /**
     * Callbacks for an unbind attempt: onStart before the request, then onSuccess or onFailure
     * from the result.
     */
    public interface UnbindListener
    {
        void onSuccess();
        void onFailure(String msg);
        void onStart();
    }

    public void setListener(UnbindListener listener) {
        this.listener = listener;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public void setCredential(String credential)
    {
        this.credential = credential;
    }
}
