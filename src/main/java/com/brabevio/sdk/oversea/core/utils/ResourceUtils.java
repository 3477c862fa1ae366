/*
 * Looks up the app's resources by name at runtime through Resources.getIdentifier, within the
 * context's own package. Lookup failures are logged and a fallback value is returned instead of an
 * exception: 0 for ids, null for colors, an empty string for strings.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;

/**
 * 获取资源的工具方法
 */

public class ResourceUtils {

    // 设备的资源类型:
    public static final String TYPE_ID = "id";
    public static final String TYPE_DRAWABLE = "drawable";
    public static final String TYPE_LAYOUT = "layout";

    /**
     * 获取res的id
     */
    public static int getResourcesIdByName(String name, String type, Context context) {
        // Stays 0 if the lookup throws; getIdentifier also returns 0 for an unknown name, so
        // callers must treat 0 as not found.
        int id = 0;
        try {
            id = context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("OverSea----->", " type:" + type + ",name:" + name + " NOT FOUND!");
        }
        return id;
    }

    /**
     * 获取项目中的color资源
     */
    public static ColorStateList getColorByName(String name, Context context) {
        ColorStateList stateList = null;
        try {
            int color = context.getResources().getIdentifier(name, "color", context.getPackageName());
            // An unknown name yields id 0, which makes getColorStateList throw; the catch then
            // leaves null as the result.
            stateList = context.getResources().getColorStateList(color);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("OverSea----->", " type:color,name:" + name + " NOT FOUND!");
        }
        return stateList;
    }

    /**
     * 获取项目中的字符串资源
     */
    public static String getStringByName(String name, Context context) {
        String stringRet = "";
        try {
            int stringId = context.getResources().getIdentifier(name, "string", context.getPackageName());
            // For an unknown name, getString(0) throws; the catch leaves the empty string as the
            // result.
            stringRet = context.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("OverSea----->", " type:string,name:" + name + " NOT FOUND!");
        }
        return stringRet;
    }

    /**
     * 判断当前的 activity 界面横竖屏状态
     */
    public static boolean isScreenLandscape(Context context) {
        // Only ORIENTATION_LANDSCAPE yields true; portrait, undefined and any other value all give
        // false.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return false;
            }
            return false;
        } else {
            return true;
        }
    }

}
