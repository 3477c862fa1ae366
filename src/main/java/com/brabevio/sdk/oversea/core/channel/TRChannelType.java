/*
 * Lists the supported channels, each carrying a name equal to its constant, such as Kochava giving
 * "Kochava".
 */
package com.brabevio.sdk.oversea.core.channel;

public enum TRChannelType {
    Google("Google"),
    Facebook("Facebook"),
    Kochava("Kochava"),
    AllChannel("AllChannel")
    ;
    private String channelName;

    private TRChannelType(String channnel) {
        this.channelName = channnel;
    }

    public String getChannle() {
        return channelName;
    }


}
