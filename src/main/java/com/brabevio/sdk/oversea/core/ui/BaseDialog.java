/*
 * Base for full-screen dialogs bound to an Activity. The constructor removes the title and makes
 * the window transparent. onCreate matches the fullscreen state of the activity held by TSdkCore
 * and sets the content from the subclass's onCreateView. onAttachedToWindow then calls
 * setUiBeforeShow, so subclasses fill in their views after those views exist. Every constructor
 * casts the context to Activity.
 */
package com.brabevio.sdk.oversea.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.WindowUtils;

/**
 * The type Base dialog.
 *
 * @param <T> the type parameter
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog implements View.OnClickListener {

  /**
   * Holds the same object as mActivity; both are set from the constructor argument.
   */
  protected Context mContext;
  protected Activity mActivity;

  /**
   * Instantiates a new Base dialog.
   *
   * @param context the context
   */
  public BaseDialog(Context context) {
    super(context);
    // Runs before mContext is assigned. requestWindowFeature must come before any content is set,
    // so this call has to stay ahead of onCreate.
    setDialogTheme();
    mContext = context;
    // Throws ClassCastException when the context is not an Activity.
    mActivity = (Activity) mContext;
    setCanceledOnTouchOutside(true);
  }

  /**
   * Instantiates a new Base dialog.
   *
   * @param context the context
   * @param themeResId the theme res id
   */
  public BaseDialog(Context context, int themeResId) {
    // This constructor skips setDialogTheme, so the title removal and transparent background are
    // not applied.
    super(context, themeResId);
    mActivity = (Activity) context;
    mContext = context;
    setCanceledOnTouchOutside(true);
  }

  /**
   * Instantiates a new Base dialog.
   *
   * @param context the context
   * @param cancelable the cancelable
   */
  public BaseDialog(Context context, boolean cancelable) {
    this(context);
    setCancelable(cancelable);
  }

  /**
   * Sets dialog theme.
   */
  private void setDialogTheme() {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);//Remove the title of the dialog box
    // A fully transparent background, so only the subclass's own view is drawn.
    getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  }

  /**
   * Sets ui before show.
   */
  public abstract void setUiBeforeShow();

  /**
   * On attached to window.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Runs each time the window attaches. That happens after onCreate on the first show, so views
    // built by onCreateView are already present.
    setUiBeforeShow();
  }

  /**
   * On create.
   *
   * @param savedInstanceState the saved instance state
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Window window = getWindow();
    if (window != null) {
      // Uses the fullscreen state of TSdkCore's activity rather than mActivity, so the dialog
      // matches the game's display mode.
      if (WindowUtils.isFullScreen(TSdkCore.getInstance().activity)) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
      // Stretches the dialog window to fill the screen in both directions.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    // Subclasses build their whole view in onCreateView, which runs once per onCreate.
    setContentView(onCreateView());
  }

  public abstract View onCreateView();

  /**
   * Show short toast.
   *
   * @param msg the msg
   */
  protected void showShortToast(CharSequence msg) {
    // Skips the toast when there is no activity.
    if (mActivity != null) {
      Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
  }
}
