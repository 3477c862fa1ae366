/*
 * One row of a choice list: a country, its phone code and a communication language, of which
 * DataListAdapter shows one or two fields depending on the list type.
 */
package com.brabevio.sdk.oversea.core.common.entity;

public class TRListData {
    private String country;//国家
    private int number;//国家电话代码
    private String communication;//通讯语言

    public TRListData(String country, int number, String communication) {
        this.country = country;
        this.number = number;
        this.communication = communication;
    }

    public String getCommunication() {
        return communication;
    }

    public String getCountry() {
        return country;
    }

    public int getNumber() {
        return number;
    }

    public void setCommunication(String communication) {
        this.communication = communication;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        // number is wrapped in quotes like the strings, so 86 prints as number='86'.
        return "TRListData{" +
                "country='" + country + '\'' +
                ", number='" + number + '\'' +
                ", communication='" + communication + '\'' +
                '}';
    }
}
