/*
 * Copies the configuration returned by the SDK's init request into static SdkConfig fields for
 * other parts of the SDK to read. The singleton holds no state. Each call to applyInitData
 * overwrites every field except tipContent and the three payment switches, which are kept under
 * the conditions noted below.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.entity.InitData;
import com.brabevio.sdk.oversea.core.config.SdkConfig;

/**
 * sdk 初始化加载数据
 */
public class InitManager {
    private static InitManager instance = null;

    private InitManager() {
    }

    /**
     * Creates the instance on the first call under the class lock, so concurrent first calls share
     * one object.
     */
    public static InitManager getInstance() {
        synchronized (InitManager.class) {
            if (instance == null) {
                instance = new InitManager();
            }
            return instance;
        }
    }

    /**
     * 将初始化接口返回的配置写入 SdkConfig
     *
     * @param initData 初始化数据
     */
    public void applyInitData(InitData initData) {

        SdkConfig.facebookEnabled = initData.getIs_fb();
        SdkConfig.fansSwitch = initData.getIs_fan();
        SdkConfig.accountSwitch = initData.getIs_user();
        SdkConfig.floatStatus = initData.getIs_suspension();
        SdkConfig.storedSwitch = initData.getIs_recharge();
        SdkConfig.packageSwitch = initData.getIs_package();
        SdkConfig.serviceSwitch = initData.getIs_customer();
        SdkConfig.FANS_URL = initData.getIs_fanurl();
        SdkConfig.gameName = initData.getGame_name();
        // The single v_type value sets both tipMode and tipLevel.
        SdkConfig.tipMode = SdkConfig.tipLevel = initData.getV_type();
        SdkConfig.linkUrl = initData.getV_url();
        SdkConfig.noticeMode = initData.getNotice_show_type();
        SdkConfig.ONE_STORE_KEY = initData.getOnestorekey();
        SdkConfig.tipTime = initData.getV_times();

        // A v_content of "0" leaves the previous tipContent in place. Any other value, including
        // null, replaces it.
        if(!"0".equals(initData.getV_content())) {
            SdkConfig.tipContent = initData.getV_content();
        }

        // Payment switches come from substring matches on in_permission. For example, "google,wap"
        // sets webPayEnabled and googlePayEnabled to true and oneStorePayEnabled to false. An
        // empty or null in_permission leaves all three switches unchanged.
        String inPermission = initData.getIn_permission();
        if(!TextUtils.isEmpty(inPermission)){
            if(inPermission.contains("wap")){
                SdkConfig.webPayEnabled = true;  //wap 支付开关
            }else {
                SdkConfig.webPayEnabled = false;
            }

            if(inPermission.contains("google")){
                SdkConfig.googlePayEnabled = true; //google支付开关
            }else {
                SdkConfig.googlePayEnabled = false;
            }
            if(inPermission.contains("onestore")) {
                SdkConfig.oneStorePayEnabled = true; //onestore 支付开关
            }else {
                SdkConfig.oneStorePayEnabled = false;
            }
        }
    }
}
