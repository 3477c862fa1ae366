/*
 * Plain mutable holder of start-up settings: one private field per value, each with a getter and
 * setter that read or write it directly, plus a toString that prints all of them. Nothing is
 * checked or derived, so a getter returns exactly what was last set. Int fields read as 0 and
 * String fields as null until set.
 */
package com.brabevio.sdk.oversea.core.common.entity;

public class InitData {
    private String game_name;
    /**
     * Kept as text rather than boolean, so checks must compare the strings; a null value, the
     * default, matches neither "true" nor "false".
     */
    private String in_permission;//是否通过审核；false：没有；true:审核
    private int is_customer;//是否玩家客服
    private int is_fan;//是否game粉丝
    private String is_fanurl;//game粉丝url
    private int is_fb;//是否facebook登录
    private int is_package;//是否会员包
    private int is_recharge;//是否充值
    private int is_screenshot;//是否显示截图确认	0不显示 1显示
    private int is_suspension;
    private int is_user;
    private int notice_show_type;//登录的公告显示方式（0/1/2）
    private String onestorekey;
    private String v_content;//游戏版本更新内容
    private String v_times;
    private int v_type;
    private String v_url;

    public String getGame_name() {
        return game_name;
    }

    public String getIn_permission() {
        return in_permission;
    }

    public int getIs_customer() {
        return is_customer;
    }

    public int getIs_fan() {
        return is_fan;
    }

    public String getIs_fanurl() {
        return is_fanurl;
    }

    public int getIs_fb() {
        return is_fb;
    }

    public int getIs_package() {
        return is_package;
    }

    public int getIs_recharge() {
        return is_recharge;
    }

    public int getIs_screenshot() {
        return is_screenshot;
    }

    public int getIs_suspension() {
        return is_suspension;
    }

    public int getIs_user() {
        return is_user;
    }

    public int getNotice_show_type() {
        return notice_show_type;
    }

    public String getOnestorekey() {
        return onestorekey;
    }

    public String getV_content() {
        return v_content;
    }

    public String getV_times() {
        return v_times;
    }

    public int getV_type() {
        return v_type;
    }

    public String getV_url() {
        return v_url;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setIn_permission(String in_permission) {
        // The value is stored as given, with no parsing or case folding, so "TRUE" stays distinct
        // from "true".
        this.in_permission = in_permission;
    }

    public void setIs_customer(int is_customer) {
        this.is_customer = is_customer;
    }

    public void setIs_fan(int is_fan) {
        this.is_fan = is_fan;
    }

    public void setIs_fanurl(String is_fanurl) {
        this.is_fanurl = is_fanurl;
    }

    public void setIs_fb(int is_fb) {
        this.is_fb = is_fb;
    }

    public void setIs_package(int is_package) {
        this.is_package = is_package;
    }

    public void setIs_recharge(int is_recharge) {
        this.is_recharge = is_recharge;
    }

    public void setIs_screenshot(int is_screenshot) {
        // Any int is stored unchanged, so readers should not assume only the 0 and 1 listed on the
        // field.
        this.is_screenshot = is_screenshot;
    }

    public void setIs_suspension(int is_suspension) {
        this.is_suspension = is_suspension;
    }

    public void setIs_user(int is_user) {
        this.is_user = is_user;
    }

    /**
     * No range check: values outside the 0/1/2 noted on the field are kept as they are.
     */
    public void setNotice_show_type(int notice_show_type) {
        this.notice_show_type = notice_show_type;
    }

    public void setOnestorekey(String onestorekey) {
        this.onestorekey = onestorekey;
    }

    public void setV_content(String v_content) {
        this.v_content = v_content;
    }

    public void setV_times(String v_times) {
        this.v_times = v_times;
    }

    public void setV_type(int v_type) {
        this.v_type = v_type;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    @Override
    public String toString() {
        // Fields appear in a different order from their declarations. String values are wrapped in
        // single quotes and show as 'null' when unset, while ints print bare.
        return "InitData{" +
                "is_fan=" + is_fan +
                ", is_user=" + is_user +
                ", is_suspension=" + is_suspension +
                ", is_recharge=" + is_recharge +
                ", is_package=" + is_package +
                ", is_customer=" + is_customer +
                ", is_fb=" + is_fb +
                ", is_fanurl='" + is_fanurl + '\'' +
                ", is_screenshot=" + is_screenshot +
                ", game_name='" + game_name + '\'' +
                ", v_type=" + v_type +
                ", v_times='" + v_times + '\'' +
                ", v_url='" + v_url + '\'' +
                ", v_content='" + v_content + '\'' +
                ", notice_show_type=" + notice_show_type +
                ", onestorekey='" + onestorekey + '\'' +
                ", in_permission='" + in_permission + '\'' +
                '}';
    }

}
