package com.brabevio.sdk.oversea.core.common.entity;

/**
 * The signed-in account as the portal answers it (doLoginServer, OnekeyLoginServer,
 * FacebookBack, doActBang); pwd is sent only for a new one-key account.
 */
public class LoginData {
    private String uid;
    private String account;
    private String token;
    private String name;
    private String fb_status;
    private String pwd;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFb_status() {
        return fb_status;
    }

    public void setFb_status(String fb_status) {
        this.fb_status = fb_status;
    }

    public String getPwd() {
        return pwd;
    }
}
