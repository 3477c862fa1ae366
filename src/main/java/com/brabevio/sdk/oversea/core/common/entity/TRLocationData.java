/*
 * One region as LocationData's parallel arrays describe it: two- and three-letter codes, upper-
 * and mixed-case English names, the localized name and the dialling code. Every field has both a
 * getter and a setter, and the constructor takes them in the same order that getLocationData
 * passes them.
 */
package com.brabevio.sdk.oversea.core.common.entity;

public class TRLocationData {
    private String simpleName;
    private String internationalCode;
    private String enNameLarge;
    private String enNameSmall;
    private String chName;
    private int areaCode;

    /**
     * Arguments are positional strings with no checks, so swapping simpleName and
     * internationalCode still compiles; index 0 of LocationData yields KH, KHM, CAMBODIA,
     * Cambodia.
     */
    public TRLocationData(String simpleName, String internationalCode, String enNameLarge, String enNameSmall, String chName, int areaCode) {
        this.simpleName = simpleName;
        this.internationalCode = internationalCode;
        this.enNameLarge = enNameLarge;
        this.enNameSmall = enNameSmall;
        this.chName = chName;
        this.areaCode = areaCode;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public String getChName() {
        return chName;
    }

    public String getEnNameLarge() {
        return enNameLarge;
    }

    public String getEnNameSmall() {
        return enNameSmall;
    }

    public String getInternationalCode() {
        return internationalCode;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public void setEnNameLarge(String enNameLarge) {
        this.enNameLarge = enNameLarge;
    }

    public void setEnNameSmall(String enNameSmall) {
        this.enNameSmall = enNameSmall;
    }

    public void setInternationalCode(String internationalCode) {
        this.internationalCode = internationalCode;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    @Override
    public String toString() {
        // areaCode is printed bare while the strings are quoted, e.g. areaCode=855 for Cambodia.
        return "TRLocationData{" +
                "simpleName='" + simpleName + '\'' +
                ", internationalCode='" + internationalCode + '\'' +
                ", enNameLarge='" + enNameLarge + '\'' +
                ", enNameSmall='" + enNameSmall + '\'' +
                ", chName='" + chName + '\'' +
                ", areaCode=" + areaCode +
                '}';
    }
}
