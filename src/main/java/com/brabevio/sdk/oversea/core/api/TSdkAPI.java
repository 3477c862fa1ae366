/*
 * Public entry point that games call. It is a lazily created singleton, and each method forwards
 * directly to the TSdkCore singleton or to TLCallbackManager. The host activity has to pass its
 * lifecycle events, activity results and permission results through the matching methods.
 * createRole and updateRole have empty bodies and do nothing.
 */
package com.brabevio.sdk.oversea.core.api;

import android.app.Activity;
import android.content.Intent;

import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.permission.PermissionWrapper;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.Map;

/**
 * The type Sdk api.
 */
public class TSdkAPI {

  /**
   * Created on the first getInstance call.
   */
  private static TSdkAPI instance = null;

  private TSdkAPI() {
  }

  /**
   * Gets instance.
   *
   * @return the instance
   */
  public static TSdkAPI getInstance() {
    // The class-level lock means concurrent first calls create only one instance; every call takes
    // the lock.
    synchronized (TSdkAPI.class) {
      if (instance == null) {
        instance = new TSdkAPI();
      }
      return instance;
    }
  }

  /**
   * Init.
   *
   * @param activity the activity
   * @param productId the product id
   * @param channelMark the channel mark
   * @param tSdkCallback the t sdk callback
   */
  public void init(Activity activity, int productId, final String channelMark,
    final TSdkCallback tSdkCallback) {
    // Outcomes reach the game later through tSdkCallback, not through a return value.
    TSdkCore.getInstance().init(activity, productId, channelMark, tSdkCallback);
  }

  /**
   * Add game init permission.
   *
   * @param permissionWrappers the permission wrappers
   */
  public void addGameInitPermission(PermissionWrapper... permissionWrappers) {
    // The varargs array is passed on as is.
    TSdkCore.getInstance().addPermissions(permissionWrappers);
  }

  /**
   * Check self permissions.
   *
   * @param activity the activity
   * @param tSdkCallback the t sdk callback
   * @param permissions the permissions
   */
  public void checkSelfPermissions(Activity activity, TSdkCallback tSdkCallback,
    PermissionWrapper... permissions) {
    // The permission outcome is reported through tSdkCallback.
    TSdkCore.getInstance().requestPermissions(activity, tSdkCallback, permissions);
  }

  /**
   * On activity result boolean.
   *
   * @param requestCode the request code
   * @param resultCode the result code
   * @param data the data
   * @return the boolean
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Call this from the host Activity.onActivityResult. The return value is whatever
    // TLCallbackManager reports; its method name is spelled onAcyivityResult.
    return TLCallbackManager.getInstance().onAcyivityResult(requestCode, resultCode, data);
  }

  /**
   * Login.
   */
  public void login() {
    TSdkCore.getInstance().userLogin();
  }

  /**
   * Is login boolean.
   *
   * @return the boolean
   */
  public boolean isLogin() {
    // Reads the TSdkCore field directly on each call, so the value reflects the current state.
    return TSdkCore.getInstance().loggedIn;
  }

  /**
   * Logout.
   */
  public void userLogout() {
    TSdkCore.getInstance().userLogout();
  }

  /**
   * Switch account.
   */
  public void userSwitch() {
    TSdkCore.getInstance().userSwitch();
  }

  /**
   * Pay.
   *
   * @param payInfo the pay info
   */
  public void pay(PayInfo payInfo) {
    // Logs before handing off, so the log shows the call even if pay throws.
    LogUtils.d("TSdkAPI -->pay()");
    TSdkCore.getInstance().pay(payInfo);
  }

  /**
   * Share.
   *
   * @param activity the activity
   * @param shareType the share type
   * @param content the content
   */
  public void share(Activity activity, String shareType, TRShareContent content) {
    TSdkCore.getInstance().share(activity, shareType, content);
  }

  /**
   * Exit.
   */
  public void exitGame() {
    TSdkCore.getInstance().exitGame();
  }

  /**
   * On restart.
   */
  public void onRestart() {
    // The lifecycle forwards below should each be called from the matching callback of the host
    // activity.
    TSdkCore.getInstance().onRestart();
  }

  /**
   * On resume.
   */
  public void onResume() {
    TSdkCore.getInstance().onResume();
  }

  /**
   * On pause.
   */
  public void onPause() {
    TSdkCore.getInstance().onPause();
  }

  /**
   * On destory.
   */
  public void onDestory() {
    // The method name onDestory is spelled this way in both this class and TSdkCore.
    TSdkCore.getInstance().onDestory();
  }

  /**
   * Create role.
   */
  public void createRole() {

  }

  /**
   * Enter game.
   *
   * @param roleData the role data
   */
  public void enterGame(RoleData roleData) {
    // Passes roleData to TSdkCore unchanged.
    TSdkCore.getInstance().enterGame(roleData);

  }

  /**
   * Update role.
   */
  public void updateRole() {

  }

  /**
   * Event tracking.
   *
   * @param type the type
   * @param eventName the event name
   * @param map the map
   */
  public void eventTracking(TRChannelType type, String eventName, Map<String, Object> map) {
    // type selects the tracking channel; eventName and map are forwarded unchanged.
    TSdkCore.getInstance().trackEvent(type, eventName, map);
  }

  /**
   * Handle on request permissions result.
   *
   * @param requestCode the request code
   * @param permissions the permissions
   * @param grantResults the grant results
   */
  public void handleOnRequestPermissionsResult(int requestCode, String[] permissions,
    int[] grantResults) {
    // Call this from the host Activity.onRequestPermissionsResult so permission requests made
    // through the SDK can complete.
    TSdkCore.getInstance().handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
