/*
 * A mutable holder for one purchase request, filled through setters without checks. Only product
 * id, name, price, server id, role name and order id can be read back; the other twelve fields are
 * stored through setters alone. Unset strings stay null and unset numbers stay 0.
 */
package org.jalvevo.j8sdk.model;

/** A purchase as the game asks for it (J8UnityContext.pay). */
public class PayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Held as an int with no unit recorded here, so fractional amounts can't be held and 0 means
     * both unset and zero.
     */
    private int price;
    private int ratio;
    private int buyNum;
    private int coinNum;
    /**
     * A String here, while UserExtraData keeps its server id as an int, so moving the value
     * between the two needs a conversion.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    private String guild;
    /**
     * The only long among the numeric fields, so a balance above the int limit of 2,147,483,647
     * still fits.
     */
    private long balance;
    /**
     * Spelled with "ID" against "Id" in productId and serverId, and the accessor names follow that
     * spelling.
     */
    private String orderID;
    private String extension;
    private String currencyName;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setGuild(String guild) {
        this.guild = guild;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }
}
