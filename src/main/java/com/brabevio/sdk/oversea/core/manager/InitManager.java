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

        SdkConfig.isFb = initData.getIs_fb();
        SdkConfig.isFan = initData.getIs_fan();
        SdkConfig.isUser = initData.getIs_user();
        SdkConfig.isSuspension = initData.getIs_suspension();
        SdkConfig.isRecharge = initData.getIs_recharge();
        SdkConfig.isPackage = initData.getIs_package();
        SdkConfig.isCustomer = initData.getIs_customer();
        SdkConfig.fanUrl = initData.getIs_fanurl();
        SdkConfig.gameName = initData.getGame_name();
        SdkConfig.versionType = initData.getV_type();
        SdkConfig.versionUrl = initData.getV_url();
        SdkConfig.noticeShowType = initData.getNotice_show_type();
        SdkConfig.oneStoreKey = initData.getOnestorekey();
        SdkConfig.versionTimes = initData.getV_times();

        if(!"0".equals(initData.getV_content())) {
            SdkConfig.versionContent = initData.getV_content();
        }

        String inPermission = initData.getIn_permission();
        if(!TextUtils.isEmpty(inPermission)){
            if(inPermission.contains("wap")){
                SdkConfig.wapPayEnabled = true;  //wap 支付开关
            }else {
                SdkConfig.wapPayEnabled = false;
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
