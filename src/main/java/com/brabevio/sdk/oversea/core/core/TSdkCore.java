/*
 * A singleton that runs the SDK's lifecycle: init posts work to the main thread that stores the
 * host activity, product, channel and callback, reads the debug switch, sets up logging and shared
 * preferences and then asks for permissions. Once permissions are granted, runPostInit loads
 * channel XML configs from assets into channelMap, picks the SDK language, caches the advertising
 * id and sends the init request to the server, whose answer sets initialized and starts every CORE
 * channel component. userLogin then chooses between a notice, the plain login dialog, auto login,
 * one-key login or Facebook login, using loggedOut and the login type saved in shared preferences.
 * Successful logins set loggedIn, which pay, userSwitch and the float widget all depend on. Every
 * result is reported through the single callback given to init.
 */
package com.brabevio.sdk.oversea.core.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.SDKStatusCode;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.channel.ChannelComponent;
import com.brabevio.sdk.oversea.core.channel.ChannelConfig;
import com.brabevio.sdk.oversea.core.channel.ChannelConfigParser;
import com.brabevio.sdk.oversea.core.channel.ComponentFactory;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.InitData;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;
import com.brabevio.sdk.oversea.core.common.entity.SDKChannelConfig;
import com.brabevio.sdk.oversea.core.config.SdkConfig;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.NoticeDialog;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.SmileDialog;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.TipDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.OneKeyDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.ComeBackFragment;
import com.brabevio.sdk.oversea.core.floatwindow.utils.DeviceUtils;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.utils.SPHelper;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrl;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseData;
import com.brabevio.sdk.oversea.core.login.TLSdkAbsLogin;
import com.brabevio.sdk.oversea.core.manager.FloatWindowManager;
import com.brabevio.sdk.oversea.core.manager.InitManager;
import com.brabevio.sdk.oversea.core.manager.LoginManager;
import com.brabevio.sdk.oversea.core.manager.PayManager;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.core.permission.PermissionManager;
import com.brabevio.sdk.oversea.core.permission.PermissionWrapper;
import com.brabevio.sdk.oversea.core.share.TRSdkShare;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;
import com.brabevio.sdk.oversea.core.track.TRSdkTrack;
import com.brabevio.sdk.oversea.core.utils.AppContext;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * SDK 内部的核心类，用于处理所有与游戏内容无关的逻辑.
 */
public class TSdkCore extends SdkAbsCore {

  /**
   * Created lazily by getInstance under the class lock, so every caller shares one core and its
   * state.
   */
  private static TSdkCore instance = null;
  /**
   * Filled from debug_switch in assets/tsdk/turing_config.ini during init, before initLogger reads
   * it; it stays false if that file cannot be opened.
   */
  private static boolean debugEnabled = false;
  //init sdk info
  private SDKChannelConfig channelConfig = null;
  /**
   * These four fields are assigned inside init's posted runnable, so they are unset until that
   * runnable has run on the main thread.
   */
  public Activity activity;
  public int productId;
  public String gameVersion;
  public String channelMark;

  /**
   * The one callback that receives init, login, logout, switch, pay and exit results; it is also
   * handed to each CORE channel component and to share.
   */
  public TSdkCallback callback;
  /**
   * Local shared preference.
   */
  public SPHelper sharedPrefs = null;

  /**
   * Outer key is the channel type from the config files and inner key is the component name such
   * as "CORE" or "LOGIN"; putAll replaces the whole inner map when two files declare the same
   * channel type.
   */
  private final SortedMap<String, SortedMap<String, ChannelComponent>> channelMap = new TreeMap<>();
  /**
   * loggedIn gates pay, userSwitch and the float widget; loggedOut, once set by logout or switch,
   * makes userLogin skip the saved login type.
   */
  public boolean loggedIn = false;
  public boolean loginSucceeded = false;
  public boolean loggedOut = false;
  private FloatWindowManager floatManager;
  /**
   * The runnable most recently passed to postRunnable, kept so that a repeat post of the same
   * instance can cancel the earlier one.
   */
  private Runnable pendingTask;
  private SmileDialog loadingDialog;
  private ComeBackDialog comeBackDialog;
  private OneKeyDialog popupDialog;
  /**
   * Bound to the main looper so init and permission requests run on the UI thread whatever thread
   * calls them.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  public InitData initData = null;
  /**
   * While false and noticeMode is 2, userLogin shows the notice instead of a login screen;
   * userLogin resets it to false whenever it goes on to startLogin.
   */
  public boolean noticeShown = false;

