/*
 * A mutable holder for role data the game submits, with setters that do no checks. Of its eleven
 * fields, only dataType, roleID, roleName, roleLevel and serverID have getters.
 */
package org.jalvevo.j8sdk.model;

/** Role data the game submits (J8UnityContext.submitExtraData). */
public class UserExtraData {

    private String dataType;
    private String roleID;
    private String roleName;
    private long roleCTime;
    /**
     * A String here though PayParams keeps the role level as an int, so copying between them needs
     * parsing.
     */
    private String roleLevel;
    private String vip;
    private String roleType;
    private String guild;
    /**
     * An int that defaults to 0, so an unset server id can't be told apart from server 0.
     */
    private int serverID;
    private String serverName;
    /**
     * A long, like PayParams.balance.
     */
    private long moneyNum;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setGuild(String guild) {
        this.guild = guild;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMoneyNum(long moneyNum) {
        this.moneyNum = moneyNum;
    }
}
