/*
 * Mutable holder for the fields of one payment order, filled by the game and passed to
 * TSdkAPI.pay. It does no validation or conversion, and every field may be left unset. toString
 * renders all fields for logging.
 */
package com.brabevio.sdk.oversea.core.api;

/**
 * The type Pay info.
 */
public class PayInfo {

  /**
   * int fields default to 0 when never set.
   */
  private int pid;
  private int sid;
  private String roleName;
  private String remark;
  private String productId;
  /**
   * The underscore name is kept in the getter and setter as well.
   */
  private String channel_mark;
  private String currency;
  /**
   * Amount kept as a String; nothing here parses or checks it.
   */
  private String cost;
  private String productName;

  public String getChannel_mark() {
    return channel_mark;
  }

  public void setChannel_mark(String channel_mark) {
    this.channel_mark = channel_mark;
  }

  public String getCost() {
    return cost;
  }

  public void setCost(String cost) {
    this.cost = cost;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public int getPid() {
    return pid;
  }

  public void setPid(int pid) {
    this.pid = pid;
  }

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

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getRoleName() {
    return roleName;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public int getSid() {
    return sid;
  }

  public void setSid(int sid) {
    this.sid = sid;
  }

  @Override
  public String toString() {
    // Strings are wrapped in single quotes and ints are printed bare; an unset String prints as
    // null.
    return "PayInfo{"
      +
      "pid="
      + pid
      +
      ", sid="
      + sid
      +
      ", roleName='"
      + roleName
      + '\''
      +
      ", remark='"
      + remark
      + '\''
      +
      ", productId='"
      + productId
      + '\''
      +
      ", channel_mark='"
      + channel_mark
      + '\''
      +
      ", currency='"
      + currency
      + '\''
      +
      ", cost='"
      + cost
      + '\''
      +
      ", productName='"
      + productName
      + '\''
      +
      '}';
  }
}
