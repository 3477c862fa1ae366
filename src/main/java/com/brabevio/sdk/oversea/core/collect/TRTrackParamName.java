package com.brabevio.sdk.oversea.core.collect;

public class TRTrackParamName {
    /**
     * 对外参数名称 pay_success 对应的充值金额参数
     */
    public static final String REVENUE = "revenue";

    /**
     * 对外参数名称 pay_success currency对应的参数
     */
    public static final String CURRENCY = "currency";

    /**
     * 对外参数名称 pay_success goods_id对应的参数
     */
    public static final String GOODS_ID = "goods_id";

    /**
     * 对外参数名称 pay_success s_id对应的参数
     */
    public static final String SERVICE_ID = "s_id";

    /**
     * 对外参数名称 pay_success Game orderid
     */
    public static final String ORDER_ID = "order_id";

    /**
     * 对外参数名称 pay_success account
     */
    public static final String ACCOUNT = "account";

    public static final String PAY_TYPE = "content_type";

    /**
     * 对外参数名称 goods
     */
    public static final String GOODS_NAME = "goods_name";

    public static final String FIRST_APP = "firstApp";
}
