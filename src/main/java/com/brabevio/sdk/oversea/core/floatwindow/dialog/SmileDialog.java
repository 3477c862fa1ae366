/*
 * Shows a small dialog with one text label whose message can be changed from any thread.
 * setMessage stores the text and sends message 1 to a main-thread handler, which copies it into
 * the label that onCreateView found. The click and pre-show hooks do nothing.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;

public class SmileDialog extends BaseDialog<SmileDialog> {

    private String message;
    private Context context;
    private TextView tipText;

    public SmileDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setMessage(String message)
    {
        this.message = message;
        // The label is only touched on the main looper, so callers off the UI thread can still
        // update it. A call made before onCreateView leaves the label unchanged, because tipText
        // is still null when the handler runs.
        handler.sendEmptyMessage(1);
    }

    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what)
            {
                // Message 1 is the only code handled; it always shows the latest stored message.
                case 1:
                    if (tipText != null)
                    {
                        tipText.setText(message);
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_smile",context), null);
        tipText = view.findViewById(ResourcesUtils.getID("rs_tip",context));
        return view;
    }

    @Override
    public void setUiBeforeShow() {

    }

    @Override
    public void onClick(View v) {

    }
}
