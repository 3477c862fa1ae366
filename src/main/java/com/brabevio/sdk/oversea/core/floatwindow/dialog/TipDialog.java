/*
 * Shows a tip dialog whose text and dismiss rules come from SdkConfig, with a confirm button that
 * opens a configured link and then finishes the core activity. onCreateView finds the title,
 * content and two buttons. setUiBeforeShow fills the content, wires both buttons and sets
 * cancelability from the tip level. setMode chooses whether the cancel button shows, and onClick
 * reads the resulting showCancel flag.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;

public class TipDialog extends BaseDialog<TipDialog>{

    private TextView titleText;
    private TextView contentText;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Set by setMode; when false, confirm also dismisses the dialog before opening the link.
     */
    private boolean showCancel = false;

    public TipDialog (Context context)
    {
        super(context);
    }

    private void openLink()
    {
        // SdkConfig.linkUrl is read at click time, so the value current then is the one opened.
        Uri uri = Uri.parse(SdkConfig.linkUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        mActivity.startActivity(intent);
    }

    /**
     * Needs onCreateView to have run, since it changes cancelButton; mode 2 hides cancel and any
     * other value shows it.
     */
    public void setMode(int mode)
    {
        if (mode == 2)
        {
            cancelButton.setVisibility(View.GONE);
            showCancel = false;
        }
        else
        {
            cancelButton.setVisibility(View.VISIBLE);
            showCancel = true;
        }
    }
    
    @Override
    public View onCreateView()
    {
        View contentView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_tip",mContext), null);
        titleText = contentView.findViewById(ResourcesUtils.getID("tr_tip",mContext));
        contentText = contentView.findViewById(ResourcesUtils.getID("tr_content",mContext));
        cancelButton = contentView.findViewById(ResourcesUtils.getID("tr_cancel",mContext));
        confirmButton = contentView.findViewById(ResourcesUtils.getID("tr_confirm",mContext));
        return contentView;
    }

    @Override
    public void setUiBeforeShow()
    {
        // A null or empty tipContent hides the content text instead of showing a blank line.
        if(TextUtils.isEmpty(SdkConfig.tipContent)) {
            contentText.setVisibility(View.GONE);
        }else{
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(SdkConfig.tipContent);
        }

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Level 2 turns off the back key and outside touches, so the user can only leave through
        // the dialog's buttons.
        if(SdkConfig.tipLevel == 2) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cancelButton.getId())
        {
            dismiss();
        }
        else if (v.getId() == confirmButton.getId())
        {
            // With cancel shown the dialog is not dismissed here, yet the link is still opened and
            // the core activity finished either way.
            if (showCancel == false)
                dismiss();
            openLink();
            TSdkCore.getInstance().activity.finish();
        }
    }
}
