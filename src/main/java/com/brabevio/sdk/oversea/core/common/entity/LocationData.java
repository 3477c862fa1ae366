/*
 * Builds the fixed list of sixteen selectable regions from parallel static arrays, one
 * TRLocationData per index. Each array holds the same region at the same position, so index 1
 * gives "CN", "CHN", "CHINA", "China", the localized name and 86. The localized names are read
 * from string resources through the SDK core's activity once, when the class is initialized, so
 * they stay in the language that was active at that moment.
 */
package com.brabevio.sdk.oversea.core.common.entity;

import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public class LocationData {
    private static String[] simpleNameData = {"KH", "CN", "HK", "IN", "ID", "JP", "LA", "MO", "MY", "MM", "PH", "SG", "TH", "US", "VN",
            "TW"};//地区缩大写
    private static String[] internationalCode = {"KHM", "CHN", "HKG", "IND", "IDN", "JPN", "LAO", "MAC", "MYS", "MMR", "PHL", "SGP",
            "THA", "USA", "VNM", "TWN"};//地区英文大写
    private static String[] enNameLarge = {"CAMBODIA", "CHINA", "HONG KONG", "INDIA", "INDONESIA", "JAPAN", "LAO", "MACAO",
            "MALAYSIA", "MYANMAR", "PHILIPPINES", "SINGAPORE", "THAILAND", "UNITED STATES", "VIET NAM", "TAIWAN"};//地区英文名称
    private static String[] enNameSmall = {"Cambodia", "China", "Hong Kong", "India", "Indonesia", "Japan",
            "Lao People's Democratic Republic", "Macao", "Malaysia", "Myanmar", "Philippines", "Singapore", "Thailand",
            "United States", "Viet Nam", "Taiwan"};//地区英文名称
    /**
     * Resolved once in the static initializer from TSdkCore's activity as it stands then; a later
     * change of app language does not reach these names.
     */
    private static String[] chName = {
            ResourcesUtils.getString("turing_sdk_text_Cambodia", TSdkCore.getInstance().activity),//柬埔寨
            ResourcesUtils.getString("turing_sdk_text_China", TSdkCore.getInstance().activity),//中国
            ResourcesUtils.getString("turing_sdk_text_HongKong", TSdkCore.getInstance().activity),//香港
            ResourcesUtils.getString("turing_sdk_text_India", TSdkCore.getInstance().activity),//印度
            ResourcesUtils.getString("turing_sdk_text_Indonesia", TSdkCore.getInstance().activity),//印度尼西亚
            ResourcesUtils.getString("turing_sdk_text_Japan", TSdkCore.getInstance().activity),//日本
            ResourcesUtils.getString("turing_sdk_text_Laos", TSdkCore.getInstance().activity),//老挝
            ResourcesUtils.getString("turing_sdk_text_Aomen", TSdkCore.getInstance().activity),//澳门
            ResourcesUtils.getString("turing_sdk_text_Malaysia", TSdkCore.getInstance().activity),//马来西亚
            ResourcesUtils.getString("turing_sdk_text_Myanmar", TSdkCore.getInstance().activity),//缅甸
            ResourcesUtils.getString("turing_sdk_text_Philippines", TSdkCore.getInstance().activity),//菲律宾
            ResourcesUtils.getString("turing_sdk_text_Singapore", TSdkCore.getInstance().activity),//新加坡
            ResourcesUtils.getString("turing_sdk_text_Thailand", TSdkCore.getInstance().activity),//泰国
            ResourcesUtils.getString("turing_sdk_text_America", TSdkCore.getInstance().activity),//美国
            ResourcesUtils.getString("turing_sdk_text_Vietnam", TSdkCore.getInstance().activity),//越南
            ResourcesUtils.getString("turing_sdk_text_Taiwan", TSdkCore.getInstance().activity)//台湾
    };//地区汉字名称
    /**
     * International dialling codes, without a leading plus, in the same order as the name arrays.
     */
    private static int[] areaCode = {855, 86, 852, 91, 62, 81, 856, 853, 60, 95, 63, 65, 66, 1, 84, 886};//电话区号


    /**
     * Returns a new list of new objects on each call, so callers may change it freely; the loop is
     * bounded by chName's length, so every other array must be at least that long or indexing
     * throws ArrayIndexOutOfBoundsException.
     */
    public static ArrayList<TRLocationData> getLocationData() {
        ArrayList<TRLocationData> locationData = new ArrayList<>();
        if (chName.length > 0) {
            for (int x = 0; x < chName.length; x++) {
                locationData.add(new TRLocationData(simpleNameData[x], internationalCode[x], enNameLarge[x], enNameSmall[x], chName[x], areaCode[x]));
            }
        }
        return locationData;
    }

}
