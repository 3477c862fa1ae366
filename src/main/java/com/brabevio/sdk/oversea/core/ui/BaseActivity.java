/*
 * Keeps a stack of fragments in one container view and gives subclasses empty hooks for SDK
 * actions. showFragment calls showFragmentWithAnim, which replaces whatever is in containerId and
 * pushes the change onto the back stack under a unique tag. popFragments uses canGoBack to decide
 * between popping entries and handing control to onBack. fragmentManager is set only in onCreate,
 * so no navigation method works before it runs. The on* hooks do nothing here and are reached from
 * BaseFragment through its host activity.
 */
package com.brabevio.sdk.oversea.core.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * The type Base activity.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

  /**
   * Null until onCreate assigns it, so calling any navigation method earlier throws
   * NullPointerException.
   */
  protected FragmentManager fragmentManager;
  /**
   * View id that every replace targets; it stays 0 unless a subclass assigns it before the first
   * showFragment.
   */
  protected int containerId;

  /**
   * 返回的 {@code Fragment} 个数，>0有效
   *
   * @param count This period back to off the number of fragment (>0) (FragmentTransaction object target fragment tag)
   */
  public void popFragments(int count) {
    // Needs at least two entries, so the root fragment is never popped here; with one or zero
    // entries onBack runs instead.
    if (canGoBack()) {
      // Pops inclusively at index count - 1 + 1 from the top. With 4 entries, count 1 gives index
      // 3 and removes only the top; count 2 gives index 2 and removes the top two. count must lie
      // between 1 and the entry count for the index to be valid.
      fragmentManager.popBackStack(
        fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - count)
          .getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    } else {
      onBack();
    }
  }

  /**
   * Shows a {@code Fragment}
   *
   * @param fragment The fragment which will be displayed
   */
  public void showFragment(Fragment fragment) {
    // Zero animation ids mean no custom transition.
    showFragmentWithAnim(fragment, 0, 0, 0, 0);
  }

  /**
   * Shows a {@code Fragment} with Animation. <br/> <p> The following table describe the the arguments can expect at
   * run-time. <table border="2" width="85%" align="center" cellpadding="5">
   *
   * <thead> <tr><th>ARGUMENT</th><th>RESOURCE TYPE</th><th>DESCRIPTION</th></tr> </thead> <tbody> <tr><td>enter</td>
   * <td><code>int</code></td><td>Push in animation</td></tr> <tr><td>exit</td> <td><code>int</code></td><td>Push out
   * animation</td></tr> <tr><td>popEnter</td> <td><code>int</code></td><td>The reverse of the push in animation
   * animation</td></tr> <tr><td>popExit</td> <td><code>int</code></td><td>The reverse of the push out animation</td></tr>
   * </tbody> </table>
   *
   * @param fragment The fragment which will be displayed
   * @param enter Push in animation
   * @param exit Push out animation
   * @param popEnter The reverse of the push in animation animation
   * @param popExit The reverse of the push out animation
   */
  public void showFragmentWithAnim(Fragment fragment, int enter, int exit, int popEnter,
    int popExit) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.setCustomAnimations(enter, exit, popEnter, popExit);
    // Adding the hash code means two instances of the same class get different tags; the same
    // string also names the back stack entry.
    String tag = fragment.getClass().getName() + "@" + fragment.hashCode();
    transaction.replace(containerId, fragment, tag);
    transaction.addToBackStack(tag);
    // commit is asynchronous, so the back stack count that canGoBack reads changes only after the
    // transaction runs.
    transaction.commit();
  }

  /**
   * 可以捕获所有消息
   *
   * @param msg The msg
   */
  public void onMessage(String msg) {

  }

  /**
   * The judgment can go back
   *
   * @return If you can go back return {@code true}, else {@code false}
   */
  public boolean canGoBack() {
    // A threshold of 1 keeps the first fragment on the stack.
    return fragmentManager.getBackStackEntryCount() > 1;
  }

  /**
   * 返回
   */
  public void onBack() {

  }

  /**
   * 登录
   */
  public void onLogin() {

  }

  /**
   * 登出
   */
  public void onLogout() {

  }

  /**
   * 退出游戏
   */
  public void onExitGame() {
  }

  /**
   * 切换账号
   */
  public void onSwitchAccount() {

  }

  /**
   * 支付
   */
  public void onPay() {

  }

  /**
   * 分享
   */
  public void onShare() {

  }

  @Override
  public void onClick(View v) {
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Sets up the manager that every navigation method uses.
    fragmentManager = getSupportFragmentManager();
  }
}
