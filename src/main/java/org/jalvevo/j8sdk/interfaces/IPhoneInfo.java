package org.jalvevo.j8sdk.interfaces;

/** The device queries the game makes on its activity. */
public interface IPhoneInfo {

    String getDeviceID();

    String getModel();

    String getNetworkCode();

    String getNetworkType();

    String getResolution();

    String getOS();

    String getTotalMemory();

    String getAvailMemory();

    String getChannelID();
}
