/*
 * Fragment base that sends navigation, toasts and SDK actions to its host activity. The navigation
 * helpers check for a BaseActivity host and do nothing otherwise. sendMessage, exitGame,
 * switchAccount, logout, login, pay and share cast getActivity() directly, so they throw if the
 * host is not a BaseActivity or the fragment is detached. The toast helpers skip silently when the
 * fragment is detached.
 */
package com.brabevio.sdk.oversea.core.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * The type Base fragment.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

  /**
   * Never assigned here; subclasses store their inflated view in it.
   */
  protected View rootView;

  /**
   * 返回的 {@code Fragment} 个数，>0有效
   *
   * @param count This period back to off the number of fragment (>0) (FragmentTransaction object target fragment tag)
   */
  protected void popFragments(int count) {
    FragmentActivity activity = getActivity();
    // instanceof is false for null, so a detached fragment or a host that is not a BaseActivity
    // makes this a no-op.
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).popFragments(count);
    }
  }

  /**
   * Shows a {@code Fragment}
   *
   * @param fragment The fragment which will be displayed
   */
  protected void showFragment(Fragment fragment) {
    FragmentActivity activity = getActivity();
    // Same guard as popFragments; the new fragment replaces this one in the activity's container.
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showFragment(fragment);
    }
  }

  /**
   * 提示
   *
   * @param text The text of tips
   */
  protected void showToast(CharSequence text) {
    // getActivity returns null once the fragment is detached.
    FragmentActivity activity = getActivity();
    if (activity != null) {
      Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 返回
   */
  protected void goBack() {
    FragmentActivity activity = getActivity();
    // Hands back-navigation to the activity's onBack hook; nothing pops here.
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).onBack();
    }
  }

  /**
   * 给Activity发送消息
   *
   * @param msg The msg
   */
  protected void sendMessage(String msg) {

    ((BaseActivity) getActivity()).onMessage(msg);
  }


  /**
   * 提示，传入资源ID
   *
   * @param resId The res id of tips
   */
  protected void showToastRes(int resId) {
    // Resource-id form; Toast resolves the string from the host activity.
    FragmentActivity activity = getActivity();
    if (activity != null) {
      Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 提示，传入文本
   *
   * @param text the text
   */
  protected void showToastText(CharSequence text) {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The judgment can go back
   *
   * @return If you can go back return {@code true}, else {@code false}
   */
  public boolean canGoBack() {
    // Without a BaseActivity host, going back is reported as impossible.
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      return ((BaseActivity) activity).canGoBack();
    }
    return false;
  }

  /**
   * 返回上一个Fragment
   */
  public void popFragment() {
    // Removes only the top entry. If that is the last entry, BaseActivity calls onBack instead.
    popFragments(1);
  }

  /**
   * 退出游戏
   */
  protected void exitGame() {

    ((BaseActivity) getActivity()).onExitGame();
  }

  /**
   * 切换账号
   */
  protected void switchAccount() {
    ((BaseActivity) getActivity()).onSwitchAccount();

  }

  /**
   * 登出
   */
  protected void logout() {
    ((BaseActivity) getActivity()).onLogout();

  }

  /**
   * 登录
   */
  protected void login() {
    ((BaseActivity) getActivity()).onLogin();

  }

  /**
   * 支付
   */
  protected void pay() {
    ((BaseActivity) getActivity()).onPay();

  }

  /**
   * 分享
   */
  protected void share() {
    ((BaseActivity) getActivity()).onShare();

  }


  /**
   * Does nothing here; subclasses override it to handle their clicks.
   */
  @Override
  public void onClick(View view) {
  }

  /**
   * Adds nothing to the superclass behavior.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


}
