/*
 * Holds one login reply's fields as its parser sets them. userID and extension have setters only,
 * so this class offers no way to read them back.
 */
package org.jalvevo.j8sdk.model;

/** The game login server's answer to a login (J8SDK.parseJ8Token). */
public class J8Token {

    /**
     * Starts false, so a reply never marked successful reads as failed; the other fields stay null
     * unless set, so a failed reply may leave them all null.
     */
    private boolean suc;
    private String userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
