/*
 * Mutable holder for a server id, server name, remark and channel mark, each read and written
 * through a plain getter and setter, with a toString that prints all four.
 */
package com.brabevio.sdk.oversea.core.common.entity;

public class RoleData {

    /**
     * As an int this reads 0 until set, so 0 cannot tell an unset id from a real one.
     */
    private int sid;//服务器id
    private String name;//服务器名称
    private String remark;//角色等级
    private String channel_mark;//渠道标识

    public String getChannel_mark() {
        return channel_mark;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public int getSid() {
        return sid;
    }

    public void setChannel_mark(String channel_mark) {
        this.channel_mark = channel_mark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        // The three String fields are quoted and print as 'null' when unset.
        return "RoleData{" +
                "sid=" + sid +
                ", name='" + name + '\'' +
                ", remark='" + remark + '\'' +
                ", channel_mark='" + channel_mark + '\'' +
                '}';
    }
}