  /**
   * True once the assets/tsdk listing succeeds, even if single files failed to parse;
   * requestPermissions refuses to run until then.
   */
  private boolean configLoaded = false;
  /**
   * Only true after the server init call returns ret 1; userLogin shows a toast and stops while it
   * is false.
   */
  private boolean initialized = false;


  private TSdkCore() {
  }

  public static TSdkCore getInstance() {
    synchronized (TSdkCore.class) {
      if (instance == null) {
        instance = new TSdkCore();
      }
      return instance;
    }
  }

  /**
   * Returns the host app's versionName, or null when the package lookup fails; init sends this as
   * game_version.
   */
  public static String getAppVersion(Context context) {
    String version = null;
    PackageManager pm = context.getPackageManager();
    try {
      version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return version;
  }

  /**
   * Type 0 opens the login dialog, 1 runs auto login, 2 one-key login and 3 Facebook login, and
   * any other value does nothing. Types 1 to 3 match the login_type each success path saves, so
   * userLogin can replay the last method.
   */
  private void startLogin(int type) {
    //普通页面登录
    if (type == 0) {
      //执行正常登录逻辑
      LoginDialog loginDialog = new LoginDialog(activity);
      loginDialog.setCallback(new LoginDialog.LoginCallback() {
        @Override
        public void onSuccess(int loginType, Bundle data) {
          // Dialog results 1, 2 and 3 open a ComeBackDialog built from the bundle the dialog
          // returned, 4 opens the one-key dialog, and any other value is ignored.
          switch (loginType) {
            case 1:
              comeBackDialog = new ComeBackDialog(activity, data);
              comeBackDialog.show();
              return;
            case 2:
              comeBackDialog = new ComeBackDialog(activity, data);
              comeBackDialog.show();
              return;
            case 3:
              comeBackDialog = new ComeBackDialog(activity, data);
              comeBackDialog.show();
              return;
            case 4:
              popupDialog = new OneKeyDialog(activity);
              popupDialog.show();
              return;
            default:
              return;
          }
        }

        @Override
        public void onFailure(String msg) {

        }
      });
      loginDialog.show();
      //自动登录
    } else if (type == 1) {
      // The loading dialog is shown before the async call and dismissed first in both callbacks,
      // so it never outlives the request.
      showLoadingDialog();
      LoginManager.getInstance().autoLogin(new LoginManager.LoginCallback() {
        @Override
        public void onSuccess(String msg) {
          dismissLoadingDialog();
          loggedIn = true;
          loginSucceeded = true;
          // Saving 1 makes the next userLogin, if no logout happened in between, try auto login
          // again.
          sharedPrefs.put("login_type", 1);
          Bundle bundle = new Bundle();
          // Auto and one-key logins open the come-back screen in switch mode; the Facebook path
          // below uses bind mode instead.
          bundle.putInt(ComeBackFragment.TYPE_KEY, ComeBackFragment.TYPE_SWITCH);
          ComeBackDialog comeBackDialog = new ComeBackDialog(activity, bundle);
          comeBackDialog.show();
          TSdkCore.getInstance().showFloatWidget();
          if (TSdkCore.getInstance().callback != null) {
            TSdkCore.getInstance().callback.onResult(
                new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, msg, "login success"));
          }
        }

        @Override
        public void onError(String msg) {
          // A failed auto login falls back to the plain login dialog rather than retrying, so an
          // expired session cannot loop.
          dismissLoadingDialog();
          loggedIn = false;
          startLogin(0);
        }
      });
    } else if (type == 2) {
      showLoadingDialog();
      LoginManager.getInstance().oneKeyLogin(activity, new LoginManager.LoginCallback() {
        @Override
        public void onSuccess(String msg) {
          dismissLoadingDialog();
          loggedIn = true;
          loginSucceeded = true;
          sharedPrefs.put("login_type", 2);
          Bundle bundle = new Bundle();
          bundle.putInt(ComeBackFragment.TYPE_KEY, ComeBackFragment.TYPE_SWITCH);
          ComeBackDialog comeBackDialog = new ComeBackDialog(activity, bundle);
          comeBackDialog.show();
          TSdkCore.getInstance().showFloatWidget();
          if (TSdkCore.getInstance().callback != null) {
            TSdkCore.getInstance().callback.onResult(
                new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, msg, "login success"));
          }
        }

        @Override
        public void onError(String msg) {
          dismissLoadingDialog();
          loggedIn = false;
          startLogin(0);
        }
      });
    } else if (type == 3) {
      showLoadingDialog();
      LoginManager.getInstance().loginWithFacebook(activity, new LoginManager.LoginCallback() {
        @Override
        public void onSuccess(String msg) {
          dismissLoadingDialog();
          loggedIn = true;
          loginSucceeded = true;
          sharedPrefs.put("login_type", 3);
          Bundle bundle = new Bundle();
          bundle.putInt(ComeBackFragment.TYPE_KEY, ComeBackFragment.TYPE_BIND);
          ComeBackDialog comeBackDialog = new ComeBackDialog(activity, bundle);
          comeBackDialog.show();
          TSdkCore.getInstance().showFloatWidget();
          if (TSdkCore.getInstance().callback != null) {
            TSdkCore.getInstance().callback.onResult(
                new SDKResult(SDKStatusCode.SDK_LOGIN_SUCCESS, msg, "login success"));
          }
        }

        @Override
        public void onError(String msg) {
          dismissLoadingDialog();
          loggedIn = false;
          startLogin(0);
        }
      });
    }
  }

  /**
   * Sends p_id as text (product 1001 becomes "1001"), channel_mark and game_version; mobile_imei
   * and lang are added only when non-empty, so setLocale must run first for lang to be sent.
   */
  private void initWithServer(final int product, final String channel) {
    HashMap<String, String> parameters = new HashMap<String, String>();
    parameters.put("p_id", "" + product);
    parameters.put("channel_mark", channel);
    parameters.put("game_version", gameVersion);
    String deviceId = DeviceUtils.getDeviceId(activity, false);
    if (!TextUtils.isEmpty(deviceId)) {
      parameters.put("mobile_imei", deviceId);
    }
    if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
      parameters.put("lang", SDKConstants.SDK_LANGUAGE);
    }
    ApiClient.getInstance().postRequest(ApiUrl.API_INIT, parameters, new ApiCallback() {
      @Override
      public void onFailure(Throwable throwable) {
        // Channel CORE components are started on every outcome, but only the success path parses
        // initData and sets up the float window.
        initChannels(activity, product, channel, callback);
        initialized = false;
        callback.onResult(new SDKResult(SDKStatusCode.SDK_INIT_FAIL,
            null,
            "init fail -->" + throwable.getMessage()));
      }

      @Override
      public void onSuccess(int statusCode, ResponseData resData) {
        // ret 1 marks success; the data JSON is parsed into InitData and applied through
        // InitManager before the channels start.
        if (resData.getRet() == 1) {
          initData = new Gson().fromJson(resData.getData(), InitData.class);
          InitManager.getInstance().applyInitData(initData);
          initFloatManager(activity);
          initChannels(activity, product, channel, callback);
          // A non-zero tipMode makes showTimedNotice compare the current time with
          // SdkConfig.tipTime.
          if (SdkConfig.tipMode != 0) {
            showTimedNotice();
          }
          initialized = true;
          callback.onResult(new SDKResult(SDKStatusCode.SDK_INIT_SUCCESS,
              null,
              "init success"));
        } else {
          initChannels(activity, product, channel, callback);
          initialized = false;
          callback.onResult(new SDKResult(SDKStatusCode.SDK_INIT_FAIL,
              null,
              "init fail -->" + resData.getMsg()));
        }
      }
    });
  }

  /**
   * Permission success goes on to runPostInit; a fail result is passed to the callback as a
   * permission failure and any other code as an init failure, and in both cases init stops without
   * contacting the server.
   */
  private void requestInitPermissions(final int product, final String channel,
      final Activity activity) {
    PermissionManager.getInstance().requestPermissions(
        this.activity, new TSdkCallback() {
          @Override
          public void onResult(SDKResult result) {
            switch (result.code) {
              case SDKStatusCode.SDK_REQUEST_PERMISSION_SUCCESS:
                LogUtils.d("init permissions request success. called onFinish.");
                runPostInit(activity, product, channel);
                break;
              case SDKStatusCode.SDK_REQUEST_PERMISSION_FAIL:
                LogUtils.d("init permissions request fail.");
                callback.onResult(new SDKResult(
                    SDKStatusCode.SDK_REQUEST_PERMISSION_FAIL,
                    null,
                    "init permissions request fail"));
                break;
              default:
                callback.onResult(new SDKResult(
                    SDKStatusCode.SDK_INIT_FAIL,
                    null,
                    "init permissions request fail"));
                break;
            }
          }
        });
  }

  private void initFloatManager(Activity activity) {
    floatManager = FloatWindowManager.getInstance();
    floatManager.init(activity);
  }

  /**
   * 启动初始化完成后执行的逻辑.
   *
   * @param product 平台给出的产品ID。
   * @param channel 平台给出的渠道号
   */
  private void runPostInit(Activity activity, int product, String channel) {
    // Configs must be loaded before initWithServer because the server callbacks call initChannels,
    // which reads channelMap; setLocale must come before it because the lang parameter is read
    // from SDK_LANGUAGE.
    loadChannelConfigs(activity);
    setLocale();
    // The advertising id lookup runs in the background and its result is only logged here; its
    // real effect is caching mobile_aid in shared preferences.
    fetchAdvertisingId(activity, new TSdkCallback() {
      @Override
      public void onResult(SDKResult result) {
        LogUtils.d("获取AID结束");
      }
    });
    initWithServer(product, channel);
    // The float window is set up here before the server answers; the success path in
    // initWithServer calls initFloatManager again.
    initFloatManager(this.activity);
  }

  /**
   * 初始化所有实现了 {@link SdkAbsCore} 的渠道SDK.
   *
   * @param activity 用于初始化的 {@link Activity} 对象。
   * @param product 平台给出的产品ID。
   * @param channel 平台给出的渠道号
   */
  private void initChannels(Activity activity, int product, String channel, TSdkCallback callback) {
    // getChannelsFor returns channel type to CORE component, and for each type ComponentFactory
    // builds a core that receives the same activity, product, channel and callback, so
    // sub-channels report through the host's callback.
    SortedMap<String, ChannelComponent> group = getChannelsFor("CORE");
    Set<String> handlers = group.keySet();
    for (String handler : handlers) {
      SdkAbsCore core = (SdkAbsCore) ComponentFactory.create(handler, "CORE");
      if (core != null) {
        core.init(activity, product, channel, callback);
      }
    }
  }

  /**
   * AppContext is set first so later utilities have a context; the log switch comes from
   * debugEnabled, which init reads just before this call.
   */
  private void initLogger(Activity activity) {
    AppContext.init(activity);
    // Enable logger and setup log level with debug switch.
    LogUtils.d(new LogUtils.Config()
        .setLogSwitch(debugEnabled)
        .setGlobalTag("turing")
        .setLog2FileSwitch(false)
        .setLogHeadSwitch(true)
        .setBorderSwitch(true)
        .toString());

    // Initialize shared preferences.
    // We also use this to temporary save login details.
    sharedPrefs = new SPHelper(activity, "tr_sdk_config");
  }

  private void loadChannelConfigs(Context context) {
    try {
      // Only names like tsdk_channel_config_google.xml inside assets/tsdk pass the filter; a file
      // that fails to open or parse is logged and skipped while the rest still load.
      String files[] = context.getAssets().list("tsdk");
      for (String file : files) {
        try {
          // Ignore wrong channel config files.
          if (!file.matches("tsdk_channel_config_\\w*.xml")) continue;
          ChannelConfig config = ChannelConfigParser.parse(
              context.getAssets().open("tsdk" + File.separator + file));
          if (config == null) continue;
          channelMap.putAll(config.getComponents());
        } catch (IOException | XmlPullParserException e) {
          e.printStackTrace();
          LogUtils.e("turing",
              String.format("Parse channel config file '%s' error: %s", file, e.getMessage()));
        }
      }
      configLoaded = true;
    } catch (IOException e) {
      e.printStackTrace();
      LogUtils.e("turing", "Load channel config error: " + e.getMessage());
      configLoaded = false;
    }
  }

  /**
   * An English system locale selects "en", Chinese with country TW selects "zh-Hant", and any
   * other locale, zh_CN for example, leaves SDK_LANGUAGE unchanged.
   */
  private void setLocale() {
    Locale locale = Locale.getDefault(); //获取系统国家语言内容对象
    LogUtils.d("本地语言 locale.getLanguage() -->"
        + locale.getLanguage()
        + ",locale.getCountry()-->"
        + locale.getCountry());
    if ("en".equals(locale.getLanguage())) {
      SDKConstants.SDK_LANGUAGE = "en";
    } else if ("TW".equals(locale.getCountry()) && "zh".equals(locale.getLanguage())) {
      SDKConstants.SDK_LANGUAGE = "zh-Hant";
    }
    LogUtils.d("本地语言 -->" + SDKConstants.SDK_LANGUAGE);
  }

  /**
   * tipTime is compared with the current time in whole seconds since the epoch, so a tipTime of
   * 100 means any current time after that point shows the dialog; the mode is set after show.
   */
  private void showTimedNotice() {
    Long mEnd = Long.valueOf(SdkConfig.tipTime);
    final int comTime = (int) (System.currentTimeMillis() / 1000);
    if (comTime > mEnd) {
      TipDialog tipDialog = new TipDialog(activity);
      tipDialog.show();
      tipDialog.setMode(SdkConfig.tipMode);
    }
  }

  private void showNotice() {
    // The parameters are appended with "&", so ApiUrl.API_NOTICE must already end in a query
    // string; the dialog loads this URL from its bundle.
    String postUrl =
        ApiUrl.API_NOTICE + "&p_id=" + productId + "&channel_mark=" + channelMark;
    Bundle data = new Bundle();
    data.putString("url", postUrl);
    NoticeDialog noticeDialog = new NoticeDialog(activity, data);
    noticeDialog.show();
  }

  /**
   * Returns a new map so callers can iterate without holding the lock. For example, with google
   * holding CORE and LOGIN and facebook holding only LOGIN, asking for "LOGIN" gives {facebook,
   * google}, and an empty name gives an empty map.
   */
  public synchronized SortedMap<String, ChannelComponent> getChannelsFor(String component) {
    TreeMap<String, ChannelComponent> channels = new TreeMap<>();
    if (TextUtils.isEmpty(component)) return channels;
    synchronized (channelMap) {
      Set<String> types = channelMap.keySet();
      for (String type : types) {
        SortedMap<String, ChannelComponent> group = channelMap.get(type);
        if (group.containsKey(component)) {
          channels.put(type, group.get(component));
        }
      }
    }
    return channels;
  }

  /**
   * Runs on the main thread and clears the permission cache first, so only the wrappers given here
   * are requested, not those added earlier.
   */
  public void requestPermissions(final Activity activity, final TSdkCallback callback,
      final PermissionWrapper... wrappers) {
    postRunnable(new Runnable() {
      @Override
      public void run() {
        if (!configLoaded) {
          if (callback != null) {
            callback.onResult(new SDKResult(SDKStatusCode.SDK_NOT_INIT,
                null,
                "Sdk not initialized"));
          }
        } else {
          PermissionManager.getInstance().clearCache();
          PermissionManager.getInstance().addPermissionWarppers(Arrays.asList(wrappers));
          PermissionManager.getInstance().requestPermissions(activity, callback);
        }
      }
    });
  }

  public void login(Activity activity, String channelMark, final TSdkCallback callback) {
    // The login component is looked up by channel mark; an unknown mark reports SDK_LOGIN_FAIL
    // with that mark in the message.
    TLSdkAbsLogin loginComponent = (TLSdkAbsLogin) ComponentFactory.create(channelMark, "LOGIN");
    if (loginComponent == null) {
      if (callback != null) {
        callback.onResult(
            new SDKResult(SDKStatusCode.SDK_LOGIN_FAIL,
                null,
                String.format("Unsupported login channel: %s", channelMark)));
      }
    } else {
      loginComponent.login(activity, callback);
    }
  }

  public void share(Activity activity, String channelMark, TRShareContent content) {
    // The result goes to the callback stored by init, not to a caller-supplied one.
    TRSdkShare.getInstance().share(activity, channelMark, content, callback);
  }

  /**
   * A cached mobile_aid answers at once with code 200. Otherwise the background task runs; an
   * empty result reports 400 and caches nothing, so the next call tries again.
   */
  public void fetchAdvertisingId(final Context context, final TSdkCallback callback) {
    final SPHelper prefs = new SPHelper(context, "tr_sdk_config");
    String adId = prefs.getString("mobile_aid", "");

    if (TextUtils.isEmpty(adId)) {
      // Fetch advertising id asynchronously.
      AdvertisingIdTask task = new AdvertisingIdTask(context, new TSdkCallback() {
        @Override
        public void onResult(@NonNull SDKResult result) {
          if (TextUtils.isEmpty(result.data)) {
            if (callback != null) {
              callback.onResult(new SDKResult(400, null, "error"));
            }
          } else {
            prefs.put("mobile_aid", result.data);
            if (callback != null) {
              callback.onResult(new SDKResult(200, result.data, "success"));
            }
          }
        }
      });
      task.execute();
    } else {
      if (callback != null) {
        callback.onResult(new SDKResult(200,
            adId,
            "Get adId success from shared preference cache"));
      }
    }
  }

  public void trackEvent(TRChannelType channelType, String eventName, Map<String, Object> params) {
    TRSdkTrack.getInstance().eventTracking(channelType, eventName, params);
  }

  /**
   * Posting the same runnable instance again while it is the pending one cancels the earlier post,
   * so it runs once; different runnables are all posted and all run.
   */
  public void postRunnable(Runnable runnable) {
    if (pendingTask != null && pendingTask == runnable) {
      mainHandler.removeCallbacks(pendingTask);
    }
    pendingTask = runnable;
    mainHandler.post(runnable);
  }

  public void addPermissions(PermissionWrapper... wrappers) {
    PermissionManager.getInstance().addPermissionWarppers(Arrays.asList(wrappers));
  }

  /**
   * True only when the channel exists and its inner map holds the component; empty arguments give
   * false.
   */
  public synchronized boolean hasChannelConfig(String channel, String component) {

    boolean flag = false;

    if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(component)) return false;

    synchronized (channelMap) {

      flag = channelMap.containsKey(channel)
          && channelMap.get(channel).containsKey(component);
    }

    return flag;
  }

  /**
   * Returns null for empty arguments, an unknown channel or a component the channel lacks.
   */
  public synchronized ChannelComponent getChannelConfig(String channel, String component) {
    ChannelComponent config = null;

    if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(component)) return null;
    synchronized (channelMap) {
      if (channelMap.containsKey(channel)) {
        config = channelMap.get(channel).get(component);
      }
    }

    return config;
  }

  /**
   * The widget appears only when the server config enabled it (floatStatus 1), a user is logged in
   * and the float manager has been created.
   */
  public void showFloatWidget() {
    if (SdkConfig.floatStatus == 1 && loggedIn) {
      if (null != floatManager) {
        floatManager.show();
      }
    }
  }

  public void clearFloatWidget() {
    if (floatManager != null) {
      floatManager.hide();
    }
  }


  public SPHelper getSharedPrefs() {
    return sharedPrefs;
  }

  /**
   * Releases the float window and then disposes each CORE channel component, built through the
   * same factory that initChannels used.
   */
  @Override public void dispose() {
    super.dispose();
    loggedIn = false;
    if (floatManager != null) {
      floatManager.release();
    }
    SortedMap<String, ChannelComponent> group = getChannelsFor("CORE");
    Set<String> handlers = group.keySet();
    for (String handler : handlers) {
      SdkAbsCore core = (SdkAbsCore) ComponentFactory.create(handler, "CORE");
      if (core != null) {
        core.dispose();
      }
    }
  }

  /**
   * Only clears the login flag and reports exit success; no dialog is shown.
   */
  public void exitGame() {
    loggedIn = false;
    if (callback != null) {
      callback.onResult(new SDKResult(SDKStatusCode.SDK_EXIT_SUCCESS, null, "exit Game"));
    }
  }

  /**
   * Builds the PayInfo that later purchases use from the entered role; an empty remark is replaced
   * by "a", and the product id comes from init.
   */
  @Override public void enterGame(RoleData role) {
    LogUtils.d("enterGame  role -->" + role.toString());
    PayInfo payInfo = new PayInfo();
    payInfo.setSid(role.getSid());
    payInfo.setRoleName(role.getName());
    payInfo.setPid(productId);
    if ("".equals(role.getRemark())
        || TextUtils.isEmpty(role.getRemark())) {
      payInfo.setRemark("a");
    } else {
      payInfo.setRemark(role.getRemark());
    }
    payInfo.setChannel_mark(role.getChannel_mark());
    PayManager.getInstance().setPayInfo(payInfo);
  }

  /**
   * All setup runs in one posted runnable on the main thread, so the fields are assigned before
   * anything below reads them.
   */
  @Override
  public void init(Activity activity, int product, String channel,
      TSdkCallback callback) {
    postRunnable(new Runnable() {
      @Override
      public void run() {
        TSdkCore.this.callback = callback;
        TSdkCore.this.activity = activity;
        TSdkCore.this.productId = product;
        TSdkCore.this.channelMark = channel;
        TSdkCore.this.gameVersion = getAppVersion(activity);

        // Before we start everything, we need to check if debug switch is enabled.
        // After we got debug switch, we try to initialize logger.
        Properties property = new Properties();
        // The ini file is read before initLogger because the logger's switch depends on
        // debugEnabled; if the file is missing, debug stays off.
        try (InputStream config = TSdkCore.this.activity
              .getResources()
              .getAssets()
              .open("tsdk" + File.separator + "turing_config.ini")) {
          property.load(config);
          // Debug mode
          debugEnabled = Boolean.parseBoolean(property.getProperty("debug_switch"));
        } catch (IOException e) {
          e.printStackTrace();
        }
        /*
         * Initialize logger and shared preferences.
         */
        initLogger(activity);
        /*
         * Do some initialize jobs.
         */
        requestInitPermissions(product, channel, activity);

        // Created last, so showLoadingDialog does nothing until init's runnable has finished.
        loadingDialog =
            new SmileDialog(activity,
                ResourcesUtils.getStyleID("turing_sdk_loading_dialog_theme", activity));
      }
    });
  }

  /**
   * Disposes the core and channel components before the parent's own teardown.
   */
  @Override public void onDestory() {
    dispose();
    super.onDestory();
  }

  @Override public void onRestart() {
  }

  /**
   * The float window is released when the host pauses; onResume shows it again only when a user is
   * logged in and the manager reports it displayed.
   */
  @Override public void onPause() {
    if (floatManager != null) {
      floatManager.release();
    }
  }

  @Override public void onResume() {
    if (loggedIn){
      if (floatManager.isDisplayed()){
        showFloatWidget();
      }
    }
  }

  /**
   * Checks run in order: login, then at least one payment method. Google wins over OneStore when
   * both are enabled, and Web is used only when neither is.
   */
  @Override public void pay(final PayInfo info) {
    LogUtils.d("TSdkCore -->pay(),isLogin -->"
        + loggedIn
        + ",PayInfo -->"
        + info.toString());
    if (!loggedIn) {
      callback.onResult(
          new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null, "please login first"));
      ToastUtils.showShort("please login first");
      return;
    }
    if (!SdkConfig.googlePayEnabled && !SdkConfig.oneStorePayEnabled
        && !SdkConfig.webPayEnabled) {
      callback.onResult(
          new SDKResult(SDKStatusCode.SDK_PAY_FAIL, null, "没有支付方式，请联系运营"));
      ToastUtils.showShort("没有支付方式，请联系运营");
      return;
    }
    //谷歌支付
    if (SdkConfig.googlePayEnabled) {
      // Google and OneStore need currency and cost; without them only a toast appears and the
      // callback gets no result.
      if (!TextUtils.isEmpty(info.getCurrency()) && !TextUtils.isEmpty(info.getCost())) {
        PayManager.getInstance().pay(activity, info, TRPayType.Google);
      } else {
        ToastUtils.showShort(
            "please add the currency and product_name and cost in the PayInfo");
      }
    } else if (SdkConfig.oneStorePayEnabled) {
      if (!TextUtils.isEmpty(info.getCurrency()) && !TextUtils.isEmpty(info.getCost())) {
        PayManager.getInstance().pay(activity, info, TRPayType.OneStore);
      } else {
        ToastUtils.showShort(
            "please add the currency and product_name and cost in the PayInfo");
      }
    } else {
      PayManager.getInstance().pay(activity, info, TRPayType.Web);
    }
  }
  @Override public void showFloatStore(boolean show) {
    if (floatManager != null) {
      floatManager.setVisible(show);
    }
  }

  @Override public void userLogin() {
    // Login cannot start until server init has succeeded.
    if (!initialized) {
      ToastUtils.showLong("初始化异常,请稍等再试");
      return;
    }
    // After a logout or switch the plain login dialog is always used. Otherwise the saved
    // login_type, default 0, is replayed, and a missing shared preferences object also falls back
    // to 0.
    if (this.loggedOut) {
      //退出登录之后登入页面，每次需要重新登录
      if (SdkConfig.noticeMode == 2 && !noticeShown) {
        showNotice();
      } else {
        noticeShown = false;
        startLogin(0);
      }
    } else {
      if (sharedPrefs != null) {
        //上次登录方式
        int loginType = sharedPrefs.getInt("login_type", 0);
        if (SdkConfig.noticeMode == 2 && !noticeShown) {
          showNotice();
        } else {
          noticeShown = false;
          //上次登录方式
          startLogin(loginType);
        }
      } else {
        if (SdkConfig.noticeMode == 2 && !noticeShown) {
          showNotice();
        } else {
          noticeShown = false;
          startLogin(0);
        }
      }
    }

  }

  /**
   * Hides the float widget and clears both login flags; loggedOut makes the next userLogin open
   * the plain login dialog.
   */
  @Override public void userLogout() {
    clearFloatWidget();
    loggedIn = false;
    loginSucceeded = false;
    loggedOut = true;

    if (callback != null) {
      callback.onResult(
          new SDKResult(SDKStatusCode.SDK_LOGOUT, null, "logout success"));
    }
  }

  /**
   * Switch success is reported before userLogin runs with loggedOut set, so the host sees the
   * switch first and then the login screen or notice; when nobody is logged in,
   * SDK_SWITCH_ACCOUNT_FAIL is reported.
   */
  @Override public void userSwitch() {
    if (loggedIn) {
      loginSucceeded = false;
      clearFloatWidget();
      loggedIn = false;
      callback.onResult(
          new SDKResult(SDKStatusCode.SDK_SWITCH_ACCOUNT_SUCCESS, null, "switch success"));
      loggedOut = true;
      userLogin();
    } else {
      callback.onResult(new SDKResult(SDKStatusCode.SDK_SWITCH_ACCOUNT_FAIL, null, "please login"));
    }
  }

  @Override
  public void handleOnRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Passes the system's permission result to PermissionManager, which completes the requests
    // started by init and requestPermissions.
    PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions,
        grantResults);
  }

  /**
   * doInBackground calls Play services off the main thread, as that blocking call requires, and
   * onPostExecute passes the id to the callback on the main thread.
   */
  private static class AdvertisingIdTask extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private TSdkCallback callback;

    AdvertisingIdTask(Context context, TSdkCallback callback) {
      this.context = context;
      this.callback = callback;
    }

    /**
     * Any Play services or IO exception leaves info null, so the method returns null and the
     * caller treats that as a failure.
     */
    protected String fetchAdvertisingId(Void... params) {
      AdvertisingIdClient.Info info = null;
      try {
        info = AdvertisingIdClient.getAdvertisingIdInfo(context);
      } catch (GooglePlayServicesNotAvailableException e) {
        e.printStackTrace();
      } catch (GooglePlayServicesRepairableException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }

      String advertId = null;

      if (info != null) {
        try {
          advertId = info.getId();
        } catch (NullPointerException e) {
          e.printStackTrace();
        }
      }

      return advertId;
    }

    /**
     * An empty or null id reports 400 and any other value reports 200 together with the id.
     */
    protected void onIdFetched(String advertId) {
      LogUtils.d("advertId :" + advertId);

      if (callback != null) {
        if (TextUtils.isEmpty(advertId)) {
          callback.onResult(new SDKResult(400,
              advertId,
              "Get advertising id failed"));
        } else {
          callback.onResult(new SDKResult(200,
              advertId,
              "Get advertising id success"));
        }
      }
    }

    @Override
    protected String doInBackground(Void... voids) {
      return fetchAdvertisingId(voids);
    }

    @Override
    protected void onPostExecute(String advertId) {
      onIdFetched(advertId);
    }
  }

  /**
   * Show loading dialog.
   */
  public void showLoadingDialog() {
    // Shows only once the dialog exists and is not already visible; the message is set after show.
    if (loadingDialog != null && !loadingDialog.isShowing()) {
      loadingDialog.show();
      loadingDialog.setMessage(ResourcesUtils.getString("turing_sdk_login_ing", activity));
    }
  }

  /**
   * Dismiss loading dialog.
   */
  public void dismissLoadingDialog() {
    // Safe to call when the dialog was never shown or never created.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

}
