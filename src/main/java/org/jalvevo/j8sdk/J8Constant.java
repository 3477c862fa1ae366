/*
 * Metadata keys and the pay server URL, which the j8.server.url system property overrides.
 */
package org.jalvevo.j8sdk;

interface J8Constant {
    String META_DATA_SDK = "J8_SDK";
    String META_DATA_GAME_ID = "J8_GAME_ID";
    String META_DATA_CHANNEL_ID = "J8_CHANNEL_ID";

    String SERVER_URL = System.getProperty("j8.server.url", "http://pay.example/apis?data=");

}
