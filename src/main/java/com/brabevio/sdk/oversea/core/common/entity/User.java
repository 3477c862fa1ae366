/*
 * Holds one stored account name and password, fixed at construction; autoLogin passes both
 * straight to login.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/** A saved account and its password. */
public class User {
    private String account;
    private String pwd;

    public User(String account, String pwd) {
        this.account = account;
        this.pwd = pwd;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }
}
