/*
 * Carries profile fields, all as strings, including the birthday and phone number. Implementing
 * Serializable lets the whole object travel through Java serialization, for example inside an
 * Android Bundle or Intent. Only area, crea_num and communication_type have setters, so those
 * three are the only fields a caller can change after the profile is loaded.
 */
package com.brabevio.sdk.oversea.core.common.entity;

import java.io.Serializable;

/** The account's profile as the portal's doSelectInfo answers it. */
public class UserData implements Serializable {
    private String account;
    private String name;
    private String gender;
    private String birthday;
    private String address;
    private String tel;
    private String third_name;
    private String email;
    private String area;
    private String crea_num;
    private String communication_type;

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getThird_name() {
        return third_name;
    }

    public String getEmail() {
        return email;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCrea_num() {
        return crea_num;
    }

    public void setCrea_num(String crea_num) {
        this.crea_num = crea_num;
    }

    public String getCommunication_type() {
        return communication_type;
    }

    public void setCommunication_type(String communication_type) {
        this.communication_type = communication_type;
    }
}
